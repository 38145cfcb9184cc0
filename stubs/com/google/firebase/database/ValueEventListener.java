package com.google.firebase.database;

/**
 * Stand-in for the Realtime Database's value listener (see FirebaseDatabase).
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError error);
}
