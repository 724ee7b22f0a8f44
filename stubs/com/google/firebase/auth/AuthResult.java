// Stand-in for Firebase Authentication, a sign-in service that is not served here: the result
// type of a sign-in Task.
package com.google.firebase.auth;

public interface AuthResult {
}
