/*
 * Pairs a View and Presenter for an MVP screen. The presenter supplies a list of Type entries and
 * submits card details through addUserBankCard, while the view refreshes that list, shows toasts
 * and is told of success through bindSuccess.
 */
package co.galrilor.android.plugin.pay.presenter

import co.galrilor.android.plugin.pay.entity.Type
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface WithdrawalPreContract : BasePresenter {
    interface View : BaseView<Presenter> {
        fun showToast(mess: String)
        fun refreshBankListUI()
        fun bindSuccess()
    }

    interface Presenter : BasePresenter {
        fun getBankList(): List<Type>
        /**
         * All seven parameters are Strings, so callers must keep this exact order, because a
         * swapped argument still compiles.
         */
        fun addUserBankCard(realname:String,
                            card_num:String,
                            type:String,
                            card_sheng:String,
                            address:String,
                            tk_pass:String,
                            more_bank:String)
    }
}
