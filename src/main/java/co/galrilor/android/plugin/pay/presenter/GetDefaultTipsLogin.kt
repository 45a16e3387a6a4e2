/*
 * Handles the 40000 response of the default-tips request by hiding the loading view before
 * jumpLogin is called.
 */
package co.galrilor.android.plugin.pay.presenter

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.jumpLogin

class GetDefaultTipsLogin(val callback: GetDefaultTipsCallback, val reqObj: String) : () -> Unit {
    override fun invoke() {
        LoadingView.dismiss()  //结束加载框
        jumpLogin()
    }

}
