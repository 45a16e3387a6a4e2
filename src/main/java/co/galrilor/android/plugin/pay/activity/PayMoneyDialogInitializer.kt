/*
 * Builds the payment-amount dialog as a function object. It inflates the layout and hooks the
 * activity's text watcher to the amount field. It shows the activity's amount adapter in a
 * four-column grid and wires the close and confirm buttons. Confirm passes the typed amount to
 * submitPay, and the adapter's tap handler reads back into this dialog.
 */
package co.galrilor.android.plugin.pay.activity

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import co.galrilor.android.commonlib.dialog.BxDialog
import co.galrilor.android.plugin.pay.R

internal class PayMoneyDialogInitializer(private val activity:VirtualPayActivity) : () -> BxDialog {
    override fun invoke(): BxDialog {
        val dialog=BxDialog(activity, R.style.BxDialogStyle)
                .loadLayout(R.layout.layout_pay_money_dialog)
        dialog.findViewById<EditText>(R.id.pay_money).addTextChangedListener(activity.textWatcher)
        dialog.findViewById<RecyclerView>(R.id.recyclerview_money).apply {
            adapter = activity.payMoneyAdapter
        }
        dialog.findViewById<RecyclerView>(R.id.recyclerview_money).layoutManager=GridLayoutManager(activity,4)
        dialog.findViewById<ImageView>(R.id.close).setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<Button>(R.id.pay_confirm).setOnClickListener {
            val edit = dialog.findViewById<EditText>(R.id.pay_money)
            // A null text falls back to an empty string, so submitPay can receive an empty amount.
            val money = edit.text?.toString()?.trim() ?: ""
            activity.submitPay(money)
        }

        return dialog
    }

}
