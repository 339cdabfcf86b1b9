/*
 * Drives a QQ share from the share panel under Robolectric, where the share mode in the server's
 * share info picks a text-token or an image-token dialog. Before each test, start resets the share
 * singleton, reruns the start-up task, registers a launchable QQ package and builds a host
 * activity. shareToQqWith then stores the share info in the test back end and opens the panel. It
 * waits for the presenter to hold that info, lays out the channel row and taps its third item.
 * Each test checks the dialog it gets, its copy or save action, and that QQ is launched and the
 * dialog is dismissed.
 */
package share.dialog.sharing

import android.Manifest
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.service.locator.ServiceLocator
import app.share.ShareInfo
import app.share.panel.PresenterHolder
import app.share.panel.ShareDetailDialog
import backend.BackendServer
import backend.BackendTestBase
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.facebook.imagepipeline.image.CloseableStaticBitmap
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.business.main.init.InitShareTask
import com.fenrozo.commonbusiness.service.share.IShareService
import com.google.gson.JsonParser
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import share.core.ShareSdkManager
import share.util.PrefsHelper
import java.io.File
import java.io.FileOutputStream

/** H2/H3: a QQ share that the share server's share info makes a token share, from the share panel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LegendApplication::class)
class TokenShareDialogTest : BackendTestBase() {

    /**
     * Set anew in start before every test. It hosts the panel and records the activities the share
     * starts.
     */
    private lateinit var activity: FragmentActivity

    /** The share core as the start-up task starts it, QQ on the phone, and a screen to share from. */
    @Before
    fun start() {
        // as in a fresh process, the share core starts with this test's application
        ShareSdkManager.getInstance().apply { initialized = false; context = null }
        InitShareTask().run()
        val app = RuntimeEnvironment.getApplication()
        val pm = shadowOf(app.packageManager)
        // The QQ package gets an installed entry, an activity and a MAIN/LAUNCHER filter, so it
        // can be found as installed and launched. Both tests expect the next started activity to
        // come from this package.
        val qq = ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.SplashActivity")
        pm.installPackage(android.content.pm.PackageInfo().apply {
            packageName = qq.packageName
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = qq.packageName; enabled = true }
        })
        pm.addActivityIfNotPresent(qq)
        pm.addIntentFilterForActivity(qq, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /** Lets the share server's share info (JSON) name the QQ share, opens the share panel as the app does, and taps QQ. */
    private fun shareToQqWith(shareInfoJson: String, imageUrl: String? = null) {
        // The panel id is added here, so callers pass only the channel, the share mode and the
        // token info.
        val info = JsonParser.parseString(shareInfoJson).asJsonObject.apply { addProperty("panel_id", "3772_dalishare_1") }
        BackendServer.start().store.add("share_infos", info)
        ServiceLocator.getService(IShareService::class.java).showSharePanel(
            activity, ShareInfo("A solution", "Worked steps", "https://share.tutoring.example/solution/7", imageUrl), null
        )
        // Idling runs the main-thread work that creates the panel, so getLatestDialog returns it
        // on the next line.
        shadowOf(Looper.getMainLooper()).idle()
        val panel = ShadowDialog.getLatestDialog() as ShareDetailDialog
        // the panel's share-info request brings the server's per-channel share info
        waitFor { (panel.itemCallback as PresenterHolder).presenter.shareInfos.firstOrNull() }
        val container = panel.findViewById<ViewGroup>(R.id.panel_rows)
        val row = (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<RecyclerView>().single()
        // The row is laid out as in the panel test, so that index 2 is an attached child.
        row.measure(View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        row.layout(0, 0, 2160, 400)
        // Checking the label first makes a changed channel order fail here, rather than tap
        // another channel.
        assertEquals("QQ", row.getChildAt(2).findViewById<TextView>(R.id.text).text.toString())
        row.getChildAt(2).performClick()
        // Runs the click's main-thread work, so the token dialog is the latest dialog when the
        // test continues.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun textTokenDialogCopiesTheTokenAndOpensQq() {
        // The token is built into the JSON below as a raw string. It has no quote or backslash, so
        // the JSON stays valid, and the test expects it unchanged in the dialog, the clipboard and
        // the preferences.
        val token = "¥Ab12Cd¥ Open the tutoring app to see this solution"
        shareToQqWith("""{"channel":"qq","share_mode":"SHARE_WITH_TOKEN",
            "token_info":{"title":"Share with QQ friends","token":"$token","description":"Paste it in a QQ chat"}}""")

        // A share mode that opens another dialog fails here with a ClassCastException.
        val dialog = ShadowDialog.getLatestDialog() as TextTokenShareDialog
        assertTrue(dialog.isShowing)
        assertEquals("Share with QQ friends", dialog.titleView.text.toString())
        assertEquals(token, dialog.contentView.text.toString())

        dialog.copyButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(token, clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Copying also stores the token under "user_copy_content" in PrefsHelper's preferences.
        assertEquals(token, PrefsHelper.getInstance().preferences.getString("user_copy_content", null))
        // the share goes on in QQ, where the token is pasted
        assertEquals("com.tencent.mobileqq", shadowOf(activity).nextStartedActivity.component!!.packageName)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun imageTokenDialogSavesThePictureToTheAlbumAndOpensQq() {
        val app = RuntimeEnvironment.getApplication()
        // the image pipeline (InitFrescoTask's job) as a JVM can run it: its so-loader looks for the
        // native library folder; without Fresco's native libraries the bytes stay in Java buffers, and
        // the platform decoder's bitmap reuse is not there, so pictures are decoded plainly
        app.applicationInfo.nativeLibraryDir = app.cacheDir.absolutePath
        // Shutting down first lets this configuration replace any pipeline set up earlier in the
        // process.
        if (Fresco.hasBeenInitialized()) Fresco.shutDown()
        // The custom decoder decodes with BitmapFactory and wraps the result with rotation 0,
        // passing the pipeline's quality info through.
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .setImageDecoder { encoded, _, quality, _ ->
                CloseableStaticBitmap(BitmapFactory.decodeStream(encoded.inputStream), SimpleBitmapReleaser.getInstance(), quality, 0)
            }
            .experiment().setNativeCodeDisabled(true).build())
        // Granted so that saving the picture to the album is allowed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val picture = File(app.cacheDir, "token.png")
        // A 60×90 blank PNG; PNG is lossless, so the 100 quality argument has no effect.
        FileOutputStream(picture).use { Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        shareToQqWith("""{"channel":"qq","share_mode":"SHARE_WITH_IMAGE_TOKEN",
            "token_info":{"title":"Share the picture","token":"Ab12Cd","description":"Send it from the album"}}""",
            "file://" + picture.absolutePath)
        // The image dialog appears only after the picture has loaded on the pipeline's threads, so
        // it is polled for rather than read once.
        val dialog = waitForDialog()
        assertTrue(dialog.isShowing)
        assertEquals(View.VISIBLE, dialog.tokenImage.visibility)
        assertEquals("Send it from the album", dialog.contentView.text.toString())

        dialog.saveButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val saved = File(dialog.shareContent.imagePath)
        // The saved copy must exist in a folder named "Camera".
        assertTrue(saved.exists() && saved.parentFile!!.name == "Camera")
        assertEquals("Saved to the album", ShadowToast.getTextOfLatestToast())
        assertEquals("com.tencent.mobileqq", shadowOf(activity).nextStartedActivity.component!!.packageName)
        assertFalse(dialog.isShowing)
    }

    /** The image loads on the pipeline's threads; the dialog shows once it is there. */
    private fun waitForDialog(): ImageTokenShareDialog {
        // A 30-second deadline with 20 ms sleeps allows about 1500 rounds. Each round idles the
        // main looper, so callbacks posted from the pipeline's threads get to run.
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            (ShadowDialog.getLatestDialog() as? ImageTokenShareDialog)?.let { return it }
            Thread.sleep(20)
        }
        // Reached only when the deadline passes, which fails the calling test.
        throw AssertionError("no image token dialog")
    }
}
