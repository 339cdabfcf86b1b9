/*
 * Shows a captured or picked photo in a gesture crop view, lets the user size a crop window and
 * rotate the image, then either submits the cropped bitmap to FormulaViewModel or writes it to a
 * cache JPEG whose path goes back to the calling activity. The image comes from newInstance as a
 * bitmap or a URI, together with a TabDirection whose degrees rotate the controls, the image, the
 * hint, the dialogs and the cropped result, and an AnswerType that chooses between the two submit
 * calls. A URI image is first checked for blur through viewModel.recognize before setupCropWindow
 * sizes the crop window. A bitmap image goes to setupCropWindow once the view has been laid out.
 * The view model's LiveData then drive the screen: Loading locks the controls, Success opens a
 * detail page, the search result handler or the rotate page, and Error shows a toast or a dialog.
 * EventBus finish events and the close buttons pop this fragment or finish its host activity.
 */
package app.formula.result

import app.common.util.homesubmit.toFormulaItem
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.postDelayed
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.service.locator.ServiceLocator
import app.util.DensityUtils
import app.common.util.CommonUtils
import app.detail.model.SolutionDetailParams
import app.model.event.FinishSubmitActivityEvent
import app.search.model.PicSource
import app.base.ui.BaseFragment
import app.main.common.cropper.TransformImageView
import app.util.keva.KevaManager
import app.tutor.base.core.data.Resource
import file.cache.TempFileManager
import app.base.BaseApplication
import app.activity.StandardDialogFragment
import app.submit.ui.AnswerType
import app.submit.ui.UploadMode
import app.submit.preview.RotatedToast
import app.submit.preview.TabDirection
import app.solution.search.SearchResultHandler
import app.photo.search.track.PhotoSearchTracker
import a.r.a.track.PageInfo
import a.r.a.track.TrackEvent
import com.bytedance.common.utility.Logger
import com.welsato.h.model_formula.proto.Model_Formula
import com.welsato.h.model_item_search.proto.Model_ItemSearch
import com.fenrozo.business.submit.SubmitMainActivity
import com.fenrozo.business.submit.crop.SubmitCropHintView
import com.fenrozo.business.submit.rotate.RotateChooseActivity
import com.fenrozo.common.cropper.CropOverlayView
import com.fenrozo.common.cropper.GestureCropImageView
import com.fenrozo.common.uistandard.imageview.PressImageView
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.fenrozo.commonbusiness.service.solution.ISolutionService
import com.ss.android.tutoring.R
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.UUID

class SubmitCropFragment : BaseFragment() {
    /**
     * Set by newInstance or restored in onCreate; being lateinit, reading it before either has
     * happened throws, and onViewCreated reads it at once.
     */
    private lateinit var direction: TabDirection
    private lateinit var tabType: AnswerType
    /**
     * Exactly one of cropBitmap and cropUri is expected to carry the image; onViewCreated prefers
     * cropUri and pops the fragment when both are null. Only cropUri is written to the saved
     * state, so a recreated fragment that was started with a bitmap alone finds both null.
     */
    private var cropBitmap: Bitmap? = null
    private var cropUri: Uri? = null
    /**
     * Kept from the last submit so that an invalid-picture result can hand the same bitmap to
     * RotateChooseActivity.
     */
    private var submittedBitmap: Bitmap? = null
    private lateinit var toastManager: RotatedToast
    private lateinit var viewModel: FormulaViewModel
    override fun getLayoutId() = R.layout.submit_fragment_crop
    /**
     * Makes onResume call markResizeStart only once for each fragment instance.
     */
    private var tracked: Boolean = false
    private var showHintOnResume: Boolean = false
    private val tracker: PhotoSearchTracker = PhotoSearchTracker.instance
    private var picFrom: PicSource = PicSource.CAMERA
    /**
     * Computed on first use and then reused by the hint width cap, the crop view width and the
     * right-edge test in updateHintPosition.
     */
    private val screenWidth: Int by lazy { DensityUtils.getScreenWidth(BaseApplication.appContext) }

    /**
     * Set when a hide-only finish event arrives while the fragment is not resumed; onResume pops
     * the fragment and clears the flag.
     */
    private var pendingHideHint = false

    override fun getEventName() = "page_show"

    fun autoReportPageShow(): Boolean = false

    /**
     * Builds a "camera_confirm_tab" PageInfo carrying the login flag only while liveState is null,
     * passes it to subscribe, and then returns liveState as it stands after that call.
     */
    override fun getPage(): PageInfo? {
        liveState.let {
            if (it == null) {
                PageInfo.create("camera_confirm_tab").apply {
                    addParam("is_login", tracker.isLogin)
                }.also {
                    subscribe(it)
                }
            }
        }
        return liveState
    }

    /**
     * EventBus registration here is paired with unregistration in onDestroy, so finish events
     * reach the fragment for its whole lifetime, including while it is stopped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().apply {
            register(this@SubmitCropFragment)
        }
        // CropViewModelFactory builds the FormulaViewModel, which is scoped to this fragment, so
        // it survives configuration changes together with its LiveData.
        viewModel = ViewModelProviders.of(this, CropViewModelFactory()).get(FormulaViewModel::class.java)
        // The keys read here are the ones onSaveInstanceState writes. Values that are absent keep
        // whatever newInstance assigned.
        if (savedInstanceState != null) {
            savedInstanceState.getParcelable<Uri?>("crop_uri")?.let {
                cropUri = it
            }
            savedInstanceState.getSerializable("current_direction")?.let {
                direction = it as TabDirection
            }
            savedInstanceState.getSerializable("current_tab_type")?.let {
                tabType = it as AnswerType
            }
            savedInstanceState.getSerializable("pic_from")?.let {
                picFrom = it as PicSource
            }
        }
    }

    /**
     * reset() runs on every start, and the tracker is then pointed at this fragment as its event
     * host.
     */
    override fun onStart() {
        super.onStart()
        reset()
        tracker.setEventHost(this)
    }

    override fun onStop() {
        super.onStop()
        dispatchPending()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toastManager = (requireActivity() as SubmitMainActivity).toastManager
    }

    /**
     * The direction and the tab type are written without a check, so they must already be set when
     * state is saved. The bitmap is not saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        cropUri?.let {
            outState.putParcelable("crop_uri", it)
        }
        outState.putSerializable("current_direction", direction)
        outState.putSerializable("current_tab_type", tabType)
        outState.putSerializable("pic_from", picFrom)
    }

    /**
     * A cancel report is sent on every destroy, whether or not a submit succeeded before it.
     */
    override fun onDestroy() {
        super.onDestroy()
        tracker.reportCancel()
        EventBus.getDefault().apply {
            unregister(this@SubmitCropFragment)
        }
    }

    /**
     * Runs on the main thread. A hide-only event pops this fragment if it is resumed, or otherwise
     * defers the pop to onResume through pendingHideHint. Any other event finishes the host
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveFinishOrHideEvent(event: FinishSubmitActivityEvent) {
        if (event.onlyHideCropView) {
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                dismissFragment()
            } else {
                pendingHideHint = true
            }
        } else {
            finishActivity()
        }
    }

    /**
     * Returns the crop view's current crop, or null when the view has none. Submit uses this
     * bitmap both for searching and for saving.
     */
    private fun getCroppedBitmap(): Bitmap? {
        requireView().findViewById<GestureCropImageView>(R.id.crop_image).let { cropView ->
            cropView.croppedImage?.let {
                var croppedBitmap = it
                try {
                    // For the two horizontal directions the crop is turned by the negative of
                    // direction.degrees, which undoes the rotation the image was given for
                    // display. If createBitmap throws, the crop is returned without that turn.
                    if (direction == TabDirection.LEFT_HORIZONTAL || direction == TabDirection.RIGHT_HORIZONTAL) {
                        val mat = Matrix()
                        mat.setRotate(-direction.degrees.toFloat())
                        croppedBitmap = Bitmap.createBitmap(
                            croppedBitmap,
                            0,
                            0,
                            croppedBitmap.width,
                            croppedBitmap.height,
                            mat,
                            true
                        )
                    }
                } catch (e: Exception) {
                    //ignore
                }
                return croppedBitmap
            }
        }
        return null
    }

    //开启旋转/变换
    private fun enableCropControls() {
        // Undoes disableCropControls once a result or an error arrives: it resets the crop state,
        // stops the loading circle, restores the submit icon, rearms the rotate button and enables
        // the crop view, its overlay and the submit button.
        requireView().findViewById<GestureCropImageView>(R.id.crop_image).let { cropView ->
            cropView.resetCropState()
            //开启点击提交按钮的响应
            requireView().findViewById<CommonLoadingView>(R.id.submit_loading).apply {
                setLoading(false)
            }
            requireView().findViewById<PressImageView>(R.id.btn_submit).apply {
                setImageResource(R.drawable.submit_take_ok)
            }
            requireView().findViewById<PressImageView>(R.id.iv_rotate).apply {
                isEnabled = true
                CommonUtils.setClickListener(this) {
                    CommonUtils.setViewGone(requireView().findViewById<SubmitCropHintView>(R.id.submit_crop_hint))
                    requireView().findViewById<GestureCropImageView>(R.id.crop_image)?.rotateImage(90)
                    tracker.reportRotate()
                }
            }
            cropView.apply {
                isEnabled = true
                cropOverlayView.apply {
                    isEnabled = true
                }
            }
            requireView().findViewById<PressImageView>(R.id.btn_submit).apply {
                isEnabled = true
            }
        }
    }

    //关闭旋转/变换
    private fun disableCropControls() {
        // Applied on every Loading state. It snaps the image back to the direction's rotation,
        // swaps the rotate action for a no-op, and disables the crop view, the overlay and submit
        // so that the crop cannot change while a request is in flight.
        requireView().findViewById<GestureCropImageView>(R.id.crop_image).let { cropView ->
            cropView.rotateTo(direction.degrees)
            // The check keeps a repeated Loading state from restarting a loading animation that is
            // already running.
            if (!requireView().findViewById<CommonLoadingView>(R.id.submit_loading).isCircleVisible()) {
                requireView().findViewById<CommonLoadingView>(R.id.submit_loading).apply {
                    setLoading(true)
                }
                requireView().findViewById<PressImageView>(R.id.btn_submit).apply {
                    setImageResource(R.drawable.submit_loading_bg)
                }
            }
            requireView().findViewById<PressImageView>(R.id.iv_rotate).apply {
                CommonUtils.setClickListener(this) {
                    //No Operation
                }
            }
            cropView.apply {
                isEnabled = false
                cropOverlayView.apply {
                    isEnabled = false
                }
            }
            requireView().findViewById<PressImageView>(R.id.btn_submit).apply {
                isEnabled = false
            }
        }
    }

    /**
     * Two-step help dialog, with a correct-photo and a wrong-photo example, rotated to match the
     * direction and not dismissable with back. The popup tracking event is sent even when there is
     * no fragment manager and the dialog is therefore not shown.
     */
    private fun showHintDialog() {
        val dialog = StandardDialogFragment().apply {
            setDialogContentView(
                    layoutResId = R.layout.ui_standard_dialog_submit_hint,
                    iconViewId = R.id.submit_hint_dialog_iv_first,
                    messageViewId = R.id.submit_hint_dialog_tv_first,
                    msg2ViewId = R.id.submit_hint_dialog_tv_second,
                    titleViewId = R.id.submit_hint_dialog_tv_title,
                    icon2ViewId = R.id.submit_hint_dialog_iv_second,
                    closeViewId = R.id.submit_hint_dialog_iv_close)
        }
        val fm = fragmentManager
        dialog.apply {
            setTitleRes(R.string.submit_help_hint_text)
            setMessageRes(R.string.submit_new_user_true_icon_hint_text)
            settings.nextMsgText = mContext.getString(R.string.submit_new_user_false_icon_hint_text)
            setIconRes(R.drawable.submit_true_icon_below_picture)
            settings.nextImageRes = R.drawable.submit_false_icon_below_picture
            val rotationDegree = direction.degrees
            val dialogBehavior = behavior
            dialogBehavior.rotatedDegrees = rotationDegree
            dialogBehavior.backCancelable = false
            CommonUtils.sendTrackEvent(TrackEvent.of("questioner_guide_photo_edit_popup"))
        }
        if (fm != null) {
            dialog.show(fm, "")
        }
    }

    /**
     * Sizes the crop window from the displayed image size. The minimum window starts at
     * Int.MIN_VALUE so that only the min floors and the max clamp decide it. The starting window
     * is then centered on the image and converted to view units through widthScale and
     * heightScale.
     */
    private fun setupCropWindow() {
        tracker.setStage(UploadMode.Crop)
        requireView().findViewById<GestureCropImageView>(R.id.crop_image)
            .let { cropView ->
                cropView.setOnCropWindowChangedListener(object :
                    TransformImageView.OnCropWindowChangedListener {
                    override fun onCropWindowChanged(rect: Rect) {
                    }
                })
                cropView.setShowCropOverlay(true)
                cropView.setCropMoveGestuerListener(object : CropOverlayView.CropMoveGestureListener {
                    override fun onMove() {
                        requireView().findViewById<SubmitCropHintView>(R.id.submit_crop_hint).let { hintView ->
                            hintView?.let {
                                CommonUtils.setViewGone(it)
                            }
                        }
                    }

                })
                requireView().findViewById<SubmitCropHintView>(R.id.submit_crop_hint).let { hintView ->
                    CommonUtils.setViewVisible(hintView)
                }
                // 以提示控件为 token，便于 onDestroyView 时取消
                BaseApplication.mainHandler.postDelayed(
                    5000L,
                    requireView().findViewById<SubmitCropHintView>(R.id.submit_crop_hint)
                ) {
                    requireView().findViewById<SubmitCropHintView>(R.id.submit_crop_hint).let { hintView ->
                        CommonUtils.setViewGone(hintView)
                    }
                }
                // These are the displayed image width and height, truncated to whole pixels. They
                // stay correct only after layout, which is why the bitmap path calls this method
                // from doOnPreDraw.
                val metrics = Pair(cropView.showImageWidth.toInt(), cropView.showImageHeight.toInt())
                val showImgWidth = metrics.first
                val showImgHeight = metrics.second
                //限制裁剪框的最小尺寸，且不超过图片显示区域
                val cropSize =
                        if (direction == TabDirection.LEFT_HORIZONTAL || direction == TabDirection.RIGHT_HORIZONTAL) {
                            // Horizontal example with a displayed size of 1000×1500 and a 1080 px
                            // screen: checkCropWindowMinHorizon(1000) gives (324, 100), and
                            // checkCropWindowMax(1500, 1000) keeps (324, 100).
                            var size = Size(Int.MIN_VALUE, Int.MIN_VALUE)
                                .checkCropWindowMinHorizon(showImgWidth)
                                .checkCropWindowMax(showImgHeight, showImgWidth)
                            // The minimum is swapped to (100, 324) only when the crop view reports
                            // zero rotated degrees.
                            if (cropView.rotatedDegrees == 0) {
                                size = size.rotate()
                            }
                            size
                        } else {
                            Size(Int.MIN_VALUE, Int.MIN_VALUE)
                                .checkCropWindowMinVertical(showImgHeight)
                                .checkCropWindowMax(showImgWidth, showImgHeight)
                        }
                // The minimum is in displayed-image pixels, and these scale factors convert it to
                // the units setCropSize takes.
                cropView.setCropSize(
                    (cropSize.width * cropView.widthScale).toInt(),
                    (cropSize.height * cropView.heightScale).toInt()
                )
                //初始裁剪框：横向为高度的 90%，纵向为宽度的 92%
                val resultFrame = if (direction == TabDirection.LEFT_HORIZONTAL || direction == TabDirection.RIGHT_HORIZONTAL) {
                    // With a displayed size of 1000×1500: length is 1350 and the size is (1350,
                    // 270). Both floors hold, checkCropWindowMax(1500, 1000) keeps it, and the
                    // rotate turns it into a narrow tall window of 270×1350.
                    val length = showImgHeight * 0.9f
                    Size(length.toInt(), (0.2f * length).toInt())
                        .checkCropWindowMinHorizon(showImgWidth)
                        .checkCropWindowMax(showImgHeight, showImgWidth)
                        .rotate()
                } else {
                    // With a displayed size of 1000×1500 and a screen 1080 px wide at density 3:
                    // length is 920, and (920, 460) passes the 324 px and 75 px floors and the max
                    // clamp unchanged.
                    val length = showImgWidth * 0.92f
                    Size(length.toInt(), (0.5f * length).toInt())
                        .checkCropWindowMinVertical(showImgHeight)
                        .checkCropWindowMax(showImgWidth, showImgHeight)
                }

                //Init Cropper
                val initRect = Rect()
                // The margins are halved with integer division before scaling. For the vertical
                // example this gives left = widthScale × 40 and top = heightScale × 520, and right
                // and bottom add the scaled frame size to those.
                initRect.left =
                    (cropView.widthScale * ((showImgWidth - resultFrame.width) / 2).toFloat()).toInt()
                initRect.top =
                    (cropView.heightScale * ((showImgHeight - resultFrame.height) / 2).toFloat()).toInt()
                initRect.right =
                    initRect.left + (cropView.widthScale * resultFrame.width.toFloat()).toInt()
                initRect.bottom =
                    initRect.top + (cropView.heightScale * resultFrame.height.toFloat()).toInt()
                cropView.setCropRect(initRect)
            }
    }

    /**
     * Shown when the formula request fails. The dialog is rotated to the direction, and its
     * callback pops this fragment.
     */
    private fun showExitDialog() {
        val manager = requireFragmentManager()
        NoResultDialog(direction, { dismissFragment() }, this).show(manager, "")
    }

    /**
     * Pops the back stack rather than finishing, so the host activity stays open on the previous
     * fragment. It does nothing when the fragment is detached.
     */
    private fun dismissFragment() {
        val manager = fragmentManager
        manager?.popBackStack()
    }

    private fun finishActivity() {
        val hostActivity = activity
        hostActivity?.finish()
    }

    /**
     * Places the hint beside the given crop window rectangle, unless the hint is gone. The rotated
     * hint spins about its own center, so its on-screen footprint is height wide and width tall,
     * and it starts at left + (width − height) / 2.
     */
    fun updateHintPosition(cropWindowRect: RectF) {
        val hintView: View? =
                requireView().findViewById<SubmitCropHintView>(R.id.submit_crop_hint)
                        .let {
                            if (it.visibility != View.GONE) {
                                it
                            } else {
                                null
                            }
                        }
        hintView?.let { view: View ->
            val (top, left) = when (direction) {
                // Centered vertically on the window and placed to its left. Example: a hint of
                // 300×60, a window left of 200 and an offset of 24 give left −4. The footprint
                // then spans 116 to 176, which leaves a gap of exactly hintOffset before the
                // window.
                TabDirection.LEFT_HORIZONTAL -> {
                    (cropWindowRect.centerY() - view.height / 2).toInt() to
                            ((cropWindowRect.left - view.height / 2 - view.width / 2).toInt() - hintOffset)
                }
                TabDirection.RIGHT_HORIZONTAL -> {
                    (cropWindowRect.centerY() - view.height / 2).toInt() to
                            ((cropWindowRect.right + view.height / 2 - view.width / 2).toInt() + hintOffset)
                }
                else -> {
                    // Above the window with a gap of hintOffset, and centered horizontally. The
                    // next line clamps a negative left to 0.
                    val t = (cropWindowRect.top - view.height).toInt() - hintOffset
                    val let = (cropWindowRect.centerX() - view.width / 2).toInt().let { if (it >= 0) it else 0 }
                    t to let
                }
            }

            //提示超出屏幕安全边距时隐藏
            val isOut = requireView().findViewById<TextView>(R.id.submit_crop_hint).let { hintView ->
                when (direction) {
                    // Hides the hint when its rotated footprint would cross hintEdgeMargin on the
                    // left or right screen edge, or, for the vertical direction, when its top
                    // would cross that margin at the top.
                    TabDirection.LEFT_HORIZONTAL -> (hintView.width - hintView.height) / 2 + left < hintEdgeMargin
                    TabDirection.RIGHT_HORIZONTAL -> (hintView.width + hintView.height) / 2 + left > screenWidth - hintEdgeMargin
                    else -> top < hintEdgeMargin
                }
            }
            if (isOut) {
                CommonUtils.setViewGone(view)
            } else {
                // The rotation is applied before the margins, and the margins assume a FrameLayout
                // parent.
                view.rotation = direction.degrees.toFloat()
                CommonUtils.setViewVisible(view)
                val lp = view.layoutParams as FrameLayout.LayoutParams
                lp.apply {
                    this.topMargin = top
                    this.leftMargin = left
                }
                view.layoutParams = lp
            }
        }
    }

    /**
     * Sets up the views that do not depend on the image, registers the observers, and then loads
     * the image from cropUri or cropBitmap.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Zero degrees leaves the controls as laid out. Any other value turns the help, retake,
        // submit and rotate controls to match how the device is held.
        val degrees = direction.degrees
        if (degrees != 0) {
            val rotation = degrees.toFloat()
            requireView().findViewById<ImageView>(R.id.iv_help).rotation = rotation
            requireView().findViewById<LinearLayout>(R.id.ll_retake).rotation = rotation
            requireView().findViewById<ImageView>(R.id.btn_submit).rotation = rotation
            requireView().findViewById<LinearLayout>(R.id.ll_rotate).rotation = rotation
        }
        //首次进入时展示拍照提示弹窗
        val storage = KevaManager.openRepo(BaseApplication.appContext, "default_sp")
        // The flag in the "default_sp" repo makes the help dialog appear automatically only on the
        // first visit. The help button can still open it at any time.
        if (!storage.getBoolean("first_into_submit_crop_fragment", false)) {
            showHintDialog()
            storage.putBoolean("first_into_submit_crop_fragment", true)
        }
        // The hint is capped at the screen width, which matters when the hint is rotated for the
        // horizontal directions.
        requireView().findViewById<SubmitCropHintView>(R.id.submit_crop_hint).setWidthAtMost(screenWidth)
        val cropView = requireView().findViewById<GestureCropImageView>(R.id.crop_image)
        cropView.setGuidelines(TransformImageView.Guidelines.OFF)
        val params = cropView.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = DensityUtils.getStatusBarHeight(requireContext())
        // The crop view is 48 dp narrower than the screen, rounded to whole pixels. At density 3
        // and a width of 1080 this gives 1080 − 144 = 936, and the top margin clears the status
        // bar.
        params.width = screenWidth -
                (48f * BaseApplication.appContext.resources.displayMetrics.density + 0.5f).toInt()
        cropView.layoutParams = params
        // The overlay stays hidden until setupCropWindow has a computed window to show.
        cropView.setShowCropOverlay(false)
        val rect = Rect()
        val retakeRect = Rect()
        val rotateRect = Rect()
        val submitRect = Rect()
        val cropWindowRect = RectF()
        // These Ref holders and Rect objects are handed to CropTouchListener as mutable state that
        // persists across touch events.
        val isMoving = Ref.BooleanRef()
        isMoving.element = false
        val lastX = Ref.FloatRef()
        lastX.element = 0f
        val lastY = Ref.FloatRef()
        lastY.element = 0f
        requireView().findViewById<LinearLayout>(R.id.ll_crop)?.setOnTouchListener(
            CropTouchListener(this, cropWindowRect, retakeRect, rotateRect, submitRect, rect, lastX, lastY, isMoving)
        )
        // Invisible rather than gone, so the hint is still measured. updateHintPosition reads its
        // size and returns early only for a gone view.
        CommonUtils.setViewInvisible(requireView().findViewById<SubmitCropHintView>(R.id.submit_crop_hint))
        CommonUtils.setClickListener(requireView().findViewById<PressImageView>(R.id.iv_help)) {
            showHintDialog()
        }
        CommonUtils.setClickListener(requireView().findViewById<PressImageView>(R.id.iv_rotate)) {
            CommonUtils.setViewGone(requireView().findViewById<SubmitCropHintView>(R.id.submit_crop_hint))
            requireView().findViewById<GestureCropImageView>(R.id.crop_image)?.rotateImage(90)
            tracker.reportRotate()
        }
        CommonUtils.setClickListener(requireView().findViewById<PressImageView>(R.id.iv_scf_close)) {
            dismissFragment()
        }
        CommonUtils.setClickListener(requireView().findViewById<PressImageView>(R.id.iv_retake)) {
            dismissFragment()
        }
        val submitButton = requireView().findViewById<PressImageView>(R.id.btn_submit)
        // Does nothing when there is no crop. A nonzero "solve_method" extra on the host intent
        // sends the crop to the view model. Otherwise the crop is saved and handed back to the
        // caller.
        CommonUtils.setOnClickListenerSafe(submitButton, CommonUtils.createClickListener {
            val bitmap = getCroppedBitmap()
            // A capture started with a solve method is searched here (the tab picks item or
            // formula search, as on the rotate page); without one the photo goes back to the caller.
            if (bitmap != null && (activity?.intent?.getIntExtra("solve_method", 0) ?: 0) != 0) {
                // QUESTION tabs use submitBitmapToken, and every other tab type uses
                // submitBitmapSearch.
                CommonUtils.setViewGone(requireView().findViewById<SubmitCropHintView>(R.id.submit_crop_hint))
                submittedBitmap = bitmap
                if (tabType == AnswerType.QUESTION) {
                    viewModel.submitBitmapToken(bitmap)
                } else {
                    viewModel.submitBitmapSearch(bitmap)
                }
            } else if (bitmap != null) {
                CommonUtils.setViewGone(requireView().findViewById<SubmitCropHintView>(R.id.submit_crop_hint))
                //保存裁剪结果并把文件路径返回给调用方
                val tempFile = TempFileManager.addTempFile(java.io.File(BaseApplication.instance.cacheDir, UUID.randomUUID().toString() + ".jpeg"))
                Logger.i("submit-CropFragment", "save file: ${tempFile.file.absolutePath}")
                var stream: FileOutputStream? = null
                var saved = false
                try {
                    stream = FileOutputStream(tempFile.file)
                    // JPEG at quality 100. saved is true only if compress reports success and the
                    // flush and close that follow do not throw.
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                } catch (e: Exception) {
                }
                // A failure to flush or close marks the file as unsaved, so no path is returned
                // for a file that may be incomplete.
                try {
                    stream?.flush()
                    stream?.close()
                } catch (e: Exception) {
                    saved = false
                }
                // Result code 200 with "filePath" is set only on success. The activity finishes
                // either way, so the caller sees no result extra when the save failed.
                activity?.let {
                    if (saved) {
                        val intent = Intent()
                        intent.putExtra("filePath", tempFile.file.absolutePath)
                        it.setResult(200, intent)
                    }
                    it.finish()
                }
                finishActivity()
            }
        })
        // Success carries a pair of the item search result and an optional formula list. Every
        // terminal state re-enables the controls before it acts.
        viewModel.searchResultLiveData.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is Resource.Loading<*> -> disableCropControls()
                is Resource.Success<*> -> {
                    enableCropControls()
                    // An unrecognized picture keeps the activity open and offers its four
                    // orientations on the rotate page, which searches the chosen one.
                    if (result.data?.first?.invalidPicture == true) {
                        // The bitmap goes to RotateChooseActivity through a static field rather
                        // than the intent, and the return keeps this activity open.
                        RotateChooseActivity.sharedBitmap = submittedBitmap
                        startActivity(Intent(requireContext(), RotateChooseActivity::class.java).putExtra("submit_type", tabType))
                        return@Observer
                    }
                    val list = ArrayList<Model_Formula.FormulaData>()
                    result.data?.second?.let {
                        list.addAll(it)
                    }
                    // A NO_ANSWER status with at least one formula opens the first formula's
                    // detail page. Every other outcome goes to SearchResultHandler, and the
                    // activity then finishes.
                    if (result.data!!.first.status == Model_ItemSearch.ItemSearchStatus.NO_ANSWER && list.isNotEmpty()) {
                        val context = requireContext()
                        val data: Model_Formula.FormulaData? = list[0]
                        if (data != null) {
                            val item = CommonUtils.toFormulaItem(data)
                            ServiceLocator.getService(ISolutionService::class.java)
                                .enterSolutionDetailActivity(context, SolutionDetailParams(item))
                        }
                    } else {
                        SearchResultHandler.handleSearchResult(requireContext(), result.data!!.first, list)
                    }
                    finishActivity()
                }
                is Resource.Error<*> -> {
                    enableCropControls()
                    // The error toast is rotated to the direction, and the fragment is then popped
                    // back to the previous screen.
                    toastManager.showToast(result.message!!, direction)
                    dismissFragment()
                }
            }
        })
        // On success the first formula, if there is one, opens in the solution detail page, and
        // the activity then finishes even when the list is empty. A failure shows the no-result
        // dialog instead.
        viewModel.formulasLiveData.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is Resource.Loading<*> -> disableCropControls()
                is Resource.Success<*> -> {
                    enableCropControls()
                    val context = requireContext()
                    val data = result.data?.firstOrNull()
                    if (data != null) {
                        val item = CommonUtils.toFormulaItem(data)
                        ServiceLocator.getService(ISolutionService::class.java)
                            .enterSolutionDetailActivity(context, SolutionDetailParams(item))
                    }
                    finishActivity()
                }
                is Resource.Error<*> -> {
                    enableCropControls()
                    showExitDialog()
                }
            }
        })
        // The URI path loads asynchronously and runs a blur check before the crop window appears.
        // The bitmap path shows the image at once.
        if (cropUri != null) {
            requireView().findViewById<GestureCropImageView>(R.id.crop_image).setImageUriAsync(cropUri)
            requireView().findViewById<GestureCropImageView>(R.id.crop_image)
                .setOnSetImageUriCompleteListener { cropImageView, _, _ ->
                    if (getView() != null && lifecycle.currentState != Lifecycle.State.DESTROYED) {
                        // The completion callback can arrive after the view is torn down, which is
                        // why the check above it runs first. A load that produced no bitmap shows
                        // a rotated toast and pops the fragment.
                        if (cropImageView.showBitmap == null) {
                            toastManager.showToast(
                                CommonUtils.getString(R.string.submit_capture_not_available),
                                direction
                            )
                            dismissFragment()
                        } else {
                            // Rotates the loaded image to the direction first, so that the blur
                            // check and the crop window both work on the rotated image.
                            cropImageView.rotateImage(direction.degrees)
                            tracker.setPicSource(PicSource.GALLERY)
                            // A blurred photo opens the help dialog and reports a submit failure
                            // with code −1000. A clear photo moves on to setupCropWindow.
                            viewModel.result.observe(viewLifecycleOwner, Observer { isBlur ->
                                if (isBlur) {
                                    showHintDialog()
                                    tracker.reportAlgorithmCheck()
                                    tracker.errorCode = -1000
                                    tracker.errorInfo = "photo not clear"
                                    tracker.reportSubmitFail(UploadMode.EmSdk, null)
                                } else {
                                    setupCropWindow()
                                }
                            })
                            // Starts the blur check, whose answer arrives through viewModel.result
                            // in the observer registered just above.
                            viewModel.recognize(cropImageView.showBitmap!!)
                        }
                    }
                }
        } else {
            val bitmap = cropBitmap
            if (bitmap != null) {
                requireView().findViewById<GestureCropImageView>(R.id.crop_image).setImageBitmap(bitmap)
                val imageView = requireView().findViewById<GestureCropImageView>(R.id.crop_image)
                // Waits for the next pre-draw so that showImageWidth and showImageHeight reflect
                // the laid-out image.
                imageView.doOnPreDraw {
                    setupCropWindow()
                }
            } else {
                // With neither a URI nor a bitmap there is nothing to crop, so the fragment pops
                // itself.
                dismissFragment()
            }
        }
    }

    /**
     * The pixel sizes below come from whole dp values rounded with +0.5 at the application's
     * density, and they are computed once when the class loads. At density 3, 8 dp becomes 24 px
     * and 24 dp becomes 72 px.
     */
    companion object {
        private val hintOffset = (8f * BaseApplication.appContext.resources.displayMetrics.density + 0.5f).toInt()
        private val hintEdgeMargin = (24f * BaseApplication.appContext.resources.displayMetrics.density + 0.5f).toInt()

        fun newInstance(
            bitmap: Bitmap?,
            uri: Uri?,
            direction: TabDirection,
            tabType: AnswerType,
            picFrom: PicSource
        ): SubmitCropFragment {
            // The arguments are stored directly in fields, not in an arguments Bundle. Later
            // recreation therefore depends on onSaveInstanceState.
            return SubmitCropFragment().apply {
                this.direction = direction
                this.tabType = tabType
                cropBitmap = bitmap
                cropUri = uri
                this.picFrom = picFrom
            }
        }

        /**
         * Swaps width and height, which turns a window sized for horizontal text into its
         * on-screen shape.
         */
        fun Size.rotate() = Size(height, width)

        /**
         * Raises the width to at least 30% of the screen width and the height to at least 10% of
         * the value passed in, and never lowers either. setupCropWindow passes the displayed image
         * width here.
         */
        fun Size.checkCropWindowMinHorizon(showImgHeight: Int): Size {
            val minWidth =
                Math.max(
                    (DensityUtils.getScreenWidth(BaseApplication.appContext) * 0.3).toInt(),
                    width
                )
            val minHeight = Math.max((showImgHeight * 0.1).toInt(), height)

            return Size(minWidth, minHeight)
        }

        /**
         * Same width floor as the horizontal version. The height is at least 5% of the value
         * passed in and never below 24 dp. For example, 1500 and density 3 give max(75, 72) = 75.
         */
        fun Size.checkCropWindowMinVertical(showImgHeight: Int): Size {
            val minWidth2 =
                Math.max(
                    (DensityUtils.getScreenWidth(BaseApplication.appContext) * 0.3).toInt(),
                    width
                )
            val minHeight2 = Math.max(
                Math.max(
                    (showImgHeight * 0.05).toInt(),
                    height
                ), (24f * BaseApplication.appContext.resources.displayMetrics.density + 0.5f).toInt()
            )

            return Size(minWidth2, minHeight2)
        }

        /**
         * Clamps each side to the matching image bound. Run after the floors, so the bounds win
         * when an image is smaller than a floor.
         */
        fun Size.checkCropWindowMax(showImgWidth: Int, showImgHeight: Int): Size {
            val afterWidth = Math.min(showImgWidth, width)
            val afterHeight = Math.min(showImgHeight, height)
            return Size(afterWidth, afterHeight)
        }
    }

    /**
     * Carries out a hide request that arrived while the fragment was not resumed, then clears the
     * request so that it runs once.
     */
    override fun onResume() {
        super.onResume()
        if (pendingHideHint) {
            dismissFragment()
            pendingHideHint = false
        }
        if (showHintOnResume) {
            BaseApplication.mainHandler.postDelayed(
                5000L,
                requireView().findViewById<SubmitCropHintView>(R.id.submit_crop_hint)
            ) {
                CommonUtils.setViewGone(
                    requireView().findViewById<SubmitCropHintView>(
                        R.id.submit_crop_hint
                    )
                )
            }
            showHintOnResume = false
        }
        // Marks the start of resize timing on the first resume only. Later resumes leave the
        // tracker's timing alone.
        if (!tracked) {
            tracked = true
            tracker.markResizeStart()
        }
    }

    /**
     * Removes every pending hint hide callback posted with the hint view as its token, so none
     * runs against a view that is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        BaseApplication.mainHandler.removeCallbacksAndMessages(
            requireView().findViewById<SubmitCropHintView>(
                R.id.submit_crop_hint
            )
        )
    }

    /**
     * Returns a new FormulaViewModel whatever class is requested. This fragment only ever asks it
     * for FormulaViewModel.
     */
    private class CropViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = FormulaViewModel() as T
    }
}
