/*
 * Declares the MVP contract for the virtual payment screen: the presenter supplies payment options
 * and amounts and submits payments, and the view shows messages, redraws the pay list and balance,
 * or opens a third-party payment page or QR code.
 */
package co.galrilor.android.plugin.pay.presenter

import co.galrilor.android.commonlib.db.table.TabUserInfo
import co.galrilor.android.plugin.pay.entity.Pay
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface VirtualPayContract : BasePresenter {

    interface View : BaseView<Presenter> {
        fun showToast(mess: String)
        fun refreshPayListUI()
        fun refreshMoneyUI(user: TabUserInfo)
        /**
         * The defaults are a browser value of "0" and null for the rest, so callers pass only the
         * fields a payment uses; the GET variant below takes no form data.
         */
        fun toThridPayWeb(brower: String? = "0", url: String? = null, data: String? = null, method: String? = null, charset: String? = null)
        fun toThridPayWebGet(brower: String? = "0", url: String? = null, method: String? = null, charset: String? = null)
        fun toThridPayQrcode()
    }

    interface Presenter : BasePresenter {
        fun getVirtualList(): List<Pay>


        fun submitPayThrid(pay: Pay)
        fun submitAlipayToBank(pay : Pay)
        fun getPayDataByType()
        fun flushPrice()
        fun moneyGenerate(): List<String>

    }

}
