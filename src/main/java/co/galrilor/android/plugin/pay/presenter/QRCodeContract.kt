/*
 * Sets the calls between a QR-code pay view and its presenter: the presenter gets default tips and
 * submits a payment, and the view shows tips or a toast, or moves on.
 */
package co.galrilor.android.plugin.pay.presenter

import co.galrilor.android.plugin.pay.entity.Tips
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface QRCodeContract : BasePresenter {


    interface View : BaseView<Presenter> {
        fun refreshDefaultTips(tips: Tips)
        fun refreshToJump()
        fun showToast(mess: String)
    }

    interface Presenter : BasePresenter {
        fun getDefaultTips()
        fun submitPayQrcode(account:String,price:String,id:Int,type:Int)
    }

}
