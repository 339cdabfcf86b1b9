package app.update.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

/**
 * A fluid interface for making HTTP requests using an underlying {@link HttpURLConnection} (or
 * sub-class).
 * <p>
 * Each instance supports making a single request and cannot be reused for further requests.
 *
 */
public class HttpRequest {

    /** 'UTF-8' charset name */
    public static final String CHARSET_UTF8 = "UTF-8";

    private static final String CONTENT_TYPE = "Content-Type";

    private static final String CONTENT_LENGTH = "Content-Length";

    private static final String CONTENT_ENCODING = "Content-Encoding";

    private static final String GZIP = "gzip";

    private HttpURLConnection connection = null;
    public final String method;
    public final URL url;
    public String proxyHost;
    public int proxyPort;

    /**
     * Passed to CopyWithProgress as closeOnFinish: true ignores close errors, false rethrows them;
     * body() closes the stream either way.
     */
    public boolean closeStreams = true;
    public boolean uncompress = false;
    /**
     * Size of both the buffered stream in openStream and the copy buffer; must be positive.
     */
    public int bufferSize = 8192;

    /**
     * Passed to the progress listener as the total; -1 means unknown.
     */
    public long expectedLength = -1;
    public long transferred = 0;
    public ProgressListener progress = ProgressListener.NO_OP;

    /**
     * Static, so replacing it changes how every later request opens its connection.
     */
    public static ConnectionFactory factory = ConnectionFactory.DEFAULT;

    /**
     * Returns -1 when the header is missing or not a number; going through connect() also resets
     * the transferred count.
     */
    public int getContentLength() {
        return this.connect().getConnection().getHeaderFieldInt(CONTENT_LENGTH, -1);
    }

    /** Reset value for progress, rethrowing any {@link IOException} as {@link HttpRequestException} */
    public HttpRequest connect() {
        // Does not open the connection. header() and openStream both reset the transferred count;
        // a listener set before body() is kept.
        try {
            resetProgress();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        return this;
    }

    /** Reset value for progress */
    public HttpRequest resetProgress() throws IOException {
        transferred = 0;
        return this;
    }

    /**
     * Disconnect from internal connection
     * @return this request dude
     */
    public HttpRequest disconnect() {
        // Creates a connection object first if none exists yet.
        getConnection().disconnect();
        return this;
    }

    /**
     * Get the underlying connection for this request, if there is one
     *
     * @return connection
     */
    public HttpURLConnection getConnection() {
        // Created once. setRequestMethod must run before the connection connects, and an unknown
        // method throws ProtocolException, wrapped below.
        if (connection == null) {
            try {
                final HttpURLConnection opened;
                if (proxyHost != null) {  // check for proxy usage and use it
                    opened = factory.open(url, new Proxy(Proxy.Type.HTTP,
                            new InetSocketAddress(proxyHost, proxyPort)));
                } else {
                    opened = factory.open(url); // no proxy then, establish normal connection
                }
                opened.setRequestMethod(method);
                connection = opened;
            } catch (IOException e) {
                throw new HttpRequestException(e);
            }
        }

        return this.connection;
    }

    /**
     * Request method and URL of this request
     * @return method and URL
     */
    @Override
    public String toString() {
        // Creates the connection object if needed, but reading the method and URL sends nothing.
        return getConnection().getRequestMethod() + ' ' + getConnection().getURL();
    }

    /**
     * Open a buffered stream on the response body
     *
     * @return response stream
     * @throws HttpRequestException
     */
    public BufferedInputStream openStream() throws HttpRequestException {
        try {
            resetProgress();
            final int code = getConnection().getResponseCode();

            InputStream stream;

            // Below 400 read the normal body; 400 and up prefer the error stream.
            if (code < 400) {
                try {
                    stream = getConnection().getInputStream();
                } catch (IOException e) {
                    throw new HttpRequestException(e);
                }
            } else {
                stream = getConnection().getErrorStream();
                // getErrorStream is null when there is no error body; the input stream then throws
                // for error codes, which is tolerated only if Content-Length is missing or zero.
                if (stream == null) {
                    try {
                        stream = getConnection().getInputStream();
                    } catch (IOException e) {
                        if (getContentLength() > 0)
                            throw new HttpRequestException(e);

                        stream = new ByteArrayInputStream(new byte[]{});
                    }
                }
            }

            // Decompressed only when uncompress is set and the header is exactly "gzip";
            // GZIPInputStream reads the gzip header at once, so a non-gzip body fails here.
            if (uncompress && GZIP.equals(header(CONTENT_ENCODING))) {
                try {
                    stream = new GZIPInputStream(stream);
                } catch (IOException e) {
                    throw new HttpRequestException(e);
                }
            }

            return new BufferedInputStream(stream, bufferSize);
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    /**
     * Get the response body as a {@link String}, decoded with the charset from 'Content-Type'
     * or UTF-8 if there is none
     *
     * @return response body
     * @throws HttpRequestException
     */
    public String body() throws HttpRequestException {
        final ByteArrayOutputStream output;

        final String contentType = header(CONTENT_TYPE);
        final String charset = getParam(contentType, "charset");

        // Presize the buffer to a positive Content-Length; otherwise let it grow.
        final int contentLength = getContentLength();
        if (contentLength > 0)
            output = new ByteArrayOutputStream(contentLength);
        else
            output = new ByteArrayOutputStream();

        try {
            final BufferedInputStream input = openStream();
            // The input stream is the closeable resource; it is not Flushable, so release only
            // closes it after copying.
            final CopyWithProgress callable
                    = new CopyWithProgress(this, input, closeStreams, input, output);
            final HttpRequest unused = callable.call();
            final String fromCharset;

            if (charset != null && charset.length() > 0) // take charset value if any
                fromCharset = charset;
            else
                fromCharset = CHARSET_UTF8;
            // An unknown charset name raises UnsupportedEncodingException, wrapped below.
            return output.toString(fromCharset);
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    /**
     * Get the value of a response header field
     * @param name
     * @return header field value
     * @throws HttpRequestException
     */
    public String header(String name) throws HttpRequestException {
        // connect() only resets progress; getHeaderField triggers the connection and returns null
        // for a missing header.
        return connect().getConnection().getHeaderField(name);
    }

    /**
     * Get a parameter from a 'Content-Type' header value
     *
     * @param contentType
     * @param paramName
     * @return parameter value or null if none
     */
    private static String getParam(final String contentType, final String paramName) {
        // Only parameters after the first ';' are scanned, in order, and names match
        // case-sensitively after trimming. Example: "text/html; charset=\"utf-8\"" yields utf-8.
        if (contentType == null || contentType.length() == 0)
            return null;

        final int length = contentType.length();
        int start = contentType.indexOf(';') + 1;
        if (start == 0 || start == length)
            return null;

        int end = contentType.indexOf(';', start);
        if (end == -1)
            end = length;

        while (start < end) {
            final int nameEnd = contentType.indexOf('=', start);
            if (nameEnd != -1 && nameEnd < end
                    && paramName.equals(contentType.substring(start, nameEnd).trim())) {
                final String paramValue = contentType.substring(nameEnd + 1, end).trim();
                final int valueLength = paramValue.length();
                // Empty values are skipped and the scan goes on. Quotes are stripped only when
                // something lies between them, so "\"\"" is returned as is.
                if (valueLength != 0) {
                    if (valueLength > 2 && '"' == paramValue.charAt(0)
                            && '"' == paramValue
                            .charAt(valueLength - 1))
                        return paramValue.substring(1, valueLength - 1);
                    else
                        return paramValue;
                }
            }
            // After the last segment start passes end, which ends the loop.
            start = end + 1;
            end = contentType.indexOf(';', start);
            if (end == -1) {
                end = length;
            }
        }
        return null;
    }

    /**
     * Only the URL is checked here; the method is checked when the connection is opened.
     */
    public HttpRequest(CharSequence urlCS, String method) throws HttpRequestException {
        try {
            this.url = new URL(urlCS.toString());
        } catch (MalformedURLException e) {
            throw new HttpRequestException(e);
        }
        this.method = method;
    }

    /**
     * Encode the given URL as an ASCII {@link String}
     * <p>
     * This method ensures the path and query segments of the URL are properly encoded such as ' '
     * characters being encoded to '%20' or any UTF-8 characters that are non-translatable in the
     * default canonicalization process.
     *
     * @param url
     * @return encoded URL
     * @throws HttpRequestException
     */
    public static String encodeUrl(CharSequence url) throws HttpRequestException {
        URL parsed;
        try {
            parsed = new URL(url.toString());
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }

        String host = parsed.getHost();
        int port = parsed.getPort();
        // The port is folded into the authority string because this URI constructor takes no
        // separate port.
        if (port != -1) {
            host = host + ':' + Integer.toString(port);
        }

        try {
            String encoded = new URI(parsed.getProtocol(), host, parsed.getPath(),
                    parsed.getQuery(), null)
                    .toASCIIString();
            int paramsStart = encoded.indexOf('?');
            // URI leaves '+' literal in the query, where form decoding reads it as a space, so it
            // is escaped as %2B.
            if (paramsStart > 0 && paramsStart + 1 < encoded.length())
                encoded = encoded.substring(0, paramsStart + 1)
                        + encoded.substring(paramsStart + 1)
                        .replace("+", "%2B");
            return encoded;
        } catch (URISyntaxException e) {
            IOException io = new IOException("Parsing URI failed");
            io.initCause(e);
            throw new HttpRequestException(io);
        }
    }

    /**
     * Append given map as query parameters to the base URL
     * <p>
     * Each map entry's key will be a parameter name and the value's {@link String} will be the
     * parameter value.
     *
     * @param baseUrl
     * @param params
     * @return URL with appended query params
     */
    public static String appendQuery(CharSequence baseUrl, Map<?, ?> params) {
        String baseUrlString = baseUrl.toString();
        if (params == null || params.isEmpty()) {
            return baseUrlString;
        }

        StringBuilder url = new StringBuilder(baseUrlString);

        int paramsStart = baseUrlString.indexOf(':') + 2;
        if (paramsStart == baseUrlString.lastIndexOf('/')) {
            url.append('/');
        }

        // Adds '?' when there is no query, '&' when a query exists and does not already end with
        // '&', and nothing when the URL ends with '?'.
        int start = baseUrlString.indexOf('?');
        int lastChar = url.length() - 1;
        if (start == -1) {
            url.append('?');
        } else if (start < lastChar && url.charAt(lastChar) != '&') {
            url.append('&');
        }

        // The map is non-empty here, so the first next() cannot fail. Entries follow the map's
        // iteration order and are appended without percent-encoding.
        Iterator<?> iterator = params.entrySet().iterator();
        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
        appendParam(entry.getKey().toString(), entry.getValue(), url);
        while (iterator.hasNext()) {
            url.append('&');
            entry = (Map.Entry<?, ?>) iterator.next();
            appendParam(entry.getKey().toString(), entry.getValue(), url);
        }

        return url.toString();
    }

    /**
     * Append parameter
     * @param key
     * @param value
     * @param builder
     * @return
     */
    public static StringBuilder appendParam(Object key, Object value, StringBuilder builder) {
        // Arrays, primitive ones included via reflection, become lists so they take the Iterable
        // path.
        if (value != null && value.getClass().isArray()) {
            final Object[] array;
            if (value instanceof Object[]) {
                array = (Object[]) value;
            } else {
                array = new Object[Array.getLength(value)];
                for(int index = 0; index < array.length; index++) {
                    array[index] = Array.get(value, index);
                }
            }
            value = Arrays.asList(array);
        }

        // Each element becomes key[]=value joined by '&'; null elements give an empty value and an
        // empty collection appends nothing. Example: a=[1,2] gives a[]=1&a[]=2.
        if (value instanceof Iterable) {
            final Iterator<?> iterator = ((Iterable<?>) value).iterator();
            while (iterator.hasNext()) {
                builder.append(key).append("[]=");
                final Object element = iterator.next();
                if (element != null)
                    builder.append(element);

                if (iterator.hasNext())
                    builder.append("&");
            }
        } else {
            // A null scalar gives "key=" with an empty value.
            builder.append(key).append("=");
            if (value != null) {
                builder.append(value);
            }
        }
        return builder;
    }

    /**
     * Factory for creating {@link HttpURLConnection} instances
     */
    public interface ConnectionFactory {
        /**
         * Default no proxy connection
         */
        ConnectionFactory DEFAULT = new ConnectionFactory() {

            public HttpURLConnection open(URL url) throws IOException {
                return (HttpURLConnection) url.openConnection();
            }

            public HttpURLConnection open(URL url, Proxy proxy) throws IOException {
                return (HttpURLConnection) url.openConnection(proxy);
            }
        };

        HttpURLConnection open(URL url) throws IOException;
        HttpURLConnection open(URL url, Proxy proxy) throws IOException;
    }

    public static class HttpRequestException extends RuntimeException {
        public HttpRequestException(IOException cause) {
            super(cause);
        }
        @Override
        public Throwable getCause() {
            // The constructor accepts only IOException, so this cast cannot fail.
            return (IOException) super.getCause();
        }
    }

    public interface ProgressListener {
        ProgressListener NO_OP = new ProgressListener() {
            public void onProgress(long progress, long total) {}
        };
        void onProgress(long progress, long total);
    }

    /**
     * Operation that handles executing a callable request and effective completion for the case
     * of {@link Closeable} {@link java.io.Flushable} streams
     *
     * @param <V> result type
     */
    public abstract static class CloseableCallable<V> extends ThrowingCallable<V> {
        public final Closeable resource;
        public final boolean closeOnFinish;
        public CloseableCallable(final Closeable resource, final boolean closeOnFinish) {
            this.resource = resource;
            this.closeOnFinish = closeOnFinish;
        }
        @Override
        public void release() throws IOException {
            // Flush before closing; a flush error always propagates to call().
            if (resource instanceof Flushable)
                ((Flushable) resource).flush();
            // closeOnFinish decides whether a close error is ignored or rethrown; the resource is
            // closed in both cases.
            if (closeOnFinish) {
                try {
                    resource.close();
                } catch (IOException ignored) { // Ignored
                }
            } else {
                resource.close();
            }
        }
    }

    /**
     * Callable that wraps {@link IOException}s and releases its resources when done
     */
    public abstract static class ThrowingCallable<V> implements Callable<V> {

        @Override
        public V call() throws HttpRequestException {
            // release() always runs; its error surfaces only when compute succeeded, so it never
            // hides the original exception.
            boolean threw = false;
            try {
                return compute();
            } catch (HttpRequestException e) {
                threw = true;
                throw e;
            } catch (IOException e) {
                threw = true;
                throw new HttpRequestException(e);
            } finally {
                try {
                    release();
                } catch (IOException e) {
                    if (!threw) {
                        throw new HttpRequestException(e);
                    }
                }
            }
        }

        public abstract void release() throws IOException;
        public abstract V compute() throws HttpRequestException, IOException;
    }
}
