// Stand-in for Firebase, which is not served here: the base type of the stand-ins' errors.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
