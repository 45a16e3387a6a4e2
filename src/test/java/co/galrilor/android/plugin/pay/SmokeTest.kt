package co.galrilor.android.plugin.pay

import android.support.v7.widget.RecyclerView
import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.android.plugin.pay.activity.PayActivity
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun payActivityStarts() {
        val a = Robolectric.buildActivity(PayActivity::class.java).setup().get()
        assertNotNull(a.findViewById<TitleBar>(R.id.subordinate_title_pay))
        assertNotNull(a.findViewById<RecyclerView>(R.id.recyclerview_list))
    }
}
