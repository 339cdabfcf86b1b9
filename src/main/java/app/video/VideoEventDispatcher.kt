/*
 * Fans out events from VideoEventManager to weakly held callbacks. Each onEvent or onEventV2
 * fetches the pending batch once and hands the same array to every callback still reachable.
 * Collected callbacks are skipped but never pruned here.
 */
package app.video

import com.ss.ttvideoengine.log.VideoEventListener
import com.ss.ttvideoengine.log.VideoEventManager

import java.lang.ref.WeakReference

class VideoEventDispatcher : VideoEventListener {
    val listeners: MutableList<WeakReference<VideoEventCallback>> = ArrayList()
    override fun onEvent() {
        val array = VideoEventManager.instance.popAllEvents()
        if (array != null) {
            val itr = listeners.iterator()
            while (itr.hasNext()) {
                val ref = itr.next()
                val cb = ref.get()
                cb?.onEvents(array)
            }
        }
    }

    fun addListener(lis: VideoEventCallback) {
        // Only a weak reference is kept, so a callback with no other strong reference can be
        // collected and then stops receiving events without notice.
        listeners.add(WeakReference(lis))
    }

    override fun onEventV2(eventName: String?) {
        val array = VideoEventManager.instance.popAllEventsV2()
        if (array != null) {
            val itr = listeners.iterator()
            while (itr.hasNext()) {
                val ref = itr.next()
                val cb = ref.get()
                cb?.onEventsV2(array, eventName)
            }
        }
    }

}
