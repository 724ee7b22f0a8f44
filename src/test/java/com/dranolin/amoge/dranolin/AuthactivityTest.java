/*
 * Drives the Authactivity sign-in screen under Robolectric through its phone, verification-code
 * and guest paths. Each path checks the dialogs the screen shows, the signed-in Firebase user, the
 * token stored under "personal fcmToken/<uid>" and the activity opened next. setUp clears shared
 * test state, then builds and sets up a fresh activity, so no sign-in or database entry carries
 * over between tests. The submit helper is the only way text reaches the form: it fills one field
 * and clicks one submit button, which serves both the number step and the code step.
 */
package com.dranolin.amoge.dranolin;

import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AuthactivityTest {
    private ActivityController<Authactivity> controller;
    private Authactivity screen;

    @Before
    public void setUp() throws Exception {
        // reset comes before buildActivity so the new screen is created only after the previous
        // test's state is cleared.
        reset();
        controller = Robolectric.buildActivity(Authactivity.class).setup();
        screen = controller.get();
    }

    /** Types into the field and presses the submit button. */
    private void submit(int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
        // The same button submits the phone number and later the code; which step runs depends on
        // the field the screen is showing.
        screen.findViewById(R.id.submitbutton).performClick();
        // idle lets the work queued by the click run before the caller asserts on dialogs or the
        // signed-in user.
        idle();
    }

    @Test
    public void phoneSignInChecksEachStepThenOpensTheFirstTimeScreenForANewNumber() {
        // Validation is tested first: an empty number and a short local number each produce their
        // own dialog, and the screen stays on the number step.
        submit(R.id.phonenumbertextfield, "");
        assertEquals("Please Enter your phone number", dialogMessage());
        submit(R.id.phonenumbertextfield, "0911");
        assertEquals("Please enter a valid phone number", dialogMessage());

        submit(R.id.phonenumbertextfield, "+251911000002");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.codetextfiedl).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.phonenumbertextfield).getVisibility());
        submit(R.id.codetextfiedl, "");
        assertEquals("Please Enter your verification code", dialogMessage());
        String code = sentCode("+251911000002");
        // Picks a code that cannot match the one sent: if the sent code is 111111 it enters
        // 222222, otherwise 111111, so the wrong-code path runs whatever code was generated.
        submit(R.id.codetextfiedl, code.equals("111111") ? "222222" : "111111");
        assertEquals("Wrong code entered", dialogMessage());
        // A wrong code must leave nobody signed in.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        submit(R.id.codetextfiedl, code);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertEquals("+251911000002", user.getPhoneNumber());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), read("personal fcmToken/" + user.getUid()).getValue());
        // A number with no account leads to firsttimeuseractivity, and the sign-in screen must be
        // finishing so Back does not return to it.
        next(screen, firsttimeuseractivity.class);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNumberWithAnAccountOpensTheHomePageEvenAfterLeavingTheCodeStep() {
        // The account exists before sign-in, which is what routes this number to Thehomepage
        // instead of the first-time screen.
        String uid = account("+251911000003", "Abebe", "ADDIS ABABA", "ENGLISH", today());
        submit(R.id.phonenumbertextfield, "+251911000003");
        // The user goes to the SMS app for the code and comes back.
        controller.pause().stop().restart().start().resume();
        // After the lifecycle round trip the screen must still be on the code step and accept the
        // code sent to the number entered before leaving.
        submit(R.id.codetextfiedl, sentCode("+251911000003"));
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), read("personal fcmToken/" + uid).getValue());
        next(screen, Thehomepage.class);
    }

    @Test
    public void guestSignInOpensTheFirstTimeScreenWithAnAnonymousUser() {
        // The guest path skips both the number and the code steps; the resulting anonymous user
        // has no phone number but still gets a token stored.
        screen.findViewById(R.id.continuewithoutanaccount).performClick();
        idle();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        assertNull(user.getPhoneNumber());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), read("personal fcmToken/" + user.getUid()).getValue());
        next(screen, firsttimeuseractivity.class);
    }
}
