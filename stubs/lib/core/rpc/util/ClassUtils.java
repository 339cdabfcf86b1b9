// Stand-in for the RPC library's class helpers (com.bytedance.rpc, not served).
package lib.core.rpc.util;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

public final class ClassUtils {
    private ClassUtils() {}

    /** The class behind a type (List for List<String>). */
    public static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return rawClass(((ParameterizedType) type).getRawType());
        if (type instanceof GenericArrayType) {
            return java.lang.reflect.Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof WildcardType) return rawClass(((WildcardType) type).getUpperBounds()[0]);
        if (type instanceof TypeVariable) return Object.class;
        return Object.class;
    }

    /** True when the class is the one named (a class that may not be on the class path). */
    public static boolean matches(String className, Class<?> clazz) {
        return clazz != null && clazz.getName().equals(className);
    }
}
