/*
 * Shows the payment channels of one payment type, lets the user pick a channel and an amount, and
 * sends the payment down the route that the channel's fields select. initView reads the type from
 * the intent as JSON. initData then builds the presenter, wires the list and loads channels and
 * balance, so it depends on type already being set. A tap on a channel stores it in pay and opens
 * the amount dialog. submitPay checks the amount, fills in pay and either opens a QR or bank
 * screen or asks the presenter to submit. The presenter answers through the refresh and toThridPay
 * callbacks.
 */
package co.galrilor.android.plugin.pay.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout

import co.galrilor.adapter.recycler.base.OnItemClickListener
import co.galrilor.android.commonlib.db.table.TabUserInfo
import co.galrilor.android.commonlib.dialog.BxDialog
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.android.plugin.pay.R
import co.galrilor.android.plugin.pay.adapter.PayMoneyAdapter
import co.galrilor.android.plugin.pay.adapter.VirtualPayAdapter
import co.galrilor.android.plugin.pay.entity.Pay
import co.galrilor.android.plugin.pay.entity.Type
import co.galrilor.android.plugin.pay.presenter.VirtualPayContract
import co.galrilor.android.plugin.pay.presenter.VirtualPayPresenter
import co.galrilor.android.plugin.pay.utils.clickCustomerService
import co.galrilor.android.plugin.pay.utils.doubleTo2
import co.galrilor.android.plugin.pay.utils.getUserName
import co.galrilor.android.test.login.LoginUtil
import co.galrilor.tools.toast.ToastUtils
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qihoo360.replugin.RePlugin

import kotlinx.android.synthetic.main.activity_virtual_pay.*

class VirtualPayActivity : BaseMvpActivity<VirtualPayContract.Presenter>(), VirtualPayContract.View {


    // Shows the list returned by mPresenter.getVirtualList(), so refreshPayListUI only has to
    // notify it when that list changes.
    private var virtualListAdapter: VirtualPayAdapter? = null
    // Payment type parsed from the intent; later code unwraps it with !!, so initView must set it
    // before initData or any click runs.
    private var type:Type? = null
    // Created on first use by an initializer that receives this activity; internal so that
    // initializer and the text watcher can reach these members.
    internal val payMoneyAdapter: PayMoneyAdapter by lazy(PayMoneyAdapterInitializer(this))
    internal val payMoneyDialog: BxDialog by lazy(PayMoneyDialogInitializer(this))
    internal val textWatcher :VirtualPayTextWatcher = VirtualPayTextWatcher(this)
    // Channel the user last tapped; submitPay fills it in, and the web and QR callbacks read it,
    // for example its name as the page title.
    private var pay:Pay? = null

    override fun initEvent() {
        super.initEvent()
        // Tapping empty space on the root layout hides the soft keyboard opened for the amount
        // field.
        findViewById<LinearLayout>(R.id.virtual_pay_root).setOnClickListener {
            val imm:InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(findViewById<LinearLayout>(R.id.virtual_pay_root).windowToken,0)
        }
        findViewById<TitleBar>(R.id.subordinate_title_virtual).setOnRightImageClick(View.OnClickListener { clickCustomerService(this) })
    }


    // Reports false once the activity is finishing, so callbacks can check it before touching
    // views.
    override fun isActive(): Boolean {
        return !isFinishing
    }


    // Left empty; mPresenter is assigned only in setPresenter, and virtualData reads it straight
    // after the presenter is built.
    override fun initPresenter() {
    }

    override fun initData() {
        super.initData()
        // The result is not kept; the presenter gets the type id so it loads channels for this
        // type only.
        VirtualPayPresenter(this, type!!.id)
        virtualData()
        // The loading view shown here is dismissed in refreshPayListUI once the channel list
        // arrives.
        LoadingView.show()
        mPresenter.getPayDataByType()
        mPresenter.flushPrice()
    }

    @SuppressLint("SetTextI18n")
    private fun virtualData() {
        // Lets the name field take focus, so the amount input is not focused automatically.
        name_tv.isFocusable = true
        name_tv.isFocusableInTouchMode = true
        subordinate_title_virtual.setTitleText(type!!.name)
        zf_lu.text = getString(R.string.place) + type?.name + getString(R.string.qu_dao)
        recyclerview.layoutManager = LinearLayoutManager(this)
        virtualListAdapter = VirtualPayAdapter(this, type!!.id, mPresenter.getVirtualList())
        recyclerview.adapter = virtualListAdapter
        subordinate_title_virtual.setOnLeftImageClick(View.OnClickListener { finish() })

        virtualListAdapter?.setOnItemClickListener(object : OnItemClickListener() {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                pay = mPresenter.getVirtualList()[position]
                // An empty fixed_price list means any amount is allowed: generated suggestions are
                // shown and the free-entry container stays visible. Otherwise only the fixed
                // prices can be chosen and the container is hidden.
                if (pay?.fixed_price!!.isEmpty()){
                    payMoneyAdapter.setNewData(mPresenter.moneyGenerate())
                    payMoneyDialog.findViewById<LinearLayout>(R.id.pay_money_container).visibility = View.VISIBLE
                }else{
                    payMoneyAdapter.setNewData(pay!!.fixed_price)
                    payMoneyDialog.findViewById<LinearLayout>(R.id.pay_money_container).visibility = View.GONE
                }
                // Clears any amount left from a previous channel before the dialog opens again.
                payMoneyDialog.findViewById<EditText>(R.id.pay_money).text.clear()

                payMoneyDialog.show()

            }
        })

        // Starts the icon's animation and reloads the balance; refreshMoneyUI shows the result.
        refresh_money_iv.setOnClickListener {
            refresh_money_iv.start()
            mPresenter.flushPrice()
        }
    }

    override fun initView(view: View?) {
        LoadingView.init(mContext)
        // The "type" extra holds the JSON form of a Type; Gson leaves type null if the extra is
        // missing.
        type = Gson().fromJson(intent.getStringExtra("type"), object : TypeToken<Type>(){}.type)
        if (LoginUtil.isLogin()){
            if (getUserName().isNotEmpty()){
                name_tv_text.text = getUserName()
            }
        }
        subordinate_title_virtual.setRightImage(R.mipmap.kefu)
        subordinate_title_virtual.setRightImageVisible(View.VISIBLE)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_virtual_pay
    }



    // Empty input and amounts of zero or less each show a message and return false.
    private fun checkMoney(money: String): Boolean {
        if (money.isEmpty()){
            ToastUtils.show(getString(R.string.place_input_money))
            return false
        }

        if (money.toFloat() <= 0){
            ToastUtils.show(getString(R.string.input_nozery))
            return false

        }

        return true
    }

    internal fun submitPay(money: String) {
        if (!checkMoney(money)){
            return
        }
        payMoneyDialog.dismiss()
        // An amount ending in "." is completed with two zero decimals
        val price = if (money.contains(".") && money.substring(money.length - 1,money.length) == ".") "${money}00" else money
        pay?.money = price
        // A typeId of 0 means the channel has none of its own, so the screen's type id is used
        // instead.
        pay?.typeId = if(pay?.typeId == 0)type!!.id else pay!!.typeId
        // For channels with man equal to 1, url is copied first and qrcode second, so a non-empty
        // qrcode wins; the QR screen opens only if one of them gave a value.
        if(pay?.man==1){
            if(pay?.url != null && pay?.url?.isNotEmpty()!!){
                pay?.qrcode_url = pay?.url!!
            }
            if(pay?.qrcode != null && pay?.qrcode?.isNotEmpty()!!){
                pay?.qrcode_url = pay?.qrcode!!
            }
            if(pay?.qrcode_url?.isNotEmpty() == true) {
                startActivity(
                    Intent(mContext, QRCodeActivity::class.java).putExtra(
                        "pay",
                        pay.toString()
                    )
                )
            }
        }else if(pay?.typeId==15){
            startActivity(
                Intent(mContext, BankActivity::class.java).putExtra(
                    "pay",
                    pay.toString()
                )
            )
        }else if(pay?.typeId==20){
            // Channels with typeId 20 also carry the amount in price, and the presenter's later
            // callback dismisses the loading view.
            LoadingView.show()
            pay?.price = price
            mPresenter.submitAlipayToBank(pay!!)
        }else{
            LoadingView.show()
            // Other channels submit with their own type as typeId, except on the screen whose type
            // id is 1, where that id takes over.
            pay?.typeId = pay?.type!!
            if (type?.id == 1){
                pay?.typeId = type!!.id
            }
            mPresenter.submitPayThrid(pay!!)

        }
    }

    // Ends the loading started in initData once the presenter has refilled the shared channel
    // list.
    override fun refreshPayListUI() {
        virtualListAdapter?.notifyDataSetChanged()
        LoadingView.dismiss()
    }

    override fun refreshMoneyUI(user: TabUserInfo) {
        // doubleTo2 formats the user's balance for display.
        money_tv_text!!.text = doubleTo2(user.price)
    }

    override fun setPresenter(presenter: VirtualPayContract.Presenter?) {
        mPresenter = checkNotNull(presenter)
    }

    override fun showToast(mess: String) {
        if (mess.isNotEmpty()){
            ToastUtils.show(mess)
        }
    }

    override fun toThridPayWeb(brower:String?,url: String?, data: String?, method: String?, charset: String?) {
        LoadingView.dismiss()
        // When brower is "1", the system browser opens the URL with data added after "?": url
        // "pay" with data "a=1" gives "pay?a=1". Any other value opens the webview plugin instead,
        // passing data, charset and method along for it to send.
        if(brower=="1") {
            if (!TextUtils.isEmpty(url)) {
                val uri = Uri.parse(
                    "$url" + (if (!TextUtils.isEmpty(data)) "?" + data else "")
                )
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } else {
                ToastUtils.show("url为空！")
            }
        }else {
            RePlugin.startActivity(
                this, RePlugin.createIntent(
                    "co.galrilor.android.plugin.webview",
                    "co.galrilor.android.plugin.webview.WebViewActivity"
                )
                    .putExtra("url", if (url.isNullOrEmpty()) "" else url)
                    .putExtra("title", pay?.name)
                    .putExtra("data", data)
                    .putExtra("charset", charset)
                    .putExtra("method", method)
            )
        }
    }

    // Same as toThridPayWeb, but no data is added to the URL or handed to the webview.
    override fun toThridPayWebGet(brower: String?, url: String?, method: String?, charset: String?) {
        LoadingView.dismiss()

        if(brower=="1") {
            if (!TextUtils.isEmpty(url)) {
                val uri = Uri.parse(url)
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } else {
                ToastUtils.show("url为空！")
            }
        }else {
            RePlugin.startActivity(
                this, RePlugin.createIntent(
                    "co.galrilor.android.plugin.webview",
                    "co.galrilor.android.plugin.webview.WebViewActivity"
                )
                    .putExtra("url", if (url.isNullOrEmpty()) "" else url)
                    .putExtra("title", pay?.name)
                    .putExtra("charset", charset)
                    .putExtra("method", method)
            )
        }
    }

    // The presenter has prepared a QR payment; the QR screen receives the channel as text from
    // pay.toString().
    override fun toThridPayQrcode() {
        LoadingView.dismiss()
            startActivity(
                Intent(this, QRCodeActivity::class.java).putExtra(
                    "pay",
                    pay.toString()
                )
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        LoadingView.cancel()

        // Reading payMoneyDialog here builds the lazy dialog even if it was never opened; the
        // watcher is removed so the field no longer points back to this activity.
        payMoneyDialog.findViewById<EditText>(R.id.pay_money).removeTextChangedListener(textWatcher)
    }

}
