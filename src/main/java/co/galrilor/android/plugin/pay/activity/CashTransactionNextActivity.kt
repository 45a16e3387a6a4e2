/*
 * Step two of a transfer shows the recipient found by the first screen. It collects the amount,
 * the recipient's real name and the trade password, then sends them through the presenter. The
 * extras are read once in initView. userName is kept in a field because both the confirm tap and
 * transactionSuccess need it. When the transfer succeeds, the presenter calls transactionSuccess,
 * which opens CashTransactionSuccessActivity with the price and time and closes this screen.
 */
package co.galrilor.android.plugin.pay.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.R
import co.galrilor.android.plugin.pay.conf.setDefLoginBtnSelector
import co.galrilor.android.plugin.pay.entity.TradSuccess
import co.galrilor.android.plugin.pay.presenter.CashTransactionNextContract
import co.galrilor.android.plugin.pay.presenter.CashTransactionNextPresenter
import co.galrilor.tools.toast.ToastUtils
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_cashtransaction_next.*

class CashTransactionNextActivity : BaseMvpActivity<CashTransactionNextContract.Presenter>(), CashTransactionNextContract.View {
    private var userName: String = ""
    override fun transactionSuccess(tradSuccess: TradSuccess) {
        startActivity(Intent(this@CashTransactionNextActivity, CashTransactionSuccessActivity::class.java)
                .putExtra("username", userName)
                .putExtra("price", tradSuccess.price)
                .putExtra("time", tradSuccess.time))
        // Because this screen finishes here, leaving the success screen returns to what lies below
        // this form, not to a form that was already sent.
        finish()
    }

    override fun isActive(): Boolean = !isFinishing

    override fun setPresenter(presenter: CashTransactionNextContract.Presenter?) {
        mPresenter = checkNotNull(presenter)
    }

    override fun initPresenter() {
    }

    override fun initView(view: View?) {
        CashTransactionNextPresenter(this)
        LoadingView.init(this@CashTransactionNextActivity)
        // Prefixing "" turns each value into a non-null String that setText and isNotEmpty can
        // take.
        val real_name = "" + intent.getStringExtra("real_name")
        val head_icon = "" + intent.getStringExtra("head_icon")
        userName = "" + intent.getStringExtra("user_name")
        tv_next_user.setText(real_name)
        tv_next_count.setText(userName)
        // With no icon URL the default head image is set directly. A failed Glide load falls back
        // to the same image through error.
        if (head_icon.isNotEmpty()) Glide.with(this@CashTransactionNextActivity).load(head_icon).error(R.mipmap.myself_head).into(img_logo)
        else img_logo.setImageResource(R.mipmap.myself_head)
        tv_confirm.setDefLoginBtnSelector()
        et_pay.initStyle(R.color.transparent, 4, 5F, R.color.transparent, R.color.default_txt_color, 10)
    }

    @SuppressLint("SetTextI18n")
    override fun initEvent() {
        subordinate_title_netx.setOnLeftImageClick {   //返回
            finish()
        }
        tv_confirm.setOnClickListener {  //确认
            val trueName = et_next_real_name.text.toString().trim()
            val cash = et_cash_count.text.toString().trim()
            val pwd = et_pay.pwdText.toString()
            // Checks run in order: amount, real name, then password. The first empty one shows its
            // toast and ends the tap, so at most one message appears.
            if (cash.isEmpty()) {
                ToastUtils.show("请输入转账金额！")
                return@setOnClickListener
            }
            if (trueName.isEmpty()) {
                ToastUtils.show("请输入转账账号真实姓名！")
                return@setOnClickListener
            }
            if (pwd.isEmpty()) {
                ToastUtils.show("交易密码不能为空！")
                return@setOnClickListener
            }
            LoadingView.show()
            // The account sent is userName from the first screen. Nothing typed on this screen
            // changes it.
            mPresenter.sendMoneyToChild(pwd, cash, trueName, userName)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The loading view shown by the confirm tap is cancelled so it does not outlive this
        // activity.
        LoadingView.cancel()
    }

    override fun showToast(mess: String) {
        if (mess.isNotEmpty())
            ToastUtils.show(mess)
    }

    override fun bindLayout(): Int = R.layout.activity_cashtransaction_next
}
