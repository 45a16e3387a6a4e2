/*
 * Contract for the next cash transaction step: the presenter sends money using tk_pass, price,
 * realname and username, and the view receives either a TradSuccess or a message.
 */
package co.galrilor.android.plugin.pay.presenter

import co.galrilor.android.plugin.pay.entity.TradSuccess
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface CashTransactionNextContract : BasePresenter {

    interface View : BaseView<Presenter> {
        fun transactionSuccess(tradSuccess:TradSuccess)
        fun showToast(mess: String)
    }

    interface Presenter : BasePresenter {
        fun sendMoneyToChild(tk_pass: String,price: String,realname: String,username: String)
    }
}
