// Stand-in for the RPC library's flag annotation (com.bytedance.rpc, not served, obfuscated name):
// the request carries the common parameters.
package a.c.u.p;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface i {
    boolean value();
}
