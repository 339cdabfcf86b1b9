// Stand-in for the push SDK's payload codec: a push payload is a zlib-deflated JSON text, its bytes
// reversed first when the flag says so.
package push.data.codec;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class Router {
    private Router() {
    }

    public static JSONObject decompress(byte[] bytes, boolean reverse) throws DataFormatException, IOException {
        if (bytes == null) return null;
        byte[] input = bytes.clone();
        if (reverse) {
            for (int i = 0, j = input.length - 1; i < j; i++, j--) {
                byte t = input[i];
                input[i] = input[j];
                input[j] = t;
            }
        }
        Inflater inflater = new Inflater();
        inflater.setInput(input);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
            out.write(buf, 0, n);
        }
        inflater.end();
        try {
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
