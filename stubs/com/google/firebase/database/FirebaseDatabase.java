// Stand-in for Firebase's database client entry point.
package com.google.firebase.database;

public class FirebaseDatabase {

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    /**
     * Ignored; Firebase enables disk persistence.
     */
    public void setPersistenceEnabled(boolean enabled) {
    }
}
