/*
 * Subclass with no members, so all behaviour comes from FirebaseInstanceIdService.
 */
package com.dranolin.amoge.dranolin;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

}
