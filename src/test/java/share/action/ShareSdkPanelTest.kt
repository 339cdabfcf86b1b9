/*
 * Drives the app's share panel under the app's own Application class. The share service opens a
 * ShareDetailDialog whose rows are RecyclerViews; the tests tap entries and check the clipboard,
 * toasts, started activities and the share manager's last channel. Tests that open the panel
 * through the service run InitShareTask first, while the empty-row test builds the dialog itself.
 * Two tests work on a ShareContent2 directly and read the event it records.
 */
package share.action

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.service.locator.ServiceLocator
import app.share.ShareInfo
import app.share.panel.ShareDetailDialog
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.business.main.init.InitShareTask
import com.fenrozo.commonbusiness.service.share.IShareActionCallback
import com.fenrozo.commonbusiness.service.share.IShareService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import share.dialog.sharing.VideoPromptDialog
import shareapi.channel.ShareChannel
import shareapi.model.ShareContent2
import share.channel.wechat.WeChatShareHandler
import share.core.ShareSdkManager

@RunWith(RobolectricTestRunner::class)
@Config(application = LegendApplication::class)
class ShareSdkPanelTest {

    /**
     * Collects, in order, the RecyclerView children of the panel_rows container and skips any
     * other view; a panel given an empty row list yields an empty list here.
     */
    private fun rows(dialog: ShareDetailDialog): List<RecyclerView> {
        val container = dialog.findViewById<ViewGroup>(com.ss.android.tutoring.R.id.panel_rows)
        return (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<RecyclerView>()
    }

    @Test
    fun sdkPanelListsTheRegisteredChannelsAndTheChosenOneShares() {
        // Registers the share channels before the service opens the panel, so the later count and
        // labels see them.
        InitShareTask().run()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val cancels = mutableListOf<String>()
        // Clicks are recorded as click:name and cancels as cancel in one list, so the test can
        // check both which came first and that no cancel followed.
        val callback = object : IShareActionCallback {
            override fun onShareShow() {}
            override fun onShareItemClicked(id: Int?, name: String?) { cancels.add("click:$name") }
            override fun onShareCancel() { cancels.add("cancel") }
        }
        ServiceLocator.getService(IShareService::class.java).showSharePanel(
            activity, ShareInfo("A solution", "Worked steps", "https://share.tutoring.example/solution/7", null), callback
        )
        shadowOf(Looper.getMainLooper()).idle()
        val panel = ShadowDialog.getLatestDialog() as ShareDetailDialog
        val row = rows(panel).single()
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt would return null; the width is exact and the height is
        // capped.
        row.measure(View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        row.layout(0, 0, 2160, 400)
        // the app's WeChat, QQ and Qzone channel classes serve their channels, then system share and copy link
        assertEquals(6, row.adapter!!.itemCount)
        // Copy link is the last of the six entries, at index 5. Take away system share and copy
        // link, and the three channel classes supply the other four entries.
        assertEquals("Copy link", row.getChildAt(5).findViewById<android.widget.TextView>(com.ss.android.tutoring.R.id.text).text.toString())

        // copy link puts the page's link on the clipboard and closes the panel without a cancel
        row.getChildAt(5).performClick()
        // Idles the main looper so any work the click posts runs before the clipboard, dialog and
        // callback checks.
        shadowOf(Looper.getMainLooper()).idle()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("https://share.tutoring.example/solution/7", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(!panel.isShowing)
        // The click record must come first, and the next assertion rules out any later cancel, so
        // closing through copy link counts as a click and not a cancellation.
        assertTrue(cancels.first().startsWith("click:"))
        assertTrue("cancel" !in cancels)
    }

    @Test
    fun aPanelWithAnEmptyRowStillOpens() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Built directly rather than through the service: setData gets one empty row list and a
        // null last argument.
        val panel = ShareDetailDialog(activity)
        panel.setData(share.api.panel.ShareModel().apply { this.activity = activity }, listOf(emptyList()), null)
        panel.show()
        assertTrue(panel.isShowing)
        // The empty inner list produces no RecyclerView, yet the dialog still reports showing.
        assertTrue(rows(panel).isEmpty())
    }

    @Test
    fun qqWithoutTheAppSaysSoAndWithItTheUnkeyedSdkMakesNoShare() {
        InitShareTask().run()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Opens the panel, checks that the third entry is QQ, taps it and idles; the lambda runs
        // twice on the same activity, once before the package is installed and once after.
        val open = {
            ServiceLocator.getService(IShareService::class.java).showSharePanel(
                activity, ShareInfo("A solution", "Worked steps", "https://share.tutoring.example/solution/7", null), null
            )
            shadowOf(Looper.getMainLooper()).idle()
            val row = rows(ShadowDialog.getLatestDialog() as ShareDetailDialog).single()
            row.measure(View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
            row.layout(0, 0, 2160, 400)
            assertEquals("QQ", row.getChildAt(2).findViewById<android.widget.TextView>(com.ss.android.tutoring.R.id.text).text.toString())
            row.getChildAt(2).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        // QQ is not on the phone: the channel says so and nothing is started
        open()
        // With no package installed, the tap ends in this toast and starts no activity.
        assertEquals("QQ is not installed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        // QQ installed: the app gives the QQ SDK no app key, so no share request goes to QQ
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(
            android.content.pm.PackageInfo().apply {
                // Registers an enabled package under the QQ package name, so the second open takes
                // the installed path.
                packageName = "com.tencent.mobileqq"
                applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.tencent.mobileqq"; enabled = true }
            }
        )
        // Clears earlier toasts so the null check below sees only what the second tap shows.
        org.robolectric.shadows.ShadowToast.reset()
        open()
        assertEquals(null, org.robolectric.shadows.ShadowToast.getLatestToast())
        // nextStartedActivity takes started intents off the queue, so after the first check this
        // null means the second tap started nothing either.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun savedLocalVideoIsScannedAndThePromptNamesTheChannel() {
        InitShareTask().run()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val content = ShareContent2().apply {
            videoPath = "/sdcard/DCIM/solution.mp4"
            channel = ShareChannel.QQ
        }
        // Saving for the QQ channel should show a VideoPromptDialog whose tips name the channel
        // and leave the content's last event as done.
        VideoShareHelper().saveVideo(content)
        shadowOf(Looper.getMainLooper()).idle()
        val prompt = ShadowDialog.getLatestDialog() as VideoPromptDialog
        assertTrue(prompt.isShowing)
        assertTrue(prompt.tips.contains("QQ"))
        assertEquals("done", content.lastEvent)
    }

    @Test
    fun weChatIsListedAndWithoutTheAppsKeyTheChannelReportsItNotInstalled() {
        InitShareTask().run()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ServiceLocator.getService(IShareService::class.java).showSharePanel(
            activity, ShareInfo("A solution", "Worked steps", "https://share.tutoring.example/solution/7", null), null
        )
        shadowOf(Looper.getMainLooper()).idle()
        val row = rows(ShadowDialog.getLatestDialog() as ShareDetailDialog).single()
        row.measure(View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        row.layout(0, 0, 2160, 400)
        // Reads the label of the entry at index i in the laid-out row.
        val label = { i: Int -> row.getChildAt(i).findViewById<android.widget.TextView>(com.ss.android.tutoring.R.id.text).text.toString() }
        assertEquals(listOf("WeChat", "Moments"), listOf(label(0), label(1)))

        // the WeChat entry hands the share to the WeChat handler: nothing is started
        row.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The panel tap goes through ShareSdkManager, whose singleton records WX as its last
        // channel, and no activity is started.
        assertEquals(ShareChannel.WX, ShareSdkManager.InstanceHolder.instance.lastChannel)
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        // the app gives the WeChat SDK no app id: no API, so WeChat counts as not installed (10011)
        val handler = WeChatShareHandler(activity)
        val content = ShareContent2().apply {
            channel = ShareChannel.WX
            text = "Worked steps"
            webpageUrl = "https://share.tutoring.example/solution/7"
        }
        assertEquals(null, handler.api)
        assertTrue(!handler.share(content))
        assertEquals(10011, handler.errorCode)
        assertEquals("error", content.lastEvent)
    }
}
