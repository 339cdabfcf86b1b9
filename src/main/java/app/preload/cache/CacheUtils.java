/*
 * Helpers for serving preload-cache entries: content-type regexes, quiet closing, string sources,
 * a disk-store lookup, and turning a cached response into a WebView response.
 */
package app.preload.cache;

import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import app.common.platform.preload.cache.entry.CacheEntry;

/**
 * Helpers of the preload cache: content-type parsing, sources, lookups and the web response of
 * an entry.
 */
public final class CacheUtils {

    /**
     * Matches type/subtype, such as "text/html", capturing each half.
     */
    public static final Pattern CONTENT_TYPE_PATTERN =
            Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)");
    /**
     * Matches one parameter after ";": a bare token value lands in group 2, a quoted one in group
     * 3.
     */
    public static final Pattern PARAM_PATTERN =
            Pattern.compile(";\\s*(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)=(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)|\"([^\"]*)\"))?");

    private CacheUtils() {
    }

    /**
     * A null is skipped and a failure to close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static okio.Source openSource(String content) {
        return new okio.Buffer().writeUtf8(content == null ? "" : content);
    }

    /** The store's response for the key, or null (only a disk store holds responses). */
    public static CacheResponse fetch(CacheBase store, CacheKey key) {
        if (store instanceof DiskCache) {
            return ((DiskCache) store).get(key);
        }
        return null;
    }

    public static WebResourceResponse toWebResourceResponse(CacheEntry entry) {
        if (!(entry instanceof CacheResponse)) {
            return null;
        }
        CacheResponse response = (CacheResponse) entry;
        okhttp3.MediaType mediaType = response.getMediaType();
        // With no media type the body goes out as text/html in UTF-8; a type without a charset
        // also defaults to UTF-8.
        String mime = mediaType == null ? "text/html" : mediaType.type() + "/" + mediaType.subtype();
        Charset charset = mediaType == null ? StandardCharsets.UTF_8 : mediaType.charset(StandardCharsets.UTF_8);
        try {
            // The body is read fully into memory before the response is built, and finally closes
            // the entry on every path, including a failed read that returns null.
            byte[] bytes = okio.Okio.buffer(response.body).readByteArray();
            WebResourceResponse result = new WebResourceResponse(mime, charset.name(), new ByteArrayInputStream(bytes));
            result.setResponseHeaders(response.getHeaders());
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            response.close();
        }
    }
}
