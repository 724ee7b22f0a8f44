/*
 * Checks the first-time account form for a phone user. It refuses a restricted name and an
 * incomplete choice of city and language without saving or starting an activity. It then writes
 * the full account under "ACCOUNT INFO/<uid>" and opens Thehomepage.
 */
package com.dranolin.amoge.dranolin;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstTimeUserActivityTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void checksTheNameAndDetailsThenSavesTheAccountAndOpensTheHomePage() {
        // The user is signed in before the screen is built, and the saved account is keyed by the
        // returned uid.
        String uid = signInPhone("+251911000004");
        firsttimeuseractivity screen = Robolectric.buildActivity(firsttimeuseractivity.class).setup().get();
        EditText name = screen.findViewById(R.id.thenameedittext);

        name.setText("Afro Tie Shop");
        screen.findViewById(R.id.finishbuttontapped).performClick();
        assertEquals("Restricted Name", dialogTitle());
        name.setText("Abebe");
        screen.findViewById(R.id.hawassabuttontapped).performClick();
        screen.findViewById(R.id.finishbuttontapped).performClick();
        // A city is chosen but no language yet, so the form is still incomplete.
        assertEquals("Missing Detail", dialogTitle());
        assertFalse(read("ACCOUNT INFO").exists());
        // No activity may be started while the form is refused.
        assertNull(shadowOf(screen).peekNextStartedActivity());

        screen.findViewById(R.id.amharicbutton).performClick();
        screen.findViewById(R.id.finishbuttontapped).performClick();
        idle();
        // The stored record is compared whole with an expected one built from the same values, so
        // an extra or missing field also fails.
        assertEquals(accountInfo(uid, "+251911000004", "Abebe", "HAWASSA", "AMHARIC", today()),
                read("ACCOUNT INFO/" + uid).getValue());
        next(screen, Thehomepage.class);
    }
}
