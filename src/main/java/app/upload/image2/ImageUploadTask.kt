package app.upload.image2

import android.util.Base64
import app.base.BaseApplication
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.common.util.homesubmit.getSolutionService
import app.image.upload.ImageInfo
import app.image.upload.ImageUploadRequest
import app.image.upload.ImageUploadResult
import app.image.upload.ObservableTask
import app.image.upload.UploadStatus
import app.platform.rpc.BackendSettings
import app.upload.image.stats.UploadReport
import com.bytedance.common.utility.Logger
import com.welsato.h.auth.proto.PB_Auth
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.ReplaySubject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.File

/**
 * One image upload: asks the server for an upload token, compresses the file when the request
 * says so, then sends it to the image store, which answers with the key the other requests name
 * the image by. Progress and the result come through observe().
 */
class ImageUploadTask(val seqId: Long, val request: ImageUploadRequest) : ObservableTask<ImageUploadResult>(0L) {

    /** What the compress-and-upload step is handed. */
    class Wrapper(val task: ImageUploadTask)

    val monitor = UploadReport()

    @Volatile
    var started = false

    private val results = ReplaySubject.create<ImageUploadResult>()
    private var disposable: Disposable? = null

    override fun execute() {
        synchronized(this) {
            if (ready) return
            ready = true
        }
        monitor.startTime = System.currentTimeMillis()
        monitor.originSize = request.file?.length() ?: 0L
        disposable = CommonUtils.getSolutionService().uploadAuth(PB_Auth.AuthReq())
            .map(AuthTokenMapper)
            .flatMap { auth -> Observable.create(ImageCompressEmitter(Wrapper(this), auth)) }
            .subscribeOn(AppExecutors.networkScheduler)
            .subscribe({ results.onNext(it) }, { error ->
                Logger.e(TAG, "[upload] seqId: $seqId failed: $error")
                monitor.apply {
                    errorCode = -2L
                    setErrorReason(error.toString())
                    report()
                }
                results.onNext(ImageUploadResult(seqId).apply { status = UploadStatus.Fail })
                results.onComplete()
            }, { results.onComplete() })
    }

    /** Starts the upload on first call; later subscribers see every result from the start. */
    override fun observe(): Observable<ImageUploadResult> {
        execute()
        return results
    }

    /** Stops the upload; observers get a Cancel result. */
    fun cancel() {
        disposable?.dispose()
        if (!results.hasComplete()) {
            results.onNext(ImageUploadResult(seqId).apply { status = UploadStatus.Cancel })
            results.onComplete()
        }
    }

    /** Sends the (compressed) file to the image store and reports the outcome to the emitter. */
    fun initUploaderAndStart(file: File, emitter: ObservableEmitter<ImageUploadResult>) {
        val url = BackendSettings.resolve(BaseApplication.instance, UPLOAD_HOST) + UPLOAD_PATH
        val progress = ImageUploadResult(seqId).apply { status = UploadStatus.Progress }
        emitter.onNext(progress)
        val result = ImageUploadResult(seqId)
        try {
            val call = client.newCall(
                Request.Builder().url(url)
                    .header("X-Upload-Auth", AuthToken.token)
                    .post(JSONObject().put("image", Base64.encodeToString(file.readBytes(), Base64.NO_WRAP))
                        .toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
                    .build()
            )
            call.execute().use { response ->
                val body = response.body?.string().orEmpty()
                val key = if (response.isSuccessful) JSONObject(body).optString("tosKey") else ""
                if (key.isNotEmpty()) {
                    result.status = UploadStatus.Success
                    result.imageInfo = ImageInfo(key)
                } else {
                    result.status = UploadStatus.Fail
                    monitor.apply {
                        errorCode = response.code.toLong()
                        setErrorReason(body)
                        report()
                    }
                }
            }
        } catch (e: Exception) {
            result.status = UploadStatus.Fail
            monitor.apply {
                errorCode = -3L
                setErrorReason(e.toString())
                report()
            }
        }
        if (!emitter.isDisposed) {
            emitter.onNext(result)
            emitter.onComplete()
        }
    }

    companion object {
        private const val TAG = "ImageUploadTask"
        /** The image store the app names; a setting points it elsewhere (see BackendSettings). */
        const val UPLOAD_HOST = "https://upload.app.example/"
        const val UPLOAD_PATH = "upload/image"
        private val client = OkHttpClient()
    }
}
