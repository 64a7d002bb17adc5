/*
 * Maps between org.json values and Java objects by reflection. parseObject creates a bean with its
 * no-arg constructor and fills each field listed by fieldsOf from the key of the same name through
 * convert, which coerces scalars, enums, arrays and collections and calls parseObject again for
 * nested JSON objects. toJson goes the other way through toJsonValue, building JSONObject and
 * JSONArray trees from beans, maps, collections and arrays, leaving out null bean fields and null
 * map values but keeping null array items as JSON null. Checked exceptions come out wrapped in
 * IllegalArgumentException; unchecked ones pass through unchanged.
 */
package com.dorvobex.tools.utils;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gson风格的JSON与Bean互转：按字段名（含private、父类字段）对应JSON键，
 * 跳过static/transient字段；支持嵌套Bean、List/数组（按泛型元素类型）和基本类型。
 * 出错时抛出非受检异常。
 */
public class JsonBeanParser {

    public static <T> T parseObject(String json, Class<T> clazz) {
        // Null or empty text gives null instead of a parse error.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return parseObject(new JSONObject(json), clazz);
        } catch (org.json.JSONException e) {
            // Malformed JSON surfaces as an unchecked exception.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Keys without a field are ignored; fields without a key (or with null) keep their default.
     */
    public static <T> T parseObject(JSONObject json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            // The bean class needs a no-arg constructor of any visibility; without one the
            // NoSuchMethodException is wrapped below.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T bean = constructor.newInstance();
            for (Field field : fieldsOf(clazz)) {
                String name = field.getName();
                // A missing key and a JSON null both leave the field at its initial value.
                if (json.has(name) && !json.isNull(name)) {
                    Object value = convert(json.get(name), field.getType(), field.getGenericType());
                    // convert returns null for types it cannot map, such as a char or byte field,
                    // and a primitive cannot take null, so those fields keep their default.
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(bean, value);
                    }
                }
            }
            return bean;
        } catch (RuntimeException e) {
            // Errors such as NumberFormatException from toNumber or a bad enum name reach the
            // caller as they are.
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * A bean, collection, array or map as JSON text; null fields are left out.
     */
    public static String toJson(Object obj) {
        try {
            Object value = toJsonValue(obj);
            // Null gives the text "null"; a top-level scalar comes back as its toString, so a
            // String is returned unquoted.
            return value == null ? "null" : value.toString();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Object convert(Object value, Class<?> type, Type genericType) throws Exception {
        // JSONObject.NULL reaches here from array items read with opt.
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class || type == CharSequence.class) {
            // Any JSON value becomes its text, e.g. 12 gives "12" and a nested object its JSON
            // text.
            return value.toString();
        }
        if (type == int.class || type == Integer.class) {
            // intValue truncates, e.g. 3.9 gives 3, "42" gives 42 and true gives 1.
            return toNumber(value).intValue();
        }
        if (type == long.class || type == Long.class) {
            return toNumber(value).longValue();
        }
        if (type == float.class || type == Float.class) {
            return toNumber(value).floatValue();
        }
        if (type == double.class || type == Double.class) {
            return toNumber(value).doubleValue();
        }
        if (type == short.class || type == Short.class) {
            return toNumber(value).shortValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            if (value instanceof Number) {
                // intValue is taken first, so 2 gives true but 0.5 gives false.
                return ((Number) value).intValue() != 0;
            }
            String text = value.toString();
            // Only "true" in any case or "1" count as true; other text such as "yes" is false.
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        }
        if (type.isInstance(value)) {
            // Object, JSONObject and JSONArray fields take the raw value
            return value;
        }
        if (type.isEnum()) {
            // The text must equal a constant's name exactly; any other name makes Enum.valueOf
            // throw.
            return enumValue(type, value.toString());
        }
        if (type.isArray()) {
            // A non-array value for an array field yields null.
            if (!(value instanceof JSONArray)) {
                return null;
            }
            JSONArray array = (JSONArray) value;
            Class<?> component = type.getComponentType();
            Object result = Array.newInstance(component, array.length());
            for (int i = 0; i < array.length(); i++) {
                Object item = convert(array.opt(i), component, component);
                // Primitive slots that convert cannot fill stay 0 or false, e.g. [1,null,3] into
                // an int[] gives {1, 0, 3}.
                if (item != null || !component.isPrimitive()) {
                    Array.set(result, i, item);
                }
            }
            return result;
        }
        if (Collection.class.isAssignableFrom(type)) {
            if (!(value instanceof JSONArray)) {
                return null;
            }
            JSONArray array = (JSONArray) value;
            Type elementType = Object.class;
            // Without a type argument the elements stay as raw org.json values.
            if (genericType instanceof ParameterizedType) {
                elementType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            }
            Class<?> elementClass = rawClass(elementType);
            // Set-typed fields get a HashSet, every other collection type an ArrayList.
            Collection<Object> result = Set.class.isAssignableFrom(type)
                    ? new HashSet<Object>() : new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                // Null and unconvertible items are added as null, so list positions line up with
                // the array.
                result.add(convert(array.opt(i), elementClass, elementType));
            }
            return result;
        }
        if (value instanceof JSONObject) {
            // A nested object is parsed into the field's declared type.
            return parseObject((JSONObject) value, type);
        }
        // e.g. "" or [] where an object was expected
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String name) {
        // The raw cast is needed because Enum.valueOf wants an enum class type that is not known
        // at compile time.
        return Enum.valueOf((Class<Enum>) type, name);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            // E.g. an element type of List<String> gives the class List while the full type is
            // still passed on for its own elements.
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        // Wildcards and type variables fall back to Object, so such elements stay raw.
        return Object.class;
    }

    /**
     * Numbers as they are; texts parsed ("" counts as 0); booleans as 1/0.
     */
    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        String text = value.toString().trim();
        // Text is trimmed and parsed as BigDecimal, e.g. " 7 " gives 7 and "12.5" gives 12.5; text
        // that is not a number throws NumberFormatException.
        return text.length() == 0 ? 0 : new BigDecimal(text);
    }

    private static Object toJsonValue(Object obj) throws Exception {
        if (obj == null) {
            return null;
        }
        if (obj instanceof String || obj instanceof Number || obj instanceof Boolean
                || obj instanceof JSONObject || obj instanceof JSONArray) {
            return obj;
        }
        // Enums are written with toString, which equals the name unless overridden, the form
        // enumValue reads back.
        if (obj instanceof Character || obj instanceof Enum) {
            return obj.toString();
        }
        if (obj instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) obj) {
                // Null items become JSON null so the positions stay the same.
                array.put(jsonOrNull(item));
            }
            return array;
        }
        if (obj.getClass().isArray()) {
            JSONArray array = new JSONArray();
            int length = Array.getLength(obj);
            for (int i = 0; i < length; i++) {
                array.put(jsonOrNull(Array.get(obj, i)));
            }
            return array;
        }
        if (obj instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
                // Null values are left out; keys become text through String.valueOf.
                if (entry.getValue() != null) {
                    json.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
                }
            }
            return json;
        }
        // Anything else is treated as a bean, with each non-null field under its own name.
        JSONObject json = new JSONObject();
        for (Field field : fieldsOf(obj.getClass())) {
            Object value = field.get(obj);
            if (value != null) {
                json.put(field.getName(), toJsonValue(value));
            }
        }
        return json;
    }

    private static Object jsonOrNull(Object item) throws Exception {
        Object value = toJsonValue(item);
        // JSONObject.NULL marks an empty slot explicitly in the array.
        return value != null ? value : JSONObject.NULL;
    }

    /**
     * Instance fields of the class and its superclasses; a subclass field hides a same-named one
     * above it.
     */
    private static List<Field> fieldsOf(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        // Holds the names already taken, so the class nearest the start wins a name shared with a
        // superclass.
        Set<String> names = new HashSet<String>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || !names.add(field.getName())) {
                    continue;
                }
                // Made accessible once here, so private fields work for both reading and writing.
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
