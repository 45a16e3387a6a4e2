/*
 * Runs the result check on res when invoked. res is cast straight to CashTransaction; msg 0 sends
 * data as a TradUser to outer.outer.outer.mView.jumpNext, and any other msg toasts param.
 * LoadingView is dismissed after either branch.
 */
package co.galrilor.android.plugin.pay.presenter

import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.utils.CommonInit
import co.galrilor.android.plugin.pay.entity.CashTransaction
import co.galrilor.android.plugin.pay.entity.TradUser

/**
 * 校验返回数据，合法时交给View处理
 */
internal class CashTransactionHttpStringResult(private val outer:CashTransactionHttpCallBack,private val res: String?) : Function0<Unit> {
    override fun invoke() {
        // res must be a CashTransaction at runtime; msg 0 means success, any other value shows
        // param.
        val result = res as CashTransaction
        //数据业务合法性判断
        if(result.msg == 0){
            // data must be a non-null TradUser here; after onDestory mView is null and the result
            // is dropped.
            this.outer.outer.outer.mView?.jumpNext(result.data!! as TradUser)//数据合法，交给View处理
        }else{
            // The server's param text becomes the toast without any change.
            val msg = result.param
            Toast.makeText(CommonInit.ctx, msg, Toast.LENGTH_SHORT).show()//数据不合法，提示返回信息
        }
        //关闭加载框
        LoadingView.dismiss()
    }

}
