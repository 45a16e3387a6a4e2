/*
 * Shows the paid amount from a Pay object that arrives as JSON in the "pay" extra and is decoded
 * by Gson through PayTypeToken. Both the title bar's back image and tv_back close the screen.
 */
package co.galrilor.android.plugin.pay.activity

import android.view.View
import android.widget.TextView

import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.android.plugin.pay.R
import co.galrilor.android.plugin.pay.conf.setDefLoginBtnSelector
import co.galrilor.android.plugin.pay.entity.Pay
import co.galrilor.ui.tocleanmvp.base.BaseActivity

import com.google.gson.Gson

class PaySuccessActivity : BaseActivity() {

    override fun bindLayout(): Int {
        return R.layout.activity_paysuccess
    }

    override fun initView(rootView: View?) {
        // A missing extra gives Gson a null string and so a null Pay, which leaves the amount as
        // the layout sets it.
        val pay: Pay? =  Gson().fromJson(intent.getStringExtra("pay"), PayTypeToken().type)
        pay?.let {
            findViewById<TextView>(R.id.money).text = pay.money
        }
        findViewById<TitleBar>(R.id.subordinate_title_success).setOnLeftImageClick {
            finish()
        }
        findViewById<TextView>(R.id.tv_back).setOnClickListener{
            finish()
        }
        findViewById<TextView>(R.id.tv_back).setDefLoginBtnSelector()
    }

}
