/*
 * Picks an invoker from the request's return type.
 */
package com.bytedance.rpc.rxjava;

import lib.core.rpc.Invoker;
import lib.core.rpc.RpcRequest;
import lib.core.rpc.intercept.InvokeInterceptor;
import lib.core.rpc.rxjava.RxJava1Invoker;
import lib.core.rpc.rxjava.RxJava2Invoker;
import lib.core.rpc.util.ClassUtils;

import com.bytedance.rpc.annotation.RpcKeep;

@RpcKeep
public class RxJavaInvokeInterceptor implements InvokeInterceptor {

    @Override
    public Invoker invoke(Class serviceInterface, RpcRequest request) {
        // Reduces a generic type such as Observable<User> to its raw class, so that the class-name
        // match works.
        Class<?> returnType = ClassUtils.rawClass(request.genericType);

        if (ClassUtils.matches("rx.Observable", returnType)) {
            return new RxJava1Invoker();
        } else if (ClassUtils.matches("io.reactivex.Observable", returnType)) {
            return new RxJava2Invoker();
        }

        // Any return type that is neither observable class gives null here.
        return null;
    }

}
