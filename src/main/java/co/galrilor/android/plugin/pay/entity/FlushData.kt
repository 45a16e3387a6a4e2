package co.galrilor.android.plugin.pay.entity

import a.b.c.d.e.http.bean.BaseResult

import co.galrilor.android.commonlib.db.table.TabUserInfo

/**
 * @description :刷新实体
 */
class FlushData : BaseResult<TabUserInfo>()
