/*
 * Bundles what a share dialog needs; the track handler is held weakly, so it may be collected and
 * get() can return null.
 */
package app.share

import a.r.a.track.EventParams
import a.r.a.track.TrackHandler
import com.fenrozo.commonbusiness.service.share.IShareChannelProvider
import java.lang.ref.WeakReference

data class ShareDialogData<T>(val shareData: T,
                              val shareChannelProvider: IShareChannelProvider<T>?,
                              val shareLogParams: EventParams?,
                              val trackHandlerWeakRef: WeakReference<TrackHandler?>?)
