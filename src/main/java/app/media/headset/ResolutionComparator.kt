/*
 * Orders resolutions by their position in Resolution.getAllResolutions(), earlier positions first;
 * a resolution absent from that list gets index -1.
 */
package app.media.headset

import com.ss.ttvideoengine.Resolution
import java.util.Comparator

class ResolutionComparator : Comparator<Resolution> {
    override fun compare(o1: Resolution, o2: Resolution) =
            Resolution.getAllResolutions().indexOf(o1) -
                    Resolution.getAllResolutions().indexOf(o2)
}
