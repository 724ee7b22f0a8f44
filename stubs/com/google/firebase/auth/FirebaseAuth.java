// Stand-in for Firebase Authentication, a sign-in service that is not served here. The user is
// kept for the process; a phone number keeps the same uid at each sign-in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final AuthResult RESULT = new AuthResult() { };
    private final Map<String, String> uidsByNumber = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        currentUser = new FirebaseUser(newUid(), null);
        return Tasks.forResult(RESULT);
    }

    /** Succeeds when the code is the one sent for the credential's verification id. */
    public synchronized Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String number = PhoneAuthProvider.numberFor(credential);
        if (number == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The verification code is invalid."));
        }
        String uid = uidsByNumber.get(number);
        if (uid == null) {
            uid = newUid();
            uidsByNumber.put(number, uid);
        }
        currentUser = new FirebaseUser(uid, number);
        return Tasks.forResult(RESULT);
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }
}
