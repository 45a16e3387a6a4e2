/*
 * Pairs a bank view with its presenter: the presenter fetches banks and submits payments, and
 * results come back through the view's list refresh, success and toast callbacks.
 */
package co.galrilor.android.plugin.pay.presenter

import android.content.Context
import co.galrilor.android.plugin.pay.entity.Bank
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView
import java.util.ArrayList

/**
 * 银行 view + presenter
 */
interface BankContract : BasePresenter {

    interface View : BaseView<Presenter> {
        fun refreshBankListDatas(list: ArrayList<Bank>)

        fun payPriceSuccess()

        fun showToast(mess: String)
    }

    interface Presenter : BasePresenter {
        fun bank_list(context: Context)

        /**
         * Every argument except pay_id is passed as a string, price included.
         */
        fun submitPayCompany(pay_id: Int, card_name: String, time: String, price: String, bank_type: String)
    }
}
