/*
 * Plays a scripted crop-and-submit demo on a bundled sample picture, then fetches a fixed item and
 * opens its search result. onViewCreated sets a fixed crop window and, once the crop view is laid
 * out, fades in a hand image at the window's lower-right corner. Each animation's end callback
 * starts the next: the hand drags the bottom edge down, a second hand image fades in, the submit
 * button bounces, and 200 ms later requestItemDetail runs. Success or failure is shown at least
 * 1000 ms after the request starts, then the activity finishes. Animators and posted runnables are
 * kept in lists so onStop can stop them.
 */
package app.submit.preview2

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import androidx.core.view.ViewCompat
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.common.threads.AppExecutors
import app.common.util.CommonUtils as Pb_In_Service
import app.common.util.getItemRxJava
import app.search.model.SubmitItemSearch
import app.solution.search.SearchResultHandler
import app.ui.click.scaleBounce
import app.ui.toast.ToastUtils
import app.util.bitmap.BitmapSaver
import file.cache.TempFileManager
import com.welsato.h.item.proto.PB_Item.GetItemDetailReq
import com.welsato.h.item.proto.PB_Item.GetItemDetailResp
import com.welsato.h.model_item_search.proto.Model_ItemSearch
import com.fenrozo.common.cropper.GestureCropImageView
import com.fenrozo.common.uistandard.imageview.PressImageView
import com.ss.android.tutoring.R
import app.util.DensityUtils
import io.reactivex.disposables.Disposable

class SubmitCropExampleFragment : BaseFragment() {

    companion object {
        fun create(): SubmitCropExampleFragment {
            return SubmitCropExampleFragment()
        }
    }

    override fun getLayoutId() = R.layout.submit_fragment_crop_example

    /**
     * Every animator the demo starts is added here so onStop can strip its listeners and cancel
     * it.
     */
    private var animators = mutableListOf<Animator>()
    /**
     * Runnables posted to the main thread with a delay (loading start, result, error) are kept so
     * onStop can remove them before they fire.
     */
    private var pendingRunnables = mutableListOf<Runnable>()
    /**
     * Crop window rectangle read from the crop view; shared by the layout listener,
     * startHandAnimation and CropAnimationUpdater, which moves its bottom edge.
     */
    private var cropRect: RectF? = null

    /**
     * Set by SubmitLoadingStarter just before the request; both response callbacks measure elapsed
     * time from it to enforce the 1000 ms minimum.
     */
    internal var startTimeMillis: Long = 0L
    /**
     * In-flight item request, set to null when either callback runs and disposed in onDestroyView
     * so no result is delivered after the view is gone.
     */
    private var loadDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 加载样图
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.submit_example_picture)
        // The sample bitmap's pixel size drives all of the crop numbers below.
        requireView().findViewById<GestureCropImageView>(R.id.crop_image)
            .setImageBitmap(bitmap)

        // 计算截图区域
        val w = bitmap.width
        val h = bitmap.height.toFloat()
        // Example with a 1000x2000 bitmap: finalCropHeight = 388, finalCropWidth = 893,
        // cropOffsetY = 232.8; h is a Float, so vertical products keep fractions until toInt
        // truncates them.
        val finalCropHeight = (h * 0.194f).toInt()
        val finalCropWidth = (w * 0.893f).toInt()
        val cropOffsetY = finalCropHeight * 0.6f

        // 设置截图尺寸
        val offCropHeight = cropOffsetY.toInt()
        // The crop starts offCropHeight tall (232 in the example); the drag animation later grows
        // it by finalCropHeight - offCropHeight (156) to reach the full height.
        requireView().findViewById<GestureCropImageView>(R.id.crop_image)
            .setCropSize(finalCropWidth, offCropHeight)

        // 设置截图区域
        val rect = Rect()
        // Centred by integer division: (1000 - 893) / 2 = 53, so the rect spans 53 to 946;
        // vertically it starts at 0.398 of the height, 796, and ends at 796 + 232 = 1028.
        rect.left = (w - finalCropWidth) / 2
        rect.top = (h * 0.398f).toInt()
        rect.right = rect.left + finalCropWidth
        rect.bottom = rect.top + offCropHeight
        requireView().findViewById<GestureCropImageView>(R.id.crop_image)
            .setCropRect(rect)
        requireView().findViewById<GestureCropImageView>(R.id.crop_image)
            .setShowCropOverlay(true)


        // 关闭手势相关的事件监听
        requireView().findViewById<GestureCropImageView>(R.id.crop_image)
            .isEnabled = false
        // The overlay is disabled as well as the view, so dragging its edges cannot change the
        // window the animation controls.
        requireView().findViewById<GestureCropImageView>(R.id.crop_image)
            .cropOverlayView
            .isEnabled = false

        // 调整裁剪窗口位置
        val layoutParams =
            requireView().findViewById<GestureCropImageView>(R.id.crop_image).layoutParams as MarginLayoutParams
        // The crop view sits below the status bar and is 48 dp narrower than the screen; dp
        // becomes px as dp * density + 0.5 truncated, e.g. density 3 gives 144 px.
        layoutParams.topMargin = DensityUtils.getStatusBarHeight(context)
        val screenWidth = DensityUtils.getScreenWidth(BaseApplication.instance)
        layoutParams.width =
            screenWidth - (48f * BaseApplication.instance.resources.displayMetrics.density + 0.5f).toInt()

        requireView().findViewById<GestureCropImageView>(R.id.crop_image)
            .layoutParams = layoutParams

        // 布局完成后再定位手指并开始动画
        if (!ViewCompat.isLaidOut(requireView().findViewById<GestureCropImageView>(R.id.crop_image))
            || requireView().findViewById<GestureCropImageView>(R.id.crop_image).isLayoutRequested
        ) {
            // If the view is not laid out yet or a layout is pending, the crop window and window
            // location may not be final, so positioning waits for the next layout pass in
            // HandPositionListener.
            val addOnLayoutChangeListener = HandPositionListener(
                this,
                finalCropHeight,
                offCropHeight
            )
            requireView().findViewById<GestureCropImageView>(R.id.crop_image)
                .addOnLayoutChangeListener(addOnLayoutChangeListener)

        } else {
            // The hand goes 8 dp inside the crop window's lower-right corner in window
            // coordinates: view location plus rect left + width (its right) and top + height (its
            // bottom), minus 8 dp.
            val xy = IntArray(2)
            requireView().findViewById<GestureCropImageView>(R.id.crop_image).getLocationInWindow(xy)
            cropRect =
                requireView().findViewById<GestureCropImageView>(R.id.crop_image).cropWindowRect
            // Example at density 3 with location x 0, rect left 53 and width 893: 0 + 53 + 893 -
            // 24.5 = 921.5, stored as margin 921.
            var handX = xy[0] + (cropRect?.left ?: 0f) + (cropRect?.width() ?: 0f) - (8f * BaseApplication.instance.resources.displayMetrics.density + 0.5f)
            var handY = xy[1] + (cropRect?.top ?: 0f) + (cropRect?.height() ?: 0f) - (8f * BaseApplication.instance.resources.displayMetrics.density + 0.5f)
            requireView().findViewById<ImageView>(R.id.iv_hand).let { handView ->
                val handLayoutParams = handView.layoutParams as MarginLayoutParams
                handLayoutParams.leftMargin = handX.toInt()
                handLayoutParams.topMargin = handY.toInt()
                handView.layoutParams = handLayoutParams
                // The hand fades to full opacity over 500 ms after a 1000 ms delay; its end
                // callback starts the drag by the missing height.
                ObjectAnimator.ofFloat(
                    requireView().findViewById<ImageView>(R.id.iv_hand),
                    "alpha",
                    1f
                ).also { alphaAnimator ->
                    alphaAnimator.duration = 500
                    alphaAnimator.startDelay = 1000
                    alphaAnimator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animator: Animator) {
                        }

                        override fun onAnimationRepeat(animator: Animator) {
                        }

                        override fun onAnimationEnd(animator: Animator) {
                            //开启手指滑动动画
                            startHandAnimation(finalCropHeight - offCropHeight)
                        }

                        override fun onAnimationCancel(animator: Animator) {
                        }

                    })
                    animators.add(alphaAnimator)
                    alphaAnimator.start()
                }

            }
        }
    }

    /**
     * Runs the same positioning and fade as the direct branch of onViewCreated after layout; it
     * keeps both heights so its animator listener can start the same drag.
     */
    private class HandPositionListener(
        private val fragment: SubmitCropExampleFragment,
        val finalCropHeight: Int,
        val offCropHeight: Int
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // 只响应一次布局变化
            view.removeOnLayoutChangeListener(this)
            // Location and crop window are read only now, after layout, with the same 8 dp corner
            // offset as the direct branch.
            var xy = IntArray(2)
            fragment.requireView().findViewById<GestureCropImageView>(R.id.crop_image)
                .getLocationInWindow(xy)
            // Writes the fragment's shared cropRect so later steps see the laid-out window.
            fragment.cropRect =
                fragment.requireView().findViewById<GestureCropImageView>(R.id.crop_image)
                    .cropWindowRect
            val handX = xy[0] + (fragment.cropRect?.left
                ?: 0f) + (fragment.cropRect?.width()
                ?: 0f) - (8f * BaseApplication.instance.resources.displayMetrics.density + 0.5f)
            val handY = xy[1] + (fragment.cropRect?.top
                ?: 0f) + (fragment.cropRect?.height()
                ?: 0f) - (8f * BaseApplication.instance.resources.displayMetrics.density + 0.5f)
            fragment.requireView().findViewById<ImageView>(R.id.iv_hand).let { handView ->
                val handLayoutParams = handView.layoutParams as MarginLayoutParams
                handLayoutParams.leftMargin = handX.toInt()
                handLayoutParams.topMargin = handY.toInt()
                handView.layoutParams = handLayoutParams
                ObjectAnimator.ofFloat(
                    fragment.requireView().findViewById<ImageView>(R.id.iv_hand),
                    "alpha",
                    1f
                ).also { alphaAnimator ->
                    alphaAnimator.duration = 500
                    alphaAnimator.startDelay = 1000
                    alphaAnimator.addListener(HandAnimatorListener(this))
                    // Added to the fragment's list so onStop cancels this animator too.
                    fragment.animators.add(alphaAnimator)
                    alphaAnimator.start()
                }

            }
        }

        /**
         * Named version of the direct branch's anonymous listener; on end it starts the drag with
         * finalCropHeight - offCropHeight taken from the outer listener.
         */
        private class HandAnimatorListener(private val listener: HandPositionListener) :
            Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                //开启手指滑动动画
                listener.fragment.startHandAnimation(listener.finalCropHeight - listener.offCropHeight)
            }

            override fun onAnimationCancel(animator: Animator) {
            }

        }
    }

    /**
     * Drags the crop window's bottom edge down by offsetY px over 1000 ms while moving the hand by
     * the same amount; cropRect is re-read first and must be non-null, or the !! throws.
     */
    private fun startHandAnimation(offsetY: Int) {
        cropRect =
            requireView().findViewById<GestureCropImageView>(R.id.crop_image).cropWindowRect
        // Start values are captured once, the rect bottom and the hand's current topMargin; each
        // frame adds the animated offset to both, so edge and hand move together and end offsetY
        // px lower.
        val bottom = cropRect!!.bottom
        val handView = requireView().findViewById<ImageView>(R.id.iv_hand)
        val top = (handView.layoutParams as MarginLayoutParams).topMargin
        ValueAnimator.ofInt(0, offsetY).also { valueAnimator ->
            valueAnimator.addUpdateListener(
                CropAnimationUpdater(
                    valueAnimator,
                    this,
                    bottom,
                    top
                )
            )
            valueAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // The hand fades out and the submit hand fades in at the same time over 500
                    // ms; only the second animator's end continues the chain.
                    ObjectAnimator.ofFloat(
                        requireView().findViewById<ImageView>(R.id.iv_hand),
                        "alpha",
                        0f
                    )
                        .also { alphaMove1 ->
                            alphaMove1.duration = 500
                            animators.add(alphaMove1)
                            alphaMove1.start()
                        }
                    ObjectAnimator.ofFloat(
                        requireView().findViewById<ImageView>(R.id.iv_hand_submit),
                        "alpha",
                        1f
                    )
                        .also { alphaMove2 ->
                            alphaMove2.duration = 500
                            animators.add(alphaMove2)
                            alphaMove2.addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animator: Animator) {
                                }

                                override fun onAnimationRepeat(animator: Animator) {
                                }

                                override fun onAnimationEnd(animator: Animator) {
                                    // The bounce stands in for a tap on the submit button; loading
                                    // starts 200 ms later through SubmitLoadingStarter, which is
                                    // kept for removal in onStop.
                                    requireView().findViewById<PressImageView>(R.id.btn_submit).let { button ->
                                        button.scaleBounce(0.95f)
                                        pendingRunnables.add(
                                            SubmitLoadingStarter(
                                                this@SubmitCropExampleFragment
                                            ).also { showLoadingRunnable ->
                                                AppExecutors
                                                    .postOnMainDelayed(
                                                        showLoadingRunnable,
                                                        200
                                                    )
                                            })
                                    }
                                }

                                override fun onAnimationCancel(animator: Animator) {
                                }

                            })
                            alphaMove2.start()
                        }
                }

                override fun onAnimationCancel(animator: Animator) {
                }

            })
            valueAnimator.duration = 1000
            animators.add(valueAnimator)
            valueAnimator.start()
        }
    }

    /**
     * Per-frame updater for the drag: reads the current Int from the captured animator and applies
     * it to the shared cropRect and the hand's top margin.
     */
    private class CropAnimationUpdater(
        private val animator: ValueAnimator,
        private val fragment: SubmitCropExampleFragment,
        private val bottom: Float,
        private val existedMargin: Int
    ) : ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animation: ValueAnimator?) {
            // The base bottom was captured before the animation, so each frame sets an absolute
            // position instead of accumulating; setCropWindowRect pushes the changed rect to the
            // view.
            fragment.cropRect?.bottom = bottom + (animator.animatedValue as Int)
            fragment.requireView().findViewById<GestureCropImageView>(R.id.crop_image)
                .setCropWindowRect(fragment.cropRect)
            val handView = fragment.requireView().findViewById<ImageView>(R.id.iv_hand)
            val handLayoutParams = handView.layoutParams as MarginLayoutParams
            handLayoutParams.topMargin = (animator.animatedValue as Int) + existedMargin
            handView.layoutParams = handLayoutParams
        }


    }

    /**
     * Records the start time immediately before issuing the request, so the elapsed time covers
     * the whole network round trip.
     */
    private class SubmitLoadingStarter(private val fragment: SubmitCropExampleFragment) :
        Runnable {

        override fun run() {
            fragment.startTimeMillis = System.currentTimeMillis()
            fragment.requestItemDetail()
        }

    }

    /**
     * Requests the detail of a fixed item and saves a bundled pre-cropped picture as a temp JPEG;
     * success builds a completed SubmitItemSearch, failure shows the network error, and both wait
     * until 1000 ms have passed since startTimeMillis.
     */
    internal fun requestItemDetail() {
        val request = GetItemDetailReq()
        //固定的题目ID
        request.itemId = 178923725;
        // The map step runs only when a response is emitted, so the JPEG is written only for a
        // successful request.
        loadDisposable = Pb_In_Service.observeNetworkOnMain(
            Pb_In_Service.getItemRxJava(
                request
            )
                .map {
                    val croppedBitmap = BitmapFactory.decodeResource(resources, R.drawable.submit_guide_cropped_picture)
                    // The file lives in the app cache dir and is registered with TempFileManager;
                    // the response and the file's absolute path travel on together as a Pair.
                    val cropedFile = TempFileManager.addTempFile(java.io.File(BaseApplication.instance.cacheDir, "178923725.jpeg"))
                    BitmapSaver.saveBitmap(croppedBitmap, cropedFile.file, Bitmap.CompressFormat.JPEG, 90)
                    Pair<GetItemDetailResp, String>(it, cropedFile.file.absolutePath)
                }
        ).subscribe(
            { result ->
                val item = result.first.item
                val cropedPath = result.second
                // A null item gives an empty items list rather than a list holding null; the
                // status is always COMPLETED and the local path points at the saved JPEG.
                val submitItemSearch = SubmitItemSearch(
                    status = Model_ItemSearch.ItemSearchStatus.COMPLETED, items = if (item == null) {
                        mutableListOf() } else {
                        mutableListOf(item) }, localImagePath = cropedPath
                )
                // Minimum display time: a 300 ms response is posted 700 ms later; at 1000 ms or
                // more it is handled at once and the activity finishes.
                val timeSpent = System.currentTimeMillis() - startTimeMillis
                loadDisposable = null
                if (1000 - timeSpent <= 0) {
                    context?.let {
                        SearchResultHandler.handleSearchResult(it, submitItemSearch, arrayListOf())
                    }
                    activity?.finish()
                } else {
                    // The delayed runnable does what the immediate branch does and is recorded so
                    // onStop can drop it before it fires.
                    val showResultRunnable = ResultRunnable(this, submitItemSearch)
                    BaseApplication.mainHandler.postDelayed(showResultRunnable, 1000 - timeSpent)
                    pendingRunnables.add(showResultRunnable)
                }
            },
            { throwable ->
                loadDisposable = null
                // Failure follows the same timing rule as success, with a toast and finish instead
                // of a result.
                val timeSpent = System.currentTimeMillis() - startTimeMillis
                if (1000 - timeSpent <= 0) {
                    ToastUtils.show(BaseApplication.instance.getString(R.string.status_network_error))
                    activity?.finish()
                } else {
                    val networkErrorRunnable = NetworkErrorRunnable(this)
                    BaseApplication.mainHandler.postDelayed(networkErrorRunnable, 1000 - timeSpent)
                    pendingRunnables.add(networkErrorRunnable)
                }
            }
        )
    }


    override fun onDestroyView() {
        super.onDestroyView()
        loadDisposable?.dispose()
    }

    override fun onStop() {
        super.onStop()
        //移除待执行的主线程任务
        pendingRunnables.forEach {
            BaseApplication.mainHandler.removeCallbacks(it)
        }
        // Listeners are removed before cancel because cancelling a running animator also delivers
        // onAnimationEnd, which would start the next stage of the chain.
        animators.forEach {
            it.removeAllListeners()
            it.cancel()
        }
    }


}
