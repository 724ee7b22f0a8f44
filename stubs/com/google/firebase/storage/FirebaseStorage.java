// Stand-in for Firebase Storage, which is not served here. Uploaded bytes are kept as files under
// the folder that the system property firebase.storage.dir names (default target/firebase-storage).
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;
    final File folder;

    private FirebaseStorage(File folder) {
        this.folder = folder.getAbsoluteFile();
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(new File(System.getProperty("firebase.storage.dir", "target/firebase-storage")));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
