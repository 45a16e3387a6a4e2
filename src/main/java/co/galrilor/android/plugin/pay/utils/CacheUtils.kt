/*
 * Stores and loads text in a sp_dir folder under the app's external cache directory, one
 * fileName.txt per key. writeJson and readJson build the same path from the shared CacheRoot. Text
 * is written as UTF-8 bytes and read back as UTF-8. Both functions catch I/O errors and print
 * their stack traces instead of throwing.
 */
package co.galrilor.android.plugin.pay.utils

import android.content.Context

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.StreamCorruptedException
import java.nio.charset.Charset

 val GET_BANK_CARD_LIST = "getBankCardList"
val GET_BANK_STEP = "get_bank_step"
private val SP_DIR_NAME = "sp_dir"
 var GET_YUNSHANFU_STEP = "get_yunshanfu_step"
val GET_QQ_STEP = "get_qq_step"
val GET_ALIPAY_STEP = "get_alipay_step"
val GET_WEIXIN_STEP = "get_weixin_step"

/**
 * Shared by both functions and reset from context.externalCacheDir at the start of every call, so
 * it only holds the latest value.
 */
private var CacheRoot:File? = null

// 将 json 写入外部缓存目录下的 fileName.txt，append 为 true 时追加
 fun writeJson(context: Context, json: String, fileName:String, append:Boolean) {
    // getExternalCacheDir gives null when shared storage is unavailable, and then nothing is
    // written.
    CacheRoot = context.externalCacheDir
    if (CacheRoot == null) return
    var fos: FileOutputStream? = null
    try {
        // For fileName "getBankCardList" the path is <cache>/sp_dir/getBankCardList.txt, the same
        // path readJson builds.
        val file = File(CacheRoot!!.absolutePath + File.separator + SP_DIR_NAME, "$fileName.txt")
        // mkdirs creates sp_dir on first use, and createNewFile leaves an existing file untouched.
        file.parentFile.mkdirs()
        file.createNewFile()
        // With append false the file is truncated, so the new json replaces the old contents.
        fos = FileOutputStream(file, append)
        val b = json.toByteArray()
        fos.write(b)
        fos.close()
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        // This close also runs when write throws before the close inside the try block.
        try {
            fos?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }
}

// 读取外部缓存目录下的 fileName.txt，不存在或出错时返回空串
 fun readJson(context: Context, fileName:String): String {
    CacheRoot = context.externalCacheDir
    if (CacheRoot == null) return ""
    var fis: FileInputStream? = null
    val file = File(CacheRoot!!.absolutePath + File.separator + SP_DIR_NAME, "$fileName.txt")
    try {
        if (file.exists()) {
            fis = FileInputStream(file)
            // The buffer is sized from available() and passed to a single read. It is then decoded
            // as UTF-8, which matches the UTF-8 default of toByteArray in writeJson.
            val len = fis.available()
            val b = ByteArray(len)
            fis.read(b)
            val json = String(b, Charset.forName("UTF-8"))
            return json
        } else {
            return ""
        }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: StreamCorruptedException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        try {
            fis?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }
    // Reached only after a caught exception, so a missing directory, a missing file and a read
    // failure all give an empty string.
    return ""
}
