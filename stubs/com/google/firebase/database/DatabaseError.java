// Stand-in for Firebase's database error; the data tree on the device never cancels a listener.
package com.google.firebase.database;

public class DatabaseError {
    public DatabaseException toException() {
        return new DatabaseException("Listener cancelled");
    }
}
