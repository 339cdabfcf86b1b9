// Stand-in for the RPC library's protobuf field annotation (obfuscated as a.c.u.p.e): marks a proto
// class field with its wire id and, for lists, the REPEATED tag. Kept at run time so a serializer can read it.
package a.c.u.p;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface e {
    int id();

    a_2 tag() default a_2.DEFAULT;

    enum a_2 {
        DEFAULT,
        REQUIRED,
        REPEATED,
        PACKED
    }
}
