/*
 * Checks where MainActivity sends the user at launch and prints each landing to the console. The
 * launch helper starts the activity and reads the next intent it started; a null intent means it
 * stayed put and showed a dialog. One test walks through signed out, signed in with no account,
 * and signed in with account info. The other stores a version number that forces an update dialog
 * and follows its store link.
 */
package com.dranolin.amoge.dranolin;

import android.content.Intent;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch gate (job 1), and the README's start command: each launch prints where the app lands.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    /** Launches MainActivity as the launcher does and answers the screen it opened, or null. */
    private static Intent launch(MainActivity[] activity) {
        // The one-element array hands the started activity back to the caller, which needs it to
        // read intents started later, such as after a dialog button.
        activity[0] = start(MainActivity.class);
        Intent next = shadowOf(activity[0]).getNextStartedActivity();
        // replaceAll keeps only the text after the last dot, so "Thehomepage" prints instead of
        // the full class name. The dialog branch guards dialogTitle() against no dialog being
        // shown.
        System.out.println("MainActivity " + (next != null
                ? "landed on " + next.getComponent().getClassName().replaceAll(".*\\.", "")
                : "showed the dialog \"" + (dialog() == null ? "" : dialogTitle()) + "\""));
        return next;
    }

    private static String landing() {
        // This throws NullPointerException if the launch showed a dialog, so use it only where a
        // screen is expected.
        return launch(new MainActivity[1]).getComponent().getClassName();
    }

    @Test
    public void landsOnSignInSetupOrHomeByTheUser() {
        assertEquals(Authactivity.class.getName(), landing());

        String uid = signInPhone("+251911000010");
        // A phone sign-in with no ACCOUNT INFO entry leads to first-time setup.
        assertEquals(firsttimeuseractivity.class.getName(), landing());

        Map<String, Object> account = new HashMap<>();
        account.put("CITY", "ADDIS ABABA");
        account.put("UID", uid);
        // Writing CITY and UID under ACCOUNT INFO/uid is enough for the next launch to reach the
        // home page.
        root().child("ACCOUNT INFO").child(uid).setValue(account);
        assertEquals(Thehomepage.class.getName(), landing());
    }

    @Test
    public void anOlderVersionMustUpdateFromTheStore() {
        // With the stored version number at 2, the launch starts no screen and shows a dialog the
        // user cannot cancel.
        root().child("ANDROID VERSTION NUMBER/VALUE").setValue(2);
        MainActivity[] main = new MainActivity[1];
        assertNull(launch(main));
        assertEquals("New update required", dialogTitle());
        assertFalse(shadowOf(dialog()).isCancelable());

        // The positive button opens the app's store page as an ACTION_VIEW intent.
        press(AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.dranolin.amoge.dranolin", store.getDataString());
    }
}
