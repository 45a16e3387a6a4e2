/*
 * Withdrawal screen: the user picks a bank card, enters an amount and confirms, while the
 * presenter supplies the account data and performs the request. Work starts in initData: it shows
 * loading, constructs WithdrawalPresenter (which must hand itself to setPresenter, because
 * mPresenter is read right afterwards) and builds both dialogs. The presenter calls back refreshUI
 * with TkPriceData, which fills the views and the public fields that SureConfirmClickListener
 * reads. tkPriceSuccess, showToast and isShowUpdateNetWork are the presenter's other callbacks for
 * the result and the network state.
 */
package co.galrilor.android.plugin.pay.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import co.galrilor.adapter.recycler.base.OnItemClickListener
import co.galrilor.android.commonlib.dialog.BxDialog
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.R
import co.galrilor.android.plugin.pay.adapter.CardAdapter
import co.galrilor.android.plugin.pay.conf.setDefLoginBtnSelector
import co.galrilor.android.plugin.pay.entity.TkPriceData
import co.galrilor.android.plugin.pay.presenter.WithdrawalContract
import co.galrilor.android.plugin.pay.presenter.WithdrawalPresenter
import co.galrilor.android.plugin.pay.utils.doubleTo2
import co.galrilor.android.plugin.pay.utils.getNetIsAvailable
import co.galrilor.android.plugin.pay.utils.getTextTODouble
import co.galrilor.tools.toast.ToastUtils
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

import com.qihoo360.replugin.RePlugin

import kotlinx.android.synthetic.main.activity_withdrawal.*

class WithdrawalActivity : BaseMvpActivity<WithdrawalContract.Presenter>(), WithdrawalContract.View {
    private var cardAdapter: CardAdapter? = null
    // Taken from bink_id in refreshUI and replaced when a card is picked; SureConfirmClickListener
    // sends it with the password and amount.
    var bankId = ""
    private var bank_typename = ""
    private var card = ""
    var currMoney = ""
    // Filled by toInt in refreshUI, so a non-integer price_fee_count throws there.
    var priceFreeCount = 0
    // True once tz_count is at least price_rq; it stays at its previous value if either fails to
    // parse as a number.
    var isDoneTZ = false
    private var cardDialog: BxDialog?=null
    // Sum of the three charges, e.g. 2 + 3 + 0.5 gives 5.5.
    var handMonery = 0.0
    // E.g. min_take "100" and max_take "5000" give "100 - 5000".
    var tkRange = ""
    // Assigned by initSureDialog during initData; onDestroy dismisses it, so initData must have
    // run first.
    internal lateinit var sureDialog: BxDialog

    override fun setPresenter(presenter: WithdrawalContract.Presenter?) {
        mPresenter = checkNotNull(presenter)
    }


    override fun tkPriceSuccess() {
        LoadingView.dismiss()
        // If the success screen cannot be started, a toast with the amount is shown instead;
        // finish runs in both cases.
        try {
            startActivity((Intent(this@WithdrawalActivity, WithdrawalSuccessActivity::class.java).putExtra("money", et_price.text.trim().toString())));
        }catch (e:Exception){
            ToastUtils.show("提款成功!￥"+et_price.text.trim().toString())
        }

        finish()
    }

    override fun isShowUpdateNetWork(isShow: Boolean) {
        if (isShow) {
            main_layout.visibility = View.GONE
            no_network.visibility = View.VISIBLE
        } else {
            main_layout.visibility = View.VISIBLE
            no_network.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun refreshUI(tkPriceData: TkPriceData) {

        // The adapter was built over mPresenter.getCardList(), so it is notified to redraw the
        // dialog's list.
        cardAdapter?.notifyDataSetChanged()
        bankId = tkPriceData.bink_id

        // With no bank_type the first entry of banklist is used; if that list is null or empty the
        // bank fields keep their old values, while bankId has already been taken from bink_id.
        if (tkPriceData.bank_type.isNullOrEmpty()) {
            if (tkPriceData.banklist != null && tkPriceData.banklist.isNotEmpty()) {
                // Inside run, bank_typename and card name the list entry's properties, so the
                // activity's fields need the explicit this@ qualifier.
                tkPriceData.banklist[0].run {
                    tv_bankname.text = bank_typename
                    tv_bank_card.text = card
                    this@WithdrawalActivity.bank_typename = bank_typename
                    this@WithdrawalActivity.card = card
                }
            }
        } else {
            tv_bankname.text = tkPriceData.bank_type
            tv_bank_card.text = tkPriceData.card_num
            bank_typename = tkPriceData.bank_type
            card = tkPriceData.card_num
        }
        tv_name.text = tkPriceData.real_name
        tv_price.text = "￥" + tkPriceData.price
        currMoney = tkPriceData.price
        tv_xudatouzhuliang.text = tkPriceData.price_rq
        tv_shouxufei.text = tkPriceData.price_fee_count
        priceFreeCount = tkPriceData.price_fee_count.toInt()
        // tk_where "0" shows 否; any other value shows 是.
        tv_tikuan.text = if (tkPriceData.tk_where == "0") "否" else "是"
        tv_touzhuliang.text = tkPriceData.tz_count
        et_price.hint = "最小提款金额为" + tkPriceData.min_take + "元"
        tkRange = tkPriceData.min_take + " - " + tkPriceData.max_take
        handMonery=getTextTODouble(tkPriceData.xz_take)+getTextTODouble(tkPriceData.get_take)+getTextTODouble(tkPriceData.youhui)
        tv_fee.text = "${doubleTo2("" + handMonery)}元(行政费:${doubleTo2(tkPriceData.xz_take)}元 + 手续费:${tkPriceData.get_take}元) + 扣除:${tkPriceData.youhui}元"
        try {
            // A parse failure is ignored, so loading is still dismissed below.
            isDoneTZ = tkPriceData.tz_count.toDouble() >= tkPriceData.price_rq.toDouble()
        }catch (e:Exception){}
        LoadingView.dismiss()
    }


    override fun bindLayout(): Int {
        return R.layout.activity_withdrawal
    }

    override fun initPresenter() {
    }

    override fun initView(view: View?) {
        LoadingView.init(this)
        et_pay.initStyle(R.color.transparent, 4, 5F, R.color.transparent, R.color.default_txt_color, 10)
        tv_confirm.setDefLoginBtnSelector()
    }

    override fun initData() {
        super.initData()
        //判断无网络状态并显示界面
        if (!(getNetIsAvailable(this))) {
            main_layout.visibility = View.GONE
            no_network.visibility = View.VISIBLE
        }
        LoadingView.show()
        WithdrawalPresenter(this)
        initSureDialog()
        cardDialog = BxDialog(this)
            .loadLayout(R.layout.dialog_bank2)
            .setGCCanceledOnTouchOutside(true)
        // getView may yield nothing, hence the nullable cast and the safe calls.
        val recyclerView= cardDialog?.getView(R.id.recyclerview_bank) as RecyclerView?
        recyclerView?.layoutManager = LinearLayoutManager(this)
        cardAdapter= CardAdapter(mContext, mPresenter.getCardList())
        recyclerView?.adapter=cardAdapter

    }

    override fun initEvent() {
        super.initEvent()
        subordinate_title_withdrawal.setOnLeftImageClick(View.OnClickListener { finish() })
        subordinate_title_withdrawal.setOnRightTextClick(View.OnClickListener { RePlugin.startActivity(this, Intent(), "co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.drawmoney.DrawingRecordActivity") })
        cardAdapter?.setOnItemClickListener(object : OnItemClickListener() {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // position indexes the same presenter list the adapter displays.
                val card =mPresenter.getCardList()[position]
                tv_bankname.text = card.bank_typename
                tv_bank_card.text = card.card
                bankId = card.id
                cardDialog?.dismiss()
            }
        })
        bank_ll.setOnClickListener {
            // The picker opens only when there are at least two cards; with one card or none the
            // tap does nothing.
            if (mPresenter.getCardList().size>1)
                cardDialog?.show()
        }

        tv_confirm.setOnClickListener(ConfirmClickListener(this))
        // Retry from the no-network view: show loading again and restart the presenter, which
        // reports back through refreshUI.
        update.setOnClickListener {
            LoadingView.show()
            mPresenter?.start()
        }
    }

    override fun isActive(): Boolean {
        // The presenter can check this before touching views of a closing screen.
        return !isFinishing
    }

    override fun thisFinish() {
        finish()
    }

    override fun showToast(mess:String) {
        // An empty message falls back to a generic withdrawal-failed text.
        if (mess.isNotEmpty()) {
            ToastUtils.show(mess)
        } else {
            ToastUtils.show("提款失败!!!")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LoadingView.cancel()
        sureDialog.dismissCancel()
    }

    private fun initSureDialog() {
        sureDialog = BxDialog(this)
            .loadLayout(R.layout.dialog_sure)
            .setOnClickListener(R.id.dialog_cancel, View.OnClickListener { sureDialog.dismiss() })
    }

}
