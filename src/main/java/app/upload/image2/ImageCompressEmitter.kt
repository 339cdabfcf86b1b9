/*
 * Starts one image upload when subscribed. It first checks the request file and the auth string.
 * On failure it emits a single Fail result, completes, and reports error code -1 through the
 * task's monitor. Otherwise it can compress the file into a new cache JPEG, then hands the file
 * and emitter to the task's uploader.
 */
package app.upload.image2

import app.base.BaseApplication
import file.cache.TempFileManager
import app.image.upload.ImageUploadResult
import app.image.upload.QualityCompressor
import app.image.upload.UploadError
import app.image.upload.UploadStatus
import cashier.flow.CashierUtils
import com.bytedance.common.utility.Logger
import java.util.UUID
import org.json.JSONObject
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class ImageCompressEmitter(
    private val outer: ImageUploadTask.Wrapper,
    private val auth: String
) : ObservableOnSubscribe<ImageUploadResult> {
    override fun subscribe(emitter: ObservableEmitter<ImageUploadResult>) {
        var file = outer.task.request.file
        // Checks run in order, so a null file is reported as PathEmpty even when auth is also
        // empty.
        var error: UploadError = when {
            file == null -> UploadError.PathEmpty
            !file.exists() -> UploadError.FileNotExist
            auth.isEmpty() -> UploadError.AuthEmpty
            else -> UploadError.None
        }
        if (error != UploadError.None) {
            Logger.e(
                "ImageUploadTask",
                "[upload] image upload error, seqId: ${outer.task.seqId}, reason: $error"
            )
            val result = ImageUploadResult(outer.task.seqId)
            result.status = UploadStatus.Fail
            emitter.onNext(result)
            emitter.onComplete()
            outer.task.monitor.apply {
                errorCode = -1L
                setErrorReason(error.name)
                report()
            }
            return
        }
        // Set only after validation passes; the failure path leaves it untouched.
        outer.task.started = true

        if (outer.task.request.compress) {
            val startTime = System.currentTimeMillis()
            // A random UUID name gives each compression its own cache file, registered with
            // TempFileManager.
            val need = TempFileManager.addTempFile(java.io.File(BaseApplication.instance.cacheDir, UUID.randomUUID().toString() + ".jpeg")).file
            // Uses the request's own strategy when one is set, otherwise QualityCompressor.
            val compressor = outer.task.request.strategy ?: QualityCompressor()
            val compressedFile = compressor.compress(outer.task.request.file!!, need)

            // 0 when the compressed file exists, 1 otherwise
            val success = if (compressedFile.exists()) 0 else 1

            val json = JSONObject()
            json.put("duration", System.currentTimeMillis() - startTime)
            // The original size is sent in KB, for example 2048 bytes gives 2.0.
            json.put("origin", (outer.task.request.file?.length() ?: 0L).toFloat() / 1024f)
            val ratio = outer.task.request.file?.let {
                // Compressed bytes divided by original bytes; for example, 300 KB shrunk to 100 KB
                // gives about 0.33. A zero-length original gives 1.
                if (it.length() > 0) compressedFile.length() / (1f * it.length()) else 1f
            } ?: 1f
            json.put("ratio", ratio)

            CashierUtils.monitorEvent("upload_compress_image", success, json, null)

            file = compressedFile
        }

        // Holds the compressed file when compression ran, otherwise the validated original.
        outer.task.monitor.compressedSize = file!!.length()

        // From here the uploader takes over emitting results through the same emitter.
        outer.task.initUploaderAndStart(file, emitter)

    }
}
