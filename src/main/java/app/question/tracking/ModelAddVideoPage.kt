/*
 * Adds a user-chosen video to a detail page. It resolves the file path, probes size and rotation,
 * builds encoder settings and starts a compression job into the app cache, while the bound views
 * show progress and a thumbnail. compressVideo sets isCompressing and the loading state first. It
 * undoes both itself only when init or compile fails, and completion is handed to
 * CompressCallback, which gets this page, the input file and its path. loadThumbnail decodes the
 * first frame off the main thread and then arms the close view, whose handler resets the shared
 * fields. bindView must run before any view field is non-null.
 */
package app.question.tracking

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.base.BaseApplication
import app.question.util.FileUtils
import app.common.util.setOnClickListenerSafe
import app.ui.toast.ToastUtils
import app.video.CompileMode
import app.video.VeConfig
import app.video.VeSettingsStore
import app.video.VideoCompiler
import app.video.VideoFileInfo
import com.bytedance.common.utility.Logger
import com.facebook.drawee.view.SimpleDraweeView
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.ss.android.ttve.nativePort.TELogcat
import com.ss.android.ttve.nativePort.TEVideoUtils
import com.ss.android.tutoring.R
import com.ss.android.vesdk.VEVideoEncodeSettings
import com.ss.android.vesdk.runtime.VERuntime
import com.ss.android.vesdk.settings.VEVideoCompileEncodeSettings
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.json.JSONException
import org.json.JSONObject

class ModelAddVideoPage : DetailModel<Any?>(null) {

    /**
     * True from the start of compressVideo until a failed init or compile, or a reset; while true,
     * a thumbnail click does nothing.
     */
    var isCompressing: Boolean = false
    var loadingView: CommonLoadingView? = null
    var tipView: TextView? = null
    var thumbView: SimpleDraweeView? = null
    var closeView: View? = null
    /**
     * The setter is private, so other classes such as ResetCoverAction change it through
     * setOutputPath.
     */
    var outputPath: String? = null
        private set

    var outputFile: File? = null

    var onCloseListener: (() -> Unit)? = null

    var coverUri: Uri? = null

    override fun getLayoutRes(): Int {
        return R.layout.tutor_detail_model_add_video
    }

    override fun bindView(view: View?) {
        loadingView = view?.findViewById(R.id.pb_upload)
        tipView = view?.findViewById(R.id.upload_tip)
        thumbView = view?.findViewById(R.id.image_0)
        closeView = view?.findViewById(R.id.close)

        // The click reaches onCloseListener only when no output exists yet and no compression is
        // running.
        thumbView?.setOnClickListenerSafe {
            if (outputPath == null && isCompressing.not()) {
                onCloseListener?.invoke()
            }
        }
    }

    /**
     * Returns the frame nearest to time zero, or null if the source can't be read; the finally
     * block releases the retriever on both paths.
     */
    private fun getVideoThumb(path: String): Bitmap? {
        val media = MediaMetadataRetriever()
        return try {
            media.setDataSource(path)
            media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST)
        } catch (e: Exception) {
            Logger.e("getVideoThumb", "error", e)
            null
        } finally {
            media.release()
        }
    }

    /**
     * The returned Disposable is not kept, which is what the lint suppression covers, so the load
     * cannot be cancelled.
     */
    @SuppressLint("CheckResult")
    fun loadThumbnail(uriString: String) {
        Observable.just(0)
            .map { getVideoThumb(uriString) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bitmap ->
                    thumbView?.setImageBitmap(bitmap)
                    closeView?.visibility = View.VISIBLE
                    // The close view gets its reset handler only after a thumbnail has been shown.
                    closeView?.setOnClickListenerSafe(ResetCoverAction(this))
                },
                { e ->
                    Logger.e("error getting cover")
                })
    }

    fun compressVideo(path: Uri) {
        // An unresolved path shows a toast and returns before any state changes, so isCompressing
        // stays false.
        val filePath = FileUtils.getFilePath(path) ?: run {
            ToastUtils.show("添加视频出错了，请重试")
            return
        }
        loadingView?.setLoading(true)
        tipView?.text = "正在压缩..."
        // Set before the native calls, so a thumbnail click during setup is already ignored.
        isCompressing = true
        val logTag: String? = null
        if (!TextUtils.isEmpty(logTag)) {
            VeConfig.tag = VeConfig.tag + logTag + "-"
        }
        VeConfig.logLevel = 15
        TELogcat.setLogLevel(8)
        VERuntime.c.INSTANCE.a.a(3)
        // Both the compiler's work directory and the output file live in the cache dir.
        if (!BaseApplication.instance.cacheDir.exists()) {
            BaseApplication.instance.cacheDir.mkdirs()
        }
        // The native call fills this buffer; slots 0, 1, 2, 6 and 7 are read as width, height,
        // rotation, frame rate and bitrate.
        val videoSize = IntArray(16)
        val getInfoRet = TEVideoUtils.getVideoFileInfo(filePath, videoSize)
        val videoFileInfo = if (getInfoRet == 0) {
            VideoFileInfo().apply {
                width = videoSize[0]
                height = videoSize[1]
                rotation = videoSize[2]
                frameRate = videoSize[6]
                bitrate = videoSize[7]
            }
        } else {
            VeConfig.log("VEUtils", "getVideoFileInfo error with code=$getInfoRet")
            null
        }
        // On a non-zero probe result all three fall back to 0, so the size below is passed as 0 by
        // 0.
        val angle = videoFileInfo?.rotation ?: 0
        val width = videoFileInfo?.width ?: 0
        val height = videoFileInfo?.height ?: 0
        val inputFile = File(filePath)
        val outputFileName = inputFile.name
        val composer = VideoCompiler(BaseApplication.instance.cacheDir.absolutePath)
        val initRet = composer.init(arrayOf(filePath), intArrayOf(0), intArrayOf(-1),
            null, null, null, null, floatArrayOf(1f), null, null, VideoCompiler.VideoRatio.VIDEO_OUT_RATIO_ORIGINAL
        )
        if (initRet != 0) {
            Logger.e("init error: $initRet")
            loadingView?.setLoading(false)
            tipView?.text = "压缩失败..."
            isCompressing = false
            return
        }
        // The name joins a millisecond timestamp with the input name, so input clip.mp4 at 12345
        // ms gives ve_output_12345_clip.mp4, and repeated adds of one file get distinct outputs.
        outputFile = File(BaseApplication.instance.cacheDir, "ve_output_${System.currentTimeMillis()}_$outputFileName")
        val outputVideoPath = outputFile!!.absolutePath

        // Prepare video and compile setttings
        val videoEncode = VEVideoEncodeSettings.b(2)
        // Swap width and height for portrait rotations
        if (angle != 90 && angle != 270) {
            videoEncode.a(width, height)
        } else {
            // A 1920 by 1080 clip with rotation 90 is passed as 1080, 1920; rotations 0 and 180
            // keep the stored order.
            videoEncode.a(height, width)
        }
        val vec = videoEncode.b_3
        vec.resizeMode = 2
        // With no external JSON, settings are built from the encode config: hardware fields when
        // the encoder supports them, software fields otherwise.
        if (TextUtils.isEmpty(vec.externalSettingsJsonStr)) {
            val compileEncodeSettings = VEVideoCompileEncodeSettings()
            compileEncodeSettings.isSupportHWEncoder = vec.isSupportHWEncoder
            compileEncodeSettings.useHWEncoder = compileEncodeSettings.isSupportHWEncoder
            if (compileEncodeSettings.useHWEncoder) {
                val hwEncodeSettings = compileEncodeSettings.mHWEncodeSetting
                hwEncodeSettings.mBitrate = vec.bps
                hwEncodeSettings.mProfile = vec.encodeProfile
                hwEncodeSettings.mGop = vec.gopSize
            } else {
                compileEncodeSettings.mSWEncodeSetting.mBitrateMode = vec.bitrateMode.ordinal
                val swEncodeSettings = compileEncodeSettings.mSWEncodeSetting
                swEncodeSettings.mBps = vec.bps
                swEncodeSettings.mCrf = vec.swCRF
                swEncodeSettings.mMaxRate = vec.swMaxrate
                swEncodeSettings.mPreset = vec.swPreset
                swEncodeSettings.mProfile = vec.encodeProfile
                swEncodeSettings.mGop = vec.gopSize
            }
            vec.mVideoCompileEncodeSetting = compileEncodeSettings
            // Both fields now refer to one object, so a later write through either is seen through
            // the other.
            vec.mVideoWatermarkCompileEncodeSetting = compileEncodeSettings
        } else {
            val externalSettingsJsonStr = vec.externalSettingsJsonStr
            // The CRF flags are read before parsing and copied onto the parsed compile settings,
            // while the watermark settings get both turned off.
            val isOptCrf = vec.isOptCrf
            val isOptCrfRencode = vec.isOptCrfRencode
            try {
                val settingsJson = JSONObject(externalSettingsJsonStr)
                // getJSONObject throws if "compile" or "watermark_compile" is absent; the catch
                // only logs, leaving the fields as they were.
                val compileJson = settingsJson.getJSONObject("compile")
                vec.mVideoCompileEncodeSetting = videoEncode.b(compileJson)
                if (vec.mVideoCompileEncodeSetting != null) {
                    vec.mVideoCompileEncodeSetting.isOptCrf = isOptCrf
                    vec.mVideoCompileEncodeSetting.isCrfRencode = isOptCrfRencode
                }
                val watermarkCompileJson = settingsJson.getJSONObject("watermark_compile")
                vec.mVideoWatermarkCompileEncodeSetting = videoEncode.b(watermarkCompileJson)
                if (vec.mVideoWatermarkCompileEncodeSetting != null) {
                    vec.mVideoWatermarkCompileEncodeSetting.isOptCrf = false
                    vec.mVideoWatermarkCompileEncodeSetting.isCrfRencode = false
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                VeConfig.log("VEVideoEncodeSettings", "external json str parse error : " + e.localizedMessage)
            }
        }
        // Each flag defaults to false and is replaced by the stored Boolean only when the store
        // has an entry for that key.
        vec.mVideoCompileEncodeSetting.isSpeedModeSW = false
        val speedModeSWStorage = VeSettingsStore.getInstance().getSetting("is_speed_mode_sw")
        if (speedModeSWStorage != null) {
            vec.mVideoCompileEncodeSetting.isSpeedModeSW = (speedModeSWStorage.value as Boolean)
        }
        vec.mVideoCompileEncodeSetting.isOptCrfSW = false
        val optCrfSWStorage = VeSettingsStore.getInstance().getSetting("is_opt_crf_sw")
        if (optCrfSWStorage != null) {
            vec.mVideoCompileEncodeSetting.isOptCrfSW = (optCrfSWStorage.value as Boolean)
        }
        vec.mVideoWatermarkCompileEncodeSetting.isSpeedModeSW = false
        vec.mVideoWatermarkCompileEncodeSetting.isOptCrfSW = false
        VeConfig.log("VEVideoEncodeSettings", "exportVideoEncodeSettings = $vec")

        val finalEncodeSettings = videoEncode.b_3
        // The listener is registered before compile so it is in place for the job's callbacks.
        composer.compileListener = CompressCallback(this, inputFile, filePath)

        val ret = composer.compile(outputVideoPath, null, finalEncodeSettings, CompileMode.COMPRESS)
        // A false return unregisters the listener and clears the loading state and the compressing
        // flag.
        if (!ret) {
            composer.compileListener = null
            loadingView?.setLoading(false)
            isCompressing = false
        }
    }

    fun setOutputPath(path: String?) {
        this.outputPath = path
    }

    /**
     * File.delete reports a failed delete by returning false, so the catch only sees exceptions
     * such as a SecurityException.
     */
    private fun deleteFile(path: String) {
        try {
            File(path).delete()
        } catch (e: Exception) {
            Logger.e("SelectVideo", "delete cache file error", e)
        }
    }
}
