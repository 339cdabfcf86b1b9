/*
 * Walks the photo path of the ask page. The submit service opens AskTeacherActivity, and tapping
 * its question image starts SubmitMainActivity for a result. With the camera permission granted,
 * that page shows the preview; a capture leads to the crop fragment, and submitting finishes with
 * code 200 and a "filePath" extra. Fed back to the ask page, that result starts an upload. A
 * second test builds the capture page without the permission and checks the permission screen, its
 * single CAMERA request, and that a granted result brings in the preview.
 */
package com.fenrozo.business.submit

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.formula.result.SubmitCropFragment
import app.service.locator.ServiceLocator
import app.submit.permission.CameraPermissionFragment
import app.submit.preview.SubmitPreviewFragment
import backend.AppPageTest
import backend.waitFor
import com.fenrozo.business.submit.tutoring.AskTeacherActivity
import com.fenrozo.commonbusiness.service.submit.ISubmitService
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** D1/D2: from the ask-a-teacher page the photo button opens the camera; the shot is cropped and handed back, then uploaded. */
@RunWith(RobolectricTestRunner::class)
class CaptureQuestionTest : AppPageTest() {

    /** Whether each of these image buttons shows a picture and is named. */
    private fun shown(page: View, vararg ids: Int) =
        ids.all { page.findViewById<ImageView>(it).run { drawable != null && contentDescription != null } }

    @Test
    fun photoButtonCapturesCropsAndUploadsTheQuestion() {
        // the home head's "ask" entry, from the home screen's activity
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Empty picture path and text with "home" as source, so the ask page opens with no picture
        // yet.
        ServiceLocator.getService(ISubmitService::class.java).startSubmitActivity(home, "", "", "home", null, null)
        val ask = started(AskTeacherActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()

        ask.findViewById<View>(R.id.iv_question).performClick()
        // The started-for-result intent is kept and used again when handing the result back, so
        // the result matches the ask page's request.
        val capture = shadowOf(ask).nextStartedActivityForResult
        assertEquals(SubmitMainActivity::class.java.name, capture.intent.component?.className)

        // Granting before the capture page is built makes it open on the preview rather than on
        // the permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val submit = Robolectric.buildActivity(SubmitMainActivity::class.java, capture.intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val preview = submit.supportFragmentManager.findFragmentById(R.id.submit_container) as SubmitPreviewFragment
        assertTrue(shown(preview.requireView(), R.id.iv_close, R.id.iv_help, R.id.iv_gallery, R.id.iv_capture))

        preview.requireView().findViewById<View>(R.id.iv_capture).performClick()
        waitFor { submit.supportFragmentManager.fragments.any { it is SubmitCropFragment } }
        val crop = submit.supportFragmentManager.fragments.first { it is SubmitCropFragment } as SubmitCropFragment
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(crop.requireView(), R.id.iv_scf_close, R.id.iv_help, R.id.iv_retake, R.id.iv_rotate))

        crop.requireView().findViewById<View>(R.id.btn_submit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(submit.isFinishing)
        // The crop hands back 200 as its result code, which is not RESULT_OK (-1). The ask page is
        // then given the same 200.
        assertEquals(200, shadowOf(submit).resultCode)
        val picture = File(shadowOf(submit).resultIntent.getStringExtra("filePath")!!)
        // A non-empty file shows the crop actually wrote the picture.
        assertTrue(picture.length() > 0)

        // the cropped picture goes back to the ask page, which uploads it
        shadowOf(ask).receiveResult(capture.intent, 200, Intent().putExtra("filePath", picture.absolutePath))
        // A record in "uploads" shows the ask page uploaded the returned picture.
        waitFor { backend.store.list("uploads").isNotEmpty() }
    }

    @Test
    fun withoutTheCameraPermissionThePermissionScreenAsksAndGrantingOpensTheCamera() {
        // No permission is granted here, so the page must ask for one.
        val submit = Robolectric.buildActivity(SubmitMainActivity::class.java, Intent(app, SubmitMainActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(submit.supportFragmentManager.findFragmentById(R.id.submit_container) is CameraPermissionFragment)
        val request = shadowOf(submit).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Robolectric does not deliver permission results by itself, so the callback is called
        // directly. The grant comes first so that a permission check inside the callback agrees
        // with the result.
        submit.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(submit.supportFragmentManager.fragments.any { it is SubmitPreviewFragment })
    }
}
