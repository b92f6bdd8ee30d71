/*
 * Converts Java objects into org.json values by reflection. toJsonValue looks at the runtime type:
 * null, numbers, booleans, strings, characters, enums, maps, collections and arrays map to JSON
 * directly, and any other object goes to toJsonObject. toJsonObject reads each non-static,
 * non-transient, non-synthetic field up the class chain and converts each value back through
 * toJsonValue. Because the two methods call each other, nested objects become nested JSON, and a
 * failure on one field or map entry drops only that entry.
 */
package com.telriren;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ObjectJsonConverter {

    /**
     * obj must be non-null, since a null reaches obj.getClass() and throws.
     */
    public static JSONObject toJsonObject( Object obj) {
        if (obj instanceof JSONObject) {
            // A JSONObject input is copied by reparsing its string form, so the caller's object is
            // not shared, and a failed parse gives an empty object.
            try {
                return new JSONObject(obj.toString());
            } catch (Throwable ignored) {
                return new JSONObject();
            }
        }
        JSONObject json = new JSONObject();
        Class<?> clazz = obj.getClass();
        java.util.List<Field> fields = new ArrayList<Field>();
        // Subclass fields are listed before superclass fields, so if both declare the same name,
        // the superclass value is put later and overwrites it.
        while (clazz != null && clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                fields.add(field);
            }
            clazz = clazz.getSuperclass();
        }
        for (Field field : fields) {
            try {
                // setAccessible lets private fields be read, and any exception here skips only
                // this field.
                field.setAccessible(true);
                json.put(field.getName(), toJsonValue(field.get(obj)));
            } catch (Throwable ignored) {
            }
        }
        return json;
    }

    public static Object toJsonValue(Object value) {
        // Null becomes JSONObject.NULL so the key is kept, because putting a plain null would
        // remove it.
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JSONObject) {
            try {
                return new JSONObject(value.toString());
            } catch (Throwable ignored) {
                return new JSONObject();
            }
        }
        if (value instanceof JSONArray) {
            try {
                return new JSONArray(value.toString());
            } catch (Throwable ignored) {
                return new JSONArray();
            }
        }
        // Numbers, booleans and strings pass through unchanged, a Character becomes a one-letter
        // string, and an enum becomes its constant name rather than its toString.
        if (value instanceof Number || value instanceof Boolean || value instanceof String) {
            return value;
        }
        if (value instanceof Character) {
            return String.valueOf(value);
        }
        if (value instanceof Enum<?>) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map<?, ?>) {
            // Keys go through String.valueOf, so a null key becomes "null", keys with the same
            // string form overwrite each other, and a failing entry is skipped.
            JSONObject nested = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    nested.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
                } catch (Throwable ignored) {
                }
            }
            return nested;
        }
        if (value instanceof Collection<?>) {
            JSONArray list = new JSONArray();
            for (Object item : (Collection<?>) value) {
                list.put(toJsonValue(item));
            }
            return list;
        }
        // Arrays, including primitive ones read through java.lang.reflect.Array, become JSONArrays
        // in index order, just as collections keep their iteration order.
        if (value.getClass().isArray()) {
            JSONArray list = new JSONArray();
            int size = Array.getLength(value);
            for (int index = 0; index < size; index++) {
                list.put(toJsonValue(Array.get(value, index)));
            }
            return list;
        }
        // Any other type is treated as a plain object and expanded field by field.
        return toJsonObject(value);
    }
}
