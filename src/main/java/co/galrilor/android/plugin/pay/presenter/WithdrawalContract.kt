/*
 * Pairs a View and Presenter for an MVP screen. The presenter supplies the Card list and starts
 * getTkPrice, while the view refreshes from TkPriceData, shows toasts and network state, and
 * reports success or finishes.
 */
package co.galrilor.android.plugin.pay.presenter

import co.galrilor.android.plugin.pay.entity.Card
import co.galrilor.android.plugin.pay.entity.TkPriceData
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface WithdrawalContract : BasePresenter {
    interface View : BaseView<Presenter> {
        fun isShowUpdateNetWork(isShow: Boolean)
        fun refreshUI(tkPriceData: TkPriceData)
        fun showToast(mess: String)
        fun thisFinish()
        fun tkPriceSuccess()
    }

    interface Presenter : BasePresenter {
        fun getCardList(): List<Card>
        /**
         * All three arguments, including price, are passed as Strings.
         */
        fun getTkPrice(bankid: String, tk_pass: String, price: String)
    }
}
