// Stand-in for the RPC library's serialize types (com.bytedance.rpc, not served).
package lib.core.rpc.serialize;

public enum SerializeType {
    PB, JSON
}
