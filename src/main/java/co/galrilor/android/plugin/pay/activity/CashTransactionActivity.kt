/*
 * Step one of a transfer: the user types the recipient account and taps next. Blank input is
 * rejected. Otherwise the loading view is shown and tradGetUserInfo is called, and the presenter
 * answers through jumpNext or showToast. mPresenter is assigned only in setPresenter, so the flow
 * depends on the presenter built in initView passing itself back there.
 */
package co.galrilor.android.plugin.pay.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.R
import co.galrilor.android.plugin.pay.conf.setDefLoginBtnSelector
import co.galrilor.android.plugin.pay.entity.TradUser
import co.galrilor.android.plugin.pay.presenter.CashTransactionContract
import co.galrilor.android.plugin.pay.presenter.CashTransactionPresenter
import co.galrilor.tools.toast.ToastUtils
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_cashtransaction.*

class CashTransactionActivity : BaseMvpActivity<CashTransactionContract.Presenter>(), CashTransactionContract.View {
    override fun jumpNext(tradUser: TradUser) {
        // user_name is re-read from the input field now rather than taken from tradUser, so text
        // edited after the tap is what the next screen receives.
        startActivity(Intent(this@CashTransactionActivity, CashTransactionNextActivity::class.java)
                .putExtra("real_name", tradUser.real_name)
                .putExtra("head_icon", tradUser.head_icon)
                .putExtra("user_name", et_cash_count.text.toString().trim()))
    }

    override fun isActive(): Boolean = !isFinishing

    override fun setPresenter(presenter: CashTransactionContract.Presenter?) {
        // checkNotNull throws IllegalStateException on null, so a missing presenter fails here
        // instead of at the first click.
        mPresenter = checkNotNull(presenter)
    }

    override fun initPresenter() {
    }

    override fun initView(view: View?) {
        LoadingView.init(this@CashTransactionActivity)
        CashTransactionPresenter(this) //MVP_P
        tv_next.setDefLoginBtnSelector()
    }

    @SuppressLint("SetTextI18n")
    override fun initEvent() {
        subordinate_title_cash.setOnLeftImageClick {   //返回
            finish()
        }
        tv_next.setOnClickListener {  //下一步
            val userName = et_cash_count.text.toString().trim()
            // trim runs first, so input made only of whitespace is rejected before any loading
            // view or request.
            if (userName.isEmpty()) {
                ToastUtils.show("对方账户不能为空")
                return@setOnClickListener
            }
            LoadingView.show()
            mPresenter.tradGetUserInfo(userName)
        }
    }

    override fun onDestroy() {
        LoadingView.cancel()
        super.onDestroy()
    }

    override fun showToast(mess: String) {
        // An empty message shows nothing.
        if (mess.isNotEmpty())
            ToastUtils.show(mess)
    }

    override fun bindLayout(): Int = R.layout.activity_cashtransaction
}
