/*
 * Pairs real_name with head_icon as strings, both empty unless given.
 */
package co.galrilor.android.plugin.pay.entity

data class TradUser(
    var real_name:String = "",
    var head_icon:String = ""
)
