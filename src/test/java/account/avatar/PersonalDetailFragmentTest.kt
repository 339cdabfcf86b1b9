/*
 * Drives the personal details page, reached from the Me tab, through the whole app: picking a
 * gallery photo, cropping it in an oval and uploading it as the avatar; starting the camera with a
 * file of the app's provider; renaming the user; and editing a teacher's subjects, intro and
 * organisation. Each test gets a fresh back end in @Before and has its activities closed in
 * @After. The main looper is paused, so every click is followed by idle(). Server results arrive
 * on background threads, so they are awaited with waitFor, and each check covers both the screen
 * and the back end's stored user or call log.
 */
package account.avatar

import account.userinfo.dialog.NameInputDialog
import account.userinfo.dialog.OrgInputDialog
import account.userinfo.dialog.PhotoSelectMenuFragment
import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.cropper.BaseCropImageView
import app.solution.teacher.TeacherRepository
import backend.BackendServer
import com.fenrozo.business.account.userinfo.page.PersonalActivity
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.common.cropper.GestureCropImageView
import com.ss.android.tutoring.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import java.io.File
import java.io.FileOutputStream

/**
 * LegendApplication makes the app's own start-up run. In PAUSED mode, posted work runs only when
 * the test idles or advances the main looper.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LegendApplication::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PersonalDetailFragmentTest {

    private lateinit var backend: BackendServer

    @Before
    fun freshStart() {
        // Resets the session, privacy consent and cached user and teacher, so no test sees ids or
        // caches left by an earlier one.
        backend = MeTabStart.freshStart()
    }

    @After
    fun stopBackend() {
        // Destroys the activities in reverse start order and clears the back end's store before
        // stopping it.
        MeTabStart.close(backend)
    }

    /**
     * Uses the shared 30-second limit. It returns null on timeout, so each assertNotNull around it
     * fails the test instead of hanging.
     */
    private fun <T> waitFor(block: () -> T?): T? = MeTabStart.waitFor(block = block)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The Me tab's avatar and name open the personal details page. */
    private fun detailsFromTheMeTab(mobile: String, role: Int = 1): PersonalActivity {
        val (_, me) = MeTabStart.open(backend, mobile, role)
        val name = me.requireView().findViewById<TextView>(R.id.account_userinfo_tv_name)
        // The profile loads after sign-in, so the test waits for the seeded nick name before
        // tapping. Otherwise the tap could land on a page that is not filled yet.
        assertNotNull(waitFor { name.text.takeIf { it == "Asha" } })
        return MeTabStart.openRow(me, R.id.account_userinfo_layout_avatar_section, PersonalActivity::class.java)
    }

    @Test
    fun aNewAvatarIsPickedCroppedInAnOvalAndUploaded() {
        val personal = detailsFromTheMeTab("13200132000")

        // avatar → menu → album: storage is asked for; once allowed, the gallery picker opens for a result, once
        personal.findViewById<View>(R.id.common_avatar).performClick()
        idle()
        val menu = personal.supportFragmentManager.findFragmentByTag("menu") as PhotoSelectMenuFragment
        menu.requireView().findViewById<View>(R.id.linear_select_photo).performClick()
        idle()
        // Choosing the album asks for storage first. The grant is set on the shadow application
        // and then fed back to onRequestPermissionsResult by hand, because the test itself has to
        // deliver the answer to the prompt.
        val ask = shadowOf(personal).lastRequestedPermission
        assertTrue(ask.requestedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*ask.requestedPermissions)
        personal.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
            IntArray(ask.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle()
        // what the page started for a result: the permission prompt, then the picker
        val started = generateSequence { shadowOf(personal).nextStartedActivityForResult }.toList()
        val pick = started.first { it.requestCode != ask.requestCode }
        assertEquals(PersonalActivity.GALLERY_REQUEST, pick.requestCode)
        assertEquals("the gallery opens once", 1, started.count { it.requestCode == PersonalActivity.GALLERY_REQUEST })

        // a 400 x 300 photo comes back: the crop page shows it under an oval window
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "picked.png")
        // A real 400 by 300 PNG is written to the cache directory, so the crop page has an image
        // to decode. Its file URI is returned as the picked photo.
        FileOutputStream(photo).use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(personal).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        idle()
        val crop = personal.findViewById<GestureCropImageView>(R.id.crop_image)
        // The crop view becomes enabled only once the image has loaded, which can take more than
        // one looper pass.
        assertNotNull(waitFor { crop.takeIf { it.isEnabled } })
        assertEquals(BaseCropImageView.CropShape.OVAL, crop.cropShape)
        assertTrue(crop.cropOverlayView.oval)
        assertEquals("Choose again", personal.findViewById<TextView>(R.id.tv_retake).text.toString())

        // confirm: the crop is uploaded and becomes the user's icon; the page goes back to the details
        personal.findViewById<View>(R.id.imgv_confirm).performClick()
        // A non-empty icon on the stored user, together with the /upload/image call, shows that
        // the cropped image went through the upload before the profile was updated.
        assertNotNull(waitFor {
            backend.store.find("users", "mobile", "13200132000").get("icon")?.asString?.takeIf { it.isNotEmpty() }
        })
        assertTrue(backend.calls.any { it.path == "/upload/image" })
        // After confirming, the container switches back from the crop view to
        // PersonalDetailFragment.
        assertNotNull(waitFor { personal.supportFragmentManager.findFragmentById(R.id.personal_container) as? PersonalDetailFragment })
    }

    @Test
    fun takingAPhotoForTheAvatarOpensTheCameraWithAFileOfTheAppsProvider() {
        val personal = detailsFromTheMeTab("13200132003")
        val app = RuntimeEnvironment.getApplication()
        // CAMERA is granted beforehand so no prompt appears. An activity with an IMAGE_CAPTURE
        // filter is registered so that the package manager can resolve the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera,
            IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })

        // avatar → menu → take photo: the camera is asked to write into a content:// file of the app's provider
        personal.findViewById<View>(R.id.common_avatar).performClick()
        idle()
        val menu = personal.supportFragmentManager.findFragmentByTag("menu") as PhotoSelectMenuFragment
        menu.requireView().findViewById<View>(R.id.linear_take_photo).performClick()
        idle()
        // Expects the output target as a content URI under the app's provider authority, not a
        // plain file URI.
        val shot = shadowOf(personal).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.action)
        val out = shot.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content", out.scheme)
        assertEquals("com.ss.android.tutoring.provider", out.authority)
    }

    @Test
    fun aNewNameIsSavedOnTheServerAndShown() {
        val personal = detailsFromTheMeTab("13200132001")
        val details = personal.supportFragmentManager.findFragmentById(R.id.personal_container) as PersonalDetailFragment
        assertEquals("Asha", details.requireView().findViewById<TextView>(R.id.tv_name).text.toString())

        details.requireView().findViewById<View>(R.id.common_name).performClick()
        idle()
        // The rename dialog is added under the tag "input".
        val dialog = personal.supportFragmentManager.findFragmentByTag("input") as NameInputDialog
        val input = dialog.requireView().findViewById<EditText>(R.id.input)
        // prefilled with the name shown
        assertEquals("Asha", input.text.toString())
        // Surrounding spaces are typed on purpose. The server is expected to store the trimmed
        // name.
        input.setText("  Meera ")
        dialog.requireView().findViewById<View>(R.id.tv_yes).performClick()
        idle()

        assertNotNull(waitFor {
            backend.store.find("users", "mobile", "13200132001").get("nick_name")?.asString?.takeIf { it == "Meera" }
        })
        assertNotNull(waitFor { details.requireView().findViewById<TextView>(R.id.tv_name).text.toString().takeIf { it == "Meera" } })
        // Either state counts as closed, because removal may still be in progress after idling.
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }

    @Test
    fun aTeachersSubjectsAndIntroAreSavedAndShownAgainAfterARestart() {
        // Role 2 signs the user in as a teacher, which is what shows the subject, intro and
        // organisation rows.
        var personal = detailsFromTheMeTab("13200132002", role = 2)
        val user = { backend.store.find("users", "mobile", "13200132002") }
        val page = { personal.supportFragmentManager.findFragmentById(R.id.personal_container)!!.requireView() }
        val shown = { id: Int -> waitFor { page().findViewById<TextView?>(id)?.text?.toString() } }

        // "Subjects I teach": primary school Math, saved on the server and shown by name
        page().findViewById<View>(R.id.tutor_ability).performClick()
        idle()
        val list = page().findViewById<RecyclerView>(R.id.recycler_view)
        // A RecyclerView only creates view holders after measure and layout, so it is laid out by
        // hand at 1080 by 1920. Position 2 is the item the assertions below expect to show as
        // primary-school Math.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        page().findViewById<View>(R.id.action_btn_layout).performClick()
        // The saved list must hold exactly the one chosen subject.
        assertNotNull(waitFor { user().get("prefer_subjects")?.asJsonArray?.takeIf { it.size() == 1 } })
        assertNotNull(waitFor { shown(R.id.tv_ability)?.takeIf { it == "Primary schoolMath" } })

        // a new start loads the teacher from the server again
        TeacherRepository.cachedTeacher = null
        TeacherRepository.cachedUserId = null
        // With the cached teacher and its user id cleared, the restarted page has to fetch the
        // teacher again. So the check below proves that the subject was stored on the server, not
        // just kept in memory.
        personal = MeTabStart.start(PersonalActivity::class.java, personal.intent)
        assertNotNull(waitFor { shown(R.id.tv_ability)?.takeIf { it == "Primary schoolMath" } })

        // the intro: typed, saved with the named control, kept on the server and shown
        page().findViewById<View>(R.id.tutor_intro).performClick()
        idle()
        page().findViewById<EditText>(R.id.profile_intro_edit).setText("I teach maths")
        val save = page().findViewById<ViewGroup>(R.id.bottom_bar)
        // The save control is the bottom bar itself. Its first child only carries the label, and
        // the click goes to the bar.
        assertEquals("Save", (save.getChildAt(0) as TextView).text.toString())
        save.performClick()
        assertNotNull(waitFor { user().get("intro")?.asString?.takeIf { it == "I teach maths" } })
        assertNotNull(waitFor { shown(R.id.tv_intro)?.takeIf { it == "I teach maths" } })

        // the organisation: a 10-character name is saved; opened again it is prefilled whole
        val editOrg = {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            page().findViewById<View>(R.id.tutor_org).performClick()
            idle()
            (personal.supportFragmentManager.findFragmentByTag("orgEdit") as OrgInputDialog).requireView()
        }
        // editOrg first advances the clock by a second, so that each tap is not merged with the
        // previous one. It then returns the root view of the dialog added under "orgEdit".
        var org = editOrg()
        // A 10-character name, including a space and an apostrophe, which must come back unchanged
        // from both the server and the dialog.
        org.findViewById<EditText>(R.id.input).setText("St. Mary's")
        org.findViewById<View>(R.id.tv_yes).performClick()
        assertNotNull(waitFor { user().get("organization")?.asString?.takeIf { it == "St. Mary's" } })
        assertNotNull(waitFor { shown(R.id.tv_org)?.takeIf { it == "St. Mary's" } })
        org = editOrg()
        // Reopening the dialog prefills it with the saved name in full.
        assertEquals("St. Mary's", org.findViewById<EditText>(R.id.input).text.toString())
    }
}
