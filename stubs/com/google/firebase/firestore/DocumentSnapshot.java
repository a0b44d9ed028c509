// Stand-in for Cloud Firestore's DocumentSnapshot: a copy of one document taken when it was read, with
// typed getters and toObject, which fills a class through its public no-arg constructor and its
// one-argument public setters (setTeam_match_date maps to the key "team_match_date"). A stored value
// that cannot become the wanted type makes getString/getLong/toObject throw a RuntimeException.
package com.google.firebase.firestore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.Map;

public class DocumentSnapshot {
    private final FirebaseFirestore firestore;
    private final String path;
    private final Map<String, Object> data; // null when the document does not exist

    DocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data) {
        this.firestore = firestore;
        this.path = path;
        this.data = data;
    }

    Map<String, Object> data() {
        return data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DocumentReference getReference() {
        return new DocumentReference(firestore, path);
    }

    /** The field as a String, or null when the field or the document is missing. */
    public String getString(String field) {
        Object value = data == null ? null : data.get(field);
        if (value == null || value instanceof String) {
            return (String) value;
        }
        throw new RuntimeException("Field '" + field + "' of " + path + " is a "
                + value.getClass().getSimpleName() + ", not a String.");
    }

    /** The field as a Long (any number converted), or null when the field or the document is missing. */
    public Long getLong(String field) {
        Object value = data == null ? null : data.get(field);
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return Long.valueOf(((Number) value).longValue());
        }
        throw new RuntimeException("Field '" + field + "' of " + path + " is a "
                + value.getClass().getSimpleName() + ", not a number.");
    }

    /** A new instance filled from this document, or null when the document does not exist. */
    public <T> T toObject(Class<T> valueType) {
        if (data == null) {
            return null;
        }
        T object;
        try {
            object = valueType.getConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create " + valueType.getName()
                    + ": it needs a public no-argument constructor.", e);
        }
        for (Method method : valueType.getMethods()) {
            String name = method.getName();
            if (name.length() <= 3 || !name.startsWith("set") || method.getParameterTypes().length != 1
                    || Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
            if (!data.containsKey(key)) {
                continue;
            }
            Object value = convert(data.get(key), method.getParameterTypes()[0], key, valueType);
            try {
                method.invoke(object, value);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot call " + name + " on " + valueType.getName(), e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(name + " of " + valueType.getName() + " threw", e.getCause());
            }
        }
        return object;
    }

    private Object convert(Object value, Class<?> type, String key, Class<?> valueType) {
        if (value == null) {
            if (type.isPrimitive()) {
                throw conversionError(value, type, key, valueType);
            }
            return null;
        }
        if (value instanceof Date && type.isAssignableFrom(Date.class)) {
            return new Date(((Date) value).getTime());
        }
        if (!type.isPrimitive() && type.isInstance(value)) {
            return value; // String, Boolean, Long to Long, List, Map, or a field of type Object
        }
        if (type == boolean.class && value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            boolean whole = value instanceof Long
                    || (n.doubleValue() == Math.rint(n.doubleValue()) && !Double.isInfinite(n.doubleValue()));
            if (type == double.class || type == Double.class) {
                return Double.valueOf(n.doubleValue());
            }
            if (type == float.class || type == Float.class) {
                return Float.valueOf(n.floatValue());
            }
            if (whole && (type == long.class || type == Long.class)) {
                if (value instanceof Long || (n.doubleValue() >= Long.MIN_VALUE && n.doubleValue() <= Long.MAX_VALUE)) {
                    return Long.valueOf(n.longValue());
                }
            }
            if (whole && (type == int.class || type == Integer.class)) {
                if (n.doubleValue() >= Integer.MIN_VALUE && n.doubleValue() <= Integer.MAX_VALUE) {
                    return Integer.valueOf(n.intValue());
                }
            }
            if (whole && (type == short.class || type == Short.class)) {
                if (n.doubleValue() >= Short.MIN_VALUE && n.doubleValue() <= Short.MAX_VALUE) {
                    return Short.valueOf(n.shortValue());
                }
            }
            if (whole && (type == byte.class || type == Byte.class)) {
                if (n.doubleValue() >= Byte.MIN_VALUE && n.doubleValue() <= Byte.MAX_VALUE) {
                    return Byte.valueOf(n.byteValue());
                }
            }
        }
        throw conversionError(value, type, key, valueType);
    }

    private RuntimeException conversionError(Object value, Class<?> type, String key, Class<?> valueType) {
        String from = value == null ? "null" : value.getClass().getSimpleName() + " " + value;
        return new RuntimeException("Cannot set field '" + key + "' of " + valueType.getSimpleName()
                + " from " + path + ": " + from + " does not convert to " + type.getSimpleName() + ".");
    }
}
