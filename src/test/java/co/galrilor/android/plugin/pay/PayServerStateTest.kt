/*
 * Calls PayServer directly over OkHttp as child01 to check answers that depend on server state. A
 * server starts with each test instance and is stopped after the test. The test shows that a
 * form_unique_token is accepted only once, for both a deposit and a withdrawal, and that a refused
 * repeat does not move money.
 */
package co.galrilor.android.plugin.pay

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import payserver.PayServer

/** The server stand-in's answers follow its state: what the requests of the plug-in can't show. */
class PayServerStateTest {
    /**
     * JUnit 4 creates one instance per test method, so every test gets a fresh server from the
     * data file.
     */
    private val server = PayServer(PayServer.DATA_FILE).apply { start() }

    @After
    fun stop() = server.stop()

    private fun call(vararg fields: Pair<String, String>): JsonObject {
        val form = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url(server.apiUrl()).header("X-User", "child01").post(form).build()
        return OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body()!!.string()).asJsonObject }
    }

    @Test
    fun aSecondUseOfOneFormTokenIsRefused() {
        val deposit = arrayOf("ac" to "submitPayThrid", "type" to "17", "price" to "100", "thrid_id" to "171", "subtype" to "", "form_unique_token" to "t-1")
        assertEquals(0, call(*deposit)["msg"].asInt)
        assertEquals("请勿重复提交", call(*deposit)["param"].asString)
        val withdrawal = arrayOf("ac" to "getTkPrice", "bankid" to "1", "tk_pass" to "5678", "price" to "40", "form_unique_token" to "t-2")
        assertEquals(0, call(*withdrawal)["msg"].asInt)
        assertEquals("请勿重复提交", call(*withdrawal)["param"].asString)
        // The refused second withdrawal did not take another 40.
        assertEquals("60.00", call("ac" to "flushPrice")["data"].asJsonObject["price"].asString)
    }
}
