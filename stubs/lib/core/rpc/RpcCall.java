// Stand-in for the RPC library (com.bytedance.rpc, not served): runs one request and returns the response object.
package lib.core.rpc;

public interface RpcCall {
    Object execute(RpcRequest request) throws Exception;
}
