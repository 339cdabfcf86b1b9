/*
 * Lets the user pick the upright orientation of a photo by showing the companion `sharedBitmap` in
 * four rotations as tappable options, then hands the chosen bitmap to an `ImageUploadPresenter`.
 * The caller must set `sharedBitmap` before this activity is created, because the presenter
 * factory and the rotation code in `onCreate` both read it. `onCreate` chooses a mode from
 * `submit_type`: question mode observes `searchResultLiveData`, any other mode observes
 * `formulasLiveData`, and `submitBitmap` calls the presenter method for the same mode. A
 * successful result opens a solution or search screen and then closes this screen through
 * `finishWithResult`, which posts `FinishSubmitActivityEvent` before finishing. When the activity
 * is finally destroyed it recycles the shared bitmap and clears it.
 */
package com.fenrozo.business.submit.rotate

import app.common.util.homesubmit.toAiSolutionEntity
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import app.common.util.CommonUtils
import app.service.locator.ServiceLocator
import app.util.DensityUtils
import app.base.BaseApplication
import app.tutor.base.core.data.Resource
import app.activity.StandardDialogFragment
import app.ui.toast.ToastUtils
import app.model.event.FinishSubmitActivityEvent
import app.search.model.SubmitItemSearch
import app.detail.model.SolutionDetailParams
import app.base.ui.BaseActivity
import app.submit.ui.AnswerType
import app.formula.result.NoResultDialog
import app.submit.preview.TabDirection
import app.solution.search.SearchResultHandler
import app.photo.search.track.PhotoSearchTracker
import app.upload.image.ImageUploadPresenter
import a.r.a.track.PageInfo
import a.r.a.track.TrackEvent
import com.welsato.h.model_formula.proto.Model_Formula.FormulaData
import com.welsato.h.model_item_search.proto.Model_ItemSearch.ItemSearchStatus
import com.fenrozo.commonbusiness.service.debug.IDebugService
import com.fenrozo.commonbusiness.service.solution.ISolutionService
import com.ss.android.tutoring.R
import kotlinx.android.synthetic.main.submit_rotate_choose_activity.*
import org.greenrobot.eventbus.EventBus
import unnamed.RotatePreviewClickLambda

class RotateChooseActivity : BaseActivity() {

    @JvmField
    val photoSearchTracker = PhotoSearchTracker.instance

    /**
     * Shown in option 0. For portrait input this field ends up holding the 270-degree copy, so the
     * four field names only match their content for landscape input.
     */
    @JvmField
    var originalBitmap: Bitmap? = null
    @JvmField
    var rotated180Bitmap: Bitmap? = null
    /**
     * For portrait input this field ends up holding the unrotated shared bitmap itself, not a
     * rotated copy.
     */
    @JvmField
    var rotated90Bitmap: Bitmap? = null
    @JvmField
    var rotated270Bitmap: Bitmap? = null

    /**
     * Pixel size applied to the third and fourth option frames: screen width minus 32dp rounded to
     * pixels, e.g. width 1080 at density 3.0 gives 1080 - (96.5).toInt() = 984.
     */
    private var itemWidth: Int = 0
    /**
     * True only when width is strictly less than height, so a square photo takes the landscape
     * ordering.
     */
    private var isPortrait: Boolean = false
    private lateinit var viewModel: ImageUploadPresenter

    private lateinit var submitType: AnswerType

    override fun getLayoutId(): Int {
        return R.layout.submit_rotate_choose_activity
    }

    companion object {
        /**
         * Shared hand-off slot between the launching screen, `BitmapViewModelFactory` and this
         * activity; it outlives any single activity instance until `onDestroy` clears it.
         */
        var sharedBitmap: Bitmap? = null
    }

    override fun getEventName(): String {
        return "page_show"
    }

    override fun getPage(): PageInfo? {
        // Builds the page info only while `liveState` is null, storing it through `setPage` and
        // returning `liveState`, so the login flag is captured on first access.
        if (liveState == null) {
            val pageInfo = PageInfo.create("rotate_choose")
            var loginState = photoSearchTracker.isLogin
            pageInfo.params.values["is_login"] = loginState
            setPage(pageInfo)
        }
        return liveState
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        itemWidth = DensityUtils.getScreenWidth(this) -
                (BaseApplication.instance.resources.displayMetrics.density * 32 + 0.5f).toInt()

        // Falls back to question mode when the extra is missing or not an `AnswerType`.
        submitType = intent.getSerializableExtra("submit_type") as? AnswerType ?: AnswerType.QUESTION

        // The factory is only consulted when no presenter is stored yet, so after a configuration
        // change the presenter built from the earlier `sharedBitmap` is reused.
        viewModel = ViewModelProviders.of(this, BitmapViewModelFactory()).get(ImageUploadPresenter::class.java)

        if (submitType == AnswerType.QUESTION) {
            viewModel.searchResultLiveData.observe(this, Observer { state ->
                when (state) {
                    is Resource.Loading -> {
                        showLoading()
                    }
                    is Resource.Success -> {
                        hideLoading()
                        val searchItemPair = state.data as Pair<SubmitItemSearch, List<FormulaData>>?

                        if (searchItemPair?.first?.invalidPicture == true) {
                            return@Observer
                        }

                        val formulas = arrayListOf<FormulaData>()
                        searchItemPair?.second?.let { formulaData ->
                            formulas.addAll(formulaData)
                        }

                        // Formula detail is opened only for a NO_ANSWER status that also has at
                        // least one formula. NO_ANSWER with an empty list, or any other status,
                        // goes to `SearchResultHandler` with the full list.
                        if (searchItemPair!!.first.status == ItemSearchStatus.NO_ANSWER && formulas.isNotEmpty()) {
                            val formula: FormulaData? = formulas[0]
                            if (formula != null) {
                                val aiSolutionEntity = CommonUtils.toAiSolutionEntity(formula)
                                ServiceLocator.getService(ISolutionService::class.java).enterSolutionDetailActivity(
                                    this,
                                    SolutionDetailParams(
                                        entity = aiSolutionEntity
                                    )
                                )
                            }
                        } else {
                            SearchResultHandler.handleSearchResult(this, searchItemPair.first,
                                formulas)
                        }

                        // Both success paths close this screen with `checkPhoto` false.
                        finishWithResult(false)
                    }
                    is Resource.Error -> {
                        hideLoading()
                        // Question-mode errors only show a toast and leave the screen open for
                        // another attempt.
                        showToast(state.message!!)
                    }
                }
            })
        } else {
            viewModel.formulasLiveData.observe(this, Observer { state ->
                when (state) {
                    is Resource.Loading -> {
                        showLoading()
                    }
                    is Resource.Success -> {
                        hideLoading()
                        // Only the first formula is used. An empty or null list skips navigation
                        // but still finishes the screen.
                        val firstFormula = state.data as List<FormulaData>?
                        firstFormula?.firstOrNull()?.let {
                            val aiSolutionEntity = CommonUtils.toAiSolutionEntity(it)
                            ServiceLocator.getService(ISolutionService::class.java).enterSolutionDetailActivity(
                                this,
                                SolutionDetailParams(
                                    entity = aiSolutionEntity
                                )
                            )
                        }

                        finishWithResult(false)
                    }
                    is Resource.Error -> {
                        hideLoading()
                        // Formula-mode errors show the no-result dialog instead of a toast.
                        showPhotoCheckDialog()
                    }
                }
            })
        }

        tool_bar.setLeftIconClick {
            onBackPressed()
        }

        // A recycled or missing shared bitmap leaves all four options empty and without click
        // listeners.
        sharedBitmap?.takeIf { !it.isRecycled }?.let { bitmap ->
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            if (bitmapHeight == 0 || bitmapWidth == 0) {
                // `let` is inline, so this returns from `onCreate` itself and also skips the debug
                // label setup below.
                return
            }

            isPortrait = bitmapWidth < bitmapHeight
            originalBitmap = sharedBitmap

            originalBitmap?.let {
                // If rotation throws, the field stays null; that option then gets no image and no
                // click listener in `setupOptionViews`.
                try {
                    val matrix = Matrix()
                    matrix.setRotate(180f)
                    rotated180Bitmap =
                        Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
                } catch (e: Exception) {
                }
            }

            sharedBitmap?.let {
                try {
                    val matrix = Matrix()
                    matrix.setRotate(90f)
                    rotated90Bitmap =
                        Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
                } catch (e: Exception) {
                }
            }

            sharedBitmap?.let {
                try {
                    val matrix = Matrix()
                    matrix.setRotate(270f)
                    rotated270Bitmap =
                        Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true)
                } catch (e: Exception) {
                }
            }

            // Portrait photos are shown starting from the 270 degree rotation
            if (isPortrait) {
                // Landscape order is option0 = original, option1 = 180, option2 = 90, option3 =
                // 270. After this swap, option0 = 270, option1 = 90, option2 = original and
                // option3 = 180.
                val currentOriginal: Bitmap? = originalBitmap
                val current180: Bitmap? = rotated180Bitmap
                val current90: Bitmap? = rotated90Bitmap
                val current270: Bitmap? = rotated270Bitmap
                rotated90Bitmap = currentOriginal
                rotated270Bitmap = current180
                rotated180Bitmap = current90
                originalBitmap = current270
            }

            // Only the third and fourth frames are sized here; the first two keep their
            // layout-defined size.
            DensityUtils.setLayoutSize(fl_root2, -3, itemWidth)
            DensityUtils.setLayoutSize(fl_root3, -3, itemWidth)

            originalBitmap?.let { bitmap ->
                bindBitmap(bitmap, iv_option0)
            }

            rotated180Bitmap?.let { bitmap ->
                bindBitmap(bitmap, iv_option1)
            }

            rotated90Bitmap?.let { bitmap ->
                bindBitmap(bitmap, iv_option2)
            }

            rotated270Bitmap?.let { bitmap ->
                bindBitmap(bitmap, iv_option3)
            }

            // Listeners are attached only after the bitmaps are bound, so each listener's null
            // check reflects the final post-swap fields.
            setupOptionViews()
        }

        if (ServiceLocator.getService(IDebugService::class.java).submitDebugEnable()) {
            tv_debug.visibility = View.VISIBLE
        }
    }

    private fun bindBitmap(bitmap: Bitmap, imageView: ImageView) {
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setImageBitmap(bitmap)
    }

    /**
     * Resets every option frame to the normal foreground and attaches a listener, carrying slot
     * index 0 to 3, only where that slot has a bitmap. It also makes all four cover views visible.
     */
    fun setupOptionViews() {
        fl_root0.foreground =
            ContextCompat.getDrawable(BaseApplication.instance, R.drawable.submit_option_layout_bg_normal)
        fl_root1.foreground =
            ContextCompat.getDrawable(BaseApplication.instance, R.drawable.submit_option_layout_bg_normal)
        fl_root2.foreground =
            ContextCompat.getDrawable(BaseApplication.instance, R.drawable.submit_option_layout_bg_normal)
        fl_root3.foreground =
            ContextCompat.getDrawable(BaseApplication.instance, R.drawable.submit_option_layout_bg_normal)

        if (originalBitmap != null) {
            CommonUtils.setOnClickListenerSafe(fl_option0, RotatePreviewClickLambda(0, this))
        }
        if (rotated180Bitmap != null) {
            CommonUtils.setOnClickListenerSafe(fl_option1, RotatePreviewClickLambda(1, this))
        }
        if (rotated90Bitmap != null) {
            CommonUtils.setOnClickListenerSafe(fl_option2, RotatePreviewClickLambda(2, this))
        }
        if (rotated270Bitmap != null) {
            CommonUtils.setOnClickListenerSafe(fl_option3, RotatePreviewClickLambda(3, this))
        }

        CommonUtils.setViewVisible(fl_cover0)
        CommonUtils.setViewVisible(fl_cover1)
        CommonUtils.setViewVisible(fl_cover2)
        CommonUtils.setViewVisible(fl_cover3)
    }

    /**
     * Gives one frame the highlight foreground. Calling `setupOptionViews` again restores the
     * normal foreground on every frame.
     */
    fun highlightLayout(frameLayout: FrameLayout) {
        val drawable: Drawable? =
            ContextCompat.getDrawable(BaseApplication.instance, R.drawable.submit_option_layout_bg_highlight)
        frameLayout.foreground = drawable
    }

    /**
     * The call must pair with the observer chosen in `onCreate` for the same `submitType`, so that
     * the results of this upload are the ones being watched.
     */
    fun submitBitmap(bitmap: Bitmap) {
        if (submitType == AnswerType.QUESTION) {
            viewModel.submitBitmapToken(bitmap)
        } else {
            viewModel.submitBitmapSearch(bitmap)
        }
    }

    private fun showLoading() {
        common_loading_view.setLoading(true)
    }

    private fun hideLoading() {
        common_loading_view.setLoading(false)
    }

    private fun showToast(message: String) {
        ToastUtils.show(this, message, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The retained presenter still holds `sharedBitmap`, and the recreated activity reads it
        // again, so it is only recycled when the activity is really going away.
        if (isChangingConfigurations) return
        sharedBitmap?.recycle()
        sharedBitmap = null
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Tracking is reset and re-hosted on every start; pending tracking is dispatched on every
        // stop.
        reset()
        photoSearchTracker.setEventHost(this)
    }

    override fun onStop() {
        super.onStop()
        dispatchPending()
    }

    override fun onBackPressed() {
        // While a request is loading, back cancels it through `release` and hides the loader
        // instead of leaving the screen.
        if (common_loading_view.isCircleVisible()) {
            viewModel.release()
            common_loading_view.setLoading(false)
            return
        }
        StandardDialogFragment().also {
            StandardDialogFragment.populateParams(
                it, R.layout.ui_standard_dialog_hint2,
                msgTextViewId = R.id.hint_dialog2_tv_hint_msg,
                positiveBtnId = R.id.hint_dialog2_tv_positive,
                negativeBtnId = R.id.hint_dialog2_tv_negative
            )
            it.setMessageRes(R.string.submit_select_dialog_message)
            it.setPositiveTextRes(R.string.submit_select_dialog_yes_select)
            it.setNegativeTextRes(R.string.submit_select_dialog_no_retake)
            // Only the negative ("retake") button closes the screen, with `checkPhoto` true. No
            // positive callback is set here.
            it.setNegativeCallback {
                finishWithResult(true)
            }
            supportFragmentManager?.let { fragmentManager ->
                it.show(fragmentManager, "")
            }
        }
        // Sent each time the confirmation dialog path is taken, not when back only cancels
        // loading.
        CommonUtils.sendEvent(this, TrackEvent.of("photo_check_popup"))
    }

    private fun finishWithResult(checkPhoto: Boolean) {
        // The event is posted before `finish`, so listeners receive it while this activity is
        // still finishing.
        EventBus.getDefault().post(FinishSubmitActivityEvent(checkPhoto))
        finish()
    }

    private fun showPhotoCheckDialog() {
        NoResultDialog(
            TabDirection.VERTICAL,
            {
                // Closing from the no-result dialog always reports `checkPhoto` true.
                finishWithResult(true)
            },
            this
        ).also {
            it.show(supportFragmentManager, "")
        }
    }

    class BitmapViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores `modelClass` and always builds an `ImageUploadPresenter` from the current
            // `sharedBitmap`. The unchecked cast assumes it is only requested for that class, as
            // in `onCreate`.
            return ImageUploadPresenter(bitmap = sharedBitmap) as T
        }
    }
}
