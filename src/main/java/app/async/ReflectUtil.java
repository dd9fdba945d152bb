package app.async;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Lookups of hidden classes, fields and methods; each returns the cached value when there is one,
 * else looks it up (declared members, made accessible).
 */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    public static Class resolveClass(Class cached, String className) throws ClassNotFoundException {
        return cached != null ? cached : Class.forName(className);
    }

    public static Field resolveField(Field cached, Class owner, String name) throws NoSuchFieldException {
        if (cached != null) {
            return cached;
        }
        if (owner == null) {
            throw new NoSuchFieldException(name);
        }
        Class type = owner;
        while (type != null) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static Class resolveFieldType(Class cached, Field field) {
        return cached != null ? cached : (field == null ? null : field.getType());
    }

    @SuppressWarnings("unchecked")
    public static Method resolveMethod(Method cached, Class owner, String name, Class... parameterTypes) throws NoSuchMethodException {
        if (cached != null) {
            return cached;
        }
        if (owner == null) {
            throw new NoSuchMethodException(name);
        }
        Class type = owner;
        while (type != null) {
            try {
                Method method = type.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                type = type.getSuperclass();
            }
        }
        throw new NoSuchMethodException(name);
    }
}
