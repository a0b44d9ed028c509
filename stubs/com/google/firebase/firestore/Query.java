// Stand-in for Cloud Firestore's Query: reads a collection of the in-memory store, optionally sorted by
// orderBy fields. Documents lacking an orderBy field are left out. Values of different types sort by
// type first (null, Boolean, numbers, Date, String, then lists and maps), then by value; Long and Double
// compare as numbers. Ties are broken by document id, in the direction of the last orderBy.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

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
        FirebaseFirestore.checkPath(collectionPath, true);
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
    }

    public Query orderBy(String field, Direction direction) {
        if (field == null || field.isEmpty() || direction == null) {
            throw new IllegalArgumentException("orderBy needs a field name and a direction.");
        }
        List<String> fields = new ArrayList<String>(orderFields);
        List<Direction> directions = new ArrayList<Direction>(orderDirections);
        fields.add(field);
        directions.add(direction);
        return new Query(firestore, collectionPath, fields, directions);
    }

    /** Runs the query now; the result holds copies taken at this moment. */
    public Task<QuerySnapshot> get() {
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
                rows.add(new QueryDocumentSnapshot(firestore, collectionPath + "/" + e.getKey(), e.getValue()));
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

    private static int typeRank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Date) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 5;
        return 6;
    }

    static int compareValues(Object a, Object b) {
        int ra = typeRank(a);
        int rb = typeRank(b);
        if (ra != rb) {
            return ra < rb ? -1 : 1;
        }
        switch (ra) {
            case 1:
                return ((Boolean) a).compareTo((Boolean) b);
            case 2:
                return compareNumbers((Number) a, (Number) b);
            case 3:
                return ((Date) a).compareTo((Date) b);
            case 4:
                return ((String) a).compareTo((String) b);
            default:
                return 0; // null, lists and maps: treated as equal
        }
    }

    private static int compareNumbers(Number a, Number b) {
        if (a instanceof Long && b instanceof Long) {
            return Long.compare(a.longValue(), b.longValue());
        }
        double x = a.doubleValue();
        double y = b.doubleValue();
        // NaN sorts before every other number.
        if (Double.isNaN(x) || Double.isNaN(y)) {
            return Double.isNaN(x) ? (Double.isNaN(y) ? 0 : -1) : 1;
        }
        return x < y ? -1 : (x > y ? 1 : 0);
    }
}
