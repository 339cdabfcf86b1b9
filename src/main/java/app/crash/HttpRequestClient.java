/*
 * Sends HTTP GET, form POST and raw-body POST requests through an ICommonApi built for each URL's
 * base, returning the response body as a string. Each request splits its URL into a
 * scheme-host-port base and a path with its query, then converts the header map into a list of
 * a.c.s.c0.b pairs. The two POST variants wrap any failure in a.c.h.d.c, carrying the code from an
 * a.c.j.a.b.c.g.b error or 0 otherwise.
 */
package app.crash;

import android.net.Uri;
import android.util.Pair;

import com.fenrozo.business.main.sdk.ICommonApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpRequestClient extends a.c.h.d.g {
    /**
     * Returns null for null headers; otherwise it builds one pair per map entry, in the map's
     * iteration order.
     */
    public static List<a.c.s.c0.b> toNameValuePairs(Map<String, String> headers) {
        if (headers == null) {
            return null;
        }

        final List<a.c.s.c0.b> nameValuePairList = new ArrayList<>();
        for (final Map.Entry<String, String> entry : headers.entrySet()) {
            nameValuePairList.add(new a.c.s.c0.b(entry.getKey(), entry.getValue()));
        }
        return nameValuePairList;
    }

    public static Pair<String, String> parseUrl(String url) throws Exception {
        Uri uri = Uri.parse(url);
        StringBuilder sb = new StringBuilder();
        String scheme = uri.getScheme();
        String host = uri.getHost();
        int port = uri.getPort();
        // Scheme and port are added only when a host exists, so a relative URL such as /p yields
        // an empty base.
        if (host != null) {
            if (scheme != null) {
                sb.append(scheme);
                sb.append("://");
            }
            sb.append(host);
            if (port > 0) {
                sb.append(':');
                sb.append(port);
            }
        }
        String baseUrl = sb.toString();
        String path = uri.getPath();
        String query = uri.getQuery();
        if (query != null) {
            path = a.g.a.a.a_2.a(path, "", query);
        }
        return new Pair<>(baseUrl, path);
    }

    @Override
    public String a(String url, Map<String, String> headers, a.c.h.d.g.a_2 options) throws Exception {
        // A null options object means false is passed as the last api argument.
        boolean raise = options != null && options.a;
        Pair<String, String> rewritten = parseUrl(url);
        ICommonApi api = a.c.y.j.d.b(rewritten.first, ICommonApi.class);
        String path = rewritten.second;
        // This GET variant lets any exception propagate unwrapped, unlike the two POST variants.
        return (String) api.get(-1, path, toNameValuePairs(headers), raise).S().b;
    }

    @Override
    public String a(String url, List<Pair<String, String>> params, Map<String, String> headers, a.c.h.d.g.a_2 options) throws a.c.h.d.c {
        try {
            boolean raise = options != null && options.a;
            Pair<String, String> rewritten = parseUrl(url);
            ICommonApi api = a.c.y.j.d.b(rewritten.first, ICommonApi.class);
            String path = rewritten.second;
            List<a.c.s.c0.b> nameValuePairList = toNameValuePairs(headers);
            // LinkedHashMap keeps the parameter order; for a repeated name, the later value
            // replaces the earlier one in place.
            Map<String, String> map = new LinkedHashMap<>();
            if (params != null) {
                for (Pair<String, String> param : params) {
                    map.put(param.first, param.second);
                }
            }
            return (String) api.postForm(-1, path, map, nameValuePairList, raise).S().b;
        } catch (Exception e) {
            // Failures of type a.c.j.a.b.c.g.b keep their field a as the error code; all other
            // exceptions, including URL parsing errors, are reported with code 0.
            if (e instanceof a.c.j.a.b.c.g.b) {
                throw new a.c.h.d.c(((a.c.j.a.b.c.g.b) e).a, e.getMessage());
            } else {
                throw new a.c.h.d.c(0, e.getMessage());
            }
        }
    }

    @Override
    public String a(String url, byte[] content, Map<String, String> headers, a.c.h.d.g.a_2 options) throws a.c.h.d.c {
        try {
            boolean raise = options != null && options.a;
            Pair<String, String> rewritten = parseUrl(url);
            ICommonApi api = a.c.y.j.d.b(rewritten.first, ICommonApi.class);
            String path = rewritten.second;
            String contentType = null;
            if (headers != null) {
                // Content-Type is taken out of the caller's own headers map, which this mutates,
                // and sent with the body rather than as a header; a missing entry gives null.
                contentType = headers.get("Content-Type");
                headers.remove("Content-Type");
            }
            List<a.c.s.c0.b> nameValuePairList = toNameValuePairs(headers);
            return (String) api.postData(-1, path, new a.c.s.f0.e(contentType, content), nameValuePairList, raise).S().b;
        } catch (Exception e) {
            if (e instanceof a.c.j.a.b.c.g.b) {
                throw new a.c.h.d.c(((a.c.j.a.b.c.g.b) e).a, e.getMessage());
            } else {
                throw new a.c.h.d.c(0, e.getMessage());
            }
        }
    }
}
