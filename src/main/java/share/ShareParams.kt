/*
 * Share data that adds the source type and the numeric id of the shared item to the title,
 * description and log params.
 */
package share

import a.r.a.track.EventParams
import app.share.ShareData

class ShareParams(
    val fromType: ShareFromType,
    val itemId: Long,
    title: String?,
    desc: String?,
    logParams: EventParams?,
) : ShareData(title, desc, logParams)
