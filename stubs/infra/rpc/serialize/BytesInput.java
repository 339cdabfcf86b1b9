// Stand-in for the RPC library's byte-array input (com.bytedance.rpc, not served): a body to deserialize.
package infra.rpc.serialize;

import infra.rpc.RpcSerializers;
import lib.core.rpc.serialize.SerializeType;

public final class BytesInput {
    private final byte[] bytes;

    public BytesInput(RpcSerializers registry, SerializeType type, byte[] bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    public byte[] bytes() {
        return bytes;
    }
}
