/*
 * Cleans the amount typed into the pay dialog on every change. It cuts input to two decimals,
 * turns a lone dot into "0.", and cuts a leading zero not followed by a dot down to "0". Each fix
 * calls setText on the same field, which runs this watcher again on the new text.
 */
package co.galrilor.android.plugin.pay.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import co.galrilor.android.plugin.pay.R

internal class VirtualPayTextWatcher(private val activity: VirtualPayActivity) : TextWatcher {


    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        var s = s
        if (s.toString().contains(".")) {  //小数点后最多保留两位
            // Digits after the dot are length minus 1 minus the dot index: "12.345" gives 6-1-2=3,
            // so it is cut at index 5 to "12.34".
            if (s!!.length - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 2 + 1)
                activity.payMoneyDialog.findViewById<EditText>(R.id.pay_money).setText(s)
                activity.payMoneyDialog.findViewById<EditText>(R.id.pay_money).setSelection(s.length)  //设置光标在最后
            }
        }
        //以“.”开始，自动在整数位补0
        if (s.toString().trim().substring(0).equals(".")) {
            // Only text that is exactly "." gets here; it becomes "0." with the cursor after the
            // dot.
            s = StringBuilder().append("0").append(s).toString()
            activity.payMoneyDialog.findViewById<EditText>(R.id.pay_money).setText(s)  //设置光标在最后
            activity.payMoneyDialog.findViewById<EditText>(R.id.pay_money).setSelection(2)
        }

        //以“0”开头且后面不是“.”时，只保留“0”
        if (s.toString().startsWith(("0"))
                && s.toString().trim().length > 1
                && !s.toString().trim().substring(1, 2).equals(".")) {

            // For "05" the second character is not a dot, so the field is reset to "0", while
            // "0.5" is kept.
            activity.payMoneyDialog.findViewById<EditText>(R.id.pay_money).setText((s?.subSequence(0, 1)))  //设置光标在最后
            activity.payMoneyDialog.findViewById<EditText>(R.id.pay_money).setSelection(1)
            return
        }
    }

}
