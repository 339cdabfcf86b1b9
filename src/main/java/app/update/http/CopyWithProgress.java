/*
 * Copies an input stream to an output stream chunk by chunk. Each chunk is added to the owning
 * request's transferred count and reported to that request's progress listener. Flushing and
 * closing the given closeable are left to the inherited call() path.
 */
package app.update.http;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream copy operation */
public class CopyWithProgress extends HttpRequest.CloseableCallable<HttpRequest> {

    public final HttpRequest request;
    public final InputStream input;
    public final OutputStream output;

    public CopyWithProgress(HttpRequest request, Closeable closeable,
                            boolean closeOnFinish, InputStream input, OutputStream output) {
        super(closeable, closeOnFinish);
        this.request = request;
        this.input = input;
        this.output = output;
    }

    @Override
    public HttpRequest compute() throws HttpRequest.HttpRequestException, IOException {
        final byte[] buffer = new byte[request.bufferSize];
        int size;

        // read may return fewer bytes than the buffer holds, so only size bytes are written; for
        // example, 20000 bytes might arrive as 8192, 8192 and 3616, reporting 8192, 16384 and
        // 20000.
        while ((size = input.read(buffer)) != -1) {
            output.write(buffer, 0, size);
            request.transferred += size;
            request.progress.onProgress(request.transferred, request.expectedLength);
        }

        return request;
    }
}
