// Stand-in for the TTVideoEngine SDK's data loader (com.ss.ttvideoengine.DataLoaderHelper), which is not served:
// keeps the preload tasks and the bytes "cached" per file key in memory; nothing is downloaded.
package com.ss.ttvideoengine;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataLoaderHelper {

    /** What the cache holds for one file key. */
    public static class DataLoaderCacheInfo {
        public String mKey;
        public long mMediaSize;
        public long mCacheSizeFromZero;
        public String mLocalFilePath;

        @Override
        public String toString() {
            return "DataLoaderCacheInfo(" + mKey + ", " + mCacheSizeFromZero + "/" + mMediaSize + ")";
        }
    }

    /** Progress of one preload task. */
    public static class DataLoaderTaskProgressInfo {
        public String mKey;
        public String mVideoId;
        public long mMediaSize;
        public long mCacheSizeFromZero;
        public int mTaskType;
    }

    private static final DataLoaderHelper INSTANCE = new DataLoaderHelper();

    final Map<String, DataLoaderCacheInfo> cache = new LinkedHashMap<>();
    final Map<String, PreloaderVideoModelItem> tasks = new LinkedHashMap<>();
    boolean started;
    DataLoaderListener listener;

    public static DataLoaderHelper getDataLoader() {
        return INSTANCE;
    }

    public synchronized boolean isRunning() {
        return started;
    }

    /** Runs one preload task at once: the item's bytes count as cached and its listener hears success. */
    synchronized void run(String key, PreloaderVideoModelItem item) {
        tasks.remove(key);
        DataLoaderCacheInfo info = cache.get(key);
        if (info == null) {
            info = new DataLoaderCacheInfo();
            info.mKey = key;
            cache.put(key, info);
        }
        long media = item.mediaSize();
        info.mMediaSize = Math.max(info.mMediaSize, media);
        info.mCacheSizeFromZero = Math.min(info.mMediaSize, Math.max(info.mCacheSizeFromZero, item.mPreloadSize));
        if (listener != null) {
            DataLoaderTaskProgressInfo progress = new DataLoaderTaskProgressInfo();
            progress.mKey = key;
            progress.mMediaSize = info.mMediaSize;
            progress.mCacheSizeFromZero = info.mCacheSizeFromZero;
            listener.onTaskProgress(progress);
        }
        if (item.listener != null) {
            PreLoaderItemCallBackInfo done = new PreLoaderItemCallBackInfo(PreLoaderItemCallBackInfo.KEY_SUCCEED);
            done.preloadDataInfo = info;
            item.listener.preloadItemInfo(done);
        }
    }

    synchronized boolean cancel(String key) {
        PreloaderVideoModelItem item = tasks.remove(key);
        if (item != null && item.listener != null) {
            item.listener.preloadItemInfo(new PreLoaderItemCallBackInfo(PreLoaderItemCallBackInfo.KEY_CANCEL));
        }
        return item != null;
    }
}
