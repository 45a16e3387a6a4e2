/*
 * Handles an already decoded response the same way as the JSON-string variant. item must be an
 * AliPayToBankType, or the cast throws ClassCastException before any view call. On msg 0 with a
 * URL, the cleaned URL goes to toThridPayWebGet; otherwise param is toasted.
 */
package co.galrilor.android.plugin.pay.presenter

import android.text.TextUtils
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.pay.entity.AliPayToBankType

class AlipayToBankResponseCast internal constructor(private val callBack: AlipayToBankCallBack, private val item: Any): () -> Unit {

    //处理数据
    override fun invoke() {
        with(item as AliPayToBankType) {
            if (item.msg == 0 && item.data?.url != null) {
                var param: String? = null
                if (!TextUtils.isEmpty(item.data.url)) {
                    param = item.data.url.replace("=>", "=")
                }
                callBack.runnable.presenter.mView?.toThridPayWebGet(item.data.brower, (param ?: "").replace("\\/","/"),item.data.method,item.data.charset)
                LoadingView.dismiss()
            } else {
                LoadingView.dismiss()
                Toast.makeText(CommonInit.ctx, item.param, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
