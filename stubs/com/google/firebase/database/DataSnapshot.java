package com.google.firebase.database;

/**
 * Stand-in for the Realtime Database's snapshot (see FirebaseDatabase): the value at a path.
 */
public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
