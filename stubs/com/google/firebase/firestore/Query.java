// Stand-in for Cloud Firestore's Query: reads a collection of the in-memory store, optionally sorted by
// orderBy fields. Documents lacking an orderBy field are left out. Ties are broken by document id, in
// the direction of the last orderBy.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Each orderBy returns a new query with copied order lists, and get filters and sorts a fresh read
 * of the collection.
 */
public class Query {

    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<String>(), new ArrayList<Direction>());
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<String> orderFields, List<Direction> orderDirections) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
    }

    public Query orderBy(String field, Direction direction) {
        List<String> fields = new ArrayList<String>(orderFields);
        List<Direction> directions = new ArrayList<Direction>(orderDirections);
        fields.add(field);
        directions.add(direction);
        return new Query(firestore, collectionPath, fields, directions);
    }

    /** Runs the query now; the result holds copies taken at this moment. */
    public Task<QuerySnapshot> get() {
        // The task is already complete when returned, whereas Cloud Firestore completes it later,
        // asynchronously.
        Task<QuerySnapshot> denied = firestore.denied(collectionPath);
        if (denied != null) {
            return denied;
        }
        List<QueryDocumentSnapshot> rows = new ArrayList<QueryDocumentSnapshot>();
        for (Map.Entry<String, Map<String, Object>> e : firestore.readCollection(collectionPath).entrySet()) {
            boolean hasAll = true;
            for (String field : orderFields) {
                if (!e.getValue().containsKey(field)) {
                    hasAll = false;
                    break;
                }
            }
            if (hasAll) {
                rows.add(new QueryDocumentSnapshot(collectionPath + "/" + e.getKey(), e.getValue()));
            }
        }
        if (!orderFields.isEmpty()) {
            Collections.sort(rows, new Comparator<QueryDocumentSnapshot>() {
                @Override
                public int compare(QueryDocumentSnapshot a, QueryDocumentSnapshot b) {
                    for (int i = 0; i < orderFields.size(); i++) {
                        String field = orderFields.get(i);
                        int c = compareValues(a.data().get(field), b.data().get(field));
                        if (c != 0) {
                            return orderDirections.get(i) == Direction.DESCENDING ? -c : c;
                        }
                    }
                    int c = a.getId().compareTo(b.getId());
                    return orderDirections.get(orderDirections.size() - 1) == Direction.DESCENDING ? -c : c;
                }
            });
        }
        return Tasks.forResult(new QuerySnapshot(rows));
    }

    /** Numbers compare as numbers; Strings, Dates and Booleans by their natural order. */
    @SuppressWarnings("unchecked")
    static int compareValues(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Mixed value types or a stored null throw here, unlike Cloud Firestore, which orders
        // values across types with null first.
        return ((Comparable<Object>) a).compareTo(b);
    }
}
