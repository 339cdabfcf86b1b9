/*
 * Identifies a cached page by its URL while ignoring any fragment, so URLs that differ only after
 * the last '#' are equal and share a hash code; toString still gives the full URL.
 */
package app.preload.cache;

import app.common.platform.preload.cache.entry.CacheKeyable;

public class CacheKey implements CacheKeyable {

    public String url;
    public String baseUrl;
    public int hash;

    @Override
    public String toString() {
        return this.url;
    }

    @Override
    public int hashCode() {
        // The hash of baseUrl is computed on first use and kept; a base URL whose hash is 0 is
        // simply recomputed on each call.
        if (this.hash == 0) {
            this.hash = this.baseUrl.hashCode();
        }

        return this.hash;
    }

    public CacheKey(String url) {
        this.url = url;
        if (url.contains("#")) {
            this.baseUrl = url.substring(0, url.lastIndexOf("#"));
        } else {
            this.baseUrl = url;
        }

    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CacheKey) {
            CacheKey other = (CacheKey) obj;
            return this.baseUrl.equals(other.baseUrl);
        }
        return false;
    }

}
