// Stand-in for the RPC library (com.bytedance.rpc, not served): serializers of one serialize type.
package lib.core.rpc.serialize;

import java.lang.reflect.Type;
import lib.core.rpc.io.InputBuffer;

public interface SerializeFactory {
    SerializeType getSerializeType();

    boolean isReflectSupported();

    Deserializer getDeserializer(InputBuffer inputBuffer, Type type);

    Serializer getSerializer(Object o, SerializeType serializeType);
}
