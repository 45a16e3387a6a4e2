/*
 * Does nothing until init has stored an Application; show() called before init is dropped without
 * a toast.
 */
package co.galrilor.tools.toast

import android.app.Application
import android.widget.Toast

/**
 * Shows short toasts on the application context given to init, so a toast outlives the screen
 * that asked for it.
 */
object ToastUtils {
    private var app: Application? = null

    fun init(app: Application) {
        this.app = app
    }

    fun show(text: CharSequence) {
        app?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
    }
}
