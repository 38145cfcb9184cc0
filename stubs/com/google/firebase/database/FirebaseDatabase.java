package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database client and its server (not served by the registries
 * here). The whole database is read from the JSON file that the system property
 * "firebase.database.file" names, each time a listener is added.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /**
     * Unlike Firebase, there is no check here for '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
