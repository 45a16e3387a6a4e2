/*
 * Holds mutable string fields and a list of Card entries; each defaults to empty, so an instance
 * built with no arguments is valid.
 */
package co.galrilor.android.plugin.pay.entity

import java.util.ArrayList

data class TkPriceData(
    var tk_where:String ="",
    var ais_pass:String = "",
    var real_name:String = "",
    var price:String = "",
    var price_rq:String = "",
    var bank_type:String = "",
    var card_num:String = "",
    var bink_id:String = "",
    var banklist:List<Card> =  ArrayList(),
    var price_fee_count:String = "",
    var get_take:String = "",
    var xz_take:String = "",
    var min_take:String = "",
    var max_take:String = "",
    var youhui:String = "",
    var tz_count:String = ""
)
