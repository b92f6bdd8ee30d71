/*
 * Converts between Java objects and org.json trees by reflection, in both directions. toJsonObject
 * and toJsonValue walk the instance fields that getSerializableFields collects across the
 * superclass chain, and recurse into maps, collections, arrays and nested objects. fromJson builds
 * a fresh instance through newInstance and fills each field with convertValue, which calls back
 * into fromJson for nested objects; fromJsonValue turns a JSON tree into plain maps and lists.
 * Errors are swallowed per field, entry or element, so callers get partial results or null instead
 * of exceptions. JSONObject and JSONArray inputs are copied by re-parsing their text rather than
 * shared.
 */
package com.telriren;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonUtil {
    /**
     * A null object gives an empty JSONObject. Keys are the Java field names; the Tag annotation
     * that fromJson reads is not consulted here.
     */
    public static JSONObject toJsonObject(Object obj) {
        if (obj == null) {
            return new JSONObject();
        }
        if (obj instanceof JSONObject) {
            return copyJsonObject((JSONObject) obj);
        }
        JSONObject jSONObject = new JSONObject();
        ArrayList arrayList = getSerializableFields(obj.getClass());
        for (int i9 = 0; i9 < arrayList.size(); i9++) {
            Field field = (Field) arrayList.get(i9);
            try {
                field.setAccessible(true);
                // Fields come subclass first, so when a superclass declares a field with the same
                // name, its value is put later and replaces the subclass value under that key. A
                // field whose read or put throws is left out of the result.
                jSONObject.put(field.getName(), toJsonValue(field.get(obj)));
            } catch (Throwable th5) {
            }
        }
        return jSONObject;
    }

    /**
     * Recursively unwraps a JSON tree: objects become LinkedHashMaps in the order keys() yields
     * them, arrays become ArrayLists, JSONObject.NULL becomes null, and strings, numbers and
     * booleans are returned as they are.
     */
    public static Object fromJsonValue(Object obj) {
        if (obj instanceof JSONObject) {
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            JSONObject jSONObject = (JSONObject) obj;
            Iterator<String> it5 = jSONObject.keys();
            while (it5.hasNext()) {
                String next = it5.next();
                linkedHashMap.put(next, fromJsonValue(jSONObject.opt(next)));
            }
            return linkedHashMap;
        } else if (obj instanceof JSONArray) {
            ArrayList arrayList = new ArrayList();
            JSONArray jSONArray = (JSONArray) obj;
            for (int i9 = 0; i9 < jSONArray.length(); i9++) {
                arrayList.add(fromJsonValue(jSONArray.opt(i9)));
            }
            return arrayList;
        } else if (obj == JSONObject.NULL) {
            return null;
        } else {
            return obj;
        }
    }

    /**
     * The order of checks decides the output. Null becomes JSONObject.NULL, JSON values are
     * copied, and scalars pass through. A Character becomes a one-character string and an Enum
     * becomes its name(), which convertValue reverses with Enum.valueOf. Maps become objects, and
     * collections and arrays become arrays. Anything else falls back to toJsonObject's field
     * reflection.
     */
    public static Object toJsonValue(Object obj) {
        if (obj == null) {
            return JSONObject.NULL;
        }
        if (obj instanceof JSONObject) {
            return copyJsonObject((JSONObject) obj);
        }
        if (obj instanceof JSONArray) {
            JSONArray jSONArray = (JSONArray) obj;
            try {
                // Copies by round-tripping through text; if the text cannot be parsed back, an
                // empty array is returned instead of failing.
                return new JSONArray(jSONArray.toString());
            } catch (Throwable th5) {
                return new JSONArray();
            }
        } else if ((obj instanceof Number) || (obj instanceof Boolean) || (obj instanceof String)) {
            return obj;
        } else {
            if (obj instanceof Character) {
                return String.valueOf(obj);
            }
            if (obj instanceof Enum) {
                return ((Enum) obj).name();
            }
            if (obj instanceof Map) {
                Map map = (Map) obj;
                JSONObject jSONObject = new JSONObject();
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    try {
                        // Keys go through String.valueOf, so a null key becomes the text "null"
                        // and two keys with the same text collapse into one entry. An entry whose
                        // put throws is dropped.
                        jSONObject.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
                    } catch (Throwable th6) {
                    }
                }
                return jSONObject;
            } else if (obj instanceof Collection) {
                Collection collection = (Collection) obj;
                JSONArray jSONArray2 = new JSONArray();
                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    jSONArray2.put(toJsonValue(iterator.next()));
                }
                return jSONArray2;
            } else if (obj.getClass().isArray()) {
                JSONArray jSONArray3 = new JSONArray();
                // java.lang.reflect.Array handles primitive arrays as well, boxing each element
                // before it is converted.
                int length = Array.getLength(obj);
                for (int i9 = 0; i9 < length; i9++) {
                    jSONArray3.put(toJsonValue(Array.get(obj, i9)));
                }
                return jSONArray3;
            } else {
                return toJsonObject(obj);
            }
        }
    }

    /**
     * Returns null when either argument is null or the class has no usable no-argument
     * constructor. Each field is read from the key named by its Tag value if it has one, otherwise
     * by its field name.
     */
    public static Object fromJson(JSONObject jSONObject, Class cls) {
        if (jSONObject == null || cls == null) {
            return null;
        }
        if (JSONObject.class == cls) {
            return cls.cast(copyJsonObject(jSONObject));
        }
        Object newInstance = newInstance(cls);
        if (newInstance == null) {
            return null;
        }
        ArrayList arrayList = getSerializableFields(cls);
        for (int i9 = 0; i9 < arrayList.size(); i9++) {
            Field field = (Field) arrayList.get(i9);
            boolean isAnnotationPresent = field.isAnnotationPresent(Tag.class);
            String name = field.getName();
            field.setAccessible(true);
            if (isAnnotationPresent) {
                Tag tag = (Tag) field.getAnnotation(Tag.class);
                if (tag != null) {
                    Class<?> declaringClass = field.getDeclaringClass();
                    name = tag.value();
                    if (name != null) {
                        // a tag value with this prefix is "<prefix><key>:<encoded>", resolved by the declaring class
                        String prefix = "";
                        try {
                            // Builds the prefix by turning each pair of hex digits of the table
                            // into one byte, then XORing the first byte with a constant and each
                            // later byte with the previous result and a second constant.
                            char[] charArray = "23127b".toCharArray();
                            byte[] bArr = new byte[3];
                            for (int i10 = 0; i10 < 3; i10++) {
                                int i11 = i10 * 2;
                                bArr[i10] = (byte) (("0123456789abcdef".indexOf(charArray[i11]) << 4) | "0123456789abcdef".indexOf(charArray[i11 + 1]));
                            }
                            byte b = (byte) 15;
                            byte b1 = (byte) (bArr[0] ^ 0x70);
                            bArr[0] = b1;
                            for (int i10 = 1; i10 < 3; i10++) {
                                b1 = (byte) (b1 ^ bArr[i10] ^ b);
                                bArr[i10] = b1;
                            }
                            prefix = new String(bArr, "UTF-8");
                        } catch (Exception e6) {
                        }
                        if (name.startsWith(prefix)) {
                            // Code 58 is ':'. The search starts at index 3, and the number is read
                            // from index 3, so the prefix is taken to fill the first three
                            // characters. For a tag "<prefix>12:abc", the digits "12" parse to 12
                            // and "abc" is the text passed on.
                            int indexOf = name.indexOf(58, 3);
                            if (indexOf >= 0) {
                                try {
                                    int parseInt = Integer.parseInt(name.substring(3, indexOf));
                                    Method method = findAnnotatedMethod(declaringClass);
                                    if (method != null) {
                                        method.setAccessible(true);
                                        // The receiver is null because findAnnotatedMethod only
                                        // returns static methods. The call gets the text after the
                                        // colon and the parsed number. If parsing or the call
                                        // throws, or the result is not a String, the raw tag value
                                        // stays the key.
                                        Object invoke = method.invoke(null, name.substring(indexOf + 1), Integer.valueOf(parseInt));
                                        if (invoke instanceof String) {
                                            name = (String) invoke;
                                        }
                                    }
                                } catch (Throwable th5) {
                                }
                            }
                        }
                    }
                }
            }
            // Absent or JSON-null keys leave the field at whatever value the constructor gave it.
            if (!jSONObject.has(name) || jSONObject.isNull(name)) {
                continue;
            }
            try {
                Object a5 = convertValue(jSONObject.opt(name), field.getType(), field.getGenericType());
                // A null result is not written into a primitive field, because Field.set would
                // reject it, so the primitive keeps its default.
                if (a5 != null || !field.getType().isPrimitive()) {
                    field.set(newInstance, a5);
                }
            } catch (Throwable th6) {
            }
        }
        return newInstance;
    }

    /**
     * Collects fields from the class itself first and then from each superclass, stopping before
     * Object. Static, transient and synthetic fields are excluded, so these are the only fields
     * both directions read or write.
     */
    public static ArrayList getSerializableFields(Class cls) {
        ArrayList arrayList = new ArrayList();
        while (cls != null && cls != Object.class) {
            Field[] declaredFields = cls.getDeclaredFields();
            for (Field field : declaredFields) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    arrayList.add(field);
                }
            }
            cls = cls.getSuperclass();
        }
        return arrayList;
    }

    public static Object newInstance(Class cls) {
        try {
            // Only the no-argument constructor is used, and setAccessible lets a private one work.
            // Any failure, including an exception thrown by the constructor itself, gives null.
            Constructor<?> declaredConstructor = cls.getDeclaredConstructor(new Class[0]);
            declaredConstructor.setAccessible(true);
            return declaredConstructor.newInstance(new Object[0]);
        } catch (Throwable th5) {
            return null;
        }
    }

    /**
     * Returns the first declared method of this class, not inherited ones, that has the
     * RuntimeRetained annotation, is static, returns String and takes (String, int).
     * getDeclaredMethods has no defined order, so if several methods qualify the one picked is not
     * fixed.
     */
    public static Method findAnnotatedMethod(Class cls) {
        for (Method method : cls.getDeclaredMethods()) {
            if (method.isAnnotationPresent(RuntimeRetained.class)) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (Modifier.isStatic(method.getModifiers()) && method.getReturnType() == String.class && parameterTypes.length == 2 && parameterTypes[0] == String.class && parameterTypes[1] == Integer.TYPE) {
                    return method;
                }
            }
        }
        return null;
    }

    public static Object fromJson(String str, Class cls) {
        // Blank text, unparseable JSON or a null class all give null.
        if (str == null || str.trim().isEmpty()) {
            return null;
        }
        try {
            return fromJson(new JSONObject(str), cls);
        } catch (Throwable th5) {
            return null;
        }
    }

    /**
     * Picks a conversion from the target class. Numbers are narrowed with Number's xxxValue
     * methods, so 3.9 into an int gives 3; other values are parsed from their text, so "42" gives
     * 42, and text that does not parse throws for the caller to catch. A String target takes
     * String.valueOf, so a nested object arrives as its JSON text.
     */
    public static Object convertValue(Object obj, Class cls, Type type) {
        Class<?> b;
        Class cls2;
        if (obj == null || obj == JSONObject.NULL) {
            return null;
        }
        if (cls == Object.class) {
            return fromJsonValue(obj);
        }
        if (cls == String.class) {
            return String.valueOf(obj);
        }
        Class<?> cls3 = Boolean.TYPE;
        if (cls == cls3 || cls == Boolean.class) {
            if (obj instanceof Boolean) {
                return obj;
            }
            // parseBoolean returns true only for the text "true" in any case, so a JSON value of 1
            // becomes false.
            return Boolean.parseBoolean(String.valueOf(obj));
        }
        Class<?> cls4 = Integer.TYPE;
        if (cls == cls4 || cls == Integer.class) {
            return obj instanceof Number ? Integer.valueOf(((Number) obj).intValue()) : Integer.valueOf(Integer.parseInt(String.valueOf(obj)));
        }
        Class<?> cls5 = Long.TYPE;
        if (cls == cls5 || cls == Long.class) {
            return obj instanceof Number ? Long.valueOf(((Number) obj).longValue()) : Long.valueOf(Long.parseLong(String.valueOf(obj)));
        }
        Class<?> cls6 = Double.TYPE;
        if (cls == cls6 || cls == Double.class) {
            return obj instanceof Number ? Double.valueOf(((Number) obj).doubleValue()) : Double.valueOf(Double.parseDouble(String.valueOf(obj)));
        }
        Class<?> cls7 = Float.TYPE;
        if (cls == cls7 || cls == Float.class) {
            return obj instanceof Number ? Float.valueOf(((Number) obj).floatValue()) : Float.valueOf(Float.parseFloat(String.valueOf(obj)));
        }
        Class<?> cls8 = Short.TYPE;
        if (cls == cls8 || cls == Short.class) {
            return obj instanceof Number ? Short.valueOf(((Number) obj).shortValue()) : Short.valueOf(Short.parseShort(String.valueOf(obj)));
        }
        Class<?> cls9 = Byte.TYPE;
        if (cls == cls9 || cls == Byte.class) {
            return obj instanceof Number ? Byte.valueOf(((Number) obj).byteValue()) : Byte.valueOf(Byte.parseByte(String.valueOf(obj)));
        }
        Class<?> cls10 = Character.TYPE;
        if (cls == cls10 || cls == Character.class) {
            // Only the first character is kept, so "abc" gives 'a'; an empty string gives null.
            String valueOf = String.valueOf(obj);
            if (valueOf.isEmpty()) {
                return null;
            }
            return Character.valueOf(valueOf.charAt(0));
        } else if (cls.isEnum()) {
            // Enum.valueOf needs the exact constant name and throws on any other text.
            return Enum.valueOf(cls, String.valueOf(obj));
        } else {
            if (cls == JSONObject.class && (obj instanceof JSONObject)) {
                return copyJsonObject((JSONObject) obj);
            }
            if (cls == JSONArray.class && (obj instanceof JSONArray)) {
                JSONArray jSONArray = (JSONArray) obj;
                try {
                    return new JSONArray(jSONArray.toString());
                } catch (Throwable th5) {
                    return new JSONArray();
                }
            } else if (cls.isArray() && (obj instanceof JSONArray)) {
                JSONArray jSONArray2 = (JSONArray) obj;
                Class<?> componentType = cls.getComponentType();
                // Elements are converted with the component class and no generic arguments. An
                // element whose conversion throws keeps the array's default, null or zero.
                Object newInstance = Array.newInstance(componentType, jSONArray2.length());
                for (int i10 = 0; i10 < jSONArray2.length(); i10++) {
                    try {
                        Array.set(newInstance, i10, convertValue(jSONArray2.opt(i10), componentType, componentType));
                    } catch (Throwable th6) {
                    }
                }
                return newInstance;
            } else if (Collection.class.isAssignableFrom(cls) && (obj instanceof JSONArray)) {
                JSONArray jSONArray3 = (JSONArray) obj;
                Collection collection;
                // An interface target becomes a LinkedHashSet for Set types and an ArrayList
                // otherwise. A concrete class is built with its no-argument constructor, and an
                // ArrayList is used if that does not produce a Collection.
                if (cls.isInterface()) {
                    if (Set.class.isAssignableFrom(cls)) {
                        collection = new LinkedHashSet();
                    } else {
                        collection = new ArrayList();
                    }
                } else {
                    Object newInstance2 = newInstance(cls);
                    if (newInstance2 instanceof Collection) {
                        collection = (Collection) newInstance2;
                    } else {
                        collection = new ArrayList();
                    }
                }
                Collection collection3 = collection;
                if (collection3 == null) {
                    return null;
                }
                if (type instanceof ParameterizedType) {
                    Type[] actualTypeArguments = ((ParameterizedType) type).getActualTypeArguments();
                    // The element class is taken from the first type argument only when it is a
                    // plain Class. A wildcard or a nested generic such as List<List<String>> falls
                    // back to Object, so its elements come out as maps and lists from
                    // fromJsonValue.
                    if (actualTypeArguments.length <= 0 || !(actualTypeArguments[0] instanceof Class)) {
                        cls2 = Object.class;
                    } else {
                        cls2 = (Class) actualTypeArguments[0];
                    }
                } else {
                    cls2 = Object.class;
                }
                for (int i11 = 0; i11 < jSONArray3.length(); i11++) {
                    // Element conversion is not guarded here, so one element that cannot be
                    // converted makes the whole collection throw, and fromJson then leaves that
                    // field unset.
                    collection3.add(convertValue(jSONArray3.opt(i11), cls2, cls2));
                }
                return collection3;
            } else if (Map.class.isAssignableFrom(cls) && (obj instanceof JSONObject)) {
                JSONObject jSONObject = (JSONObject) obj;
                Map linkedHashMap;
                if (cls.isInterface()) {
                    linkedHashMap = new LinkedHashMap();
                } else {
                    Object newInstance3 = newInstance(cls);
                    if (newInstance3 instanceof Map) {
                        linkedHashMap = (Map) newInstance3;
                    } else {
                        linkedHashMap = new LinkedHashMap();
                    }
                }
                Map map = linkedHashMap;
                if (map == null) {
                    return null;
                }
                if (type instanceof ParameterizedType) {
                    Type[] actualTypeArguments2 = ((ParameterizedType) type).getActualTypeArguments();
                    // Map keys always stay strings. Only the second type argument, the value type,
                    // guides conversion, with the same plain-Class rule as collections.
                    if (1 < actualTypeArguments2.length && (actualTypeArguments2[1] instanceof Class)) {
                        b = (Class) actualTypeArguments2[1];
                    } else {
                        b = Object.class;
                    }
                } else {
                    b = Object.class;
                }
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    map.put(next, convertValue(jSONObject.opt(next), b, b));
                }
                return map;
            } else if (obj instanceof JSONObject) {
                return fromJson((JSONObject) obj, cls);
            } else {
                return null;
            }
        }
    }

    /**
     * Makes a deep copy by serializing and re-parsing, so later changes to either object do not
     * affect the other. A parse failure gives an empty object.
     */
    public static JSONObject copyJsonObject(JSONObject jSONObject) {
        try {
            return new JSONObject(jSONObject.toString());
        } catch (Throwable th5) {
            return new JSONObject();
        }
    }
}
