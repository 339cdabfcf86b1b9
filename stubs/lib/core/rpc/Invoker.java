// Stand-in for the RPC library's invoker (com.bytedance.rpc, not served): turns a call into the API method's return value.
package lib.core.rpc;

public interface Invoker {
    Object invoke(RpcRequest request, RpcCall call);
}
