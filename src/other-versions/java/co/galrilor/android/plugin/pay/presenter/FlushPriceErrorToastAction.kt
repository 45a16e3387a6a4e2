/*
 * Handles a failed price refresh by showing the given error text in a short toast on the shared
 * context.
 */
package co.galrilor.android.plugin.pay.presenter

import android.widget.Toast

import co.galrilor.android.commonlib.utils.CommonInit

// 刷新金额失败
class FlushPriceErrorToastAction(private val result: FlushPriceHttpResult, private var errorString: String) : () -> Unit {
  override fun invoke() {
    Toast.makeText(CommonInit.ctx, errorString, Toast.LENGTH_SHORT).show()
  }
}
