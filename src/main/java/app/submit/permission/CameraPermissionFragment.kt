/*
 * Runs the camera permission step of the submit flow. It asks for the camera permission, reports
 * each request and answer as tracking events, and shows the main fragment of a SubmitMainActivity
 * once the permission is granted. onStart reads the current grant and decides whether onResume
 * should ask. onResume runs that request or, after a return from the settings page, checks again.
 * A denial opens one of two non-cancelable dialogs: the positive button asks again or opens the
 * app's settings page, and the negative button finishes the activity. The four boolean flags
 * survive recreation through the saved instance state.
 */
package app.submit.permission

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import app.activity.StandardDialogFragment
import app.base.ui.BaseFragment
import app.base.ui.permission.PermissionChecker
import app.base.ui.permission.PermissionListener
import app.base.ui.permission.PermissionManager
import app.common.util.CommonUtils
import a.r.a.track.PageInfo
import a.r.a.track.TrackEvent
import com.fenrozo.business.submit.SubmitMainActivity
import com.ss.android.tutoring.R
import java.util.HashMap

class CameraPermissionFragment : BaseFragment() {
    /**
     * This is refreshed in every onStart from PermissionManager, and onResume uses it to choose
     * between reporting, re-requesting and showing the main fragment.
     */
    private var hasCameraPermission = false
    /**
     * This stays true until the first answer is handled. While it is true, requestCameraPermission
     * skips the apply event and the answer callback sends it instead, so each request reports
     * apply once. A first denial that leads to the settings dialog sends neither apply nor result.
     */
    private var firstRequestPermission = true
    /**
     * onStart sets this when the permission is missing and no dialog is pending, and onResume
     * clears it before asking, so each start leads to at most one request.
     */
    private var requestPermissionOnResume = true
    /**
     * This is set after the settings page was opened, so the next onResume checks the grant again
     * through its own listener.
     */
    private var waitForPermission = false
    /**
     * Non-null while one of the two dialogs is pending. onStart schedules no request in that case.
     */
    private var permissionDialog: StandardDialogFragment? = null
    private var viewCache: HashMap<*, *>? = null
    private var pageState: PageInfo? = null
    /**
     * This listener handles requests made through requestCameraPermission. It sends result 1 when
     * the permission is granted and result 0 or 2 when it is denied.
     */
    private val permissionCallback = object : PermissionListener {
        override fun onGranted() {
            if (firstRequestPermission) {
                firstRequestPermission = false
                CommonUtils.dispatchEvent(this@CameraPermissionFragment, TrackEvent.of("photo_authority_apply"))
            }
            notifySubmitMain()
            val statusEvent = TrackEvent.of("photo_authority_result")
            statusEvent.addInt("result", 1)
            CommonUtils.dispatchEvent(this@CameraPermissionFragment, statusEvent)
        }

        override fun onDenied(permission: String) {
            // The dialogs need an attached activity, so an answer that arrives while detached is
            // dropped.
            if (null == activity) {
                return
            }
            val context = activity!!
            // If PermissionChecker reports true: show the re-apply dialog and send result 0.
            // Otherwise: show the settings dialog and send result 2, except on the first answer,
            // which only clears the flag.
            if (PermissionChecker.hasPermission(context, "android.permission.CAMERA")) {
                showReapplyDialog()
                if (firstRequestPermission) {
                    firstRequestPermission = false
                    CommonUtils.dispatchEvent(this@CameraPermissionFragment, TrackEvent.of("photo_authority_apply"))
                }
                val resultEvent = TrackEvent.of("photo_authority_result")
                resultEvent.addInt("result", 0)
                CommonUtils.dispatchEvent(this@CameraPermissionFragment, resultEvent)
            } else {
                showPermissionDeniedDialog()
                if (firstRequestPermission) {
                    firstRequestPermission = false
                } else {
                    val statusEvent = TrackEvent.of("photo_authority_result")
                    statusEvent.addInt("result", 2)
                    CommonUtils.dispatchEvent(this@CameraPermissionFragment, statusEvent)
                }
            }
        }
    }

    private fun finishActivity() {
        if (null != activity) {
            activity!!.finish()
        }
    }

    /**
     * The page info is created on the first call and reused afterwards.
     */
    override fun getPage(): PageInfo? {
        if (null == pageState) {
            pageState = PageInfo.create("camera_permission_tab")
        }
        return pageState
    }

    override fun getLayoutId(): Int {
        return R.layout.submit_fragment_permission
    }

    /**
     * This does nothing when the host activity is not a SubmitMainActivity.
     */
    private fun notifySubmitMain() {
        val context = activity
        if (context is SubmitMainActivity) {
            context.showMainFragment()
        }
    }

    /**
     * Registers the activity with PermissionManager. onDetach() unregisters it again.
     */
    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        val context = activity
        if (context != null) {
            PermissionManager.getInstance().register(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without saved state the field defaults stand, so a new fragment starts with
        // firstRequestPermission and requestPermissionOnResume true.
        if (savedInstanceState != null) {
            hasCameraPermission = savedInstanceState.getBoolean("has_camera_permission", false)
            firstRequestPermission = savedInstanceState.getBoolean("first_request_permission", true)
            requestPermissionOnResume = savedInstanceState.getBoolean("request_permission_on_resume", true)
            waitForPermission = savedInstanceState.getBoolean("wait_for_permission", false)
        }
    }

    /**
     * These keys must match the ones read in onCreate().
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("has_camera_permission", hasCameraPermission)
        outState.putBoolean("first_request_permission", firstRequestPermission)
        outState.putBoolean("request_permission_on_resume", requestPermissionOnResume)
        outState.putBoolean("wait_for_permission", waitForPermission)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    public override fun clearCachedViews() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onStart() {
        super.onStart()
        hasCameraPermission = PermissionManager.getInstance().isGranted(
            activity, Manifest.permission.CAMERA
        )
        // Example: not granted with no dialog showing gives true. A dialog still waiting for the
        // user gives false, so coming back to the screen does not start a second request on top of
        // it.
        requestPermissionOnResume = !hasCameraPermission && permissionDialog == null
    }

    override fun onResume() {
        super.onResume()
        if (waitForPermission) {
            waitForPermission = false
            if (hasCameraPermission) {
                val event = TrackEvent.of("photo_authority_result")
                event.addInt("result", 1)
                CommonUtils.dispatchEvent(this, event)
            } else {
                // This is cleared so that the check at the end of onResume does not send a second
                // request alongside this one.
                requestPermissionOnResume = false
                PermissionManager.getInstance().requestPermissions(activity, arrayOf(Manifest.permission.CAMERA),
                    object : PermissionListener {
                        // Events are sent in this order: result 0, apply, result 1. Then the main
                        // fragment is shown. This listener leaves firstRequestPermission
                        // unchanged.
                        override fun onGranted() {
                            val resultEvent = TrackEvent.of("photo_authority_result")
                            resultEvent.addInt("result", 0)
                            CommonUtils.dispatchEvent(this@CameraPermissionFragment, resultEvent)
                            CommonUtils.dispatchEvent(this@CameraPermissionFragment, TrackEvent.of("photo_authority_apply"))

                            val grantedEvent = TrackEvent.of("photo_authority_result")
                            grantedEvent.addInt("result", 1)
                            CommonUtils.dispatchEvent(this@CameraPermissionFragment, grantedEvent)
                            notifySubmitMain()
                        }

                        override fun onDenied(permission: String) {
                            val context = activity ?: return
                            val hasPermission = PermissionChecker
                                .hasPermission(context, Manifest.permission.CAMERA)
                            // If PermissionChecker reports true: send result 0, apply, result 0,
                            // then show the re-apply dialog. Otherwise send result 2 and show the
                            // settings dialog.
                            if (hasPermission) {
                                val resultEvent = TrackEvent.of("photo_authority_result")
                                resultEvent.addInt("result", 0)
                                CommonUtils.dispatchEvent(this@CameraPermissionFragment, resultEvent)
                                CommonUtils.dispatchEvent(this@CameraPermissionFragment, TrackEvent.of("photo_authority_apply"))
                                val statusEvent = TrackEvent.of("photo_authority_result")
                                statusEvent.addInt("result", 0)
                                CommonUtils.dispatchEvent(this@CameraPermissionFragment, statusEvent)
                                showReapplyDialog()
                            } else {
                                val resultEvent = TrackEvent.of("photo_authority_result")
                                resultEvent.addInt("result", 2)
                                CommonUtils.dispatchEvent(this@CameraPermissionFragment, resultEvent)
                                showPermissionDeniedDialog()
                            }
                        }
                    })
            }
        }
        // Trace after returning from settings with the permission granted: onStart set
        // hasCameraPermission true and this flag false, the block above sent result 1, and the
        // else branch shows the main fragment.
        if (requestPermissionOnResume) {
            requestPermissionOnResume = false
            requestCameraPermission()
        } else if (hasCameraPermission) {
            notifySubmitMain()
        }
    }

    private fun showPermissionDeniedDialog() {
        val dialogFragment = StandardDialogFragment()
        StandardDialogFragment.populateParams(
            dialogFragment, R.layout.ui_standard_dialog_hint,
            titleTextViewId = R.id.hint_dialog_tv_title,
            msgTextViewId = R.id.hint_dialog_tv_hint_msg,
            positiveBtnId = R.id.hint_dialog_tv_positive,
            negativeBtnId = R.id.hint_dialog_tv_negative
        )
        val fragmentManager = this.fragmentManager
        // The dialog is not cancelable, so it closes only through one of its two buttons, and each
        // button clears permissionDialog.
        dialogFragment.isCancelable = false
        dialogFragment.setMessageRes(R.string.context_permission_camera_tip)
        dialogFragment.setPositiveTextRes(R.string.context_permission_go_to_settings)
        dialogFragment.setNegativeTextRes(R.string.context_permission_cancel)
        dialogFragment.setPositiveCallback {
            // Cleared first so that a later onStart can schedule a request again.
            permissionDialog = null
            try {
                val context = dialogFragment.activity
                if (null != context) {
                    val packageURI = Uri.parse("package:" + dialogFragment.activity!!.packageName)
                    context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI))
                    // This is set only after startActivity has returned, so if opening settings
                    // throws, the flag keeps its value.
                    waitForPermission = true
                }
            } catch (throwable: Throwable) {
                // 无法打开设置页时忽略
            }

            // This event is sent whether or not the settings page could be opened.
            CommonUtils.dispatchEvent(this@CameraPermissionFragment, TrackEvent.of("photo_authority_apply"))
        }
        dialogFragment.setNegativeCallback {
            permissionDialog = null
            finishActivity()
        }
        // The dialog is stored before show so that onStart sees a pending dialog.
        permissionDialog = dialogFragment
        if (fragmentManager != null) {
            dialogFragment.show(fragmentManager, "")
        }
    }

    private fun showReapplyDialog() {
        val dialogFragment = StandardDialogFragment()
        StandardDialogFragment.populateParams(
            dialogFragment, R.layout.ui_standard_dialog_hint,
            titleTextViewId = R.id.hint_dialog_tv_title,
            msgTextViewId = R.id.hint_dialog_tv_hint_msg,
            positiveBtnId = R.id.hint_dialog_tv_positive,
            negativeBtnId = R.id.hint_dialog_tv_negative
        )
        val fragmentManager = this.fragmentManager
        dialogFragment.isCancelable = false
        dialogFragment.setMessageRes(R.string.context_permission_camera_tip)
        dialogFragment.setPositiveTextRes(R.string.contenxt_permission_reapply)
        dialogFragment.setNegativeTextRes(R.string.context_permission_cancel)
        dialogFragment.setPositiveCallback {
            permissionDialog = null
            // This request uses the shared permissionCallback again, so its answer can reopen one
            // of the two dialogs.
            requestCameraPermission()
        }
        dialogFragment.setNegativeCallback {
            permissionDialog = null
            finishActivity()
        }
        permissionDialog = dialogFragment
        if (fragmentManager != null) {
            dialogFragment.show(fragmentManager, "")
        }
    }

    private fun requestCameraPermission() {
        // After the first answer has been handled, each request reports apply here; before that,
        // the answer callback reports it.
        if (!firstRequestPermission) {
            CommonUtils.dispatchEvent(this, TrackEvent.of("photo_authority_apply"))
        }
        PermissionManager.getInstance().requestPermissions(activity,
            arrayOf(Manifest.permission.CAMERA),
            permissionCallback)
    }

    /**
     * Undoes the registration made in onAttach().
     */
    override fun onDetach() {
        super.onDetach()
        val context = activity
        if (context != null) {
            PermissionManager.getInstance().unregister(context)
        }
    }
}
