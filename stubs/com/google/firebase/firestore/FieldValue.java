// Stand-in for Cloud Firestore's FieldValue: only increment(), which an update adds to the field's
// stored number (a missing or non-number field becomes the amount itself).
package com.google.firebase.firestore;

public class FieldValue {
    private final long amount;

    private FieldValue(long amount) {
        this.amount = amount;
    }

    public static FieldValue increment(long amount) {
        return new FieldValue(amount);
    }

    Object addTo(Object current) {
        return current instanceof Number ? ((Number) current).longValue() + amount : amount;
    }
}
