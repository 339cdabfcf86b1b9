// Stand-in for the RPC library's serializer registry (com.bytedance.rpc, not served): one factory per
// serialize type; a factory's deserializer reads a body into a message. Messages travel as JSON here (the
// stand-in back end and the push payloads carry the Wire serializer's JSON), so every type reads JSON.
package infra.rpc;

import infra.rpc.serialize.BytesInput;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.Map;
import lib.core.rpc.io.InputBuffer;
import lib.core.rpc.serialize.SerializeType;
import lib.core.rpc.serialize.wire.WireDeserializer;

public final class RpcSerializers {
    private static final RpcSerializers INSTANCE = new RpcSerializers();
    private final Map<SerializeType, Factory> factories = new EnumMap<>(SerializeType.class);

    private RpcSerializers() {
        for (SerializeType type : SerializeType.values()) factories.put(type, new Factory(type));
    }

    public static RpcSerializers get() {
        return INSTANCE;
    }

    public Factory getFactory(SerializeType type) {
        return factories.get(type);
    }

    public static final class Factory {
        private final SerializeType type;

        Factory(SerializeType type) {
            this.type = type;
        }

        public SerializeType getSerializeType() {
            return type;
        }

        public Reader getDeserializer(BytesInput input, Type target) {
            return new Reader(new WireDeserializer(new InputBuffer(input.bytes()), target));
        }
    }

    /** One body to read; read() gives the message, or null when the body is no such message. */
    public static final class Reader {
        private final WireDeserializer deserializer;

        Reader(WireDeserializer deserializer) {
            this.deserializer = deserializer;
        }

        public Object read() {
            try {
                return deserializer.deserialize();
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
