/*
 * Shows a payee's bank details parsed from the JSON "pay" extra, lets the user copy the name and
 * card number, choose their deposit bank and deposit time, and enter their own name, then sends
 * all of it through the presenter. initData must run before any submit: it creates the presenter,
 * asks for the bank list and parses pay. The presenter feeds bankLists through
 * refreshBankListDatas, and a list click stores the chosen id in bankId. The time picked in the
 * wheel dialog lives only as text in tv_select_bank, which submit reads back and normalises. A
 * successful submit opens PaySuccessActivity and closes this screen.
 */
package co.galrilor.android.plugin.pay.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.ClipboardManager
import android.view.View
import android.view.inputmethod.InputMethodManager

import co.galrilor.android.commonlib.dialog.BxDialog
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.R
import co.galrilor.android.plugin.pay.conf.setDefLoginBtnSelector
import co.galrilor.android.plugin.pay.conf.setTvDefaultColor
import co.galrilor.android.plugin.pay.conf.writeDefBtnSelector
import co.galrilor.android.plugin.pay.entity.Bank
import co.galrilor.android.plugin.pay.entity.Pay
import co.galrilor.android.plugin.pay.presenter.BankContract
import co.galrilor.android.plugin.pay.presenter.BankPresenter
import co.galrilor.android.plugin.pay.utils.clickCustomerService
import co.galrilor.tools.toast.ToastUtils
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.wx.wheelview.adapter.ArrayWheelAdapter
import com.wx.wheelview.widget.WheelView

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_bank.*

class BankActivity : BaseMvpActivity<BankContract.Presenter>(), BankContract.View {

    // Parsed in initData, or null when the extra is absent, since Gson returns null for a null
    // string.
    private var pay: Pay? = null
    // Filled only by refreshBankListDatas; list positions index straight into it.
    internal var bankLists: ArrayList<Bank>? = null
    private var inputTimeDialog: BxDialog? = null
    // Stays empty until a bank is picked, which the submit check relies on.
    internal var bankId: String = ""

    override fun payPriceSuccess() {
        // The pay is passed on as the text of "$pay", not as JSON.
        startActivity(Intent(this, PaySuccessActivity::class.java).putExtra("pay", "$pay"))
        finish()
    }

    // Reports false once finish() has been called.
    override fun isActive(): Boolean = !this@BankActivity.isFinishing

    override fun setPresenter(presenter: BankContract.Presenter?) {
        // checkNotNull throws on a null presenter, so mPresenter is never assigned null here.
        mPresenter = checkNotNull(presenter)
    }

    override fun initPresenter() {

    }

    override fun initView(view: View?) {
        LoadingView.init(this)
        subordinate_title_bank.setRightImage(R.mipmap.kefu)
        subordinate_title_bank.setRightImageVisible(View.VISIBLE)
        tv_commit.setDefLoginBtnSelector()
        tv_pay_man_copy.setTvDefaultColor()
        tv_pay_cart_copy.setTvDefaultColor()
        tv_pay_man_copy.writeDefBtnSelector()
        tv_pay_cart_copy.writeDefBtnSelector()
    }

    @SuppressLint("SetTextI18n")
    override fun initEvent() {
        subordinate_title_bank.setOnRightImageClick(View.OnClickListener {
            clickCustomerService(this@BankActivity)
        })
        // The back key on the loading overlay leaves the screen, not only the overlay.
        LoadingView.setKeyBackListener(object : BxDialog.OnclickListener {
            override fun onBackClick(context: Context) {
                this@BankActivity.finish()
            }
        })
        subordinate_title_bank.setOnLeftImageClick(View.OnClickListener {
            this@BankActivity.finish()
        })
        tv_pay_man_copy.setOnClickListener(View.OnClickListener {
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            cm.text = tv_name.text
            ToastUtils.show(getString(R.string.copy_success))
        })
        tv_pay_cart_copy.setOnClickListener(View.OnClickListener {
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            cm.text = tv_card.text
            ToastUtils.show(getString(R.string.copy_success))
        })
        ll_select_bank.setOnClickListener(View.OnClickListener {
            inputTimeDialog?.show()
        })
        tv_commit.setOnClickListener(View.OnClickListener {
            // bankId is set only when a bank is picked from the list, so empty means nothing has
            // been chosen yet.
            if (bankId.isEmpty()) {
                ToastUtils.show("请选择存款银行")
                return@OnClickListener
            }
            val name = et_name.text.trim().toString()
            if (name.isEmpty()) {
                ToastUtils.show("请填写入款人姓名")
                return@OnClickListener
            }
            // Pads a one-digit month so the time text is sent in a fixed width.
            val selectStr = getSelectOneStr(tv_select_bank.text.toString())
            // The loading overlay stays up until this screen is destroyed, where onDestroy cancels
            // it.
            LoadingView.show()
            mPresenter.submitPayCompany(pay?.id!!, name, selectStr, pay?.money!!, bankId)
        })
        // Tapping the background closes the soft keyboard.
        bank_pay_root.setOnClickListener(View.OnClickListener {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(bank_pay_root.windowToken, 0)
        })
        tv_select_bank_type.setOnClickListener(SelectBankTypeClickListener(this))
    }

    override fun initData() {
        // The next line uses mPresenter, which only setPresenter assigns in this class, so it must
        // be set by the time this constructor returns.
        BankPresenter(this@BankActivity)
        mPresenter.bank_list(this@BankActivity)
        tv_bank_account.isFocusable = true
        tv_bank_account.isFocusableInTouchMode = true
        // The TypeToken supplies Pay as the target type for the JSON text.
        pay = Gson().fromJson(intent.getStringExtra("pay"), object : TypeToken<Pay>() {
        }.type)
        tv_bank_account.text = pay?.bank_home
        tv_name.text = pay?.real_name
        tv_bankname.text = pay?.bank_type
        tv_card.text = pay?.bank_card
        tv_price.text = pay?.money
        inputMoneyList()
    }

    @SuppressLint("SetTextI18n")
    private fun inputMoneyList() {
        // Builds the dialog once, and ll_select_bank only shows it again, so wheel positions
        // persist between openings.
        inputTimeDialog = BxDialog(this@BankActivity, R.style.BxDialogStyle)
            .loadLayout(R.layout.dialog_input_money)//载入弹出层的布局
        val wv1 = inputTimeDialog?.getView(R.id.gcdialog_wv1) as WheelView<String>?
        val wv2 = inputTimeDialog?.getView(R.id.gcdialog_wv2) as WheelView<String>?
        val wv3 = inputTimeDialog?.getView(R.id.gcdialog_wv3) as WheelView<String>?
        val style = WheelView.WheelViewStyle()
        val lineGray = resources.getColor(R.color.line_gray)
        val white = resources.getColor(R.color.color_ffffff)
        val gray = resources.getColor(R.color.color_7d7d7d)
        val black = resources.getColor(R.color.black)
        // The selected row is drawn larger than the others: 20 against 15.
        style.selectedTextSize = 20
        style.textSize = 15
        style.holoBorderColor = lineGray
        style.backgroundColor = white
        style.textColor = gray
        style.selectedTextColor = black
        val date_list: ArrayList<String> = ArrayList()
        val hour_list: ArrayList<String> = ArrayList()
        val minute_list: ArrayList<String> = ArrayList()

        // Moving back two days and then forward one at a time gives three entries: two days ago,
        // yesterday and today. Calendar.add carries over month and year ends. The month is not
        // padded but the day is, so month 3, day 5 ends in "-3-05".
        val calendar_1 = Calendar.getInstance()
        calendar_1.add(Calendar.DATE, -2)
        val date_1 = calendar_1.get(Calendar.DATE)
        val showDate_1 = if (date_1 < 10) "0$date_1" else date_1.toString()
        date_list.add(calendar_1.get(Calendar.YEAR).toString() + "-" + (calendar_1.get(Calendar.MONTH) + 1) + "-" + showDate_1)
        calendar_1.add(Calendar.DATE, 1)
        val date_2 = calendar_1.get(Calendar.DATE)
        val showDate_2 = if (date_2 < 10) "0$date_2" else date_2.toString()
        date_list.add(calendar_1.get(Calendar.YEAR).toString() + "-" + (calendar_1.get(Calendar.MONTH) + 1) + "-" + showDate_2)
        calendar_1.add(Calendar.DATE, 1)
        val date_3 = calendar_1.get(Calendar.DATE)
        val showDate_3 = if (date_3 < 10) "0$date_3" else date_3.toString()
        date_list.add(calendar_1.get(Calendar.YEAR).toString() + "-" + (calendar_1.get(Calendar.MONTH) + 1) + "-" + showDate_3)

        // One pass fills both wheels: all 60 values go to minutes, and only the first 24 go to
        // hours, each padded to two digits, "00" through "59".
        for (i in 0..59) {
            if (i < 24) {
                var str = i.toString()
                if (str.length == 1) {
                    str = "0$str"
                }
                hour_list.add(str)
            }
            var str = i.toString()
            if (str.length == 1) {
                str = "0$str"
            }
            minute_list.add(str)
        }
        wv1?.setWheelAdapter(ArrayWheelAdapter(this@BankActivity))
        wv1?.setSkin(WheelView.Skin.Holo)
        wv1?.setWheelSize(5)
        wv1?.setWheelData(date_list)
        wv1?.setStyle(style)

        wv2?.setWheelAdapter(ArrayWheelAdapter(this@BankActivity)) // 文本数据源
        wv2?.setSkin(WheelView.Skin.Holo) // Holo皮肤
        wv2?.setWheelSize(5)
        wv2?.setWheelData(hour_list) // 数据集合
        wv2?.setStyle(style) // 替换样式

        wv3?.setWheelAdapter(ArrayWheelAdapter(this@BankActivity))
        wv3?.setSkin(WheelView.Skin.Holo)
        wv3?.setWheelSize(5)
        wv3?.setWheelData(minute_list) // 数据集合
        wv3?.setStyle(style)
        val currentTime = Calendar.getInstance()

        val nowDate = currentTime.get(Calendar.DATE)
        val showDate = if (nowDate < 10) "0$nowDate" else nowDate.toString()
        // Builds today's text the same way as the list so indexOf can find it, normally at index
        // 2.
        var mDateIndex = date_list.indexOf(currentTime.get(Calendar.YEAR).toString() + "-" + (currentTime.get(Calendar.MONTH) + 1) + "-" + showDate)
        // Falls back to the first date when the day changed while the list was built
        if (mDateIndex == -1) {
            mDateIndex = 0
        }
        wv1?.setSelection(mDateIndex)
        // Hours and minutes are listed in order from "00", so the current value is also its index:
        // 14:07 selects index 14 and index 7.
        wv2?.setSelection(currentTime.get((Calendar.HOUR_OF_DAY)))
        wv3?.setSelection(currentTime.get(Calendar.MINUTE))

        var hourStr = currentTime.get(Calendar.HOUR_OF_DAY).toString()
        if (hourStr.length == 1) {
            hourStr = "0$hourStr"
        }
        var minuteStr = currentTime.get(Calendar.MINUTE).toString()
        if (minuteStr.length == 1) {
            minuteStr = "0$minuteStr"
        }
        // Shows the current time with seconds fixed at ":00" before the user picks anything.
        tv_select_bank.text = "${(date_list[mDateIndex])} $hourStr:$minuteStr:00"
        // Only this confirm button writes the wheel choice into the text, so closing the dialog
        // any other way leaves the old value.
        inputTimeDialog?.setOnClickListener(R.id.gcdialog_btn2, View.OnClickListener {
            inputTimeDialog?.dismiss()
            tv_select_bank.text = "${wv1?.selectionItem} ${wv2?.selectionItem}:${wv3?.selectionItem}:00"
        })
    }

    // Splits on "-" and rebuilds the text when the second part has one character. "Y-3-05
    // 14:07:00" gives ["Y", "3", "05 14:07:00"], which becomes "Y-03-05 14:07:00". Empty text and
    // two-digit months come back unchanged.
    private fun getSelectOneStr(str: String): String {
        if (str.isNotEmpty()) {
            val list = str.split("-")
            if (list[1].length == 1) {
                val out_str = "${list[0]}-0${list[1]}-${list[2]}"
                return out_str
            }
        }
        return str
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the loading overlay shown on submit, and the time dialog, when the screen goes
        // away.
        LoadingView.cancel()
        inputTimeDialog?.dismissCancel()
    }

    override fun showToast(mess: String) {
        // Skips empty messages so no blank toast appears.
        if (mess.isNotEmpty()) {
            ToastUtils.show(mess)
        }
    }

    override fun refreshBankListDatas(list: ArrayList<Bank>) {
        bankLists = list
    }

    override fun bindLayout(): Int {
        return R.layout.activity_bank
    }
}
