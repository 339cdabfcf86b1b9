// Stand-in for the RPC library's Wire serializer (com.bytedance.rpc, not served). The app's messages
// travel to the stand-in back end as JSON (Gson: field names, or their @SerializedName).
package lib.core.rpc.serialize.wire;

import com.google.gson.Gson;
import java.nio.charset.StandardCharsets;
import lib.core.rpc.serialize.SerializeType;
import lib.core.rpc.serialize.Serializer;

public class WireSerializer implements Serializer {
    static final Gson GSON = new Gson();
    private final Object message;

    public WireSerializer(Object message, SerializeType type) {
        this.message = message;
    }

    @Override
    public byte[] serialize() {
        return (message == null ? "{}" : GSON.toJson(message)).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String contentType() {
        return "application/json; charset=utf-8";
    }
}
