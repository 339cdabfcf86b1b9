/*
 * Drives the capture screen's gallery button end to end under Robolectric. pick builds the capture
 * activity, finds its preview fragment and clicks the gallery button. It then answers the captured
 * picker request with a content URI whose bytes and reported size the test controls. PhotoProvider
 * serves that size through its shared companion field, which pick sets before registering the
 * provider, so each test picks its own size. One test waits for the decoded photo to appear in the
 * crop fragment; the other checks that an oversized photo leaves no crop fragment and shows a
 * toast instead.
 */
package app.submit.preview

import android.Manifest
import backend.waitFor
import android.app.Activity
import android.content.Intent
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.formula.result.SubmitCropFragment
import com.fenrozo.business.main.init.InitFileManagerTask
import com.fenrozo.business.submit.SubmitMainActivity
import com.fenrozo.common.cropper.GestureCropImageView
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/** D3: the capture screen's gallery button picks a photo, which opens in the crop step; a photo of 20 MB or more is refused. */
@RunWith(RobolectricTestRunner::class)
class GalleryPickTest {

    /** The capture screen as the photo button opens it, and the picker's result for a gallery photo of the given size. */
    private fun pick(size: Long): SubmitMainActivity {
        // the temp-file store registers once a process, as at the app's start
        runCatching { InitFileManagerTask().run() }
        val app = RuntimeEnvironment.getApplication()
        // Granted before the activity is built, so its setup already finds the camera permission
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val submit = Robolectric.buildActivity(SubmitMainActivity::class.java, Intent(app, SubmitMainActivity::class.java)).setup().get()
        // Runs the pending main-thread work, including the fragment transaction that puts the
        // preview fragment into the container the next line reads.
        shadowOf(Looper.getMainLooper()).idle()
        val preview = submit.supportFragmentManager.findFragmentById(R.id.submit_container) as SubmitPreviewFragment

        preview.requireView().findViewById<View>(R.id.iv_gallery).performClick()
        // The click must start an activity for result; the shadow keeps that request so its intent
        // can be answered below.
        val request = shadowOf(submit).nextStartedActivityForResult
        assertNotNull(request)

        val jpeg = ByteArrayOutputStream().also {
            // A 300 by 400 bitmap compressed into real JPEG bytes gives the crop step something it
            // can decode, and the width of 300 is what the crop test checks.
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        val photo = Uri.parse("content://media/external/images/media/7")
        PhotoProvider.size = size
        // Registered under the authority media, the same as the photo URI's, so a query on that
        // URI reaches PhotoProvider and reads the size set just above.
        Robolectric.setupContentProvider(PhotoProvider::class.java, "media")
        shadowOf(app.contentResolver).registerInputStream(photo, ByteArrayInputStream(jpeg))
        // Delivers RESULT_OK with the photo URI as data, as the system picker would; the idle that
        // follows lets the result handling run.
        shadowOf(submit).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(photo))
        shadowOf(Looper.getMainLooper()).idle()
        return submit
    }

    /** The device's media store: the picked photo's size. */
    class PhotoProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf("_size")).apply { addRow(arrayOf<Any>(size)) }
        override fun getType(uri: Uri): String = "image/jpeg"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

        companion object {
            var size = 0L
        }
    }

    @Test
    fun pickedPhotoOpensInTheCropStep() {
        val submit = pick(48_000L)
        val crop = submit.supportFragmentManager.fragments.filterIsInstance<SubmitCropFragment>().single()
        // The bitmap arrives after the fragment does, so waitFor keeps idling the main looper
        // until it is set, for at most thirty seconds.
        waitFor { crop.view?.findViewById<GestureCropImageView>(R.id.crop_image)?.showBitmap != null }
        assertEquals(300, crop.requireView().findViewById<GestureCropImageView>(R.id.crop_image).showBitmap!!.width)
    }

    @Test
    fun photoOfTwentyMegabytesOrMoreIsRefused() {
        // 20 × 1024 × 1024 = 20,971,520 bytes, exactly at the limit, so the refusal covers the
        // boundary itself, while the 48,000 bytes of the other test pass.
        val submit = pick(20L * 1024 * 1024)
        assertTrue(submit.supportFragmentManager.fragments.none { it is SubmitCropFragment })
        assertEquals("The photo is larger than 20 MB", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.text).text.toString())
    }
}
