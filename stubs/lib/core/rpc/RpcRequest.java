// Stand-in for the RPC library's request (com.bytedance.rpc, not served): one call of an API method.
package lib.core.rpc;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class RpcRequest {
    /** The API method's generic return type (Observable<Resp>...). */
    public final Type genericType;
    /** The type the response body is read as (Resp). */
    public final Type responseType;
    /** "POST", "GET"... */
    public final String httpMethod;
    /** The path under the base URL ("/h_in/..."). */
    public final String path;
    /** The request message, or null. */
    public final Object body;
    public final Method method;

    public RpcRequest(Method method, Type genericType, Type responseType, String httpMethod, String path, Object body) {
        this.method = method;
        this.genericType = genericType;
        this.responseType = responseType;
        this.httpMethod = httpMethod;
        this.path = path;
        this.body = body;
    }
}
