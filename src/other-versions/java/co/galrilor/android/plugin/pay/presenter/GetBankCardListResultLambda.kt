/*
 * Parses a JSON bank-list response with Gson into PayType and applies it as the raw-result variant
 * does. Success rebuilds the presenter's bankList, caches it and refreshes the view; failure
 * toasts param. The loading view is hidden in both cases.
 */
package co.galrilor.android.plugin.pay.presenter

import android.widget.Toast

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.pay.entity.PayType
import co.galrilor.android.plugin.pay.entity.Type
import co.galrilor.android.plugin.pay.utils.GET_BANK_CARD_LIST
import co.galrilor.android.plugin.pay.utils.writeJson
import com.google.gson.Gson

class GetBankCardListResultLambda(callBack: GetBankCardListCallBack, res: String?) : () -> Unit
{

    private val callBack: GetBankCardListCallBack = callBack
    private val res: String? = res

    override fun invoke() {
        // This local shadows the field, so this.res still refers to the raw JSON text.
        val res = Gson().fromJson(this.res, PayType::class.java)
        if (res.msg == 0 && res.data != null) {
            callBack.runnable.presenter.bankList.clear()
            callBack.runnable.presenter.bankList.addAll(res.data as List<Type>)
            // The fixed entry is always appended, so 0 server banks still give a one-entry list.
            // Only a non-empty server list is written out.
            callBack.runnable.presenter.bankList.add(Type("", 0, 0, "其他银行", -1))
            if ((res.data as List<Type>).isNotEmpty()) {
                writeJson(CommonInit.ctx, callBack.runnable.presenter.bankList.toString(), GET_BANK_CARD_LIST, false)
            }
            callBack.runnable.presenter.mView?.refreshBankListUI()
        } else {
            Toast.makeText(CommonInit.ctx, res.param, Toast.LENGTH_SHORT).show()
        }
        LoadingView.dismiss()
    }
}
