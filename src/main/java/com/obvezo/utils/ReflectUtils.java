package com.obvezo.utils;

import java.lang.reflect.Field;

/**
 * Reads fields that a class keeps private, e.g. the tab strip of a TabLayout.
 */
public class ReflectUtils {

    private ReflectUtils() {
    }

    /**
     * The value of the named field of target, looked up in its class and then its superclasses.
     * Returns null when the target is null or no such field can be read.
     */
    public static Object getFieldValue(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        if (target == null) {
            return null;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(fieldName);
    }
}
