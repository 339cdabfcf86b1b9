// Stand-in for the crash SDK's uncompressed request-body stream (the uploader's plain branch):
// buffers the writes; close() leaves the connection's stream open, closeWrapped() closes it.
package app.report.upload;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PlainBodyStream extends BufferedOutputStream {

    public PlainBodyStream(OutputStream wrapped) {
        super(wrapped);
    }

    @Override
    public void close() {
    }

    public void closeWrapped() throws IOException {
        super.close();
    }
}
