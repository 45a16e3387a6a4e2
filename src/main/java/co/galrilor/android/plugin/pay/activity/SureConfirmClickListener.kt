/*
 * Click handler for the confirm dialog: closes it, shows the loading view, then asks the
 * activity's presenter to run getTkPrice with the selected bank, password and amount.
 */
package co.galrilor.android.plugin.pay.activity

import android.view.View

import co.galrilor.android.commonlib.loadingdialog.LoadingView

internal class SureConfirmClickListener constructor(private val activity:WithdrawalActivity,private val pwd:String,private val price:String):View.OnClickListener {

    override fun onClick(v: View?) {
        activity.sureDialog.dismiss()
        LoadingView.show()
        activity.mPresenter.getTkPrice(activity.bankId, pwd, price)
    }


}
