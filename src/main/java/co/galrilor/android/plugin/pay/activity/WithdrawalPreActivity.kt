/*
 * Lets a logged-in user register the first bank card for withdrawals, then opens
 * WithdrawalActivity. initData creates the presenter, builds a bank-picker dialog whose list is
 * the presenter's own bank list, and shows a loading view. The presenter later dismisses that view
 * through refreshBankListUI or bindSuccess. Picking a bank sets bankId and swaps between a fixed
 * bank name and a free-text bank field. The commit button checks the fields in order and then
 * passes them to addUserBankCard.
 */
package co.galrilor.android.plugin.pay.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import co.galrilor.adapter.recycler.base.OnItemClickListener
import co.galrilor.android.commonlib.dialog.BxDialog
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.R
import co.galrilor.android.plugin.pay.adapter.BankAdapter
import co.galrilor.android.plugin.pay.conf.setViewDefaultColor
import co.galrilor.android.plugin.pay.conf.setDefLoginBtnSelector
import co.galrilor.android.plugin.pay.entity.Type
import co.galrilor.android.plugin.pay.presenter.WithdrawalPreContract
import co.galrilor.android.plugin.pay.presenter.WithdrawalPrePresenter
import co.galrilor.android.plugin.pay.utils.encodeRealName
import co.galrilor.android.plugin.pay.utils.setBankTypeName
import co.galrilor.android.plugin.pay.utils.setTkpass_ok
import co.galrilor.android.plugin.pay.utils.getRealName
import co.galrilor.android.plugin.pay.utils.setRealName
import co.galrilor.android.test.login.LoginUtil
import co.galrilor.tools.toast.ToastUtils
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_withdrawalpre.*

class WithdrawalPreActivity : BaseMvpActivity<WithdrawalPreContract.Presenter>(), WithdrawalPreContract.View {
    private var bankAdapter: BankAdapter? = null

    private var bankDialog: BxDialog? = null
    // Holds the chosen Type.id as text. It stays empty until a bank is picked, and "-1" means the
    // user types the bank name by hand.
    private var bankId: String = ""

    override fun bindLayout(): Int {
        return R.layout.activity_withdrawalpre
    }

    override fun showToast(mess: String) {
        if (mess.isNotEmpty()) ToastUtils.show(mess)
    }

    // Runs after the card is saved. It stores the local flags and the encoded real name, then
    // replaces this screen with WithdrawalActivity. Because of finish(), Back does not return to
    // this screen.
    override fun bindSuccess() {
        LoadingView.dismiss()
        setBankTypeName("第一个银行") //只有保存成功后才保存下来，
        setTkpass_ok("1")//并修改第一次提款过去过
        // The name is read again from the field at the moment of success, trimmed the same way as
        // on submit.
        setRealName(encodeRealName(et_bank_realname.text.trim().toString()))
        startActivity(Intent(this, WithdrawalActivity::class.java))
        finish()
    }

    // The adapter holds the same list object the presenter returns, so notifying it is enough to
    // show the presenter's changes. It also dismisses the loading view shown at the end of
    // initData.
    override fun refreshBankListUI() {
        bankAdapter?.notifyDataSetChanged()
        LoadingView.dismiss()
    }

    override fun initView(rootView: View?) {
        LoadingView.init(this)
        // The name field is prefilled only when the user is logged in and a real name is already
        // stored.
        if (LoginUtil.isLogin() && !getRealName().isEmpty()) {
            et_bank_realname.setText(getRealName())
        }
        et_pay.initStyle(
                R.color.transparent,
                4,
                5f,
                R.color.transparent,
                R.color.default_txt_color, 10)
        def_line_v.setViewDefaultColor()
        tv_commit.setDefLoginBtnSelector()
    }

    override fun isActive(): Boolean {
        // Returns false once finish() has been called or the activity is otherwise finishing.
        return !isFinishing
    }

    override fun setPresenter(presenter: WithdrawalPreContract.Presenter?) {
        // checkNotNull throws IllegalStateException if the presenter is null.
        mPresenter = checkNotNull(presenter)
    }

    override fun initPresenter() {
    }

    override fun initData() {
        super.initData()
        // mPresenter is read a few lines later, so setPresenter must have been called by the time
        // this constructor returns.
        WithdrawalPrePresenter(this)
        subordinate_title_withdrawalper.isFocusableInTouchMode = true
        subordinate_title_withdrawalper.isFocusable = true

        bankDialog = BxDialog(this, R.style.BxDialogStyle)
                .loadLayout(R.layout.dialog_bank)
                .setOnClickListener(R.id.cannel) { v -> bankDialog?.dismiss() }
                .setGCCanceledOnTouchOutside(true)

        // The safe cast yields null if the dialog has no such view, and the later recyclerview
        // calls are then skipped.
        val recyclerview = bankDialog?.getView(R.id.recyclerview_bank) as RecyclerView?
        recyclerview?.apply {
            layoutManager = LinearLayoutManager(this@WithdrawalPreActivity)
        }

        bankAdapter = BankAdapter(mContext, mPresenter.getBankList())
        recyclerview?.adapter = bankAdapter
        // The loading view stays up until the presenter calls refreshBankListUI or bindSuccess.
        LoadingView.show()
    }

    override fun initEvent() {
        super.initEvent()
        subordinate_title_withdrawalper.setOnLeftImageClick { v -> finish() }
        bankAdapter?.setOnItemClickListener(object : OnItemClickListener() {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                val bankList = mPresenter.getBankList()
                // position indexes the presenter's list, the same one the adapter displays.
                val type : Type = bankList[position]
                bankId = type.id.toString()
                // An id of -1 is the manual-entry choice: the free-text field replaces the bank
                // name label.
                if (type.id == -1) {
                    et_bank_other.visibility = View.VISIBLE
                    tv_type.visibility = View.GONE
                    et_bank_other.hint = "请输入银行"
                } else {
                    tv_type.visibility = View.VISIBLE
                    et_bank_other.visibility = View.GONE
                    tv_type.text = type.name
                }
                bankDialog?.dismiss()
            }
        })
        band_img.setOnClickListener { v -> bankDialog?.show() }

        // The checks run in field order, and the first empty field stops the submit with a toast.
        // The branch field is the only one not required.
        tv_commit.setOnClickListener {
            var realname: String = et_bank_realname.text.trim().toString()
            if (realname.isEmpty()) {
                ToastUtils.show("请输入开户名！")
                return@setOnClickListener
            }
            if (bankId == "-1") {
                if (et_bank_other.text.toString().trim().isEmpty()) {
                    ToastUtils.show("请选择开户银行！")
                    return@setOnClickListener
                }
            } else {
                // When no bank was picked, bankId is "" and this branch runs. It relies on tv_type
                // still showing this placeholder text to reject the submit.
                if (tv_type.text.toString() == "选择银行卡") {
                    ToastUtils.show("请选择开户银行！")
                    return@setOnClickListener
                }
            }
            val banknum: String = et_bank_card.text.trim().toString()
            if (banknum.isEmpty()) {
                ToastUtils.show("请输入银行卡号！！")
                return@setOnClickListener
            }

            val province: String = et_bank_province.text.trim().toString()
            if (province.isEmpty()) {
                ToastUtils.show("请输入省/市！！")
                return@setOnClickListener
            }

            val branch: String = et_bank_address.text.trim().toString()
            val pay: String = et_pay.pwdText
            if (pay.isEmpty()) {
                ToastUtils.show("请输入交易密码！！")
                return@setOnClickListener
            }
            // The free-text bank name is passed in every case, even when a listed bank was chosen.
            mPresenter.addUserBankCard(realname, banknum, bankId, province, branch, pay, et_bank_other.text.toString().trim())
            LoadingView.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down the loading view and the dialog that were created with this activity as their
        // context.
        LoadingView.cancel()
        bankDialog?.dismissCancel()
    }
}
