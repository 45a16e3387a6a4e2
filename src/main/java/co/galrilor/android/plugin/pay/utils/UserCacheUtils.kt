/*
 * Thin wrappers that read and write named values in LoginUtil's cache, with user fields under a
 * "User-" key prefix and system settings under "System-".
 */
package co.galrilor.android.plugin.pay.utils

import co.galrilor.android.test.login.LoginUtil

fun getUserName(): String {
    return LoginUtil.getCacheValue("User-username")
}


fun getRealName(): String {
    return LoginUtil.getCacheValue("User-real_name")
}

fun setBankTypeName(value: String) {
    LoginUtil.setCacheValue("User-bank_typename", value)
}

fun setTkpass_ok(value: String) {
    LoginUtil.setCacheValue("User-tkpass_ok", value)
}

fun setRealName(value: String) {
    LoginUtil.setCacheValue("User-real_name", value)
}

fun getServerUrl(): String {
    return getSystemInfo("service_url")
}

/**
 * For example, getServerUrl reads "System-service_url".
 */
private fun getSystemInfo(key: String): String {
    return LoginUtil.getCacheValue("System-$key")
}
