/*
 * A one-argument function that asks the given share handler to create a share for the stored
 * channel and activity, and returns its result.
 */
package app.share.ui

import app.share.model.ShareChannel
import share.platform.ShareHandler
import com.ss.i18n.share.view.PollenActivity
import kotlin.jvm.internal.Lambda

class ShareActionLambda(private val activity: PollenActivity, private val channel: ShareChannel) : Lambda<Any?>(1), (ShareHandler) -> Any? {

    override fun invoke(handler: ShareHandler): Any? {
        return handler.createShare(channel, activity)
    }
}
