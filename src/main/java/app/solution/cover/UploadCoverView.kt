/*
 * A custom view lets the user take a cover photo with the camera, preview it with rounded corners,
 * upload it, and then submit a report that carries the uploaded image's key. The host must call
 * init first. It then calls onGetCaptureResult when the camera returns and onDestroy when it is
 * torn down. A tap on the placeholder checks permissions and launches the camera, which writes to
 * pendingPhotoPath. The upload button reads that same path and starts an RxJava upload whose final
 * status is handled on the main thread. A coroutine then submits the report, and its outcome picks
 * the toast and the listener call.
 */
package app.solution.cover

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import app.base.BaseApplication
import app.base.ui.PermissionCallback
import app.base.ui.PermissionManager
import cashier.flow.CashierUtils
import app.common.util.CommonUtils as NetworkUtils
import app.solution.teacher.PathUtils
import app.common.threads.AppExecutors
import app.image.upload.ImageUploadRequest
import app.image.upload.ImageUploadResult
import app.image.upload.ObservableTask
import app.image.upload.UploadStatus
import app.common.util.CommonUtils as Pb_In_Service
import app.common.util.submitUserBookReport
import app.common.util.setOnClickListenerSafe
import app.common.util.CommonUtils.awaitObservable
import app.common.util.CommonUtils.createClickListener
import a.r.a.track.PageInfo
import a.r.a.track.Trackable
import app.service.locator.ServiceLocator
import a.r.a.track.TrackEvent
import a.r.a.track.TrackHandler
import app.ui.toast.ToastUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.fenrozo.commonbusiness.service.solution.cover.IUploadCoverView
import com.fenrozo.commonbusiness.service.solution.cover.IUploadDataProvider
import com.fenrozo.commonbusiness.service.solution.cover.UploadCoverListener
import com.fenrozo.commonbusiness.service.upload.IUploadService
import com.ss.android.tutoring.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import unnamed.LoginChecker
import java.io.File
import java.util.Arrays
import java.util.UUID
import kotlin.coroutines.CoroutineContext

/**
 * 上传封面view
 */
class UploadCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes), IUploadCoverView, CoroutineScope,
    TrackHandler {

    companion object {
        /**
         * The path lives in the companion object, so every instance shares it and it outlives any
         * single view. The camera intent writes the photo here, and both the preview and the
         * upload read it back.
         */
        private var pendingPhotoPath = ""
    }

    /**
     * Coroutines launched from this view, such as the report submission after an upload, run on
     * the main thread and can touch child views directly.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    /**
     * This is set from the data provider in init and returned by getNextHandler; handle itself
     * does nothing with events.
     */
    private var trackNext: TrackHandler? = null

    override fun getNextHandler(): TrackHandler? = trackNext

    override fun getPage(): PageInfo? = null

    override fun getFromPage(): PageInfo? = null

    override fun setPage(page: PageInfo?) {}

    override fun setSource(source: Trackable?) {}

    override fun getStayTitle(): String? = null

    override fun getEventName(): String? = null

    override fun isRecorded(): Boolean = false

    /**
     * Because this is lateinit, init must run before any cover tap, capture callback or report
     * submission, or reading it throws.
     */
    private lateinit var dataProvider: IUploadDataProvider

    private var listener: UploadCoverListener? = null

    /**
     * The upload task is kept so that the doOnSubscribe step can execute the same task that is
     * being observed.
     */
    private var uploadTask: ObservableTask<ImageUploadResult>? = null

    /**
     * The subscription is disposed before a new upload starts and in onDestroy, so this view holds
     * at most one live upload subscription.
     */
    private var uploadDisposable: Disposable? = null

    /**
     * This is true on API 22 and below. On those versions the storage write permission is also
     * required and the photo goes under the app's external "cover" directory.
     */
    private val isLowerM by lazy { Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 }

    /**
     * Because the value is lazy, the login state is read once, when the first track event needs
     * it, and reused after that. The cast expects the task to return a Boolean.
     */
    private val isLogin by lazy { LoginChecker.loginTask.invoke() as Boolean }

    init {
        // Inflating with this view as root attaches the layout's children here, so every
        // findViewById below resolves against them.
        LayoutInflater.from(context).inflate(R.layout.solution_common_upload_cover, this)
    }

    override fun init(dataProvider: IUploadDataProvider) {
        this.listener = dataProvider.listener
        this.dataProvider = dataProvider
        // The view starts empty: upload is disabled, the placeholder is shown, and tapping the
        // cover opens the camera.
        resetCoverView()
        // Delete only returns the view to the empty state; pendingPhotoPath keeps the last
        // capture's path.
        findViewById<ImageView>(R.id.iv_delete_cover).setOnClickListenerSafe {
            resetCoverView()
        }
        this.trackNext = dataProvider.nextHandler
        findViewById<Button>(R.id.btn_upload_cover).setOnClickListenerSafe {
            // Network is checked here and again in uploadPendingPhoto, and both checks show the
            // same network error toast.
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.instance)) {
                ToastUtils.show(BaseApplication.instance, BaseApplication.instance.getString(
                    R.string.status_network_error), Toast.LENGTH_SHORT)
            } else {
                uploadPendingPhoto()
            }
        }
    }

    override fun onDestroy() {
        // Disposing the subscription means no upload callback runs against this view once the host
        // is gone.
        uploadDisposable?.dispose()
    }

    /**
     * 拍照成功的回调
     */
    @Throws(JSONException::class)
    override fun onGetCaptureResult() {
        // The preview needs the drawee's measured size for ResizeOptions. If the view has not been
        // laid out yet, or a layout is pending, the preview waits for the next layout change.
        try {
            val simpleDraweeView = findViewById<SimpleDraweeView>(R.id.iv_cover)
            if (ViewCompat.isLaidOut(simpleDraweeView) && !simpleDraweeView.isLayoutRequested) {
                showCoverPreview()
            } else {
                simpleDraweeView.addOnLayoutChangeListener(object :
                    View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener is removed before showing the preview, so later layout
                        // passes do not reload the image.
                        v.removeOnLayoutChangeListener(this)
                        showCoverPreview()
                    }
                })
            }
        } catch (tr: Exception) {
            // Any failure is recorded as an event with the exception's class and message and is
            // not rethrown.
            CashierUtils.logEvent("take_cover_photo_fail", 1,
                JSONObject().apply {
                    this.put("exception_class", tr::class.java.simpleName)
                    this.put("exception_msg", tr.message)
                }, null, null)
        }
    }

    /**
     * 展示封面预览
     */
    private fun showCoverPreview() {
        val coverIconView = findViewById<SimpleDraweeView>(R.id.iv_cover)
        // The photo is decoded near the view's own size. For example, a 300x200 px drawee asks
        // Fresco to scale the capture down to about 300x200 instead of decoding it at full camera
        // resolution.
        val width = coverIconView.width
        val height = coverIconView.height
        // Passing the old controller lets Fresco reuse it while switching to the new image
        // request.
        val controller = Fresco
            .newDraweeControllerBuilder().setImageRequest(ImageRequestBuilder
                .newBuilderWithSource(Uri.fromFile(File(pendingPhotoPath))).also {
                    it.setResizeOptions(ResizeOptions(width, height))
                }
                .build())
            .setOldController(findViewById<SimpleDraweeView>(R.id.iv_cover).controller).build()

        (findViewById<SimpleDraweeView>(R.id.iv_cover).hierarchy as GenericDraweeHierarchy)
            .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
        this.findViewById<SimpleDraweeView>(R.id.iv_cover).controller = controller
        this.findViewById<ImageView>(R.id.iv_delete_cover).visibility = View.VISIBLE
        // Clearing the click listener keeps a tap on the preview from starting another capture;
        // resetCoverView puts it back.
        this.findViewById<SimpleDraweeView>(R.id.iv_cover).setOnClickListenerSafe(null)
        // Upload becomes possible only after a photo has been shown.
        findViewById<Button>(R.id.btn_upload_cover).isEnabled = true

        val resources = BaseApplication.instance.resources
        // This converts 8dp to pixels, adding 0.5 for rounding; at density 3.0 it gives 24.5 px.
        val cornerRadius = resources.displayMetrics.density * 8 + 0.5f
        val roundingParams = RoundingParams()
        // The eight values are x/y radius pairs for the four corners, all set equal, so every
        // corner gets the same curve.
        val radii = FloatArray(8)
        Arrays.fill(radii, cornerRadius)
        roundingParams.setCornersRadii(radii)
        (findViewById<SimpleDraweeView>(R.id.iv_cover).hierarchy as GenericDraweeHierarchy)
            .setRoundingParams(roundingParams)
    }

    private fun resetCoverView() {
        findViewById<View>(R.id.loading_bg).visibility = View.GONE
        findViewById<Button>(R.id.btn_upload_cover).isEnabled = false
        findViewById<ImageView>(R.id.iv_delete_cover).visibility = View.GONE
        // The placeholder drawable is shown centered without scaling or rounding, and
        // cameraClickListener is reattached so a tap captures again.
        findViewById<SimpleDraweeView>(R.id.iv_cover).setImageDrawable(
            ContextCompat.getDrawable(BaseApplication.instance, R.drawable.solution_upload_cover))
        (findViewById<SimpleDraweeView>(R.id.iv_cover).hierarchy as GenericDraweeHierarchy)
            .setActualImageScaleType(ScalingUtils.ScaleType.CENTER)

        findViewById<SimpleDraweeView>(R.id.iv_cover).setOnClickListenerSafe(cameraClickListener)
        (findViewById<SimpleDraweeView>(R.id.iv_cover)
            .hierarchy as GenericDraweeHierarchy).setRoundingParams(null)
    }

    /**
     * 显示/隐藏 loading动画
     */
    private fun setLoadingVisible(visible: Boolean) {
        // The loading animation is toggled here; showUploadResult and the stream's error branch
        // both turn it off.
        findViewById<CommonLoadingView>(R.id.loading_view).setLoading(visible)
    }

    /**
     * 开始上传
     */
    private fun uploadPendingPhoto() {
        // The early return keeps a request from being started while offline.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.instance)) {
            ToastUtils.show(BaseApplication.instance, BaseApplication.instance.getString(
                R.string.status_network_error), Toast.LENGTH_SHORT)
            return
        }

        // The upload sends whatever file is at the last captured path.
        startUpload(File(pendingPhotoPath))
    }

    //检查相机权限
    private fun ensureCameraPermissions(
        activity: Activity,
        r: Runnable
    ): Boolean {
        // When every needed permission is already held, r runs at once and the method returns
        // true. Otherwise it requests the permissions and returns false, and r runs later only if
        // they are granted. Storage permission counts only at API 22 and below.
        val permissions: Array<String>
        val hasCameraPermissions =
            PermissionManager.get().hasPermission(activity,
                "android.permission.CAMERA")
        val hasExternalStoragePermissions =
            if (isLowerM) PermissionManager.get()
                .hasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") else true
        return if (hasCameraPermissions && hasExternalStoragePermissions) {
            r.run()
            true
        } else {
            if (isLowerM) {
                permissions =
                    arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
            } else {
                permissions = arrayOf("android.permission.CAMERA")
            }

            // The apply event is followed by a result event with 1 for granted, 2 for denied or 0
            // for an error.
            TrackEvent.of("photo_authority_apply").track(this)
            PermissionManager.get()
                .requestPermissions(activity, permissions, object : PermissionCallback {
                    override fun onGranted() {
                        r.run()
                        TrackEvent.of("photo_authority_result").also {
                            it.addInt("result", 1)
                        }.track(this@UploadCoverView)
                    }

                    override fun onDenied(permission: Array<out String>?) {
                        TrackEvent.of("photo_authority_result").also {
                            it.addInt("result", 2)
                        }.track(this@UploadCoverView)
                    }

                    override fun onError(error: String?) {
                        TrackEvent.of("photo_authority_result").also {
                            it.addInt("result", 0)
                        }.track(this@UploadCoverView)
                    }
                })
            false
        }
    }

    @SuppressLint("CheckResult")
    private fun startUpload(file: File) {
        // The start time feeds the duration sent in the cover_photo_upload event.
        val uploadStart = System.currentTimeMillis()
        setLoadingVisible(true)

        val service = ServiceLocator.getService(IUploadService::class.java)
        val uploadTask = service.startImageUploadTask(ImageUploadRequest(file, true))
        // A null task skips the stream and goes straight to the failure toast, which also hides
        // loading.
        if (uploadTask != null) {
            // Any earlier subscription is dropped before the new task replaces it.
            uploadDisposable?.dispose()
            this.uploadTask = uploadTask
            // The task does not start by itself. doOnSubscribe calls execute, and subscribeOn
            // places that on the network scheduler.
            uploadDisposable = uploadTask.observe().subscribeOn(
                AppExecutors.networkScheduler
            ).doOnSubscribe {
                this@UploadCoverView.uploadTask?.execute()
            }.filter(UploadResultFilter).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe({
                if (it.status == UploadStatus.Fail) {
                    showUploadResult(false)
                    logUploadError()
                } else {
                    // The compressed size comes from the result's "compress_file" extra. If that
                    // entry is missing, not a String or unreadable, the size is logged as 0.
                    val compressSize = kotlin.runCatching {
                        File(it.extra["compress_file"] as String).length()
                    }.getOrElse {
                        it.printStackTrace()
                        0L
                    }
                    logUploadDuration(file.length(), compressSize,
                        System.currentTimeMillis() - uploadStart)

                    // Runs on Dispatchers.Main, from coroutineContext. The report is sent with the
                    // uploaded image's key, and its outcome alone decides the success toast.
                    launch {
                        submitUserBookReport(it.imageInfo.tosKey).let { showUploadResult(it) }
                    }
                }
            }, {
                // The stream's error branch hides loading and logs the error event.
                setLoadingVisible(false)
                logUploadError()
            })
        } else {
            showUploadResult(false)
        }
    }

    /**
     * 显示上传结果
     */
    private fun showUploadResult(result: Boolean) {
        setLoadingVisible(false)
        // On success the delete button is hidden so the uploaded cover cannot be cleared, and the
        // listener is told the upload is done.
        if (result) {
            findViewById<ImageView>(R.id.iv_delete_cover).visibility = View.GONE
            listener?.onUploadDone()
        }
        ToastUtils.show(BaseApplication.instance, BaseApplication.instance.getString(
            if (result) R.string.solution_upload_cover_completed else R.string.solution_upload_cover_fail),
            Toast.LENGTH_SHORT)
    }

    /**
     * 提交封面结果
     */
    suspend fun submitUserBookReport(coverImage: String): Boolean {
        // The provider's request object is reused, with its cover image set to the uploaded key
        // before it is sent.
        val req = dataProvider.submitUserBookReportReq.apply {
            this.coverImage = coverImage
        }
        val rspData = awaitObservable(Pb_In_Service.submitUserBookReport(req))
        // The result is true only when the call succeeded and the response error code is absent or
        // 0. For example, code 0 gives true, code 1001 gives false, and a failed call gives false.
        if (rspData.isSuccess) {
            rspData.value?.let {
                if (it.baseResp?.error?.code == null || it.baseResp?.error?.code == 0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only the terminal Success and Fail statuses reach the subscriber; every other status is
     * dropped.
     */
    object UploadResultFilter : Predicate<ImageUploadResult> {
        override fun test(it: ImageUploadResult): Boolean {
            return it.status == UploadStatus.Success || it.status == UploadStatus.Fail
        }
    }

    /**
     * This view handles no events itself.
     */
    override fun handle(event: TrackEvent) {}

    //点击封面拍照
    private val cameraClickListener = createClickListener {
        // The camera path is chosen only after permissions are confirmed, so a denial leaves
        // pendingPhotoPath unchanged.
        ensureCameraPermissions(dataProvider.activity, Runnable {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // A random UUID name keeps captures from colliding. API 22 and below use the external
            // "cover" directory, and later versions use a temp file from PathUtils.
            val photoFile: File = if (isLowerM) {
                File("${BaseApplication.instance.getExternalFilesDir("cover")}/${UUID.randomUUID()}.png")
            } else PathUtils.toTempFile("${UUID.randomUUID()}.png").file
            // The path is stored before launching the camera, so onGetCaptureResult and the upload
            // can find the photo.
            pendingPhotoPath = photoFile.absolutePath
            // Any existing file at the path is deleted so the camera writes a new one.
            if (photoFile.exists()) {
                photoFile.delete()
            }
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(dataProvider.activity,
                        BaseApplication.instance.packageName + ".provider", photoFile)
                } else {
                    Uri.fromFile(photoFile)
                })

            // The camera's result comes back to the activity's onActivityResult with request code
            // 1002.
            dataProvider.activity.startActivityForResult(takePictureIntent, 1002)
            // The event records that the camera was launched, not that a photo was saved.
            logCoverPhotoTaken()
        })
    }

    private fun logCoverPhotoTaken() {
        TrackEvent.of("cover_photo_take").also {
            it.addBoolean("is_login", isLogin)
        }.track(this)
    }

    private fun logUploadError() {
        TrackEvent.of("cover_photo_upload_error").also {
            it.addBoolean("is_login", isLogin)
        }.track(this)
    }

    private fun logUploadDuration(originSize: Long, compressSize: Long, duration: Long) {
        TrackEvent.of("cover_photo_upload").also {
            it.addBoolean("is_login", isLogin)
            it.addLong("duration", duration)
            // Sizes are sent in kilobytes; for example, 2,048,000 bytes becomes 2000.0.
            it.addDouble("image_size", originSize / 1024.0)
            it.addDouble("image_size_new", compressSize / 1024.0)
        }.track(this)
    }
}
