package co.galrilor.android.plugin.pay.entity

import a.b.c.d.e.http.bean.BaseResult

/**
 * @description :第三方支付
 */
class PayThrid : BaseResult<Thrid>()
