/*
 * Pairs a time and a price as strings, both empty by default.
 */
package co.galrilor.android.plugin.pay.entity

data class TradSuccess(
    var time:String = "",
    var price:String = ""
)
