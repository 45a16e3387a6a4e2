/*
 * Captures the Pay type so Gson can decode JSON into Pay.
 */
package co.galrilor.android.plugin.pay.activity

import co.galrilor.android.plugin.pay.entity.Pay

import com.google.gson.reflect.TypeToken

class PayTypeToken : TypeToken<Pay>()
