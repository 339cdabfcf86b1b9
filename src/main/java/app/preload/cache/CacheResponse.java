/*
 * Holds one cached web response: raw header JSON, a body source, its key and an extra string.
 * getHeaders parses the JSON once into a map, and getMediaType builds the media type from that
 * map's Content-Type and keeps it. clone reads the body fully into memory so that the original and
 * the copy can each be read, and close releases the body.
 */
package app.preload.cache;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import app.common.platform.preload.cache.entry.CacheEntry;
import app.common.platform.preload.cache.entry.CacheKeyable;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;



public class CacheResponse implements Releasable, CacheEntry, Cloneable {
    public okio.Source body;
    public String headerJson;
    public CacheKeyable key;
    public String extra;
    /**
     * Null until getHeaders runs; after that call it is never null.
     */
    public HashMap<String, String> parsedHeaders;

    public okhttp3.MediaType mediaType;

    public CacheResponse(String headerJson, okio.Source body, CacheKeyable key, String extra) {
        this.headerJson = headerJson;
        this.body = body;
        this.key = key;
        this.extra = extra;
    }

    @Override
    public void close() {
        CacheUtils.closeQuietly(body);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        CacheResponse res = null;

        try {
            // Reading consumes the source, so the original is closed and replaced by a fresh
            // source over the same text to keep this object readable. The copy is null when the
            // body is empty or reading fails.
            String content = okio.Okio.buffer(this.body).readUtf8();
            this.body.close();
            this.body = okio.Okio.buffer(CacheUtils.openSource(content));
            if (!TextUtils.isEmpty(content)) {
                okio.Source body = okio.Okio.buffer(CacheUtils.openSource(content));
                res = new CacheResponse(this.headerJson, body, this.key, this.extra);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    public Map<String, String> getHeaders() {
        // Parsing runs only while no map exists and there is header text; a parse failure leaves
        // the map null, and it is replaced by an empty map below, so callers always get a map.
        if (this.parsedHeaders == null && !TextUtils.isEmpty(this.headerJson)) {
            if (PreloadConfig.debug) {
                String message = "header str = " + this.headerJson;
            }

            try {
                Gson gson = new Gson();
                this.parsedHeaders = (HashMap) gson.fromJson(this.headerJson, new TypeToken<HashMap<String, String>>() {
                }.getType());
            } catch (Exception e) {
                String message = "parse header fail,  str = " + this.headerJson;
            }

            if (PreloadConfig.debug) {
                String message = "header size = " + (this.parsedHeaders == null ? 0 : this.parsedHeaders.size());
            }
        }

        if (this.parsedHeaders == null) {
            this.parsedHeaders = new HashMap<>();
        }

        return this.parsedHeaders;
    }

    public okhttp3.MediaType getMediaType() {
        if (this.mediaType == null) {
            String contentType;
            // Only the exact keys "Content-Type" and "content-type" are checked; any other casing,
            // or no header at all, falls back to text/html with UTF-8.
            if (this.getHeaders() != null) {
                if (this.getHeaders().containsKey("Content-Type")) {
                    contentType = this.getHeaders().get("Content-Type");
                } else if (this.getHeaders().containsKey("content-type")) {
                    contentType = this.getHeaders().get("content-type");
                } else {
                    contentType = "text/html; charset=UTF-8";
                }
            } else {
                contentType = "text/html; charset=UTF-8";
            }

            Matcher typeSubtype = CacheUtils.CONTENT_TYPE_PATTERN.matcher(contentType);
            // If the type/subtype pattern does not match at the start, mediaType stays null and
            // the parse is tried again on the next call.
            if (typeSubtype.lookingAt()) {
                String type = typeSubtype.group(1).toLowerCase(Locale.US);
                String subtype = typeSubtype.group(2).toLowerCase(Locale.US);
                String charset = null;
                Matcher parameter = CacheUtils.PARAM_PATTERN.matcher(contentType);

                int s;
                // Each pass limits the parameter matcher to the text after the previous match and
                // stops at the first text that is not a parameter.
                for (s = typeSubtype.end(); s < contentType.length(); s = parameter.end()) {
                    parameter.region(s, contentType.length());
                    if (!parameter.lookingAt()) {
                        break;
                    }

                    String name = parameter.group(1);
                    if (name != null && name.equalsIgnoreCase("charset")) {
                        String charsetString = parameter.group(2);
                        if (charsetString != null) {
                            // A value wrapped in single quotes loses them only when something lies
                            // between them; when group 2 is null, group 3 supplies the value
                            // instead.
                            if (charsetString.startsWith("'") && charsetString.endsWith("'") && charsetString.length() > 2) {
                                charsetString = charsetString.substring(1, charsetString.length() - 1);
                            }
                        } else {
                            charsetString = parameter.group(3);
                        }

                        // A second charset that differs from the first ends the scan with the
                        // first kept; a repeat of the same charset changes nothing.
                        if (charset != null && !charsetString.equalsIgnoreCase(charset)) {
                            break;
                        }

                        charset = charsetString;
                    }
                }

                // Type and subtype are lowercased but the charset keeps its case, so a type
                // "Text", a subtype "HTML" and a charset "utf-8" give "text/html;charset=utf-8".
                StringBuilder sb = new StringBuilder(type);
                sb.append('/').append(subtype);
                if (!TextUtils.isEmpty(charset)) {
                    sb.append(";charset=").append(charset);
                }

                // okhttp's parse returns null for a string it cannot parse, which leaves mediaType
                // null.
                this.mediaType = okhttp3.MediaType.parse(sb.toString());
            }
        }

        return this.mediaType;
    }

}
