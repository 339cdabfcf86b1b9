/*
 * Sorts ShareAppInfo items by descending priority for SharePackageList.
 */
package share.ui;

import share.model.ShareAppInfo;

import java.util.Comparator;

public class PriorityComparator implements Comparator {
    public PriorityComparator(SharePackageList packageList) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        ShareAppInfo lShareAppInfo = (ShareAppInfo) lhs;
        ShareAppInfo rShareAppInfo = (ShareAppInfo) rhs;
        if (lShareAppInfo != null && rShareAppInfo != null) {
            // Subtracting lhs from rhs puts higher priorities first: priorities 1, 5, 3 sort as 5,
            // 3, 1. A null on either side compares equal.
            return rShareAppInfo.priority - lShareAppInfo.priority;
        }

        return 0;
    }
}
