/*
 * Shows the confirmation screen after a withdrawal: the amount from the "money" extra is displayed
 * with a ￥ prefix, and both the title bar's left image and the finish text close the activity.
 */
package co.galrilor.android.plugin.pay.activity

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.android.plugin.pay.R
import co.galrilor.android.plugin.pay.conf.setDefLoginBtnSelector
import co.galrilor.ui.tocleanmvp.base.BaseActivity

class WithdrawalSuccessActivity :BaseActivity() {
    override fun bindLayout(): Int=R.layout.activity_withdrawalsuccess

    @SuppressLint("SetTextI18n")
    override fun initView(view: View?) {
        val withdrawlNum = intent.getStringExtra("money")
        findViewById<TextView>(R.id.withdrawal_money).text="￥$withdrawlNum"
        findViewById<TitleBar>(R.id.subordinate_title_withdrawal)!!.setOnLeftImageClick {
            finish()
        }
        findViewById<TextView>(R.id.tv_finish)!!.setOnClickListener {
            finish()
        }
        // Applies the shared button selector to the same finish view that already got the click
        // listener.
        findViewById<TextView>(R.id.tv_finish).setDefLoginBtnSelector()
    }
}
