// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database, not served).
// The in-memory database has no security rules and no network, so it never cancels a listener
// or fails a write; the type exists for the app's listener signatures.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
