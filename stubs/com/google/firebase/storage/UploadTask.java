// Stand-in for Firebase Storage, which is not served here: holds the type of an upload's result.
package com.google.firebase.storage;

public class UploadTask {
    public static class TaskSnapshot {
    }
}
