// Stand-in for the ByteDance utility Reflect: fluent reflection on an object (fields and methods
// looked up through the class hierarchy, made accessible).
package com.bytedance.common.utility.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflect {
    private final Object object;

    private Reflect(Object object) {
        this.object = object;
    }

    public static Reflect on(Object object) {
        return new Reflect(object);
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    /** The field's value, wrapped; type is the field's declared type (checked when given). */
    public Reflect field(String name, Class<?> type) throws ReflectiveOperationException {
        Field field = findField(name);
        if (type != null && !type.isAssignableFrom(field.getType())) {
            throw new NoSuchFieldException(name + " is not a " + type.getName());
        }
        return new Reflect(field.get(object));
    }

    public Reflect set(String name, Object value) throws ReflectiveOperationException {
        findField(name).set(object, value);
        return this;
    }

    /** Calls the method that takes the arguments given, and wraps its result. */
    public Reflect call(String name, Object... args) throws ReflectiveOperationException {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    return new Reflect(m.invoke(object, args));
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    private Field findField(String name) throws NoSuchFieldException {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
