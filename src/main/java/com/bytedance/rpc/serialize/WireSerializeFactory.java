/*
 * A SerializeFactory that reports SerializeType.PB and says reflection is supported.
 */
package com.bytedance.rpc.serialize;

import lib.core.rpc.io.InputBuffer;
import lib.core.rpc.serialize.Deserializer;
import lib.core.rpc.serialize.SerializeFactory;
import lib.core.rpc.serialize.SerializeType;
import lib.core.rpc.serialize.Serializer;
import lib.core.rpc.serialize.wire.WireDeserializer;
import lib.core.rpc.serialize.wire.WireSerializer;

import com.bytedance.rpc.annotation.RpcKeep;

import java.lang.reflect.Type;

@RpcKeep
public class WireSerializeFactory implements SerializeFactory {

    @Override
    public SerializeType getSerializeType() {
        return SerializeType.PB;
    }

    @Override
    public boolean isReflectSupported() {
        return true;
    }

    /**
     * Each call builds a new WireDeserializer over the given buffer and target type; nothing is
     * cached between calls.
     */
    @Override
    public Deserializer getDeserializer(InputBuffer inputBuffer, Type type) {
        return new WireDeserializer(inputBuffer, type);
    }

    @Override
    public Serializer getSerializer(Object o, SerializeType serializeType) {
        // Likewise builds a new WireSerializer for each object, passing the requested type through
        // unchanged.
        return new WireSerializer(o, serializeType);
    }
}
