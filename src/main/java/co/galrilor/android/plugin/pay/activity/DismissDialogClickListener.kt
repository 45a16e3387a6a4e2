/*
 * Closes the given dialog when the view it is attached to is clicked.
 */
package co.galrilor.android.plugin.pay.activity

import android.view.View

import co.galrilor.android.commonlib.dialog.BxDialog

internal class DismissDialogClickListener(private val dialog: BxDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
