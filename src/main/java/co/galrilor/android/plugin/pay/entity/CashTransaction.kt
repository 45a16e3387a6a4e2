package co.galrilor.android.plugin.pay.entity

import a.b.c.d.e.http.bean.BaseResult

/**
 * @description :提现交易
 */

class CashTransaction : BaseResult<TradUser>()
