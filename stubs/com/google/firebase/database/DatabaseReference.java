// Stand-in for Firebase's database reference: a path in the data tree that Query keeps.
package com.google.firebase.database;

import java.util.Map;

public class DatabaseReference extends Query {
    private static long pushed;

    DatabaseReference(String path) {
        super(path);
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path + "/" + name);
    }

    public DatabaseReference push() {
        // Counter keys, not Firebase's random time-based push IDs; both sort by creation.
        return child(String.format("-%019d", ++pushed));
    }

    /**
     * Returns nothing; Firebase returns a Task.
     */
    public void setValue(Object value) {
        String parent = path.substring(0, path.lastIndexOf('/'));
        String previous = null;
        for (String sibling : children(parent)) {
            if (sibling.compareTo(path) < 0) previous = new DataSnapshot(sibling).getKey();
        }
        DATA.put(path, value);
        for (Map.Entry<ChildEventListener, String> listener : CHILD_LISTENERS.entrySet()) {
            if (listener.getValue().equals(parent)) postChildAdded(listener.getKey(), path, previous);
        }
        for (Map.Entry<ValueEventListener, String> listener : VALUE_LISTENERS.entrySet()) {
            if ((path + "/").startsWith(listener.getValue() + "/")) postDataChange(listener.getKey(), listener.getValue());
        }
    }
}
