/*
 * Holds one flat record of string, int and string-list properties, each with a default, and prints
 * itself as JSON.
 */
package co.galrilor.android.plugin.pay.entity

import com.google.gson.Gson

/**
 * Because every property has a default, Pay() builds an instance with no arguments, and the Int
 * fields are stored as given, with no range checks here.
 */
data class Pay(
    var name: String = "",
    var id: Int = 0,
    var title: String = "",
    var icon: String = "",
    var tips: String = "",
    var type: Int = 0,
    var min_price: Int = 0,
    var max_price: Int = 0,
    var code: String = "",
    var disable: Int = 0,
    var mark: String = "",
    var qrcode: String = "",
    var show: Int = 0,
    var sort: Int = 0,
    var account: String = "",
    var nickname: String = "",
    var real_name: String = "",
    var bank_card: String = "",
    var bank_type: String = "",
    var bank_type_id: Int = 0,
    var bank_home: String = "",
    var price: String = "",
    var check: Int = 0,
    var pc_tip: String = "",
    var app_tip: String = "",
    var card_name: String = "",
    var card_bank_type: String = "",
    var card_bank_name: String = "",
    var card_no: String = "",
    var money: String = "",
    var url: String = "",
    var typeId: Int = 0,
    var man: Int = 0,
    var is_socket: Int = 0,
    var socket_data: String = "",
    var qrcode_url: String = "",
    var dingdan: String = "",
    var fixed_price: MutableList<String> = arrayListOf()
) {
    /**
     * Replaces the data class's generated toString, so logging and string templates print JSON
     * with the field names as keys. A new Gson is built on each call.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
