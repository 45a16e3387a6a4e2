/*
 * Declares the MVP contract for a payment screen: the presenter supplies Type indicators and loads
 * pay types, and the view shows toasts and refreshes its list.
 */
package co.galrilor.android.plugin.pay.presenter

import co.galrilor.android.plugin.pay.entity.Type
import co.galrilor.ui.tocleanmvp.base.BasePresenter
import co.galrilor.ui.tocleanmvp.base.BaseView

interface PayContract : BasePresenter {
    interface View : BaseView<Presenter> {
        fun showToast(mess: String)
        fun refreshPayListUI()
    }

    interface Presenter : BasePresenter {
        fun getIndicatorList(): List<Type>
        fun getPayTypeByUtype()
    }
}
