// Stand-in for the RPC library's serialize annotation (com.bytedance.rpc, not served, obfuscated name).
package a.c.u.p;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import lib.core.rpc.serialize.SerializeType;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface k {
    SerializeType value();
}
