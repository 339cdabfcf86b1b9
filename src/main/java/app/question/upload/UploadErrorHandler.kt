/*
 * Logs a failed upload-token request's error under the "UploadTask" tag, and does nothing more.
 */
package app.question.upload

import com.bytedance.common.utility.Logger
import io.reactivex.functions.Consumer

/**
 * Logs a failed upload-token request.
 */
object UploadErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.e("UploadTask", "upload auth failed: $t")
    }
}
