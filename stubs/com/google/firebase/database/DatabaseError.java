// Stand-in for Firebase Realtime Database's DatabaseError. The in-process database never cancels
// a read, so nothing here creates one.
package com.google.firebase.database;

public final class DatabaseError {

    private DatabaseError() {
    }

    public RuntimeException toException() {
        return new RuntimeException("database read cancelled");
    }
}
