/*
 * Drives the recharge screen by turning view actions into background requests. Work is handed to
 * ThreadPoolUtils as runnables that carry the HTTP binder, the request and this presenter, and the
 * view is reached only through the nullable mView. A submission goes one of two ways. It either
 * uses a generic third-party request, or, for socket-enabled payments, a WebSocket exchange or a
 * second HTTP request. The doubleTouth flag blocks a second submission until a failure or a socket
 * callback re-arms it. onDestory cancels the tagged requests, closes the socket and drops the
 * binder and view.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.utils.ThreadPoolUtils

import android.annotation.SuppressLint
import android.text.TextUtils

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.entity.Pay
import co.galrilor.android.plugin.pay.entity.PayThrid
import co.galrilor.android.plugin.pay.http.flushPriceReq
import co.galrilor.android.plugin.pay.http.getPayDataByUtypeReq
import co.galrilor.android.plugin.pay.http.submitAlipayToBank
import co.galrilor.android.plugin.pay.http.submitPayThridReq
import co.galrilor.android.plugin.pay.http.submitPayThridReq2
import co.galrilor.android.plugin.pay.utils.WebSocketUtil
import co.galrilor.android.test.login.LoginUtil

import com.google.gson.Gson
import com.qihoo360.replugin.RePlugin

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * A typeId of 1 changes the fields of the generic payment request and excludes the socket path in
 * submitPayThrid.
 */
class VirtualPayPresenter(var mView: VirtualPayContract.View?,internal val typeId: Int = 0) :VirtualPayContract.Presenter{
    /**
     * getVirtualList returns this same list object, not a copy.
     */
    internal var virtualList=ArrayList<Pay>()

    /**
     * Builds a new list on every call: 16 preset amounts as strings, rising from 30 to 10000.
     */
    override fun moneyGenerate(): List<String> {
        val moneyList=ArrayList<String>()
        moneyList.add("30")
        moneyList.add("50")
        moneyList.add("100")
        moneyList.add("200")
        moneyList.add("300")
        moneyList.add("500")
        moneyList.add("800")
        moneyList.add("1000")
        moneyList.add("1500")
        moneyList.add("2000")
        moneyList.add("2500")
        moneyList.add("3000")
        moneyList.add("4000")
        moneyList.add("5000")
        moneyList.add("8000")
        moneyList.add("10000")
        return moneyList
    }
    /**
     * A single socket helper is reused for every socket payment and is closed in onDestory.
     */
    private var webSocketUtil: WebSocketUtil = WebSocketUtil()
    private var iHttpBinder: IHttp? = null
    /**
     * The submission guard. It is set true in init and cleared when submitPayThrid begins. It is
     * set true again here when scheduling fails and by every socket message, close and error.
     */
    internal var doubleTouth = false
    /**
     * Set true only in onOpen and cleared on close or error. While it is true, a new socket
     * payment is sent over the existing connection instead of opening another.
     */
    private var isOpen = false
    /**
     * Assigned in startWebSocket before any connection is used. onMessage writes the QR code URL
     * and order number into it.
     */
    private lateinit var socketPay: Pay

    init {
        // If the http plugin provides no binder, iHttpBinder stays null and is passed as null to
        // every runnable.
        val iBinder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        if (iBinder != null)
            this.iHttpBinder = IHttp.Stub.asInterface(iBinder)
        mView?.setPresenter(this)
        doubleTouth = true
    }

    override fun getPayDataByType() {
        otherData()
    }

    override fun getVirtualList(): List<Pay> {
        return virtualList
    }

    override fun onDestory() {
        // Cancels every request tag this presenter issues, then nulls the binder and view, so
        // later callbacks find no view to update.
        iHttpBinder?.removeHttpByTag("flushPrice")
        iHttpBinder?.removeHttpByTag("getPayDataByUtype")
        iHttpBinder?.removeHttpByTag("submitPayThrid")
        iHttpBinder?.removeHttpByTag("submitAlipayToBank")
        iHttpBinder?.removeHttpByTag("submitPayThridReq2")
        iHttpBinder = null
        mView = null
        webSocketUtil.close()
    }

    override fun start() {
    }

    override fun flushPrice() {
        val request = flushPriceReq()
        try {
            // Only a failure to schedule the runnable is caught here; the request's own outcome
            // arrives through its callback.
            ThreadPoolUtils.execute(FlushPriceRunnable(iHttpBinder, request, this))
        } catch (e: Exception) {
            mView?.showToast("请求失败，请重试！")
        }
    }

    private fun otherData() {
        // Appending an empty string only converts the number, so a typeId of 0 is sent as "0".
        val request = getPayDataByUtypeReq(typeId.toString() + "")
        try {
            ThreadPoolUtils.execute(
                OtherDataRunnable(
                    iHttpBinder,
                    request,
                    this
                )
            )
        } catch (e: Exception) {
            mView?.showToast("请求失败，请重试！")
            LoadingView.dismiss()
        }

    }

    override fun submitAlipayToBank(pay: Pay) {
        // Price and id are sent as strings together with the card fields and a timestamp from
        // timedate.
        val request = submitAlipayToBank(
            pay.price.toString() + "", pay.id.toString() + "",
            pay.card_name, pay.card_bank_type, timedate(
                System.currentTimeMillis().toString() + ""
            )
        )
        try {
            ThreadPoolUtils.execute(
                SubmitAlipayToBankRunnable(
                    iHttpBinder,
                    request, this
                )
            )
        } catch (e: Exception) {
            mView?.showToast("请求失败，请重试！")
            LoadingView.dismiss()
        }

    }

    @SuppressLint("SimpleDateFormat")
    fun timedate(time: String):String{
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault())
        return sdf.format(Date())
    }

    override fun submitPayThrid(pay: Pay) {
        // While the flag is false, taps are ignored without feedback.
        if (doubleTouth) {
            doubleTouth = false
            // Any positive is_socket returns before the generic request: 1 goes to the WebSocket,
            // 2 goes to payHttp.
            if (pay.man == 0&&typeId != 1&&pay.is_socket>0){//代表走socket
                if (pay.is_socket==1)
                //socket支付
                    startWebSocket(pay)
                if (pay.is_socket==2)
                //http支付
                    payHttp(pay)
                return
            }
            // Example with pay.id 7: if typeId is 0, the id fields are "7" and ""; if typeId is 1,
            // they are "1" and "7". A new random UUID is generated for each submission.
            val request = submitPayThridReq(
                pay.typeId.toString() + "", pay.money, (if (typeId == 1) typeId else pay.id).toString() + "",
                if (typeId ==1){pay.id.toString() + ""}else{""}, UUID.randomUUID().toString() + ""
            )
            try {
                ThreadPoolUtils.execute(
                    SubmitPayThridRunnable(
                        iHttpBinder,
                        request, this, pay
                    )
                )
            } catch (e: Exception) {
                // Scheduling failed, so no callback will arrive. The guard is re-armed here so the
                // user can retry.
                doubleTouth = true
                mView?.showToast("请求失败，请重试！")
                LoadingView.dismiss()
            }
        }

    }

    private fun startWebSocket(pay: Pay){
        // The pay is stored before sending so that onMessage can fill in QR details. The price
        // goes out as an unquoted number, so socket_data "abc" with money 100 is sent as
        // {"data":"abc","price":100}.
        socketPay = pay
        if (isOpen){
            webSocketUtil.send("{\"data\":\"" + pay.socket_data + "\",\"price\":" + pay.money + "}")
            return
        }
        webSocketUtil.start("wss://" + pay.url + "/", object : WebSocketUtil.WebSocketListener {
            override fun onOpen() {
                isOpen = true
                webSocketUtil.send("{\"data\":\"" + pay.socket_data + "\",\"price\":" + pay.money + "}")
            }

            override fun onMessage(message: String) {
                val thrid = Gson().fromJson(message, PayThrid::class.java)
                if (thrid.msg == 0 && thrid.data != null) {
                    // A qrcode of 0 means no native post. For typeId 1, the view opens the cached
                    // main URL with the redirect path appended. Otherwise the QR URL and order
                    // number go onto socketPay and the QR screen opens.
                    if (thrid.data.qrcode == 0) {
                        if (typeId == 1) {//G币充值跳转
                            val url = LoginUtil.getCacheValue("Url-url-main")
                            mView?.toThridPayWeb(url = url + thrid.data.redirect)
                        } else {
                            socketPay.qrcode_url = thrid.data.url
                            socketPay.dingdan = thrid.data.dingdan
                            mView?.toThridPayQrcode()

                        }
                    } else {
                        //原生post请求
                        var args: String? = null
                        if (!TextUtils.isEmpty(thrid.data.data)) {
                            // Turns "=>" pairs into query form, so "a=>1&b=>2" becomes "a=1&b=2".
                            args = thrid.data.data.replace("=>", "=")
                        }
                        // The method is matched case-insensitively. POST sends args as a separate
                        // body. Any other method appends them as a query, so "x\/y" with args
                        // "a=1" opens "x/y?a=1".
                        if ("post" == thrid.data.method.lowercase(Locale.getDefault())) {
                            mView?.toThridPayWeb(
                                thrid.data.brower,
                                thrid.data.url.replace("\\/", "/"), args, thrid.data.method,
                                thrid.data.charset
                            )
                        } else {
                            mView?.toThridPayWebGet(
                                thrid.data.brower,
                                thrid.data.url.replace("\\/", "/") + (if (args != null) "?$args" else ""),
                                thrid.data.method,
                                thrid.data.charset
                            )
                        }
                    }
                    LoadingView.dismiss()
                } else {
                    mView?.showToast(thrid.param)
                    LoadingView.dismiss()
                }
                // Every message, whether it succeeded or failed, re-arms the submission guard.
                doubleTouth = true
            }

            // Marking the connection closed makes the next socket payment open a new one.
            override fun onClose() {
                isOpen = false
                doubleTouth = true
            }

            override fun onError(ex: String) {
                mView?.showToast(ex)
                isOpen = false
                doubleTouth = true
            }
        })
    }

    private fun payHttp(pay: Pay){
        // Unlike the generic path, the whole Pay object builds this request, and the pay also
        // travels with the runnable.
        val request = submitPayThridReq2(pay)
        try {
            ThreadPoolUtils.execute(PayHttpRunnable(iHttpBinder, request, this, pay))
        } catch (e: Exception) {
            doubleTouth = true
            mView?.showToast("请求失败，请重试！")
            LoadingView.dismiss()
        }
    }
}
