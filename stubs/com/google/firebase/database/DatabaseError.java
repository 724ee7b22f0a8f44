// Stand-in for Firebase Realtime Database, which is not served here. The in-memory tree never
// fails a read, so this is only the type that onCancelled names.
package com.google.firebase.database;

public class DatabaseError {
}
