/*
 * Carries one payment option's fields, each with a default, and toString serializes the whole
 * object to JSON with Gson.
 */
package co.galrilor.android.plugin.pay.entity

import com.google.gson.Gson

//付款方式
data class Type(
        var code: String = "",
        var status: Int = 0,
        var type: Int = 0,
        var name: String = "",
        var id: Int = 0,
        var sort: Int = 0,
        var icon: String = "",
        var gift: Float = 0.0f
) {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
