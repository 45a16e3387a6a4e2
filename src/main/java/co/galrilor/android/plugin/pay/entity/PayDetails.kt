package co.galrilor.android.plugin.pay.entity

import a.b.c.d.e.http.bean.BaseResult

/**
 * @description :支付类型列表
 */

class PayDetails : BaseResult<List<Pay>>()
