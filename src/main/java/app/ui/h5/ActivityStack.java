/*
 * Closes H5Activity pages whose page URL exactly equals one of the given URLs. The pages are held
 * in a public static list of weak references. While scanning, it also drops entries whose page was
 * collected or is already finishing.
 */
package app.ui.h5;

import com.android.ttcjpaysdk.web.H5Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityStack {
    /**
     * Weak references let listed pages be garbage-collected; cleared entries leave the list only
     * while finishByUrls runs.
     */
    public static LinkedList<WeakReference<H5Activity>> activities = new LinkedList<>();

    // ── Public API ────────────────────────────────────────────────────────────


    public static void finishByUrls(List<String> urls) {
        // Each URL rescans the whole list, and a match is removed as it is finished; an empty URL
        // list finishes and prunes nothing.
        for (String url : urls) {
            Iterator<WeakReference<H5Activity>> iter = activities.iterator();
            while (iter.hasNext()) {
                H5Activity activity = iter.next().get();
                if (activity != null && !activity.isFinishing()) {
                    if (activity.getPageUrl().equals(url)) {
                        activity.finish();
                        iter.remove();
                    }
                } else {
                    iter.remove();
                }
            }
        }
    }

}
