/*
 * Applies a parsed price-refresh response: the item must be a FlushData, or the cast throws
 * ClassCastException.
 */
package co.galrilor.android.plugin.pay.presenter

import android.widget.Toast

import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.pay.entity.FlushData

// 刷新金额更新
class FlushPriceObjectAction(private var result: FlushPriceHttpResult, private var item: Any) : () -> Unit {
  override fun invoke() {
    val flushData = item as FlushData
    // Success needs both msg 0 and non-null data; otherwise param is shown as the toast text.
    if (flushData.msg == 0 && flushData.data != null) {
      // The `?.` skips the refresh when no view is attached.
      result.task.presenter.mView?.refreshMoneyUI(flushData.data)
    } else {
      Toast.makeText(CommonInit.ctx, flushData.param, Toast.LENGTH_SHORT).show()
    }
  }
}
