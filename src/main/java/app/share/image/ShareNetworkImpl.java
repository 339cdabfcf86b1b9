package app.share.image;

import a.c.h.d.h;

import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.bytedance.ttnet.INetworkApi;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class ShareNetworkImpl implements a.c.z.b.a.a.b.e {

    @Override
    public String a(int type, String url, JSONObject json) throws Exception {
        byte[] bytes = json.toString().getBytes();
        h.a_2 compression = h.a_2.GZIP;
        String result = null;

        if (!a.g.d.q.d.j(url)) {
            // bodies over 128 bytes are compressed; on failure the raw bytes are sent
            byte[] body = bytes;
            String encoding = null;
            if (bytes != null) {
                try {
                    if (h.a_2.GZIP == compression && bytes.length > 128) {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(8192);
                        GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream);
                        boolean written = false;
                        try {
                            gzipStream.write(bytes);
                            written = true;
                        } catch (Throwable throwable) {
                            Logger.w("NetworkUtils", "compress with gzip exception: " + throwable);
                        } finally {
                            gzipStream.close();
                        }
                        if (written) {
                            body = outputStream.toByteArray();
                            encoding = "gzip";
                        }
                    } else if (h.a_2.DEFLATER == compression && bytes.length > 128) {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(8192);
                        Deflater deflater = new Deflater();
                        deflater.setInput(bytes);
                        deflater.finish();
                        byte[] buffer = new byte[8192];
                        while (!deflater.finished()) {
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

            List headers = new ArrayList<>();
            if (encoding != null) {
                headers.add(new a.c.s.c0.b("Content-Encoding", encoding));
            }
            headers.add(new a.c.s.c0.b("Content-Type", "application/json; charset=utf-8"));

            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            Pair<String, String> rewritten = a.c.i.w.c.a(url, map);

            INetworkApi api = a.c.y.j.d.b(rewritten.first, INetworkApi.class);

            if (api != null) {
                result = (String) api.postBody(-1, rewritten.second, map, new a.c.s.f0.e(null, body), headers).S().b;
            }
        }

        return result;
    }

    @Override
    public String a() {
        return "https://share.service.example";
    }

    @Override
    public int a(Throwable throwable) {
        return 0;
    }
}
