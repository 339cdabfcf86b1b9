// Stand-in for the RPC library's RxJava 1 invoker (com.bytedance.rpc, not served). The app has no RxJava 1 API.
package lib.core.rpc.rxjava;

import lib.core.rpc.Invoker;
import lib.core.rpc.RpcCall;
import lib.core.rpc.RpcRequest;

public class RxJava1Invoker implements Invoker {
    @Override
    public Object invoke(RpcRequest request, RpcCall call) {
        throw new UnsupportedOperationException("RxJava 1 is not in the app");
    }
}
