// Stand-in for the RPC library's operation annotation (com.bytedance.rpc, not served, obfuscated name):
// "$POST /path" names the HTTP method and the path of an API method.
package a.c.u.p;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface g {
    String value();
}
