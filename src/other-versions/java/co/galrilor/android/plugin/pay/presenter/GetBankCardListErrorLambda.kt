/*
 * When the bank-list request fails, logs the exception message under the errLog tag, shows a fixed
 * error toast and hides the loading view.
 */
package co.galrilor.android.plugin.pay.presenter

import android.util.Log
import android.widget.Toast

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

class GetBankCardListErrorLambda(callBack: GetBankCardListCallBack, e: Exception) : () -> Unit{
    private val callBack: GetBankCardListCallBack = callBack
    private val e: Exception=e

    override fun invoke() {
        Log.d("errLog", e.message.toString())
        Toast.makeText(CommonInit.ctx, "数据格式转换异常！", Toast.LENGTH_SHORT).show()
        LoadingView.dismiss()
    }
}
