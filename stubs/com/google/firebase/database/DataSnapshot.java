// Stand-in for Firebase's data snapshot: the value at one path of the data tree when the event was made.
package com.google.firebase.database;

public class DataSnapshot {
    private final String path;
    private final Object value;

    DataSnapshot(String path) {
        this.path = path;
        value = Query.DATA.get(path);
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    public <T> T getValue(Class<T> valueType) {
        // Only casts the stored object; Firebase deserializes it instead.
        return valueType.cast(value);
    }
}
