/*
 * Wraps an OkHttp WebSocket and relays its background-thread callbacks through a Handler to a
 * listener on the thread that built this object. start stores the listener and opens the socket,
 * send writes text, and close ends the socket and drops the listener and handler.
 */
package co.galrilor.android.plugin.pay.utils

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket

class WebSocketUtil {
    private var mSocketClient: WebSocket? = null
    private var mWebSocketListener: WebSocketListener? = null
    /**
     * Handler() binds to the constructing thread's Looper, so that thread needs one; codes are 0
     * open, 1 text, 2 closed and 3 error, with the text in obj.
     */
    @SuppressLint("HandlerLeak")
    private var handler: Handler? = object : Handler() {
        //处理服务器返回来的数据
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> mWebSocketListener?.onOpen()
                1 -> if (msg.obj != null) mWebSocketListener?.onMessage(msg.obj.toString())
                2 -> mWebSocketListener?.onClose()
                3 -> if (msg.obj != null) mWebSocketListener?.onError(msg.obj.toString())
            }
        }
    }

    interface WebSocketListener {
        fun onOpen()

        fun onMessage(message: String)

        fun onClose()

        fun onError(ex: String)
    }

    fun start(url: String, webSocketListener: WebSocketListener) {
        try {
            mWebSocketListener = webSocketListener
            // An invalid URL makes the builder throw IllegalArgumentException, which the catch
            // below reports as code 3.
            val request = Request.Builder()
                    .url(url)
                    .build()
            mSocketClient = OkHttpClient().newWebSocket(request, object : okhttp3.WebSocketListener() {
                override fun onOpen(webSocket: WebSocket?, response: Response?) {
                    handler?.obtainMessage(0)?.sendToTarget()
                }

                override fun onClosed(webSocket: WebSocket?, code: Int, reason: String?) {
                    handler?.obtainMessage(2)?.sendToTarget()
                }

                override fun onFailure(webSocket: WebSocket?, t: Throwable?, response: Response?) {
                    // A failure without a message is reported by its class name.
                    handler?.obtainMessage(3, t?.message ?: "$t")?.sendToTarget()
                }

                override fun onMessage(webSocket: WebSocket?, text: String?) {
                    handler?.obtainMessage(1, text)?.sendToTarget()
                }
            })
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            handler?.obtainMessage(3, "$e")?.sendToTarget()
        }

    }

    fun send(content: String) {
        try {
            // Before start or after close the socket is null and the text is dropped; the Boolean
            // that send returns is ignored.
            mSocketClient?.send(content)
        } catch (e: Exception) {
            handler?.obtainMessage(3, "$e")?.sendToTarget()
        }
    }

    fun close() {
        // 1000 is the WebSocket normal-closure code; with the handler and listener cleared, later
        // or still-queued events go nowhere.
        mSocketClient?.close(1000, "WebSocket_close")
        mSocketClient = null
        mWebSocketListener = null
        handler = null
    }
}
