// Stand-in for the http plug-in's in-process client (a.b.c.d.e.http.ext), which is not served.
// It POSTs the request's paramMap form-encoded with OkHttp to req.url, or to the base URL setting
// below, and answers the callback: on40000Page when the answer's msg is 40000, onSuccess with the
// body otherwise, onFail with the error text when the call fails. The signed-in user (the login
// stand-in's cache) goes along in the X-User header, as a session would.
package a.b.c.d.e.http.ext

import a.b.c.d.e.http.BXRequest
import a.b.c.d.e.http.HttpCallBack
import co.galrilor.android.test.login.LoginUtil
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/** The server's address, e.g. http://127.0.0.1:8080/api; set from the system property pay.server.url. */
var httpBaseUrl: String = System.getProperty("pay.server.url", "")

private val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build()

fun BXRequest.exec(callBack: HttpCallBack) {
    val target = if (url.isNullOrEmpty()) httpBaseUrl else url
    val body = try {
        val form = FormBody.Builder()
        paramMap?.forEach { (key, value) -> form.add(key, value ?: "") }
        val request = Request.Builder().url(target).post(form.build())
        if (LoginUtil.isLogin()) request.header("X-User", LoginUtil.getCacheValue("User-username"))
        client.newCall(request.build()).execute().use { response ->
            if (!response.isSuccessful) {
                callBack.onFail(obj, "请求失败(${response.code()})")
                return
            }
            response.body()?.string() ?: ""
        }
    } catch (e: Exception) {
        callBack.onFail(obj, e.message ?: e.toString())
        return
    }
    val msg = try {
        JsonParser.parseString(body).asJsonObject.get("msg")?.asInt
    } catch (e: Exception) {
        null
    }
    if (msg == 40000) callBack.on40000Page(obj) else callBack.onSuccess(obj, body)
}

@JvmName("execRequest")
fun exec(request: BXRequest, callBack: HttpCallBack) = request.exec(callBack)
