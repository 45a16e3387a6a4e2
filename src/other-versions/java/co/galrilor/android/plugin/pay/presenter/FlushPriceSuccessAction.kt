/*
 * Applies a price-refresh response by updating the money UI on success or toasting its param.
 */
package co.galrilor.android.plugin.pay.presenter

import android.widget.Toast

import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.pay.entity.FlushData

// 刷新金额更新
class FlushPriceSuccessAction(private var result: FlushPriceHttpResult, private var res: String?) : () -> Unit {
  override fun invoke() {
    val flushData = res as FlushData
    // For example, msg 0 with data present refreshes; msg 1 toasts param.
    if (flushData.msg == 0 && flushData.data != null) {
      // The `?.` skips the refresh when no view is attached.
      result.task.presenter.mView?.refreshMoneyUI(flushData.data)
    } else {
      Toast.makeText(CommonInit.ctx, flushData.param, Toast.LENGTH_SHORT).show()
    }
  }
}
