/*
 * Drives PermissionManager through a real activity under Robolectric. Requests the activity sends
 * are recorded by its shadow. Feeding the system's result back through onRequestPermissionsResult
 * makes the manager answer the listeners waiting on it. Two listener kinds append to one shared
 * list: this package's interface, and a class from another package that also has onDeniedForever.
 * Each step then checks both which answers came and their order.
 */
package app.base.ui.permission

import android.Manifest
import android.content.pm.PackageManager
import android.widget.FrameLayout
import app.base.ui.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionManagerTest {

    /** A page of the app: the BaseActivity join hands the system's answer to the manager. */
    class HostActivity : BaseActivity() {
        override fun getLayoutId() = 0

        /**
         * Any layout id is ignored and an empty FrameLayout is set instead, so the activity can be
         * created with layout id 0.
         */
        override fun setContentView(layoutResID: Int) {
            setContentView(FrameLayout(this))
        }
    }

    private val camera = Manifest.permission.CAMERA

    /**
     * The activity is only created, not started or resumed, and that is enough for it to send
     * permission requests.
     */
    private fun host(): HostActivity = Robolectric.buildActivity(HostActivity::class.java).create().get()

    @Test
    fun askingForCameraAnswersGrantedOrDeniedFromTheSystemAnswer() {
        val activity = host()
        val answers = mutableListOf<String>()
        val listener = object : PermissionListener {
            override fun onGranted() {
                answers += "granted"
            }

            override fun onDenied(permission: String) {
                answers += "denied $permission"
            }
        }
        val foreverListener = object : app.main.common.ui.permission.PermissionListener() {
            override fun onGranted() {
                answers += "granted (2)"
            }

            override fun onDenied(permission: String?) {
                answers += "denied (2) $permission"
            }

            override fun onDeniedForever(permissions: Array<out String>?) {
                answers += "denied forever ${permissions?.toList()}"
            }
        }

        // Not granted yet: Android is asked, and nothing is answered until the user decides.
        PermissionManager.getInstance().requestPermissions(activity, arrayOf(camera), listener)
        // This second request for the same permission is made while the first is still pending, so
        // both listeners wait on the one result fed in below.
        PermissionManager.getInstance().requestPermissions(activity, arrayOf(camera), foreverListener)
        // The shadow keeps the last request sent to the system; its request code is needed to hand
        // the result back to the activity.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(camera), asked.requestedPermissions.toList())
        assertEquals(emptyList<String>(), answers)

        // The user refuses (no rationale to show: "don't ask again").
        activity.onRequestPermissionsResult(asked.requestCode, arrayOf(camera), intArrayOf(PackageManager.PERMISSION_DENIED))
        // One denied result answers both listeners in the order they asked. The interface listener
        // gets onDenied, and the other gets only onDeniedForever with the array, not onDenied.
        assertEquals(listOf("denied $camera", "denied forever [$camera]"), answers)

        // Asked again, the user allows it.
        answers.clear()
        PermissionManager.getInstance().requestPermissions(activity, arrayOf(camera), listener)
        val again = shadowOf(activity).lastRequestedPermission
        // Only the listener registered in this round is answered; earlier listeners are not called
        // again, since the list holds one entry.
        activity.onRequestPermissionsResult(again.requestCode, arrayOf(camera), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(listOf("granted"), answers)

        // Once granted, the answer comes at once and Android is not asked.
        answers.clear()
        // Granting through the application shadow makes the permission check pass, so the manager
        // answers without asking.
        shadowOf(activity.application).grantPermissions(camera)
        val before = shadowOf(activity).lastRequestedPermission
        PermissionManager.getInstance().requestPermissions(activity, arrayOf(camera), foreverListener)
        assertEquals(listOf("granted (2)"), answers)
        // The last recorded request is the same object as before, so no new request went to the
        // system.
        assertEquals(before, shadowOf(activity).lastRequestedPermission)
    }
}
