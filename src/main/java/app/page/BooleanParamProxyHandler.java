/*
 * Proxy handler that tries to read the first call argument as a boolean, ignoring any cast or
 * index error, and returns null for every call.
 */
package app.page;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Boolean参数代理
 */
public class BooleanParamProxyHandler implements InvocationHandler
{

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        try{
            boolean value = (boolean) args[0];
        }catch (Exception e){
            // ignore
        }
        return null;
    }
}
