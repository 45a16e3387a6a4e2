package co.galrilor.android.plugin.pay.entity

import a.b.c.d.e.http.bean.BaseResult

/**
 * @description : 默认描述文件
 */

class DefaultTips : BaseResult<Tips>()
