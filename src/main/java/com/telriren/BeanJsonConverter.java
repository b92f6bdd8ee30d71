/*
 * Converts arbitrary Java objects into org.json values by reflection. toJsonValue dispatches on
 * runtime type and recurses into maps, collections and arrays, while any other object falls to
 * toJsonObject, which reads its instance fields and calls toJsonValue on each value. Existing JSON
 * containers are copied by serializing and reparsing, and failures give empty containers or
 * omitted entries instead of exceptions.
 */
package com.telriren;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BeanJsonConverter {
    public static JSONObject toJsonObject(Object input) {
        if (input == null) {
            return new JSONObject();
        }
        if (input instanceof JSONObject) {
            JSONObject json = (JSONObject) input;
            try {
                // Reparsing the text yields a separate copy; a parse failure falls back to an
                // empty object.
                return new JSONObject(json.toString());
            } catch (Throwable ignore) {
                return new JSONObject();
            }
        }

        JSONObject result = new JSONObject();
        Class<?> clazz = input.getClass();
        List<Field> fields = new ArrayList<Field>();
        // Walks from the runtime class up through each superclass, stopping before Object, so
        // inherited fields are included after the subclass's own.
        while (clazz != null && clazz != Object.class) {
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field field : declaredFields) {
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
                field.setAccessible(true);
                // put replaces an existing key, so if a subclass and its superclass both declare
                // id, the superclass value, added later, is kept. A field that cannot be read or
                // put is silently left out.
                result.put(field.getName(), toJsonValue(field.get(input)));
            } catch (Throwable ignore) {
            }
        }
        return result;
    }

    public static Object toJsonValue(Object value) {
        // JSON null keeps the key present instead of dropping it.
        if (value == null) return JSONObject.NULL;
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            try {
                return new JSONObject(json.toString());
            } catch (Throwable ignore) {
                return new JSONObject();
            }
        }
        if (value instanceof JSONArray) {
            JSONArray json = (JSONArray) value;
            try {
                return new JSONArray(json.toString());
            } catch (Throwable ignore) {
                return new JSONArray();
            }
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof String) return value;
        if (value instanceof Character) return String.valueOf(value);
        if (value instanceof Enum) return ((Enum<?>) value).name();
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            JSONObject out = new JSONObject();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                try {
                    // String.valueOf turns a null key into "null", and keys with the same string
                    // form collapse to one entry.
                    out.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
                } catch (Throwable ignore) {
                }
            }
            return out;
        }
        if (value instanceof Collection) {
            Collection<?> collection = (Collection<?>) value;
            JSONArray array = new JSONArray();
            for (Object item : collection) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            int length = Array.getLength(value);
            // Array.get boxes primitive elements, so int[] {1, 2} becomes [1,2].
            for (int i = 0; i < length; i++) {
                array.put(toJsonValue(Array.get(value, i)));
            }
            return array;
        }
        return toJsonObject(value);
    }
}
