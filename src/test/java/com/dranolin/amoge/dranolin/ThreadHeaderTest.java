/*
 * Checks the ad header of a message thread: tapping it opens the thread's ad, and once that ad is
 * deleted the tap shows a notice and starts nothing. Two ads by the same seller are posted, with 3
 * and 5 bedrooms. The other ad is opened after the thread, so the header must open the thread's
 * own ad, not the one viewed last.
 */
package com.dranolin.amoge.dranolin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dranolin.amoge.dranolin.Messaging.*;
import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 29: the thread's ad header opens the ad, or tells that it has been deleted. */
@RunWith(RobolectricTestRunner.class)
public class ThreadHeaderTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void headerOpensTheThreadsAdOrSaysItWasDeleted() {
        String seller = user(SELLER, "Abebe");
        String asked = houseAd(seller, "Abebe", SELLER, "3");
        String other = houseAd(seller, "Abebe", SELLER, "5");
        user(BUYER, "Kebede");
        SendingMessageActivity thread = messageTheSeller(openAd(asked));
        openAd(other);

        thread.findViewById(R.id.sendingmessagelinearlayout).performClick();
        idle();
        AdDetailPageActivity opened = next(thread, AdDetailPageActivity.class);
        // The opened page shows 3 bedrooms, so it is the ad the thread was started from.
        assertEquals("3 Bedrooms / 2 Bathrroms", text(opened, R.id.thefirstcontenttextview));

        // Removing the ad's record from the database makes the same tap show the deleted notice
        // instead of opening a page.
        root().child(CITY + "/HOUSE/" + asked).setValue(null);
        thread.findViewById(R.id.sendingmessagelinearlayout).performClick();
        idle();
        assertEquals("This ad has been deleted", dialogMessage());
        assertNull(shadowOf(thread).getNextStartedActivity());
    }
}
