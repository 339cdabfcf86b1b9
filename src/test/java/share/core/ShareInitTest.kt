/*
 * Checks, under Robolectric with the app's application class, that the panel channel list served
 * by the test back end reaches the app's share panel in the served order. The test stores one
 * panel record in the back end and runs the share start-up task. It then waits until the list is
 * saved in the "share_sdk_config" preferences. Only then does it open the panel through the
 * service locator, lay out its single RecyclerView row and read each item's label.
 */
package share.core

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.service.locator.ServiceLocator
import app.share.ShareInfo
import app.share.panel.ShareDetailDialog
import backend.BackendServer
import backend.BackendTestBase
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.business.main.init.InitShareTask
import com.fenrozo.commonbusiness.service.share.IShareService
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = LegendApplication::class)
class ShareInitTest : BackendTestBase() {

    @Test
    fun theShareServersPanelListGivesThePanelItsChannels() {
        // The back end is started and filled before the start-up task runs, so the task's request
        // finds the stored panel record.
        val backend = BackendServer.start()
        backend.store.add("share_panels", JsonObject().apply {
            addProperty("panel_id", "3772_dalishare_1")
            // The two channels are stored in this order, and the assertion at the end expects the
            // labels in that same order.
            add("channel_list", JsonArray().apply { add("copy_link"); add("qq") })
        })

        // the share core's start asks the share server for its panel list and keeps it
        InitShareTask().run()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("share_sdk_config", Context.MODE_PRIVATE)
        // The panel is opened only after "panel_list" holds a value, so the panel is built from
        // the saved server list.
        waitFor { prefs.getString("panel_list", null) }

        // the app's share panel shows the server's channels, in its order
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ServiceLocator.getService(IShareService::class.java).showSharePanel(
            activity, ShareInfo("A solution", "Worked steps", "https://share.tutoring.example/solution/7", null), null
        )
        waitFor { ShadowDialog.getLatestDialog() as? ShareDetailDialog }
        // The dialog is cast without a safe cast, because the wait above has already returned it
        // as a ShareDetailDialog.
        val container = (ShadowDialog.getLatestDialog() as ShareDetailDialog).findViewById<ViewGroup>(R.id.panel_rows)
        // single() throws if the container holds no RecyclerView or more than one, so a changed
        // panel layout fails here.
        val row = (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<RecyclerView>().single()
        // A RecyclerView attaches item views only when it is measured and laid out. The 2160-pixel
        // exact width leaves room for both items.
        row.measure(View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        row.layout(0, 0, 2160, 400)
        // Child index is taken to equal adapter position, which holds while all items fit on
        // screen: here positions 0 and 1.
        val labels = (0 until row.adapter!!.itemCount).map { row.getChildAt(it).findViewById<TextView>(R.id.text).text.toString() }
        assertEquals(listOf("Copy link", "QQ"), labels)
    }
}
