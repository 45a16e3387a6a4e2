/*
 * When the bank-list request fails with an error message, shows that text as a short toast, then
 * hides the loading view.
 */
package co.galrilor.android.plugin.pay.presenter

import android.widget.Toast

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

class GetBankCardListErrorMessageLambda(callBack: GetBankCardListCallBack, errorString: String) : () -> Unit{
    private val callBack: GetBankCardListCallBack = callBack
    private val errorString: String = errorString
    override fun invoke() {
        Toast.makeText(CommonInit.ctx, errorString, Toast.LENGTH_SHORT).show()
        LoadingView.dismiss()
    }
}
