/*
 * Contract for a cash transaction step: the presenter looks up a user by name, and the view then
 * either proceeds with a TradUser or shows a message.
 */
package co.galrilor.android.plugin.pay.presenter

import co.galrilor.android.plugin.pay.entity.TradUser
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface CashTransactionContract : BasePresenter {

    interface View : BaseView<Presenter> {
        fun jumpNext(tradUser:TradUser)
        fun showToast(mess: String)
    }

    interface Presenter : BasePresenter {
        fun tradGetUserInfo(username: String)
    }
}
