/*
 * Binds a target to a view it builds, then releases those references on unbind.
 */
package co.galrilor.android.plugin.pay.web

import android.view.View

interface ViewBinder<in T> {

    fun bind(target: T): View

    fun unbind(target: T)
}
