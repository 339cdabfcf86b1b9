// Stand-in for the RPC library's Wire deserializer (com.bytedance.rpc, not served): reads the
// stand-in back end's JSON answer as the response message.
package lib.core.rpc.serialize.wire;

import java.lang.reflect.Type;
import lib.core.rpc.io.InputBuffer;
import lib.core.rpc.serialize.Deserializer;

public class WireDeserializer implements Deserializer {
    private final InputBuffer input;
    private final Type type;

    public WireDeserializer(InputBuffer input, Type type) {
        this.input = input;
        this.type = type;
    }

    @Override
    public Object deserialize() {
        return WireSerializer.GSON.fromJson(input.string(), type);
    }
}
