/*
 * Names a result type by fixing BaseResult's payload to TkPriceData.
 */
package co.galrilor.android.plugin.pay.entity

import a.b.c.d.e.http.bean.BaseResult

class TkPrice : BaseResult<TkPriceData>()
