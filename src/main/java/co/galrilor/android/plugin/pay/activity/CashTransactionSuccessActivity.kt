/*
 * Final transfer screen, showing the username, price and time extras set by
 * CashTransactionNextActivity.transactionSuccess. Price goes through doubleTo2 before display. The
 * title's back image and the commit button both just finish the activity.
 */
package co.galrilor.android.plugin.pay.activity

import android.annotation.SuppressLint
import android.view.View

import co.galrilor.android.plugin.pay.R
import co.galrilor.android.plugin.pay.conf.setDefLoginBtnSelector
import co.galrilor.android.plugin.pay.utils.doubleTo2
import co.galrilor.ui.tocleanmvp.base.BaseActivity
import kotlinx.android.synthetic.main.activity_cashtransactionsuccess.*

class CashTransactionSuccessActivity : BaseActivity() {
    @SuppressLint("SetTextI18n")
    override fun initView(view: View?) {
        // These keys must match the ones CashTransactionNextActivity puts: username, price and
        // time.
        val userName = intent.getStringExtra("username")
        val price = intent.getStringExtra("price")
        val time = intent.getStringExtra("time")
        tv_price.text = doubleTo2(price)    //数字格式设置保留两尾数
        tv_username.text = userName
        tv_time.text = time
        cash_title_success.setOnLeftImageClick {
            finish()
        }
        tv_commit.setOnClickListener { finish() }
        tv_commit.setDefLoginBtnSelector()
    }

    override fun bindLayout(): Int = R.layout.activity_cashtransactionsuccess
}
