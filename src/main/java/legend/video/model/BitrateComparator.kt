/*
 * Compares VideoInfoWrapper items by bitrate with the arguments swapped, reversing compareValues'
 * order; other element types fail the cast.
 */
package legend.video.model

import commons.util.CollectionUtils
import java.util.Comparator

class BitrateComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return CollectionUtils.compareValues((o2 as VideoInfoWrapper).videoInfo.mBitrate, (o1 as VideoInfoWrapper).videoInfo.mBitrate)
    }

}
