// Stand-in for the RPC library (com.bytedance.rpc, not served): picks the invoker for a method's return type, or null.
package lib.core.rpc.intercept;

import lib.core.rpc.Invoker;
import lib.core.rpc.RpcRequest;

public interface InvokeInterceptor {
    Invoker invoke(Class serviceInterface, RpcRequest request);
}
