/*
 * Copies field values from one object into another by field name using reflection, walking the
 * source's class chain up to Object. BOXES maps each primitive type to its wrapper so a boxed
 * value read from the source can be checked against a primitive target. findField looks the name
 * up in the target's class and its superclasses, and a value is written only when its type fits
 * the target field.
 */
package com.dorvobex.tools.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bean属性复制
 */
public class BeanUtils {

    /**
     * Filled once in the static block and only read afterward.
     */
    private static final Map<Class<?>, Class<?>> BOXES = new HashMap<Class<?>, Class<?>>();

    static {
        BOXES.put(int.class, Integer.class);
        BOXES.put(long.class, Long.class);
        BOXES.put(float.class, Float.class);
        BOXES.put(double.class, Double.class);
        BOXES.put(boolean.class, Boolean.class);
        BOXES.put(short.class, Short.class);
        BOXES.put(byte.class, Byte.class);
        BOXES.put(char.class, Character.class);
    }

    /**
     * Copies every field of from (null values included) into the same-named field of to, except
     * the excluded names; fields whose types don't fit are skipped.
     */
    public static void copyProperties(Object from, Object to, String... excluded) {
        if (from == null || to == null) {
            return;
        }
        // An empty excluded list skips nothing.
        List<String> skip = Arrays.asList(excluded);
        for (Class<?> c = from.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field source : c.getDeclaredFields()) {
                if (Modifier.isStatic(source.getModifiers()) || source.isSynthetic()
                        || skip.contains(source.getName())) {
                    continue;
                }
                Field target = findField(to.getClass(), source.getName());
                // Final target fields are never written.
                if (target == null || Modifier.isFinal(target.getModifiers())) {
                    continue;
                }
                try {
                    source.setAccessible(true);
                    target.setAccessible(true);
                    Object value = source.get(from);
                    Class<?> type = target.getType();
                    // Field.get returns primitives boxed; a primitive target takes only its exact
                    // wrapper and never null, e.g. an Integer is not copied into a long field
                    // because BOXES gives Long.
                    if (type.isPrimitive()) {
                        if (value != null && BOXES.get(type).isInstance(value)) {
                            target.set(to, value);
                        }
                    } else if (value == null || type.isInstance(value)) {
                        target.set(to, value);
                    }
                } catch (IllegalAccessException e) {
                    // skipped
                }
            }
        }
    }

    private static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                // A static field of that name is passed over and the search goes on in the
                // superclass.
                if (!Modifier.isStatic(field.getModifiers())) {
                    return field;
                }
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // No instance field of that name in the class or any superclass below Object.
        return null;
    }
}
