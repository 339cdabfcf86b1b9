// Stand-in for the RPC library's RxJava 2 invoker (com.bytedance.rpc, not served): the call as an Observable.
package lib.core.rpc.rxjava;

import io.reactivex.Observable;
import lib.core.rpc.Invoker;
import lib.core.rpc.RpcCall;
import lib.core.rpc.RpcRequest;

public class RxJava2Invoker implements Invoker {
    @Override
    public Object invoke(RpcRequest request, RpcCall call) {
        return Observable.fromCallable(() -> call.execute(request));
    }
}
