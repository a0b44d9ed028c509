// Stand-in for FirebaseUI's FirestoreRecyclerOptions: carries the query and the model class to a
// FirestoreRecyclerAdapter.
package com.firebase.ui.firestore;

import com.google.firebase.firestore.Query;

public class FirestoreRecyclerOptions<T> {
    private final Query query;
    private final Class<T> modelClass;

    private FirestoreRecyclerOptions(Query query, Class<T> modelClass) {
        this.query = query;
        this.modelClass = modelClass;
    }

    Query getQuery() {
        return query;
    }

    Class<T> getModelClass() {
        return modelClass;
    }

    public static class Builder<T> {
        private Query query;
        private Class<T> modelClass;

        public Builder<T> setQuery(Query query, Class<T> modelClass) {
            this.query = query;
            this.modelClass = modelClass;
            return this;
        }

        /**
         * Builds even if setQuery was never called; FirebaseUI's build() throws when no query is
         * set.
         */
        public FirestoreRecyclerOptions<T> build() {
            return new FirestoreRecyclerOptions<T>(query, modelClass);
        }
    }
}
