/*
 * Typed response whose BaseResult payload is an AliToBankType.
 */
package co.galrilor.android.plugin.pay.entity

import a.b.c.d.e.http.bean.BaseResult

class AliPayToBankType : BaseResult<AliToBankType>()
