// Stand-in for Firebase Realtime Database's DataSnapshot: a copy of what was stored at a path.
// getValue returns a fresh copy (maps, lists, Long, Double, ...), or null when nothing is stored.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public Iterable<DataSnapshot> getChildren() {
        Collection<?> items = value instanceof Map ? ((Map<?, ?>) value).values()
                : value instanceof List ? (List<?>) value : new ArrayList<>();
        List<DataSnapshot> children = new ArrayList<>();
        for (Object item : items) {
            if (item != null) {
                children.add(new DataSnapshot(item));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> type) {
        return type.cast(FirebaseDatabase.copy(value));
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(GenericTypeIndicator<T> type) {
        return (T) FirebaseDatabase.copy(value);
    }
}
