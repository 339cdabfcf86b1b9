// Stand-in for the RPC library (com.bytedance.rpc, not served): a response body as a message.
package lib.core.rpc.serialize;

public interface Deserializer {
    Object deserialize();
}
