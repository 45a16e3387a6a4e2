/*
 * Decodes the raw JSON string into AliPayToBankType with Gson. It passes the cleaned URL, with its
 * browser, method and charset fields, to the view's toThridPayWebGet. A nonzero msg or a null URL
 * toasts param instead, and LoadingView is dismissed either way.
 */
package co.galrilor.android.plugin.pay.presenter

import android.text.TextUtils
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.pay.entity.AliPayToBankType
import com.google.gson.Gson

class AlipayToBankResponse internal constructor(private val callBack: AlipayToBankCallBack, private val res: String?): () -> Unit {

    //处理数据
    override fun invoke() {
        val res = Gson().fromJson(this.res, AliPayToBankType::class.java)
        with(res) {
            if (res.msg == 0 && res.data?.url != null) {
                var param: String? = null
                if (!TextUtils.isEmpty(res.data.url)) {
                    // For example "a=>1&b=>2" becomes "a=1&b=2"; an empty URL leaves param null,
                    // so an empty string is passed on.
                    param = res.data.url.replace("=>", "=")
                }
                callBack.runnable.presenter.mView?.toThridPayWebGet(res.data.brower, (param ?: "").replace("\\/","/"),res.data.method,res.data.charset)
                LoadingView.dismiss()
            } else {
                LoadingView.dismiss()
                Toast.makeText(CommonInit.ctx, res.param, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
