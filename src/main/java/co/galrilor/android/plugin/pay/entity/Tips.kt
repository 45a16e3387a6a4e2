package co.galrilor.android.plugin.pay.entity

/**
 * 充值步骤或文案
 * */
data class Tips(
    var alipay_tips: String = "",
    var bank_tips: String = "",
    var alipay_step: String = "",
    var bank_step: String = "",
    var qq_tips: String = "",
    var weixin_tips: String = "",
    var weixin_step: String = "",
    var qq_step: String = "",
    var yunshanfu_step:String="",
    var yunshanfu_tips:String=""
)
