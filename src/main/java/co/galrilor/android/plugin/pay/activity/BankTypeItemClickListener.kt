/*
 * Handles a tap in the bank list: shows that bank's name in the activity's bank label, stores its
 * id in bankId so that submit is allowed, then closes the dialog.
 */
package co.galrilor.android.plugin.pay.activity

import android.view.View
import android.widget.AdapterView

import co.galrilor.android.commonlib.dialog.BxDialog

import kotlinx.android.synthetic.main.activity_bank.*

internal class BankTypeItemClickListener(private val activity: BankActivity,private val dialog: BxDialog) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position indexes bankLists directly, so the list adapter must keep the same order.
        val bankName = activity.bankLists!![position].name
        activity.bankId = activity.bankLists!![position].id
        activity.tv_select_bank_type.text = bankName
        dialog.dismiss()
    }
}
