/*
 * Receives the decoded original picture for a WhatsApp share and chooses how to send it. The
 * bitmap is written to imageFile and shared as an image when the file ends up non-empty. A failed
 * fetch, a null bitmap or an empty file falls back to a text-only share carrying the picture's URL
 * and content. The caller's callback is passed on in every case.
 */
package app.share.original

import android.graphics.Bitmap
import app.share.ShareData
import app.util.bitmap.BitmapSaver
import com.bytedance.common.utility.Logger
import com.fenrozo.business.share.ShareServiceImpl
import com.fenrozo.commonbusiness.service.share.IShareCallBack
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import java.io.File

internal class OriginalPictureShareCallback(
    private val shareService: ShareServiceImpl,
    private val item: ShareData,
    private val content: String,
    private val callback: IShareCallBack?,
    private val imageFile: File
) : BaseBitmapDataSubscriber() {
    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
        Logger.i("ShareServiceImpl", "get original item picture onFailure")
        shareService.shareToWhatsAppOnlyText(item.imageUrl, content, this.callback)
    }

    override fun onNewResultImpl(bitmap: Bitmap?) {
        bitmap?.let {
            // The subscriber's bitmap is only guaranteed valid during this call, so it is written
            // to disk here before returning.
            BitmapSaver.saveToUri(bitmap, imageFile, 100)
            // 分享图片
            if (imageFile.length() <= 0L) {
                Logger.i("ShareServiceImpl", "original item picture saveFile fail")
                shareService.shareToWhatsAppOnlyText(item.imageUrl, content, this@OriginalPictureShareCallback.callback)
            } else {
                shareService.shareToWhatsAppByImage(imageFile, content, this@OriginalPictureShareCallback.callback)
            }
        } ?: apply {
            shareService.shareToWhatsAppOnlyText(item.imageUrl, content, this@OriginalPictureShareCallback.callback)
            return
        }
    }
}
