package co.galrilor.android.plugin.pay.entity

/**
 * @description : 银行卡数据
 */

data class Card(var id: String = "", var bank_typename: String = "", var card: String = "")
