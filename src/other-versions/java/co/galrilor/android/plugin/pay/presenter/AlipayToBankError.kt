/*
 * Shows errorString as a short toast through CommonInit.ctx and dismisses the shared LoadingView
 * when invoked; the callBack it holds is never read here.
 */
package co.galrilor.android.plugin.pay.presenter

import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit

class AlipayToBankError internal constructor(private val callBack: AlipayToBankCallBack, private val errorString: String): () -> Unit {
    override fun invoke() {
        Toast.makeText(CommonInit.ctx, errorString, Toast.LENGTH_SHORT).show()
        LoadingView.dismiss()
    }
}
