/*
 * Saves a bitmap to a compressed file and uploads that file, passing the result to a
 * BackPhotoUploadCallback built from the current submit state. requireTosKey saves on the IO
 * scheduler, handles the file on the main thread, then runs the upload through
 * observeNetworkOnMain. Only the outer save subscription goes into the shared disposables. release
 * resets submitState and clears those disposables, which stops a save still in progress from
 * delivering its file.
 */
package app.upload.image

import android.graphics.Bitmap
import app.common.threads.AppExecutors
import app.common.util.observeNetworkOnMain
import app.image.upload.ImageUploadRequest
import app.itemsearch.request.ImageSaver
import app.itemsearch.request.ItemSearchException
import app.itemsearch.request.UploadErrorMapper
import app.itemsearch.request.UploadFinishedFilter
import app.itemsearch.request.UploadUrlMapper
import app.photo.search.track.BackPhotoUploadCallback
import app.photo.search.track.CallbackConsumer
import app.photosearch.viewmodel.PhotoSearchViewModel
import app.service.locator.ServiceLocator
import com.bytedance.common.utility.Logger
import com.fenrozo.commonbusiness.service.upload.IUploadService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.File

class ImageUploadPresenter(val bitmap: Bitmap?) : PhotoSearchViewModel() {
    fun release() {
        submitState.reset()
        disposables.clear()
    }

    override fun requireTosKey(tosKey: String) {
        // Without a bitmap, nothing is saved or uploaded.
        val bitmap = bitmap ?: return
        // save the bitmap to a file, then upload that file
        val disposable = ImageSaver().saveCompressed(bitmap, config.bitmapCompressFormat, config.bitmapCompressQuality)
            .subscribeOn(AppExecutors.ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<File> { file ->
                val state = submitState
                // submitState is read only after the save finishes, so the callback gets the
                // request id and host current at that moment, and the host may be null.
                val callback = BackPhotoUploadCallback(state.requestId, tosKey, state.eventHost?.get())
                // If no upload task is returned, the stream fails with ItemSearchException code 1;
                // upload and save errors are logged and the callback is not called.
                val uploadResult = ServiceLocator.getService(IUploadService::class.java)
                    .startImageUploadTask(ImageUploadRequest(file))
                    ?.observe()
                    ?.filter(UploadFinishedFilter)
                    ?.map(UploadUrlMapper)
                    ?.onErrorResumeNext(UploadErrorMapper)
                    ?: Observable.error(ItemSearchException(1, null, null))
                // This inner subscription is not added to disposables, so release does not cancel
                // an upload that has already started.
                uploadResult.observeNetworkOnMain().subscribe(CallbackConsumer(callback), Consumer<Throwable> { e ->
                    Logger.e("ImageUploadPresenter", "back photo upload failed: $e")
                })
            }, Consumer<Throwable> { e ->
                Logger.e("ImageUploadPresenter", "back photo save failed: $e")
            })
        // Adding the save subscription here lets release cancel it and drop its result.
        disposables.add(disposable)
    }
}
