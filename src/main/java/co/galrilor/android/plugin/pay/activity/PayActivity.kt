/*
 * Lists the pay types the presenter loads and opens VirtualPayActivity for the tapped one, passing
 * its toString() as the "type" extra. initData builds the presenter, hands its indicator list to
 * PayListAdapter and starts the first load behind LoadingView. Pull-to-refresh repeats that load.
 * The adapter and the click handler both read the presenter's list, so refreshPayListUI only has
 * to notify the adapter, close the loading view and end the refresh.
 */
package co.galrilor.android.plugin.pay.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import co.galrilor.adapter.recycler.base.OnItemClickListener
import co.galrilor.android.commonlib.dialog.BxDialog
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.android.plugin.pay.R
import co.galrilor.android.plugin.pay.adapter.PayListAdapter
import co.galrilor.android.plugin.pay.presenter.PayContract
import co.galrilor.android.plugin.pay.presenter.PayPresenter
import co.galrilor.refresh.BxRefreshLayout
import co.galrilor.refresh.RefreshListenerAdapter
import co.galrilor.tools.toast.ToastUtils
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

class PayActivity : BaseMvpActivity<PayContract.Presenter>(), PayContract.View {

    override fun isActive(): Boolean {
        // Reports the screen as inactive as soon as finish() has been called, before onDestroy
        // runs.
        return !isFinishing
    }

    override fun setPresenter(presenter: PayContract.Presenter?) {
        // A null presenter throws IllegalStateException rather than being stored.
        this.mPresenter = checkNotNull(presenter)
    }

    override fun initPresenter() {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_pay
    }

    override fun initView(view: View?) {
        try {
            // Any exception from the permission request is dropped, so LoadingView.init still
            // runs.
            checkPermiss()
        } catch (e: Exception) {
        }

        LoadingView.init(this)
    }

    private fun checkPermiss() {
        val PERMISSIONS_STORAGE = arrayOf<String>("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

        // Only API 22 and above are checked. When write access is missing, both read and write are
        // requested under request code 2.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {// 没有写文件的权限，去申请读写文件的权限，系统会弹出权限许可对话框
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 2)
            }
        }
    }

    private var payListAdapter: PayListAdapter? = null

    @SuppressLint("SetTextI18n")
    override fun initEvent() {

        // Pressing back while the loading view is up closes the whole screen, not just the dialog.
        LoadingView.setKeyBackListener(object : BxDialog.OnclickListener {
            override fun onBackClick(context: Context?) {
                finish()
            }
        })

        findViewById<TitleBar>(R.id.subordinate_title_pay).setOnLeftImageClick {
            finish()
        }

        payListAdapter?.setOnItemClickListener(object : OnItemClickListener() {

            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {

                // The position indexes the same presenter list the adapter was built on, so each
                // row maps to its own type.
                val type = mPresenter!!.getIndicatorList()[position]

                startActivity(Intent(mContext, VirtualPayActivity::class.java).putExtra("type", type.toString()))
            }
        })

        val swipeLayout = findViewById<BxRefreshLayout>(R.id.swipeLayout)
        swipeLayout.setOnRefreshListener(object : RefreshListenerAdapter() {

            override fun onRefresh(refreshLayout: BxRefreshLayout?) {
                mPresenter!!.getPayTypeByUtype()
            }
        })

    }

    override fun initData() {

        // The new presenter is not kept here, yet mPresenter is dereferenced with !! below, so it
        // must already be assigned through setPresenter by this point.
        PayPresenter(this)

        findViewById<RecyclerView>(R.id.recyclerview_list).setHasFixedSize(true)
        findViewById<BxRefreshLayout>(R.id.swipeLayout).setEnableLoadMore(false)

        findViewById<RecyclerView>(R.id.recyclerview_list).layoutManager = LinearLayoutManager(this)
        // The adapter is given the presenter's list, and refreshPayListUI only calls
        // notifyDataSetChanged, so new data reaches the screen through this list.
        payListAdapter = PayListAdapter(this, mPresenter!!.getIndicatorList())
        findViewById<RecyclerView>(R.id.recyclerview_list).adapter = payListAdapter

        LoadingView.show()

        mPresenter!!.getPayTypeByUtype()
    }

    override fun refreshPayListUI() {
        payListAdapter?.notifyDataSetChanged()
        // Serves both the first load and pull-to-refresh: it closes whichever indicator is
        // showing.
        LoadingView.dismiss()
        findViewById<BxRefreshLayout>(R.id.swipeLayout).finishRefreshing()
    }

    override fun onDestroy() {
        // Cancels the shared loading view before the activity is torn down.
        LoadingView.cancel()
        super.onDestroy()
    }

    override fun showToast(mess: String) {
        if (mess.isNotEmpty()) {
            ToastUtils.show(mess)
        }
    }
}
