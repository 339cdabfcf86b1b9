/*
 * Sorts VideoInfoWrapper items by bitrate, highest first, even though the class is declared
 * generic in T.
 */
package app.video.bitrate

import legend.video.model.VideoInfoWrapper
import java.util.Comparator

class BitrateComparator<T> : Comparator<T> {
    /**
     * 比较传入进来的两个VideoInfoWrapper的bit_rate，转为int类型
     * @param o1:VideoInfoWrapper
     * @param o2:VideoInfoWrapper
     * @return int
     */
    override fun compare(o1: T, o2: T): Int =
            compareValues((o2 as VideoInfoWrapper).videoInfo.mBitrate, (o1 as VideoInfoWrapper).videoInfo.mBitrate)
}
