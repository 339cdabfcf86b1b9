/*
 * Keeps decoded bitmaps in one process-wide LRU cache keyed by URL, sized to an eighth of the heap
 * limit and measured in kilobytes.
 */
package cashier.flow;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

public class BitmapCache {
    public static LruCache<String, Bitmap> cache;

    static {
        // Both sides are in KB: a 256 MB max heap gives 262144 KB, so the cache holds up to 32768
        // KB of bitmaps.
        int memCache = (int)(Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = memCache / 8;
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    /**
     * 获取图片
     */
    public static Bitmap getBitmap(String url) {
        if (!TextUtils.isEmpty(url)) {
            Bitmap bitmap = cache.get(url);
            // A recycled bitmap counts as a miss and gives null.
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        }
        return null;
    }

    /**
     * 缓存图片
     */
    public static void putBitmap(String url, Bitmap bitmap) {
        if (cache!=null) {
            if (bitmap != null && !bitmap.isRecycled()) {
                cache.put(url, bitmap);
            }
        }
    }
}
