// Stand-in for Firebase's database: one data tree per process is the server; events come on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.*;

public class Query {
    static final TreeMap<String, Object> DATA = new TreeMap<>();
    static final Map<ChildEventListener, String> CHILD_LISTENERS = new LinkedHashMap<>();
    static final Map<ValueEventListener, String> VALUE_LISTENERS = new LinkedHashMap<>();
    final String path;

    Query(String path) {
        this.path = path;
    }

    /**
     * Only onChildAdded is ever posted here, never the changed, removed, moved or cancelled calls
     * Firebase can make.
     */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        CHILD_LISTENERS.put(listener, path);
        String previous = null;
        for (String child : children(path)) {
            postChildAdded(listener, child, previous);
            previous = new DataSnapshot(child).getKey();
        }
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        VALUE_LISTENERS.put(listener, path);
        postDataChange(listener, path);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        CHILD_LISTENERS.remove(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        VALUE_LISTENERS.remove(listener);
    }

    /**
     * Ignored; Firebase would keep this path synced locally.
     */
    public void keepSynced(boolean keepSynced) {
    }

    static List<String> children(String path) {
        List<String> children = new ArrayList<>();
        for (String key : DATA.subMap(path + "/", path + "0").keySet()) {
            if (key.indexOf('/', path.length() + 1) < 0) children.add(key);
        }
        return children;
    }

    static void postChildAdded(ChildEventListener listener, String child, String previous) {
        DataSnapshot snapshot = new DataSnapshot(child);
        post(CHILD_LISTENERS, listener, () -> listener.onChildAdded(snapshot, previous));
    }

    static void postDataChange(ValueEventListener listener, String path) {
        DataSnapshot snapshot = new DataSnapshot(path);
        post(VALUE_LISTENERS, listener, () -> listener.onDataChange(snapshot));
    }

    private static void post(Map<?, String> listeners, Object listener, Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.containsKey(listener)) event.run();
        });
    }
}
