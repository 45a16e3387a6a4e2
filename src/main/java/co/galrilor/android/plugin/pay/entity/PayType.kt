package co.galrilor.android.plugin.pay.entity

import a.b.c.d.e.http.bean.BaseResult

/**
 * @description :支持支付方式
 */

class PayType : BaseResult<List<Type>>()
