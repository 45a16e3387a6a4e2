/*
 * Builds the activity's amount-picker adapter as a function object. It seeds the adapter with
 * amounts from the presenter, and each tap either fills the dialog's custom-amount field or goes
 * straight to submitPay.
 */
package co.galrilor.android.plugin.pay.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import co.galrilor.adapter.recycler.base.OnItemClickListener
import co.galrilor.android.plugin.pay.R
import co.galrilor.android.plugin.pay.adapter.PayMoneyAdapter

internal class PayMoneyAdapterInitializer(private val activity:VirtualPayActivity) :
    () -> PayMoneyAdapter {
    override fun invoke(): PayMoneyAdapter {
        // mPresenter is read with a safe call, so a null presenter hands null to the adapter.
        val adapter = PayMoneyAdapter(activity.mContext, activity.mPresenter?.moneyGenerate())
        adapter.setOnItemClickListener(object : OnItemClickListener() {
            override fun onItemClick(v: View?, vh: RecyclerView.ViewHolder?, position: Int) {
                val price = adapter.data[position]
                val custom = activity.payMoneyDialog.findViewById<LinearLayout>(R.id.pay_money_container)
                // A visible custom container means the user is typing an amount, so a tap only
                // fills the field; otherwise the tapped price is paid at once.
                if (custom.visibility == View.VISIBLE) {
                    activity.payMoneyDialog.findViewById<EditText>(R.id.pay_money).setText(price)
                } else {
                    activity.submitPay(price)
                }

            }
        })

        return adapter
    }

}
