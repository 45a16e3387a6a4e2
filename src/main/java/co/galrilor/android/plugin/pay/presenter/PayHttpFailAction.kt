/*
 * Invoked on a failed pay request: sets the presenter's doubleTouth to true, shows errorString on
 * any attached view and dismisses loading.
 */
package co.galrilor.android.plugin.pay.presenter

import co.galrilor.android.commonlib.loadingdialog.LoadingView

class PayHttpFailAction(private val callback: PayHttpCallBack, private val errorString:String):()->Unit{
    override fun invoke()=let{callback.runnable.presenter.run { doubleTouth = true;mView?.also { it.showToast(errorString) } };LoadingView.dismiss()}
}
