/*
 * GZIP stream whose close() and finish() do nothing, so code that holds it cannot end the gzip
 * data or close the underlying stream. Only finishWrapped and closeWrapped do that, and
 * closeWrapped finishes before it closes.
 */
package app.report.upload;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class NoCloseGzipOutputStream
        extends GZIPOutputStream {

    public NoCloseGzipOutputStream(OutputStream wrapped)
            throws IOException {
        super(wrapped);
    }

    @Override
    public void close() {
    }

    public void closeWrapped() throws IOException {
        super.finish();
        super.close();
    }

    @Override
    public void finish() {
    }

    public void finishWrapped() throws IOException {
        super.finish();
    }
}
