/*
 * A Glide request listener for bitmap loads keyed by a string that never takes over either
 * outcome.
 */
package co.galrilor.android.plugin.pay.activity

import android.graphics.Bitmap

import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class QRCodeRequestListener: RequestListener<String, Bitmap> {

    /**
     * Returning false here and below lets Glide handle failure and success on the target in its
     * default way.
     */
    override fun onException(e: Exception?, model: String?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: Bitmap?, model: String?, target: Target<Bitmap>?, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
        return false
    }

}
