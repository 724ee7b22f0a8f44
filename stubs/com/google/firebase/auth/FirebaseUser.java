// Stand-in for Firebase Authentication, a sign-in service that is not served here.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String phoneNumber;

    FirebaseUser(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    /** The signed-in number, or null for an anonymous user. */
    public String getPhoneNumber() {
        return phoneNumber;
    }
}
