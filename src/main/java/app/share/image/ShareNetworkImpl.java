/*
 * Sends share JSON payloads by HTTP POST with one shared OkHttpClient, compressing bodies longer
 * than 128 bytes and returning the response text. An empty or null url skips the request and
 * returns null; getHost gives a fixed host and checkResponseException always reports 0.
 */
package app.share.image;

import android.util.Pair;

import com.bytedance.common.utility.Logger;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ShareNetworkImpl implements share.spi.ShareEventHandler {

    private enum Compression { GZIP, DEFLATER }

    /**
     * A single static client is shared by all instances, so OkHttp's connection pool and threads
     * are reused across calls.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public String post(int type, String url, JSONObject json) throws Exception {
        // getBytes uses the platform default charset, which is UTF-8 on Android and so matches the
        // declared media type.
        byte[] bytes = json.toString().getBytes();
        Compression compression = Compression.GZIP;
        String result = null;

        if (!android.text.TextUtils.isEmpty(url)) {
            // bodies over 128 bytes are compressed; on failure the raw bytes are sent
            byte[] body = bytes;
            String encoding = null;
            if (bytes != null) {
                try {
                    // A 129-byte body is compressed, while a body of exactly 128 bytes is sent
                    // raw.
                    if (Compression.GZIP == compression && bytes.length > 128) {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(8192);
                        GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
                        boolean written = false;
                        try {
                            gzipStream.write(bytes);
                            written = true;
                        } catch (Throwable throwable) {
                            Logger.w("NetworkUtils", "compress with gzip exception: " + throwable);
                        } finally {
                            // Closing the stream writes the gzip trailer, so the buffer is only
                            // read after close; if the write failed, the raw body is kept.
                            gzipStream.close();
                        }
                        if (written) {
                            body = outputStream.toByteArray();
                            encoding = "gzip";
                        }
                    } else if (Compression.DEFLATER == compression && bytes.length > 128) {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(8192);
                        Deflater deflater = new Deflater();
                        deflater.setInput(bytes);
                        deflater.finish();
                        byte[] buffer = new byte[8192];
                        while (!deflater.finished()) {
                            // Each deflate call reports how many bytes it put into buffer, and the
                            // loop runs until all input has been consumed.
                            outputStream.write(buffer, 0, deflater.deflate(buffer));
                        }
                        deflater.end();
                        body = outputStream.toByteArray();
                        encoding = "deflate";
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            Request.Builder request = new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
            // The Content-Encoding header is set only when compression succeeded, so an
            // uncompressed body is never labelled as compressed.
            if (encoding != null) {
                request.header("Content-Encoding", encoding);
            }
            // try-with-resources closes the response and releases its connection; a non-2xx status
            // still returns its body text, while I/O errors propagate.
            try (Response response = CLIENT.newCall(request.build()).execute()) {
                result = response.body() == null ? null : response.body().string();
            }
        }

        return result;
    }

    @Override
    public String getHost() {
        return "https://share.service.example";
    }

    @Override
    public int checkResponseException(Throwable throwable) {
        return 0;
    }
}
