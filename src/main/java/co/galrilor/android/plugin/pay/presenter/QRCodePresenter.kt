/*
 * Runs the QR code payment screen's requests on ThreadPoolUtils, and their handlers report back
 * through mView. The constructor fetches the host http binder and registers with the view.
 * onDestory cancels both tagged host requests and clears the binder and view, so later handlers
 * skip their UI calls. doubleTouth is cleared by submitPayQrcode and set back to true by every
 * submit handler or by a scheduling failure.
 */
package co.galrilor.android.plugin.pay.presenter

import a.b.c.d.e.http.IHttp
import a.b.c.d.e.http.utils.ThreadPoolUtils
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.plugin.pay.http.getDefaultTipsReq
import co.galrilor.android.plugin.pay.http.submitPayQrcodeReq
import com.qihoo360.replugin.RePlugin
import java.util.UUID

class QRCodePresenter : QRCodeContract.Presenter {

    private var iHttpBinder: IHttp? = null

    var mView: QRCodeContract.View? = null   //view实例
    var doubleTouth = true //控制快速连续点击

    constructor(view: QRCodeContract.View?) {
        //宿主到插件的Binder
        val binder = RePlugin.fetchBinder("a.b.c.d.e.http", "pluginHttpBinder")
        // Without a host binder, iHttpBinder stays null and the tasks send their requests with
        // exec themselves.
        if (binder!=null){
            iHttpBinder =  IHttp.Stub.asInterface(binder)
        }

        this.mView = view
        mView?.setPresenter(this)
    }

    override fun onDestory() {
        iHttpBinder?.removeHttpByTag("getDefaultTips")
        iHttpBinder?.removeHttpByTag("submitPayQrcode")
        iHttpBinder = null
        mView = null
    }


    /**
     * 获取默认提示语
     */
    override fun getDefaultTips() {

        // The binder is copied to a local, so the task keeps the value it had at scheduling time
        // even if onDestory later clears the field.
        val iHttp = iHttpBinder
        val request = getDefaultTipsReq()

        try {
            ThreadPoolUtils.execute(GetDefaultTipsTask(iHttp, request, this))
        } catch (e: Exception) {
            //请求失败
            mView?.showToast("请求失败，请重试！")
            LoadingView.dismiss()
        }
    }

    /**
     * 提交二维码付款信息
     */
    override fun submitPayQrcode(account: String, price: String, id: Int, type: Int) {
        if (!doubleTouth) return //控制快速连续点击
        doubleTouth = false

        val iHttp = iHttpBinder
        val request = submitPayQrcodeReq(account, price, id, type, UUID.randomUUID().toString())

        try {
            ThreadPoolUtils.execute(SubmitPayQrcodeTask(iHttp, request, this))
        } catch (e: Exception) {
            //请求失败
            mView?.showToast("请求失败，请重试！")
            LoadingView.dismiss()
            doubleTouth = true
        }
    }

    override fun start() {

    }
}
