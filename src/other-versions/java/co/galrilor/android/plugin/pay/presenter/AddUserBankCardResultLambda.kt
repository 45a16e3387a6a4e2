/*
 * Handles the outcome the same way as the raw-result variant, but first parses the JSON string
 * with Gson into a BaseStringResult.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.bean.BaseStringResult

import android.widget.Toast

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit
import com.google.gson.Gson

class AddUserBankCardResultLambda(callBack: AddUserBankCardCallBack, res: String?) : () -> Unit{

     private val callBack: AddUserBankCardCallBack = callBack
     private val res: String? = res

     override fun invoke() {
          val result = Gson().fromJson(res, BaseStringResult::class.java)
          // A msg of 0 reports success to the view, if one is attached, and leaves the loading
          // view showing; any other value hides it and toasts param.
          if (result.msg == 0) {
               callBack.runnable.presenter.mView?.bindSuccess()
          } else {
               LoadingView.dismiss()
               Toast.makeText(CommonInit.ctx, result.param, Toast.LENGTH_SHORT).show()
          }
     }
}
