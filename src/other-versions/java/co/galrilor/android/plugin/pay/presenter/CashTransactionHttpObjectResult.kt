/*
 * Handles a parsed cash-transfer lookup result and reaches the view through
 * outer.outer.outer.mView. A success sends data, cast to TradUser, to jumpNext; any other msg
 * shows param. LoadingView is dismissed after either branch.
 */
package co.galrilor.android.plugin.pay.presenter

import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.pay.entity.CashTransaction
import co.galrilor.android.plugin.pay.entity.TradUser

internal class CashTransactionHttpObjectResult(private val outer:CashTransactionHttpCallBack,private val value: Any) : Function0<Unit> {
    override fun invoke() {
        // value must be a CashTransaction; msg 0 hands data to the view, anything else toasts
        // param.
        val result = value as CashTransaction
        //数据业务合法性判断
        if(result.msg == 0){
            // After onDestory mView is null, so the result is dropped but loading still closes.
            outer.outer.outer.mView?.jumpNext(result.data!! as TradUser)//数据合法，交给View处理
        }else{
            // param is shown as the toast text without any change.
            val msg = result.param
            Toast.makeText(CommonInit.ctx, msg, Toast.LENGTH_SHORT).show()//数据不合法，提示返回信息
        }
        //关闭加载框
        LoadingView.dismiss()
    }

}
