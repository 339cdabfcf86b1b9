/*
 * Opens the share panel from the share service for solution 42 with a copy-link channel provider,
 * and lays out its channel list by hand. It then clicks the only channel and waits for the link
 * the back end produces to reach the clipboard. The looper is paused, so main-thread work runs
 * only on the explicit idle calls. The RPC layer is set up by running its start-up task directly,
 * after the back end is started and before the panel is shown.
 */
package com.fenrozo.business.share

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.service.locator.ServiceLocator
import backend.BackendServer
import backend.BackendTestBase
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.business.main.init.InitRpcTask
import com.fenrozo.commonbusiness.service.share.IShareService
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import share.ShareFromType
import share.ShareParams
import share.SolutionShareChannelProvider
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = LegendApplication::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ShareServiceImplTest : BackendTestBase() {

    @Test
    fun sharePanelOpensAndCopyLinkPutsTheServersLinkOnTheClipboard() {
        // The back end must be running before the RPC set-up and before the link request.
        val backend = BackendServer.start()
        // the start-up task that sets up the RPC layer
        InitRpcTask().run()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val service = ServiceLocator.getService(IShareService::class.java)
        // Asserting the implementation class ties this test to ShareServiceImpl rather than to
        // whatever the locator might return.
        assertTrue(service is ShareServiceImpl)

        // The id 42 given here is the last part of the link path checked below.
        val params = ShareParams(ShareFromType.DEFAULT, 42L, "Solution", "A worked solution", null)
        val dialog = service.obtainShareDialog(activity, params, SolutionShareChannelProvider(), null, null, null)
        dialog.show()
        // Under the paused looper, the work posted by show only runs on this idle.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(service.isDialogShown())

        // the panel lists the channels the provider supports: copy link
        val list = dialog.findViewById<RecyclerView>(R.id.share_channel_recycler_view)
        // RecyclerView creates no child views until it is measured and laid out. Without this
        // step, getChildAt(0) would be null. The width is exactly 1080 and the height is at most
        // 800.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 800)
        // The provider offers exactly one channel, so the channel list has a single item.
        assertEquals(1, list.adapter!!.itemCount)
        // the panel's slide-in has run; clicks are taken once the view has settled
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The one-second idle before this click lets the slide-in finish.
        list.getChildAt(0).findViewById<View>(R.id.root_view).performClick()

        // the chosen channel asks the back end for the link and copies it
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The link is fetched asynchronously, so the test polls until the clipboard holds
        // non-empty text.
        val copied = waitFor { clipboard.primaryClip?.getItemAt(0)?.text?.toString()?.takeIf { it.isNotEmpty() } }
        assertTrue(copied!!.startsWith("https://share.tutoring.example/solution/42"))
        // Exactly one share link was stored, so the click made a single request.
        assertEquals(1, backend.store.list("share_links").size)
        // the panel closes once the channel has been handed the share
        waitFor { if (!service.isDialogShown()) true else null }
        // This confirms that the wait above ended because the panel closed.
        assertFalse(service.isDialogShown())
    }
}
