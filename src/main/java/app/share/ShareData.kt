package app.share

import a.r.a.track.EventParams

/**
 * 分享基类ShareData
 * [title]: 非必传
 * [desc]: 非必传
 */
open class ShareData(val title: String? = null,
                     val desc:String? =null,
                     val logParams: EventParams? = null,
                     val imageUrl: String? = null)
