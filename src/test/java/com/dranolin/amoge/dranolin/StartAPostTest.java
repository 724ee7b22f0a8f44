/*
 * Checks the first two posting steps reached from Thehomepage's post tab: the city step and the
 * type step. Each test signs in a fresh account and opens the tab with postTab, which first sets
 * the device id to DEVICE and grants the permissions. It then walks the steps with taps, reading
 * dialogs and the shown fragment.
 */
package com.dranolin.amoge.dranolin;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dranolin.amoge.dranolin.StartAPostSteps.*;
import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Job 20: postfragemnt -> postfragment2, from Thehomepage's post tab. */
@RunWith(RobolectricTestRunner.class)
public class StartAPostTest {
    @Before
    public void setUp() throws Exception {
        reset();
        account("+251911000061", "Almaz Bekele", "ADDIS ABABA", "ENGLISH", "01/15/2024");
    }

    @Test
    public void aBlockedDeviceGetsTheBanNoticeAndNoNext() {
        // A ban record for this test's device id is written before the homepage opens. The dialog
        // is therefore already showing when postTab returns.
        root().child("BLOCKED IDS").child(DEVICE).child("REASON").setValue("spam");
        Activity home = postTab().get();

        // The ban title is expected in Amharic, and Next stays disabled. OK then leads to
        // MainActivity.
        assertEquals("ስልኩ ማስታወቂያ ከመለጠፍ ታግዷል", dialogTitle());
        assertFalse(shownView(home).findViewById(R.id.nextbutton).isEnabled());
        press(AlertDialog.BUTTON_POSITIVE);
        started(home, MainActivity.class);
    }

    @Test
    public void aCityAndATypeAreNeededAndEachTypeOpensItsFirstStep() {
        Activity home = postTab().get();
        // Without a ban record, Next starts enabled.
        assertTrue(shownView(home).findViewById(R.id.nextbutton).isEnabled());
        tap(home, R.id.nextbutton);
        assertEquals("Pick a city", dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(shown(home) instanceof postfragemnt);

        // Picking the city passes the first step. The second Next, with no type chosen, keeps the
        // type step shown with a message.
        tap(home, R.id.addisabababutton, R.id.nextbutton, R.id.nextbutton);
        assertEquals("Pick a type", dialogMessage());
        assertTrue(shown(home) instanceof postfragment2);

        // The two arrays are paired by index: each type button and the fragment class its first
        // step must be.
        int[] types = {R.id.housebutton, R.id.carbutton, R.id.jobbutton, R.id.otherproductsbutton, R.id.businessbutton};
        Class<?>[] firstSteps = {postfragmenthouse.class, postfragmentcars.class, Postfragmentjobs.class,
                postfragmentotherproducts.class, postfragmentconstruction.class};
        for (int i = 0; i < types.length; i++) {
            // Each loop returns to the post tab, so startPost always begins at the city step.
            tab(home, R.id.navigation_post);
            assertSame(firstSteps[i], startPost(home, types[i]).getClass());
            // The chosen city is held in a static field of the city fragment after each walk.
            assertEquals("ADDIS ABABA", postfragemnt.postingcityselected);
        }
    }

    @Test
    public void anAccountWithNoLanguageGetsEveryPostingStepInEnglish() {
        Activity home = postTab().get();
        // The language is removed after the homepage has opened. Every step is then opened later,
        // after the value is gone.
        root().child("ACCOUNT INFO").child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("LANGUAGE").setValue(null);
        // Each walk is the full tap sequence through one ad type's steps. The job walk is the
        // longest and is last.
        int[][] walks = {
                {R.id.addisabababutton, R.id.nextbutton, R.id.housebutton, R.id.nextbutton},
                {R.id.addisabababutton, R.id.nextbutton, R.id.carbutton, R.id.nextbutton, R.id.toyotabuttong1, R.id.nextbutton},
                {R.id.addisabababutton, R.id.nextbutton, R.id.otherproductsbutton, R.id.nextbutton, R.id.electronicsbutton, R.id.nextbutton},
                {R.id.addisabababutton, R.id.nextbutton, R.id.jobbutton, R.id.nextbutton, R.id.engineeringbutton, R.id.nextbutton,
                        R.id.fulltimebutton, R.id.entrylevelbutton, R.id.nextbutton}};
        for (int[] walk : walks) {
            tab(home, R.id.navigation_post);
            for (int id : walk) {
                tap(home, id);
                // After every tap, the shown step's Next must be visible and read Next or Post
                // your ad.
                String next = text(shownView(home), R.id.nextbutton);
                assertTrue(shownView(home).findViewById(R.id.nextbutton).isShown());
                assertTrue(next, next.matches("Next|Post your ad"));
            }
        }
        // The last walk, for jobs, ends on the third job step.
        assertTrue(shown(home) instanceof postfragmentjobsthree);
    }
}
