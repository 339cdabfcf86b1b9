/*
 * Parcelable share content with a target channel, extra event fields and the id that
 * SharePollenManager uses to find its context. Loading the companion touches ModelHolder, which
 * creates its counter.
 */
package share.model

import android.os.Parcelable
import app.share.model.ShareChannel as ShareTarget
import java.util.concurrent.atomic.AtomicInteger

/**
 * 定义分享的基本数据模型，每种分享内容根据类型进行模型扩展
 */
abstract interface ShareModel : Parcelable {
    companion object {
        init {
            begin()
        }

        internal fun begin(): Boolean {
            ModelHolder
            return true
        }
    }

    private object ModelHolder {
        val idGenerator = AtomicInteger(0)
    }

    val content: ShareTarget
    val extras: MutableMap<String, Any>
    val id: Int
}
