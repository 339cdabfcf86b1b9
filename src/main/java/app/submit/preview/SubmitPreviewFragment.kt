/*
 * Runs the camera screen for submitting a question photo. A picture can come from the custom
 * camera view or from the gallery, and either way it goes to a crop fragment that is stacked on
 * top of this one. onViewCreated connects three pieces: an orientation tracker whose direction
 * changes rotate the icons and update the tab controller, a tab controller that shows or hides the
 * gallery entry, and click listeners for close, help, gallery, flash and capture. A captured frame
 * is decoded on a pool thread at a size that covers the preview, and gallery results are
 * size-checked in handle before cropping. toastManager and startActivityForResult come from the
 * host activity in onActivityCreated, so they can only be used after it.
 */
package app.submit.preview

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.kit.support.camera.engine.DecodeTask
import app.kit.support.camera.engine.ThreadPool
import com.welsato.common.camera.sdk.config.FlashMode
import a.r.a.track.PageInfo
import a.r.a.track.TrackEvent
import app.service.locator.ServiceLocator
import app.common.util.CommonUtils
import app.submit.ui.AnswerType
import app.submit.ui.UploadMode
import app.formula.result.SubmitCropFragment
import app.photo.search.track.PhotoSearchTracker
import app.base.BaseApplication
import app.util.keva.KevaManager
import app.ui.click.pressBounceWithHaptic
import app.activity.StandardDialogFragment
import app.search.model.PicSource
import app.base.ui.ActivityResult
import app.base.ui.BaseFragment
import com.fenrozo.business.submit.SubmitMainActivity
import com.fenrozo.business.submit.view.CustomCameraView
import com.fenrozo.common.uistandard.imageview.PressImageView
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.fenrozo.commonbusiness.service.picker.IPickerService
import com.ss.android.tutoring.R

/**
 * The host must be a SubmitMainActivity, because onActivityCreated casts requireActivity() to that
 * class and would throw for any other host.
 */
class SubmitPreviewFragment : BaseFragment() {
    private lateinit var switchTabManager: TabSwitchController
    internal lateinit var orientationManager: OrientationTracker
    /**
     * Holds the icon rotation that is running, so the next direction change can cancel it before
     * starting its own.
     */
    private var rotateAnimator: Animator? = null
    internal lateinit var toastManager: RotatedToast
    internal val logger = PhotoSearchTracker.instance
    /**
     * These two pages are built on the first getPage call and reused after that, one per tab.
     */
    private var cameraTabRequest: PageInfo? = null
    private var formulaRequest: PageInfo? = null
    /**
     * Maps a view id to the view found under the current root. It stays null until the first
     * lookup and is emptied in onDestroyView, so a recreated view never gets stale entries.
     */
    private var findViewCache: HashMap<Int, View>? = null
    /**
     * Launcher taken from the host activity. It takes the intent, a request code and a callback
     * that receives the ActivityResult.
     */
    private lateinit var startActivityForResult: (Intent, Int, (ActivityResult) -> Unit) -> Unit

    companion object {
        fun createFragment(): SubmitPreviewFragment {
            return SubmitPreviewFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val orientationManager = OrientationTracker(requireContext())
        this.orientationManager = orientationManager
        // The callback gets a (previous degrees, new degrees) pair. isSpin is true only when the
        // new direction is one of the two horizontal ones.
        orientationManager.onDirectionChanged = { rotateDegree ->
            rotateIcons(rotateDegree)
            logger.isSpin = (orientationManager.currentDirection == TabDirection.LEFT_HORIZONTAL || orientationManager.currentDirection == TabDirection.RIGHT_HORIZONTAL)
        }
        val tabController = TabSwitchController(view)
        switchTabManager = tabController
        // The QUESTION tab shows the gallery entry and its hint. Every other tab hides the gallery
        // entry and shows the other hint.
        tabController.onTabChanged = { newTab ->
            if (newTab == AnswerType.QUESTION) {
                tabController.requireText(CommonUtils.getStringResource(R.string.submit_no_hand_written_hint))
                val ll_gallery = this.findCachedView(R.id.ll_gallery) as LinearLayout
                CommonUtils.setViewVisible(ll_gallery)
            } else {
                tabController.requireText(CommonUtils.getStringResource(R.string.submit_aisolve_tab_hint))
                val ll_gallery = this.findCachedView(R.id.ll_gallery) as LinearLayout
                CommonUtils.setViewGone(ll_gallery)
            }
        }

        val preferences = KevaManager.openRepo(BaseApplication.appContext, "default_sp")
        // The hint dialog opens automatically only while this flag is unset in the "default_sp"
        // repo. The flag is written right after the first showing, so later visits reach it only
        // through the help icon.
        if (!preferences.getBoolean("first_into_submit_preview_fragment", false)) {
            showSubmitHintDialog()
            preferences.putBoolean("first_into_submit_preview_fragment", true)
        }
        val view2 = this.findCachedView(R.id.camera_view) as CustomCameraView
        // Ties the camera to this fragment's lifecycle, so the camera opens and closes with the
        // fragment.
        view2.setLifecycleOwner(this)
        val cameraView = this.findCachedView(R.id.camera_view) as CustomCameraView
        // Calling updateFlash with fromCapture true and ignoreCapture false always takes the OFF
        // branch, so a finished capture leaves the torch off.
        val callbackViewModel = CallbackViewModel(onCaptured = { cameraResult ->
            this.updateFlash(fromCapture = true)
            val view3 = this.findCachedView(R.id.camera_view) as CustomCameraView
            val viewWidth = view3.width
            val view4 = this.findCachedView(R.id.camera_view) as CustomCameraView
            val viewHeight = view4.height
            val imeHandler = CaptureResultHandler(this)
            val aspectRatio = cameraResult.size.width.toFloat() / cameraResult.size.height
            val aspectRatio2 = viewWidth.toFloat() / viewHeight.toFloat()
            // Scale the picture so that it covers the whole preview area
            val pair = if (aspectRatio > aspectRatio2) {
                // If the picture is wider than the view, the height is matched and the width
                // grows. For example, a 4000x3000 picture (ratio 1.333) in a 1080x1920 view (ratio
                // 0.5625) is decoded at 2560x1920.
                Pair((viewHeight.toFloat() * aspectRatio).toInt(), viewHeight)
            } else {
                // Otherwise the width is matched and the height grows. For example, a 3000x4000
                // picture (ratio 0.75) in a 1000x1000 view is decoded at 1000x1333.
                Pair(viewWidth, (viewWidth.toFloat() / aspectRatio).toInt())
            }
            val decodeTask = DecodeTask(
                cameraResult.data, pair.first, pair.second,
                BitmapFactory.Options(), cameraResult.rotation, Handler(),
                ViewTransitionParams(this, imeHandler, aspectRatio2)
            )
            ThreadPool.get("FallbackCameraThread").post(decodeTask)
        })
        cameraView.addCameraListener(callbackViewModel)
        val imageClose = this.findCachedView(R.id.iv_close) as PressImageView
        CommonUtils.setOnClickListenerSafe(imageClose) {
            // Close finishes the whole host activity, not just this fragment.
            activity?.finish()
        }
        val ivHelp = this.findCachedView(R.id.iv_help) as PressImageView
        CommonUtils.setOnClickListenerSafe(ivHelp) {
            showSubmitHintDialog()
        }
        val ivGallery = this.findCachedView(R.id.iv_gallery) as PressImageView
        CommonUtils.setOnClickListenerSafe(ivGallery) {
            // Turns the torch off before leaving for the gallery, the same way a capture does.
            this.updateFlash(fromCapture = true)
            // The picker service returns a pair: first is used as the request code and second as
            // the Intent. A null pair launches nothing.
            val openGalleryIntent = ServiceLocator.getService(IPickerService::class.java).getOpenGalleryIntent(
                requireActivity())
            if (openGalleryIntent != null) {
                val second = openGalleryIntent.second
                val first = openGalleryIntent.first
                startActivityForResult(second, first, ActivityResultHandler(this))
            }
        }
        val ivCameraLight = this.findCachedView(R.id.iv_camera_light) as PressImageView
        CommonUtils.setOnClickListenerSafe(ivCameraLight) {
            this.updateFlash()
        }
        val ivCapture = this.findCachedView(R.id.iv_capture) as PressImageView
        // Shows the loading view and disables the capture button before takePicture, so repeated
        // taps cannot start a second capture. Nothing in this file turns the button back on.
        ivCapture.pressBounceWithHaptic(CommonUtils.createClickListener {
            showLoading(true)
            val ivCapture2 = this.findCachedView(R.id.iv_capture) as PressImageView
            ivCapture2.isEnabled = false
            val view3 = this.findCachedView(R.id.camera_view) as CustomCameraView
            view3.takePicture()
            logger.markTakeStart()
            logTakePhotoEvent()
        })
    }

    /**
     * With the defaults this toggles the flash: any mode other than TORCH becomes TORCH, and TORCH
     * becomes OFF. If fromCapture is true and ignoreCapture is false, the flash always goes to
     * OFF. If both are true, it toggles like the default case. The light icon is updated to match
     * in each branch.
     */
    fun updateFlash(fromCapture: Boolean = false, ignoreCapture: Boolean = false) {
        val camera_view = this.findCachedView(R.id.camera_view) as CustomCameraView
        if (camera_view.flash != FlashMode.TORCH && !(fromCapture && !ignoreCapture)) {
            val camera_view = this.findCachedView(R.id.camera_view) as CustomCameraView
            if (camera_view.flash != FlashMode.TORCH || (fromCapture && ignoreCapture)) {
                val camera_view = this.findCachedView(R.id.camera_view) as CustomCameraView
                camera_view.flash = FlashMode.TORCH
                val ivCameraLight = this.findCachedView(R.id.iv_camera_light) as PressImageView
                ivCameraLight.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.submit_btn_light_open))
            }
        } else {
            val camera_view = this.findCachedView(R.id.camera_view) as CustomCameraView
            camera_view.flash = FlashMode.OFF
            val ivCameraLight = this.findCachedView(R.id.iv_camera_light) as PressImageView
            ivCameraLight.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.submit_btn_light))
        }
    }

    /**
     * An unchanged angle returns early, before the tab controller gets the new direction.
     * Otherwise the five controls animate together from the old angle to the new one over 200 ms.
     */
    fun rotateIcons(rotateDegree: Pair<Int, Int>) {
        if (rotateDegree.first == rotateDegree.second) return
        switchTabManager.setDirection(orientationManager.currentDirection)
        val prevRotation = rotateDegree.first.toFloat()
        val newRotation = rotateDegree.second.toFloat()
        val animators = mutableListOf<Animator>()
        listOf(this.findCachedView(R.id.iv_close) as PressImageView, this.findCachedView(R.id.iv_help) as PressImageView,
            this.findCachedView(R.id.ll_gallery) as LinearLayout, this.findCachedView(R.id.ll_camera_light) as LinearLayout,
            this.findCachedView(R.id.iv_capture) as PressImageView).forEach { view ->
            animators.add(ObjectAnimator.ofFloat(view, "rotation", prevRotation, newRotation))
        }
        // Cancels the previous set, so two animations never write the same views' rotation at
        // once.
        rotateAnimator?.cancel()
        AnimatorSet().apply {
            playTogether(animators)
            duration = 200
            start()
            rotateAnimator = this
        }
    }

    /**
     * Opens the crop fragment with the decoded bitmap, no URI, the current direction and tab, and
     * the CAMERA source.
     */
    fun showPreview(bitmap: Bitmap) {
        val fragmentSubmitCrop = SubmitCropFragment.newInstance(
            bitmap, null, orientationManager.currentDirection,
            switchTabManager.currentTab, PicSource.CAMERA
        )
        requireFragmentManager().beginTransaction().apply {
            // This fragment is hidden rather than removed and the transaction goes on the back
            // stack. Back then shows it again, and onHiddenChanged(false) restarts page tracking.
            hide(this@SubmitPreviewFragment)
            add(R.id.submit_container, fragmentSubmitCrop)
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Returns silently when the result has no data URI. The size is read from the "_size" column
     * of the first row. A null cursor gives null, and any exception while reading also gives null.
     */
    fun handle(result: ActivityResult) {
        val data = result.intent?.data ?: return
        val appContext = BaseApplication.appContext
        val contentResolver = appContext.contentResolver
        val size = try {
            contentResolver.query(data, null, null, null, null)?.use { cursor ->
                val columnIndex = cursor.getColumnIndex("_size")
                cursor.moveToFirst()
                cursor.getLong(columnIndex)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        // A null size is reported as "photo not available". Both failure branches log error code
        // -1003 under UploadMode.Default.
        if (size == null) {
            val stringResource = CommonUtils.getStringResource(R.string.submit_capture_not_available)
            toastManager.showToast(stringResource, orientationManager.currentDirection)
            logger.errorCode = -1003
            logger.errorInfo = "photo not available"
            logger.reportSubmitFail(UploadMode.Default, null)
        } else if (size < 20 * 1024 * 1024) {
            // Gallery images go to cropping by URI with no bitmap, marked with the GALLERY source.
            val fragmentSubmitCrop = SubmitCropFragment.newInstance(
                null, data, orientationManager.currentDirection,
                switchTabManager.currentTab, PicSource.GALLERY
            )
            requireFragmentManager().beginTransaction().apply {
                hide(this@SubmitPreviewFragment)
                add(R.id.submit_container, fragmentSubmitCrop)
                addToBackStack(null)
                commit()
            }
        } else {
            val stringResource = CommonUtils.getStringResource(R.string.submit_text_size_too_large)
            toastManager.showToast(stringResource, orientationManager.currentDirection)
            logger.errorCode = -1003
            logger.errorInfo = "large than 20MB"
            logger.reportSubmitFail(UploadMode.Default, null)
        }
    }

    /**
     * Each page stores is_login only once, when it is first built. The page returned depends on
     * the tab selected at the time of the call.
     */
    override fun getPage(): PageInfo? {
        if (cameraTabRequest == null) {
            val page = PageInfo.create("camera_tab")
            page.params.map.put("is_login", logger.isLogin)
            cameraTabRequest = page
        }
        if (formulaRequest == null) {
            val page = PageInfo.create("camera_formula")
            page.params.map.put("is_login", logger.isLogin)
            formulaRequest = page
        }
        val switchTabManager = switchTabManager
        return if (switchTabManager.currentTab == AnswerType.QUESTION) {
            cameraTabRequest
        } else {
            formulaRequest
        }
    }

    /**
     * Builds a two-row hint dialog: the "true" icon and message first, the "false" icon and
     * message second. It is rotated to the current direction's degrees, and Back cannot dismiss
     * it.
     */
    fun showSubmitHintDialog() {
        val dialog = StandardDialogFragment()
        StandardDialogFragment.populateParams(
            dialog, R.layout.ui_standard_dialog_submit_hint, R.id.submit_hint_dialog_iv_first,
            R.id.submit_hint_dialog_iv_second, R.id.submit_hint_dialog_tv_title,
            R.id.submit_hint_dialog_tv_first, R.id.submit_hint_dialog_tv_second,
            closeBtnId = R.id.submit_hint_dialog_iv_close
        )
        // fragmentManager is null when the fragment is not attached. In that case the dialog is
        // skipped, but the popup event below is still reported.
        val manager = fragmentManager
        dialog.setTitleRes(R.string.submit_help_hint_text)
        dialog.setMessageRes(R.string.submit_true_icon_hint_text)
        dialog.params.nextMsgText = dialog.mContext.getString(R.string.submit_false_icon_hint_text)
        dialog.setIconRes(R.drawable.submit_new_user_true_icon_below_picture)
        dialog.params.nextImageRes = R.drawable.submit_new_user_false_icon_below_picture
        dialog.config.rotation = orientationManager.currentDirection.degrees
        dialog.config.backCancelable = false
        // On close, if the dialog's own layout contains these ids, its photo view is hidden and
        // its camera view shown.
        dialog.params.closeCallback = {
            dialog.view!!.findViewById<ImageView>(R.id.iv_photo)?.let { CommonUtils.setViewGone(it) }
            dialog.view!!.findViewById<CustomCameraView>(R.id.camera_view)?.let { CommonUtils.setViewVisible(it) }
        }
        CommonUtils.reportEvent(TrackEvent.of("questioner_guide_photo_take_popup"))
        if (manager != null) {
            dialog.show(manager, "")
        }
    }

    fun logTakePhotoEvent() {
        CommonUtils.reportEvent(TrackEvent.of("questioner_photo_take"))
    }

    override fun getEventName(): String = "page_show"

    /**
     * Reads the tab under the same key that onSaveInstanceState writes. Any other stored type is
     * ignored.
     */
    override fun onViewStateRestored(bundle: Bundle?) {
        super.onViewStateRestored(bundle)
        if (bundle != null) {
            val obj = bundle.getSerializable("submit_tab_type")
            if (obj is AnswerType) {
                switchTabManager.selectTab(obj, orientationManager.currentDirection)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.submit_fragment_preview
    }

    /**
     * Both values are taken from the host activity here, so they are not ready until the activity
     * has been created.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toastManager = (requireActivity() as SubmitMainActivity).toastManager
        startActivityForResult = (requireActivity() as SubmitMainActivity).launcher
    }

    /**
     * Ends page tracking and stops orientation updates while the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        CommonUtils.onPageEnd(this)
        orientationManager.disable()
    }

    override fun onResume() {
        super.onResume()
        // While hidden behind the crop fragment, onHiddenChanged(false) restarts tracking instead.
        if (isHidden) return
        CommonUtils.onPageStart(this)
        // Resets the tracker and sets it back to the default stage, so a new visit starts with a
        // clean record.
        logger.reset()
        logger.setEventHost(this)
        logger.setStage(UploadMode.Default)
        // While the orientation is locked the tracker stays disabled, so the icons keep their
        // current angle.
        if (!orientationManager.orientationLocked) {
            orientationManager.enable()
        }
    }

    /**
     * Hiding and showing under the crop fragment mirror onPause and onResume. onResume skips its
     * work while the fragment is hidden, so only this path runs then.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            CommonUtils.onPageEnd(this)
            orientationManager.disable()
        } else {
            CommonUtils.onPageStart(this)
            logger.reset()
            logger.setEventHost(this)
            logger.setStage(UploadMode.Default)
            if (!orientationManager.orientationLocked) {
                orientationManager.enable()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The selected tab is saved so onViewStateRestored can select it again after recreation.
        outState.putSerializable("submit_tab_type", switchTabManager.currentTab)
    }

    override fun onStop() {
        super.onStop()
        // Detaches the fragment from the tracker once it is no longer visible.
        logger.setEventHost(null)
    }

    override fun clearCachedViews() {
        findViewCache?.clear()
    }

    /**
     * Returns null before the view exists. A lookup that finds nothing stores null, which counts
     * as a miss, so the next call searches again. Callers cast the result with as, which throws on
     * null.
     */
    fun findCachedView(id: Int): View? {
        if (findViewCache == null) {
            findViewCache = HashMap()
        }
        var value = findViewCache!![id]
        if (value == null) {
            val root = getView() ?: return null
            value = root.findViewById(id)
            findViewCache!!.put(id, value)
        }
        return value
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    /**
     * Turns the blurred loading overlay on or off. The capture click turns it on before taking the
     * picture.
     */
    fun showLoading(isLoading: Boolean) {
        val blur_loading = this.findCachedView(R.id.blur_loading) as CommonLoadingView
        blur_loading.setLoading(isLoading)
    }
}
