// Stand-in for Cloud Firestore's DocumentSnapshot: a copy of one document taken when it was read, with
// typed getters and toObject, which fills a class through its public no-arg constructor and its
// one-argument public setters (setTeam_match_date maps to the key "team_match_date").
package com.google.firebase.firestore;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

public class DocumentSnapshot {
    private final String path;
    private final Map<String, Object> data; // null when the document does not exist

    DocumentSnapshot(String path, Map<String, Object> data) {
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

    /** The field as a String, or null when the field or the document is missing. */
    public String getString(String field) {
        Object value = data == null ? null : data.get(field);
        return (String) value;
    }

    /** The field as a Long (any number converted), or null when the field or the document is missing. */
    public Long getLong(String field) {
        Number value = data == null ? null : (Number) data.get(field);
        return value == null ? null : Long.valueOf(value.longValue());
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
            try {
                method.invoke(object, convert(data.get(key), method.getParameterTypes()[0]));
            } catch (Exception e) {
                throw new RuntimeException("Cannot set '" + key + "' of " + valueType.getName() + " from " + path, e);
            }
        }
        return object;
    }

    /** Numbers are stored as Long or Double; the setter may take another number type. */
    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == long.class || type == Long.class) {
                return n.longValue();
            }
            if (type == int.class || type == Integer.class) {
                return n.intValue();
            }
            if (type == double.class || type == Double.class) {
                return n.doubleValue();
            }
        }
        return value;
    }
}
