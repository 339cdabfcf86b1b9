/*
 * Builds a multipart/form-data POST body over an HttpURLConnection, with optional gzip, and reads
 * back the text reply. The constructor opens the connection and its output stream. Each add*Part
 * method writes one boundary-delimited part into the stream that useGzip selected. readResponse
 * writes the closing boundary, closes the body and returns the response text on HTTP 200. Add
 * every part before calling readResponse, because it ends and closes the body.
 */
package app.report.upload;

import app.report.crash.util.Router;

import com.bytedance.frameworks.encryptor.EncryptorUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MultipartUploader {

    /**
     * Separates the parts and also appears in the Content-Type header; for example, a clock
     * reading of 42 gives AAA42AAA.
     */
    public final String boundary;
    public HttpURLConnection connection;

    /**
     * Only written into text part headers; every getBytes() call in this class uses the platform
     * default charset.
     */
    public String charset;
    /**
     * The constructor creates only the stream that matches this flag and leaves the other stream
     * field null, and every write branches on the flag, so it must keep its constructor value.
     */
    public boolean useGzip;
    public PlainBodyStream plainStream;
    public NoCloseGzipOutputStream gzipStream;

    public String readResponse()
            throws IOException {
        String response;

        // The closing delimiter; for boundary AAA42AAA it is \r\n--AAA42AAA--\r\n, which follows
        // the last part's trailing CRLF.
        byte[] close = new StringBuilder("\r\n--")
                .append(boundary).append("--").append("\r\n").toString().getBytes();
        // The gzip path must call finishWrapped so the gzip trailer is emitted before closing,
        // because plain finish() and close() do nothing on that stream.
        if (useGzip) {
            gzipStream.write(close);
            gzipStream.finishWrapped();
            gzipStream.closeWrapped();
        } else {
            plainStream.write(close);
            plainStream.flush();
            plainStream.closeWrapped();
        }

        // checks server's status code first
        int status = this.connection.getResponseCode();
        // Any status other than 200 disconnects and throws.
        if (status == HttpURLConnection.HTTP_OK) {
            InputStream in = connection.getInputStream();

            StringBuilder result = new StringBuilder();
            BufferedReader reader = null;
            // Sum of line lengths, not counting line terminators; it is only logged.
            int totalLength = 0;
            try {
                reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    // A line is added only while the sum stays below Integer.MAX_VALUE, so it
                    // cannot overflow; for example, a total of 10 plus a 5-character line gives
                    // 15.
                    if (totalLength < Integer.MAX_VALUE - line.length()) {
                        totalLength += line.length();
                    }
                    result.append(line);
                }
                Router.logEvent("GET_HTTP_RESPONSE", totalLength, "read");
            } finally {
                // Errors on close are ignored, so the text already read is still returned.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Throwable e) {
                    }
                }
            }
            response = result.toString();

            connection.disconnect();
        } else {
            connection.disconnect();
            throw new IOException(
                    "Server returned non-OK status: " + status);
        }

        return response;
    }

    /**
     * Adds a form field to the request
     *
     * @param name    field name
     * @param value   field value
     * @param encrypt whether to encrypt the value
     */
    public void addTextPart(String name, String value, final boolean encrypt) {

        // The part header is the delimiter, a Content-Disposition line with the field name, a
        // Content-Type line with charset, then a blank line before the value.
        StringBuilder builder = new StringBuilder("--")
                .append(boundary).append("\r\n");

        builder.append("Content-Disposition: form-data; name=\"").append(name)
                .append("\"").append("\r\n");
        builder.append("Content-Type: text/plain; charset=").append(charset).append("\r\n");
        builder.append("\r\n");

        // IOExceptions here and in the value write below are caught and dropped, so this method
        // never throws.
        try {
            if (useGzip) {
                gzipStream.write(builder.toString().getBytes());
            } else {
                plainStream.write(builder.toString().getBytes());
            }
        } catch (IOException e) {
        }

        byte[] textBytes = value.getBytes();
        if (encrypt) {
            // With encrypt set, the full value byte array goes through EncryptorUtil, and the
            // returned bytes are written instead.
            textBytes = EncryptorUtil.a(textBytes, textBytes.length);
        }

        try {
            if (useGzip) {
                gzipStream.write(textBytes);
                gzipStream.write("\r\n".getBytes());
            } else {
                plainStream.write(textBytes);
                plainStream.write("\r\n".getBytes());
            }
        } catch (IOException e) {
        }

    }

    /**
     * Adds a upload file section to the request by streaming
     *
     * @param fieldName  name attribute in <input type="file" name="..." />
     * @param uploadFile a File to be uploaded
     * @throws IOException
     */
    public void addFilePart(String fieldName, File uploadFile)
            throws IOException {
        // Only the file's own name, without its directory, goes into the filename attribute.
        String fileName = uploadFile.getName();
        StringBuilder builder = new StringBuilder("--")
                .append(boundary).append("\r\n");

        builder.append(
                "Content-Disposition: form-data; name=\"")
                .append(fieldName)
                .append("\"; filename=\"")
                .append(fileName)
                .append("\"")
                .append("\r\n");
        builder.append(
                "Content-Transfer-Encoding: binary").append("\r\n");
        builder.append("\r\n");

        if (useGzip) {
            gzipStream.write(builder.toString().getBytes());
        } else {
            plainStream.write(builder.toString().getBytes());
        }

        // A missing file throws here, after the part header is already written.
        FileInputStream inputStream = new FileInputStream(uploadFile);
        // The file is copied in 8 KB chunks, and only bytesRead bytes of each read are written, so
        // the last partial chunk carries no stale bytes.
        byte[] buffer = new byte[8192];
        int bytesRead;
        try {
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                if (useGzip) {
                    gzipStream.write(buffer, 0, bytesRead);
                } else {
                    plainStream.write(buffer, 0, bytesRead);
                }
            }
        } finally {
            // The file is closed even when a body write throws.
            inputStream.close();
        }

        // Only the plain path flushes; in gzip mode the bytes stay buffered in the compressor
        // until readResponse finishes it.
        if (useGzip) {
            gzipStream.write("\r\n".getBytes());
        } else {
            plainStream.write("\r\n".getBytes());
            plainStream.flush();
        }
    }

    /**
     * Writes all files as one part whose filename attribute is the field name itself.
     * Router.writeFiles streams their content between the header and the trailing CRLF.
     */
    public void addFilesPart(String fieldName, File... files) throws IOException {
        StringBuilder builder = new StringBuilder("--")
                .append(boundary).append("\r\n");

        builder.append(
                "Content-Disposition: form-data; name=\"")
                .append(fieldName)
                .append("\"; filename=\"")
                .append(fieldName)
                .append("\"")
                .append("\r\n");
        builder.append(
                "Content-Transfer-Encoding: binary").append("\r\n");
        builder.append("\r\n");

        if (useGzip) {
            gzipStream.write(builder.toString().getBytes());
        } else {
            plainStream.write(builder.toString().getBytes());
        }

        if (useGzip) {
            Router.writeFiles(gzipStream, files);
        } else {
            Router.writeFiles(plainStream, files);
        }

        if (useGzip) {
            gzipStream.write("\r\n".getBytes());
        } else {
            plainStream.write("\r\n".getBytes());
            plainStream.flush();
        }

    }

    /**
     * This constructor initializes a new HTTP POST request with content type
     * is set to multipart/form-data
     *
     * @param requestUrl
     * @param charset
     * @throws IOException
     */
    public MultipartUploader(String requestUrl, String charset, boolean useGzip)
            throws IOException {
        // Every add method reads these fields, and they must match the stream created below.
        this.charset = charset;
        this.useGzip = useGzip;

        // creates a unique boundary based on time stamp
        boundary = new StringBuilder("AAA").append(System.currentTimeMillis()).append("AAA")
                .toString();

        URL url = new URL(requestUrl);
        // openConnection does not connect yet. Request properties must be set before
        // getOutputStream below, which connects.
        connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type",
                new StringBuilder("multipart/form-data; boundary=")
                        .append(boundary).toString());
        // The gzip Content-Encoding covers the whole body, so every part and the closing boundary
        // pass through the one gzip stream.
        if (useGzip) {
            connection.setRequestProperty("Content-Encoding", "gzip");
            gzipStream = new NoCloseGzipOutputStream(connection.getOutputStream());
        } else {
            plainStream = new PlainBodyStream(connection.getOutputStream());
        }
    }

    /**
     * Same as addFilePart, except that each map entry is appended as an extra ; key="value"
     * attribute in the map's iteration order; for example, {k=v} gives filename="f.txt"; k="v".
     */
    public void addFilePartWithHeaders(String fieldName, File file, Map<String, String> map)
            throws IOException {
        String fileName = file.getName();
        StringBuilder builder = new StringBuilder("--")
                .append(boundary).append("\r\n");

        builder.append(
                "Content-Disposition: form-data; name=\"")
                .append(fieldName)
                .append("\"; filename=\"")
                .append(fileName)
                .append("\"");

        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.append("; ").append(entry.getKey()).append("=\"")
                    .append(entry.getValue()).append("\"");
        }

        // The CRLF comes after the loop, so the extra attributes stay on the Content-Disposition
        // line.
        builder.append("\r\n");
        builder.append(
                "Content-Transfer-Encoding: binary").append("\r\n");
        builder.append("\r\n");

        if (useGzip) {
            gzipStream.write(builder.toString().getBytes());
        } else {
            plainStream.write(builder.toString().getBytes());
        }

        FileInputStream inputStream = new FileInputStream(file);
        byte[] buffer = new byte[8192];
        int bytesRead;
        try {
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                if (useGzip) {
                    gzipStream.write(buffer, 0, bytesRead);
                } else {
                    plainStream.write(buffer, 0, bytesRead);
                }
            }
        } finally {
            inputStream.close();
        }

        if (useGzip) {
            gzipStream.write("\r\n".getBytes());
        } else {
            plainStream.write("\r\n".getBytes());
            plainStream.flush();
        }
    }
}
