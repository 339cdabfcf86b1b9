package app.question.upload

import app.common.threads.AppExecutors
import app.image.upload.ImageUploadRequest
import app.image.upload.ImageUploadResult
import app.image.upload.UploadStatus
import app.upload.image2.AuthTokenMapper
import app.upload.image2.ImageUploadTask
import com.ss.ttuploader.TTImageInfo
import com.welsato.h.auth.proto.PB_Auth
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.File

/**
 * Given the upload token, sends each image to the image store (through ImageUploadTask) and tells
 * the listener, on the main thread, of progress, the key of each image sent, or a failure.
 */
class UploadTask(private val paths: Array<String>, private val listener: UploadListener) : Consumer<PB_Auth.AuthResp> {

    override fun accept(auth: PB_Auth.AuthResp) {
        AuthTokenMapper.apply(auth)
        for (path in paths) {
            val task = ImageUploadTask(System.nanoTime(), ImageUploadRequest(File(path)))
            Observable.create<ImageUploadResult> { emitter -> task.initUploaderAndStart(File(path), emitter) }
                .subscribeOn(AppExecutors.networkScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result.status) {
                        UploadStatus.Progress -> listener.onUploadProgress(0L)
                        UploadStatus.Success -> listener.onUploadSuccess(TTImageInfo(result.imageInfo.tosKey))
                        else -> listener.onUploadFailed()
                    }
                }, { listener.onUploadFailed() })
        }
    }
}
