/*
 * Opens BankActivity's bank picker. It builds a BxDialog with the full_screen layout and a cancel
 * button that dismisses it. When bankLists has entries, the dialog's ListView is filled through
 * BankDialogadapter and a row tap goes to BankTypeItemClickListener together with the dialog. When
 * bankLists is null or empty, a loading toast is shown and mPresenter.bank_list is asked to fetch
 * the list.
 */
package co.galrilor.android.plugin.pay.activity

import android.view.View
import android.widget.ListView

import co.galrilor.android.commonlib.dialog.BxDialog
import co.galrilor.android.plugin.pay.R
import co.galrilor.android.plugin.pay.adapter.BankDialogadapter
import co.galrilor.tools.toast.ToastUtils

/**
 * Click handler for the bank picker: shows the bank list in a full-screen dialog, or starts
 * loading the list if it is not there yet.
 */
class SelectBankTypeClickListener constructor(private val bankActivity: BankActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val dialog = BxDialog(bankActivity)
        dialog.loadLayout(R.layout.full_screen)
        dialog.setGCCanceledOnTouchOutside(true)
        dialog.setOnClickListener(R.id.cencel, DismissDialogClickListener(dialog))


        val dialog_lisview = dialog.getView<ListView>(R.id.dialog_listview)



        // A new dialog is built on every click but only shown when the list is non-empty.
        // Otherwise the list is requested and the user has to tap again.
        if (null != bankActivity.bankLists && bankActivity.bankLists!!.size > 0) {
            val adapter = BankDialogadapter(bankActivity, bankActivity.bankLists)
            dialog_lisview.adapter = adapter
            dialog_lisview.onItemClickListener = BankTypeItemClickListener(bankActivity, dialog)
            if (!dialog.isShowing) {
                dialog.show()
            }
        } else {
            ToastUtils.show("正在加载银行卡列表...")
            //获取银行卡列表
            bankActivity.mPresenter.bank_list(bankActivity)
        }
    }
}
