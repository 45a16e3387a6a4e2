/*
 * Holds the url, charset, brower and method returned for an Alipay-to-bank-card transfer.
 */
package co.galrilor.android.plugin.pay.entity

import com.google.gson.Gson

/**
 * @description :支付宝转至银行卡的返回
 */
data class AliToBankType(var url: String = "", var charset: String = "", var brower: String = "", var method: String = "") {
    /**
     * Prints the object as JSON.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
