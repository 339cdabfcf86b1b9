package app.preload.cache;

import app.common.platform.preload.cache.disk.DiskLruCache;
import app.common.platform.preload.cache.disk.DiskLruConstants;
import app.common.platform.preload.cache.entry.CacheKeyable;

import java.io.File;
import java.io.IOException;


/**
 * web预加载缓存
 */
public class DiskCache implements CacheBase {

    public KeyGenerator keyGenerator;
    public File directory;
    public long maxSize;
    public DiskLruCache journal;

    /**
     * Lazily opens the journal.
     *
     * @return journal
     */
    public synchronized DiskLruCache getJournal() {
        // The journal is opened on first use under the instance lock, and later calls reuse it.
        if (journal == null) {
            journal = DiskLruCache.open(DiskLruConstants.appVersion, this.directory, 2, 3, this.maxSize);
        }
        return journal;
    }

    /**
     * Remove the cache entry of the given key.
     *
     * @param cacheKey Key used to remove the cache entry.
     */
    public synchronized void remove(CacheKeyable cacheKey) {
        // The key is built outside the try, so its exceptions reach the caller. Only IOException
        // from the journal is swallowed.
        String key = this.keyGenerator.keyOf(cacheKey);
        try {
            this.getJournal().remove(key);
        } catch (IOException e) {
            // removal failures are ignored
        }
    }

    /**
     * Reads the cached response for the given key; null if it is absent or cannot be read.
     */
    public synchronized CacheResponse get(CacheKeyable cacheKey) {
        String key = this.keyGenerator.keyOf(cacheKey);

        if (PreloadConfig.debug) {
            String message = "Get: Obtained: " + key + " for for Key: " + cacheKey;
        }

        CacheResponse response = null;
        okio.Source from = null;
        okio.Source be = null;
        okio.Source body = null;

        try {
            // A snapshot carries three sources in order: header text, extra text and body. This
            // matches the argument order of the CacheResponse constructor.
            DiskLruCache.DiskLruSnapshot snapshot = this.getJournal().get(key);
            if (snapshot != null) {
                from = snapshot.sources[0];
                be = snapshot.sources[1];
                body = snapshot.sources[2];
                response = new CacheResponse(okio.Okio.buffer(from).readUtf8(), body, cacheKey, okio.Okio.buffer(be).readUtf8());
            }
        } catch (IOException e) {
            // an unreadable entry yields no response
            CacheUtils.closeQuietly(body);
        } finally {
            // Only the two sources drained into strings are closed here. The body stays open
            // because the returned CacheResponse owns it and closes it in close().
            CacheUtils.closeQuietly(from);
            CacheUtils.closeQuietly(be);
        }

        return response;
    }

}
