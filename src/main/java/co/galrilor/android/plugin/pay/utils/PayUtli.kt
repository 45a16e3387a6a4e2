/*
 * Collects stateless helpers that save a bitmap to the cache directory and the gallery, launch an
 * installed app by fixed package name or pass a prompt to a callback, format and parse amount
 * strings, mask a name, pick one of thirty icons, check connectivity and open a service page.
 * clickCustomerService takes its URL from getServerUrl in UserCacheUtils.
 */
package co.galrilor.android.plugin.pay.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import co.galrilor.android.plugin.pay.R
import com.qihoo360.replugin.RePlugin
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * 保存图片到相册
 * @param context android.content.Context
 * @return Boolean
 */
fun saveImageToGallery(context: android.content.Context, bmp: android.graphics.Bitmap, fileName: String): Boolean {
    try {
        // Only the part after the last '/' is kept, so "a/b/c.jpg" becomes "c.jpg"; with no '/'
        // lastIndexOf gives -1 and the whole name is used.
        val fName = fileName.substring(fileName.lastIndexOf(
                "/") + 1)
        // 首先保存图片
        val appDir = File(context.externalCacheDir, fName)
        // The JPEG is written at quality 100, and use closes the stream even if compress throws;
        // the cached file stays even when the function later returns false.
        FileOutputStream(appDir).use { fileOutputStream ->
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
            fileOutputStream.flush()
        }
        // 其次把文件插入到系统图库
        if (ContextCompat.checkSelfPermission(context,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            val imageUri = MediaStore.Images.Media.insertImage(context.contentResolver,
                    appDir.absolutePath, fName, null)

            // insertImage gives null when storing fails; only a non-empty URI leads to the scan
            // broadcast and true.
            if (!TextUtils.isEmpty(imageUri)) {
                // 最后通知图库更新
                Log.e("IMG_URI", "image uri is:$imageUri")
                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(
                        "file://" + appDir.absolutePath)))
                return true
            } else return false

        } else {
            Log.e("IMG_URI", "NO PERMISSION")
            return false
        }

    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }

    return false

}

/**
 * Scans the installed packages for an exact name match; on a match it starts that app's launch
 * intent and returns, otherwise it passes a prompt to f. If the list is null, neither happens.
 */
fun goToWx(context: android.content.Context, f: (String) -> Unit) {
    val packageManager = context.packageManager
    val pinfo = packageManager.getInstalledPackages(0)
    if (pinfo != null) {
        for (i in pinfo.indices) {
            val pn = pinfo[i].packageName
            if (pn == "com.tencent.mm") {
                context.startActivity(packageManager.getLaunchIntentForPackage(
                        "com.tencent.mm"))
                return
            }
        }
        f("请先安装微信")
    }
}

/**
 * Same search and launch as goToWx, with another package name and prompt.
 */
fun goToQq(context: android.content.Context, f: (String) -> Unit) {
    val packageManager = context.packageManager
    val pinfo = packageManager.getInstalledPackages(0)
    if (pinfo != null) {
        for (i in pinfo.indices) {
            val pn = pinfo[i].packageName
            if (pn == "com.tencent.mobileqq") {
                context.startActivity(packageManager.getLaunchIntentForPackage(
                        "com.tencent.mobileqq"))
                return
            }
        }
        f("请先安装腾讯QQ")
    }
}

/**
 * Same pattern as goToWx, for a third package.
 */
fun goToALipay(context: android.content.Context, f: (String) -> Unit) {
    val packageManager = context.packageManager
    val pinfo = packageManager.getInstalledPackages(0)
    if (pinfo != null) {
        for (i in pinfo.indices) {
            val pn = pinfo[i].packageName
            if (pn == "com.eg.android.AlipayGphone") {
                context.startActivity(packageManager.getLaunchIntentForPackage(
                        "com.eg.android.AlipayGphone"))

                return
            }
        }
        f("请先安装支付宝")
    }
}

/**
 * Gives exactly two decimals by truncating, not rounding: "12.345" becomes "12.34", "12." becomes
 * "12.00", "12.5" becomes "12.50", "12" becomes "12.00" and blank becomes "". Digits are not
 * checked, and only the first '.' counts.
 */
fun doubleTo2(num: String): String {
    var num = num
    if (num.isBlank()) {
        return ""
    } else if (num.contains(".")) {
        val sub = num.substring(num.indexOf("."), num.length)
        if (sub.length > 3) {
            return num.substring(0, num.indexOf(".") + 3)
        } else if (num.indexOf(".") == num.length - 1) {
            return num.substring(0, num.indexOf(".")) + ".00"
        } else {
            val s = num.substring(num.indexOf("."), num.length)
            if (s.length < 3) {
                num += "0"
            }
            return num
        }
    } else {
        return "$num.00"
    }
}


/**
 * Ids 1 to 30 pick the matching typeN icon; any other id, such as 0 or 31, falls back to type1.
 */
fun setOnlinePayImg(context: Context, id: Int, imageView: ImageView) {

    val type = when (id) {
        1 -> {
            R.mipmap.type1
        }
        2 -> {
            R.mipmap.type2
        }
        3 -> {
            R.mipmap.type3
        }
        4 -> {
            R.mipmap.type4
        }
        5 -> {
            R.mipmap.type5
        }
        6 -> {
            R.mipmap.type6
        }
        7 -> {
            R.mipmap.type7
        }
        8 -> {
            R.mipmap.type8
        }
        9 -> {
            R.mipmap.type9
        }
        10 -> {
            R.mipmap.type10
        }
        11 -> {
            R.mipmap.type11
        }
        12 -> {
            R.mipmap.type12
        }
        13 -> {
            R.mipmap.type13
        }
        14 -> {
            R.mipmap.type14
        }
        15 -> {
            R.mipmap.type15
        }
        16 -> {
            R.mipmap.type16
        }
        17 -> {
            R.mipmap.type17
        }
        18 -> {
            R.mipmap.type18
        }
        19 -> {
            R.mipmap.type19
        }
        20 -> {
            R.mipmap.type20
        }
        21 -> {
            R.mipmap.type21
        }
        22 -> {
            R.mipmap.type22
        }
        23 -> {
            R.mipmap.type23
        }
        24 -> {
            R.mipmap.type24
        }
        25 -> {
            R.mipmap.type25
        }
        26 -> {
            R.mipmap.type26
        }
        27 -> {
            R.mipmap.type27
        }
        28 -> {
            R.mipmap.type28
        }
        29 -> {
            R.mipmap.type29
        }
        30 -> {
            R.mipmap.type30
        }
        else -> {
            R.mipmap.type1
        }
    }
    imageView.setImageResource(type)
}

/**
 * Parses the trimmed text, so " 3.5 " gives 3.5; null, blank or unparseable text such as "abc"
 * gives 0.0.
 */
fun getTextTODouble(str: String?): Double {
    if (str.isNullOrBlank()) {
        return 0.0
    }
    return str.trim().toDoubleOrNull() ?: 0.0
}

/**
 * Keeps only the last character after a '*', so "abc" gives "*c"; trim matters only when that
 * character is whitespace, so "ab " gives "*".
 */
fun encodeRealName(str: String?): String {
    if (str.isNullOrBlank()) {
        return ""
    }
    return "*${str[str.length - 1]}".trim()
}

/**
 * 判断当前网路是否可用
 *
 * @param context
 * @return true 表示可用 false 表示不可用
 */
fun getNetIsAvailable(context: Context?): Boolean {
    if (context == null) {
        return false
    }
    val mConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // activeNetworkInfo is null when no network is active, and that returns false just as a null
    // context does.
    val mNetworkInfo = mConnectivityManager.activeNetworkInfo
    mNetworkInfo?.let {
        return it.isAvailable
    }
    return false
}

/**
 * Opens another plugin's web-view activity through RePlugin with the cached URL and a fixed title
 * as extras; an empty URL does nothing.
 */
fun clickCustomerService(mActivity: Activity) {
    val serverUrl = getServerUrl()
    if (!TextUtils.isEmpty(serverUrl)) {
        val intent = Intent()
        intent.putExtra("url", serverUrl)
        intent.putExtra("title", "在线客服")
        RePlugin.startActivity(mActivity, intent, "co.galrilor.android.plugin.webview", "co.galrilor.android.plugin.webview.WebViewActivity")
    }
}
