/*
 * Holds preload settings: an enable flag, the backing store and allow-lists for schemes and hosts.
 * getCachedResponse passes a URL through an emptiness check, the enable flag and the allow-lists,
 * and only then looks it up in the store under a fragment-free CacheKey. buildResponse turns a
 * cache entry into a WebView response.
 */
package app.preload.cache;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import app.common.platform.preload.cache.entry.CacheEntry;

import java.util.Arrays;
import java.util.List;

public class PreloadConfig {
    public static boolean debug = false;

    public static volatile PreloadConfig instance;

    public CacheBase store;

    public boolean enabled;

    public List<String> allowedSchemes = Arrays.asList("http", "https");

    public List<String> allowedHosts;

    /**
     * In debug mode a missing instance throws; otherwise the current instance is returned, which
     * may be null.
     */
    public static PreloadConfig getInstance() {
        if (debug && instance == null) {
            throw new IllegalStateException("TTPreloadConfig is null");
        }

        if (instance == null) {
            synchronized (PreloadConfig.class) {
                PreloadConfig current = instance;
            }

        }
        return instance;
    }

    public WebResourceResponse buildResponse(CacheEntry entry) {
        return CacheUtils.toWebResourceResponse(entry);
    }

    /**
     * 获取缓存请求URL的内容
     *
     * @param url 请求链接
     * @return 缓存内容，无则为null
     */
    public CacheResponse getCachedResponse(String url) {
        if(TextUtils.isEmpty(url)){
            return null;
        }
        if (this.enabled) {
            if (debug) {
                String message = "\u8bf7\u6c42preload_cache===" + url;
            }
            if (this.isPreloadable(url)) {
                CacheKey key = new CacheKey(url);
                return CacheUtils.fetch(this.store, key);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public boolean isPreloadable(String url) {
        Uri uri = Uri.parse(url);
        // The scheme must always match, but the host check applies only when allowedHosts is
        // non-null and non-empty.
        return this.matchesAny(this.allowedSchemes, uri.getScheme())
                && (this.allowedHosts == null || this.allowedHosts.isEmpty()
                || this.matchesAny(this.allowedHosts, uri.getHost()));
    }

    /**
     * Matching is by substring, not equality: host "cdn.example.com" matches the entry
     * "example.com", and the scheme "https" matches "http". A null or empty string never matches.
     */
    public final boolean matchesAny(List<String> list, String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            for (String aList : list) {
                if (str.contains(aList)) {
                    return true;
                }
            }

            return false;
        }
    }

}
