// Stand-in for the TTVideoEngine SDK's preload task report (com.ss.ttvideoengine), not served.
package com.ss.ttvideoengine;

public class PreLoaderItemCallBackInfo {
    public static final int KEY_USING_URL_INFOS = 1;
    public static final int KEY_SUCCEED = 2;
    public static final int KEY_FAIL = 3;
    public static final int KEY_FETCH_END = 4;
    public static final int KEY_CANCEL = 5;

    private final int key;
    public DataLoaderHelper.DataLoaderCacheInfo preloadDataInfo;

    public PreLoaderItemCallBackInfo(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
