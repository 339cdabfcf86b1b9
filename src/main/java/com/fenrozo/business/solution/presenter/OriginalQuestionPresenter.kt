/*
 * Shows one image in the page's view, taken either from a local file path or from a URL loaded
 * through Fresco's image pipeline. onRestore turns loading on and picks the source. An existing
 * local file is decoded on the io executor by LocalBitmapTask. Otherwise loadFromUrl fetches the
 * decoded image, and PictureCallback receives it on the io executor, re-encodes it as JPEG and
 * decodes it again with a sample size fitted to the screen. Both paths post the finished bitmap to
 * the main handler, which calls showImage on the current view if one is attached.
 */
package com.fenrozo.business.solution.presenter

import original.question.OriginalQuestionCallback
import original.question.OriginalQuestionPageInfo
import app.common.threads.AppExecutors
import app.base.BaseApplication
import app.common.state.StateBundle
import app.util.DensityUtils
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.bytedance.common.utility.Logger
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.fenrozo.commonbusiness.context.mvp.AbsMvpPresenter
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

class OriginalQuestionPresenter(view: OriginalQuestionCallback) : AbsMvpPresenter<
        OriginalQuestionCallback>(view) {
    /**
     * Set from the restore args in onRestore, before either load path runs, and read by
     * loadFromUrl.
     */
    var imageUrl: String? = null

    override fun onRestore(bundle: StateBundle) {
        super.onRestore(bundle)
        currentView?.setLoading(true)
        imageUrl = bundle.args.getString("key_original_image_url")
        var personId = bundle.args.getString("key_original_image_local_path", null)
        if (personId != null) {
            val file = File(personId)
            if (file.exists()) {
                // The local file is decoded at full size, without the screen-based sampling that
                // URL images get.
                AppExecutors.io.execute(LocalBitmapTask(file, this))
            } else {
                loadFromUrl()
            }
        } else {
            loadFromUrl()
        }
    }

    fun loadFromUrl() {
        // A null or empty URL starts no request.
        if (!imageUrl.isNullOrEmpty()) {
            val picRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build()
            val dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(picRequest, OriginalQuestionPageInfo())
            // Results and failures are delivered on the io executor, not the main thread.
            dataSource.subscribe(PictureCallback(this), AppExecutors.io)
        }
    }

    class PictureCallback(val presenter: OriginalQuestionPresenter) : BaseBitmapDataSubscriber() {
        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
            // Failure is logged and the loading state is cleared; the view gets no image.
            Logger.e("OriginalQuestionPresenter", "picture_failed")
            BaseApplication.mainHandler.post { presenter.currentView?.setLoading(false) }
        }

        override fun onNewResultImpl(bitmap: Bitmap?) {
            bitmap?.let { originalBmp ->
                val bmp = originalBmp.copy(originalBmp.config, true)
                val width: Int = DensityUtils.getScreenWidth(BaseApplication.appContext)
                val height: Int = DensityUtils.getScreenHeight(BaseApplication.appContext)
                val baos = ByteArrayOutputStream()
                // Re-encodes the copy as JPEG at quality 70, so the same bytes can be decoded
                // twice below: first for bounds only, then for pixels.
                bmp.compress(
                    Bitmap.CompressFormat.JPEG,
                    70,
                    baos
                )
                val options = BitmapFactory.Options()// Decode image size
                val inputStream = ByteArrayInputStream(baos.toByteArray())
                options.inJustDecodeBounds = true //只解析图⽚边沿，获取宽⾼
                BitmapFactory.decodeStream(inputStream, null, options)
                var imageHeight: Int = options.outHeight
                var imageWidth: Int = options.outWidth
                var scale = 1
                // Example with an 1080x1920 screen and an 8000x6000 image: 6000 > 1920, so the
                // sides are halved to 4000x3000. 3000 >= 1920 and 4000 >= 1080, so scale becomes
                // 2. Then 1500 < 1920 ends the loop with scale 2.
                if (imageHeight > height || imageWidth > width) {
                    imageHeight /= 2
                    imageWidth /= 2
                    // 计算缩放比例
                    while (imageHeight / scale >= height && imageWidth / scale >= width) {
                        scale *= 2
                    }
                }
                // 使用计算好的缩放⽐例加载图⽚
                options.inSampleSize = scale
                options.inJustDecodeBounds = false
                // A new stream over the same bytes is used, because the bounds pass read the first
                // stream.
                val inputStream2 = ByteArrayInputStream(baos.toByteArray())
                var bitmap = BitmapFactory.decodeStream(inputStream2, null, options)
                bitmap?.let {
                    // Runs on the io executor, so the view is only touched from the main thread.
                    BaseApplication.mainHandler.post(BitmapPostTask(it, this))
                }
            }

        }

        class BitmapPostTask(val bitmap: Bitmap, val callback: PictureCallback) : Runnable {
            override fun run() {
                callback.presenter.currentView?.showImage(bitmap)
            }
        }
    }

    class LocalBitmapTask(val file: File, val presenter: OriginalQuestionPresenter) : Runnable {
        override fun run() {
            // decodeFile returns null when the file can't be decoded, and then the posted task
            // shows nothing.
            val bitmap = BitmapFactory.decodeFile(file.toString())
            BaseApplication.mainHandler.post(object : Runnable {
                override fun run() {
                    if (bitmap != null) {
                        presenter.currentView?.showImage(bitmap)
                    }
                }
            })

        }
    }
}
