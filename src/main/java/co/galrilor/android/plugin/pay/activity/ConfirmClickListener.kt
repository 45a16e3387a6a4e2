/*
 * Checks a withdrawal in WithdrawalActivity before it is sent. The checks run in a fixed order:
 * loaded balance, non-empty amount, allowed range, fee, trade password, then balance; each failure
 * shows a toast and stops. When all of them pass, it builds the confirmation text from isDoneTZ,
 * handMonery and priceFreeCount and shows sureDialog. The dialog's commit button then gets a
 * SureConfirmClickListener that carries this click's password and amount.
 */
package co.galrilor.android.plugin.pay.activity

import android.view.View
import android.widget.EditText

import co.galrilor.android.plugin.pay.R
import co.galrilor.android.plugin.pay.view.PayPwdEditText
import co.galrilor.tools.toast.ToastUtils

/**
 * Keeps the activity and reads its fields and views on each tap, so every click sees the current
 * values.
 */
class ConfirmClickListener internal constructor(private val activity: WithdrawalActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Balance must be loaded first; it is parsed and compared with the amount further down.
        if (activity.currMoney.isEmpty()) {
            ToastUtils.show("用户余额信息没有请求成功！")
            return
        }

        // The amount is trimmed before parsing, so " 50 " is read as 50.
        val price = activity.findViewById<EditText>(R.id.et_price).text.trim().toString()
        if (price.isEmpty()) {
            ToastUtils.show("提款金额不能为空！")
            return
        }
        // allowed range is kept as "min - max"
        val str = activity.tkRange.split(" - ")
        // The range check is skipped unless the label splits into exactly two parts.
        if (str.size == 2 && (java.lang.Double.valueOf(price) < java.lang.Double.valueOf(str[0]) || java.lang.Double.valueOf(price) > java.lang.Double.valueOf(str[1]))) {
            ToastUtils.show("提款金额必须在" + str[0] + "到" + str[1] + "之间！")
            return
        }

        // Rejects amounts below the fee, which would give a negative payout, e.g. 1.5 with fee 2.0
        // gives -0.5.
        if (java.lang.Double.valueOf(price) < activity.handMonery) {
            ToastUtils.show("提款金额小于提款手续费，你无法提款！")
            return
        }

        val password = activity.findViewById<PayPwdEditText>(R.id.et_pay).pwdText.toString()

        if (password.isEmpty()) {
            ToastUtils.show("交易密码不能为空！")
            return
        }

        // currMoney is parsed from its text, so 80 against a balance of "75.5" is refused.
        if (java.lang.Double.valueOf(price) > java.lang.Double.valueOf(activity.currMoney)) {
            ToastUtils.show("请输入正确的提款金额！")
            return
        }

        // Default text, kept when isDoneTZ holds, the fee is non-zero and free withdrawals remain;
        // price "100" with fee 2.0 gives 98.0.
        var content = ("此次提款需要扣除手续费:" + activity.handMonery + "元,最终将获得" + (java.lang.Double.valueOf(price) - activity.handMonery) + "元,你确定需要提款吗?")
        // The branches are tried in order, so a zero fee with isDoneTZ always gives the plain
        // total, whatever priceFreeCount is; price "100" shows 100.0.
        if (activity.isDoneTZ && activity.handMonery == 0.0) {
            content = "此次提款共" + price.toFloat() + "元，确定提款？"
        } else if (activity.isDoneTZ && activity.priceFreeCount == 0) {
            content = ("已超过今日免手续费次数，提款需扣除手续费" + activity.handMonery + "元，"
                    + "此次提款將获得" + (java.lang.Double.valueOf(price) - activity.handMonery).toFloat() + "元，"
                    + "确定提款？")
        } else if (!activity.isDoneTZ) {
            // Whenever isDoneTZ is false this fee text is used, even if handMonery is 0.0.
            content = ("由于未达到打码量，提款需扣除手续费" + activity.handMonery + "元，"
                    + "此次提款將获得" + (java.lang.Double.valueOf(price) - activity.handMonery).toFloat() + "元，"
                    + "确定提款？")
        }

        // The confirm button receives the password and amount read on this click.
        activity.sureDialog
            .setText(R.id.dialog_content, content)
            .setOnClickListener(R.id.dialog_commit, SureConfirmClickListener(activity, password, price))
        // The text and listener are set again on every click before showing, so the dialog
        // reflects this click's amount.
        activity.sureDialog.show()
    }
}
