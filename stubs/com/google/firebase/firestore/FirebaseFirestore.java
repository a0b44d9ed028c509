// Stand-in for Cloud Firestore's FirebaseFirestore: one shared in-memory store, a sorted map from full
// document path ("cricket/ID", "cricket/ID/WKB/P1") to that document's fields. Subcollection documents
// are separate entries, so a parent document's fields and its subcollections live independently.
// Values are converted and copied on the way in and copied again on the way out. refuse() stands in for
// security rules that deny a path, so tests can see how the app meets a failed read or write.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<String, Map<String, Object>>();
    private final List<String> refused = new ArrayList<String>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /** A top-level collection such as "cricket" (a longer path "a/b/c" names a subcollection). */
    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** Empties the whole in-memory store and lifts every refusal. */
    public Task<Void> clearPersistence() {
        documents.clear();
        refused.clear();
        return Tasks.forResult((Void) null);
    }

    /** Test hook: from now on every read and write at this path or under it fails, as a denying rule would. */
    public void refuse(String path) {
        refused.add(path);
    }

    // ---- store access, used by the references and queries of this package ----

    /** A failed task when the path is refused, else null. */
    <T> Task<T> denied(String path) {
        for (String p : refused) {
            if (path.equals(p) || path.startsWith(p + "/")) {
                return Tasks.forException(new Exception("PERMISSION_DENIED: Missing or insufficient permissions."));
            }
        }
        return null;
    }

    /** A private copy of the document's fields, or null when there is no such document. */
    Map<String, Object> read(String path) {
        Map<String, Object> fields = documents.get(path);
        return fields == null ? null : copyMap(fields);
    }

    /** Stores the fields (already converted by toStoredMap) as the whole document. */
    void write(String path, Map<String, Object> fields) {
        documents.put(path, fields);
    }

    /** Merges the fields into an existing document, adding increments; false when there is no document. */
    boolean merge(String path, Map<String, Object> fields) {
        Map<String, Object> existing = documents.get(path);
        if (existing == null) {
            return false;
        }
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            Object value = e.getValue();
            if (value instanceof FieldValue) {
                value = ((FieldValue) value).addTo(existing.get(e.getKey()));
            }
            existing.put(e.getKey(), value);
        }
        return true;
    }

    void remove(String path) {
        documents.remove(path);
    }

    /** Copies of the documents directly inside a collection, keyed by document id in id order. */
    TreeMap<String, Map<String, Object>> readCollection(String collectionPath) {
        TreeMap<String, Map<String, Object>> result = new TreeMap<String, Map<String, Object>>();
        String prefix = collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> e : documents.tailMap(prefix, true).entrySet()) {
            String path = e.getKey();
            if (!path.startsWith(prefix)) {
                break;
            }
            String id = path.substring(prefix.length());
            if (id.indexOf('/') < 0) {
                result.put(id, copyMap(e.getValue()));
            }
        }
        return result;
    }

    // ---- values ----

    /** Converts a caller's map into stored form: whole numbers as Long, Float as Double, copied dates. */
    static Map<String, Object> toStoredMap(Map<String, Object> data) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : data.entrySet()) {
            result.put(e.getKey(), toStored(e.getValue()));
        }
        return result;
    }

    private static Object toStored(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return Long.valueOf(((Number) value).longValue());
        }
        if (value instanceof Float) {
            return Double.valueOf(((Float) value).doubleValue());
        }
        return copyValue(value);
    }

    /** Copy of a stored map (stored values are already in stored form). */
    static Map<String, Object> copyMap(Map<String, Object> fields) {
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            result.put(e.getKey(), copyValue(e.getValue()));
        }
        return result;
    }

    private static Object copyValue(Object value) {
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }
}
