/*
 * Picks a share implementation: canHandle tests a target and context, createShare builds a channel
 * for an activity, and priority ranks handlers.
 */
package share.platform

import android.app.Activity
import android.content.Context
import app.share.model.ShareChannel as ShareTarget
import share.model.ShareModel

/**
 * 分享选择器，选择合适的底层分享实现
 */
interface ShareHandler<T : ShareModel> {
    fun canHandle(channel: ShareTarget, context: Context): Boolean
    fun createShare(model: ShareModel, activity: Activity): ShareChannel<out ShareModel>
    fun priority(): Int
}
