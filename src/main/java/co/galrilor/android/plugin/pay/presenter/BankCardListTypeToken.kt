/*
 * Captures the generic type List<Type> so Gson can deserialize lists of it.
 */
package co.galrilor.android.plugin.pay.presenter

import co.galrilor.android.plugin.pay.entity.Type
import com.google.gson.reflect.TypeToken

class BankCardListTypeToken : TypeToken<List<Type>>()
