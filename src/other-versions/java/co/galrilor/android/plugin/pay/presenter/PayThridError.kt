/*
 * Holds a PayThridCallBack so that, when invoked, it can set the presenter's doubleTouth flag back
 * to true before toasting errorString and dismissing LoadingView.
 */
package co.galrilor.android.plugin.pay.presenter

import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

class PayThridError internal constructor(private val callBack: PayThridCallBack, private val errorString: String): () -> Unit {
    override fun invoke() {
        callBack.runnable.presenter.doubleTouth = true
        Toast.makeText(CommonInit.ctx, errorString, Toast.LENGTH_SHORT).show()
        LoadingView.dismiss()
    }
}
