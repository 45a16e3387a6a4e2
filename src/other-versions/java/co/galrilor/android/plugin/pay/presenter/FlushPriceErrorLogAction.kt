/*
 * Handles a price refresh that failed with an exception: it logs the exception message under tag
 * errLog and shows a fixed short toast.
 */
package co.galrilor.android.plugin.pay.presenter

import android.util.Log
import android.widget.Toast

import co.galrilor.android.commonlib.utils.CommonInit

// 刷新金额失败
class FlushPriceErrorLogAction(private val result: FlushPriceHttpResult, private val exception: Exception) : () -> Unit {
  override fun invoke() {
    // A null message still logs, as the text "null".
    Log.d("errLog", exception.message.toString())
    Toast.makeText(CommonInit.ctx, "数据格式转换异常！", Toast.LENGTH_SHORT).show()
  }
}
