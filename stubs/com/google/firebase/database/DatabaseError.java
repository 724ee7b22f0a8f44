// Stand-in for Firebase Realtime Database, which is not served here. The in-memory tree never
// fails a read, so this is only the type that onCancelled names.
package com.google.firebase.database;

public class DatabaseError {
    /** Why the read failed, as the service words it. */
    public String getMessage() {
        return "";
    }
}
