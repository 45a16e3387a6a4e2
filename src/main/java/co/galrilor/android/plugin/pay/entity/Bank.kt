package co.galrilor.android.plugin.pay.entity

/**
 * @description :银行卡列表
 */
data class Bank(var id: String = "",var name:String = "")
