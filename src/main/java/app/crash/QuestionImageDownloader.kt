/*
 * A Fresco bitmap subscriber that passes the download result to a BitmapCallback. Success sends
 * the bitmap, which may be null, to onSuccess, and failure calls onFail. Logging comes after the
 * callback. The callback must copy the bitmap if it needs it later, because Fresco may recycle it
 * once onNewResultImpl returns.
 */
package app.crash

import android.graphics.Bitmap
import app.text.callbacks.BitmapCallback
import com.bytedance.common.utility.Logger
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage

class QuestionImageDownloader(private val mCallback: BitmapCallback) : BaseBitmapDataSubscriber() {

    override fun onNewResultImpl(bitmap: Bitmap?) {
        mCallback.onSuccess(bitmap)
        Logger.i(TAG, "download picture success,bitmapSize = ${bitmap?.allocationByteCount},${bitmap?.config}")
    }

    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
        mCallback.onFail()
        dataSource.failureCause?.printStackTrace()
        Logger.i(TAG, "download picture fail: ${dataSource.failureCause?.message}")
    }

    companion object {
        private const val TAG = "QuestionRenderImageDownloader"
    }

}
