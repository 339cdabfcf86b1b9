package app.share.original

import android.graphics.Bitmap
import app.share.ShareData
import app.util.bitmap.BitmapSaver
import com.bytedance.common.utility.Logger
import com.fenrozo.business.share.ShareServiceImpl
import com.fenrozo.commonbusiness.service.share.IShareCallBack
import java.io.File

internal class OriginalPictureShareCallback(
    private val shareService: ShareServiceImpl,
    private val item: ShareData,
    private val content: String,
    private val callback: IShareCallBack,
    private val imageFile: File
) : a.m.i.h.c() {
    /**
     * Falls back to sharing the image by URL instead of a local file.
     */
    override fun e(dataSource: a.m.d.e<a.m.c.h.a_2<a.m.i.k.c>>?) {
        Logger.i("ShareServiceImpl", "get original item picture onFailure")
        shareService.shareImageUrl(item.imageUrl, content, this.callback)
    }

    override fun a(bitmap: Bitmap?) {
        bitmap?.let {
            BitmapSaver.saveToUri(bitmap, imageFile, 100)
            // 分享图片
            if (imageFile.length() <= 0L) {
                Logger.i("ShareServiceImpl", "original item picture saveFile fail")
                shareService.shareImageUrl(item.imageUrl, content, this@OriginalPictureShareCallback.callback)
            } else {
                shareService.shareImageFile(imageFile, content, this@OriginalPictureShareCallback.callback)
            }
        } ?: apply {
            shareService.shareImageUrl(item.imageUrl, content, this@OriginalPictureShareCallback.callback)
            return
        }
    }
}
