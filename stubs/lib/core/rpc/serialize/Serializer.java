// Stand-in for the RPC library (com.bytedance.rpc, not served): a request message as bytes.
package lib.core.rpc.serialize;

public interface Serializer {
    byte[] serialize();

    String contentType();
}
