package com.google.firebase.database;

/**
 * Stand-in for the Realtime Database's error (see FirebaseDatabase): why the database can't be read.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
