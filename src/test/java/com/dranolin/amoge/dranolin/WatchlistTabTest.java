/*
 * Checks the watchlist tab of Thehomepage. Each starred ad appears as a grid row in starring
 * order, a starred ad that was deleted is dropped from both the grid and the WATCHLIST store, and
 * tapping a row opens that ad's page. setUp signs in the buyer whose list is used, and
 * openWatchlist builds the homepage and selects the tab, keeping it for opened.
 */
package com.dranolin.amoge.dranolin;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dranolin.amoge.dranolin.AdPages.*;
import static com.dranolin.amoge.dranolin.Ads.*;
import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 19: the watchlist tab. */
@RunWith(RobolectricTestRunner.class)
public class WatchlistTabTest {
    private String buyer;
    private Thehomepage home;

    @Before
    public void setUp() throws Exception {
        reset();
        buyer = signInBuyer("+251911000019");
    }

    /** Stars the ad as the detail pages' star does. */
    private void watch(String category, String key) {
        // The ad key is the entry's child key under the buyer, so starring the same ad again
        // overwrites its entry.
        root().child("WATCHLIST").child(buyer).child(key).setValue(entry("Hawassa", category, key));
    }

    private View openWatchlist() {
        home = homepage();
        return tab(home, R.id.navigation_watchlist);
    }

    @Test
    public void listsEachWatchedAdDropsDeletedOnesAndOpensTheTappedOne() throws Exception {
        // The ad that will be deleted is posted and starred before the five that stay.
        String gone = post("seller", "Hawassa", "HOUSE");
        // watched after it, oldest first: the category, the row's three texts, the opened page's headline
        String[][] watched = {
                {"JOB", "Accountant", "Mid level", "", "Accountant"},
                {"CAR", "850,000 Birr", "2012 Toyota - For Sale", "Manual transmission", "850,000 Birr - For Sale"},
                {"HOUSE", "2,500,000 Birr", "3 Bedrooms / 2 Bathrooms - SALE", "Location: Bole", "2,500,000 Birr - FOR SALE"},
                {"OTHER PRODUCT", "1,500 Birr", "Office chair", "Barely used", "1,500 Birr"},
                {"BUSINESS", "Abebe Builders", "Piassa", "-", "Abebe Builders"},
        };
        watch("HOUSE", gone);
        String[] keys = new String[watched.length];
        // Each kept ad is posted and starred in table order, so grid position i should match row i
        // of the table.
        for (int i = 0; i < watched.length; i++) {
            keys[i] = post("seller", "Hawassa", watched[i][0]);
            watch(watched[i][0], keys[i]);
        }
        root().child("Hawassa/HOUSE/" + gone).setValue(null); // its owner took it down

        GridView grid = openWatchlist().findViewById(R.id.gridviewofthewatchlist);
        // Opening the tab also removes the deleted ad's entry from the store, not only from the
        // grid.
        assertFalse(read("WATCHLIST/" + buyer + "/" + gone).exists());
        // The count is five: the deleted ad leaves no row.
        assertEquals(watched.length, grid.getAdapter().getCount());
        for (int i = 0; i < watched.length; i++) {
            assertEquals(watched[i][1] + " | " + watched[i][2] + " | " + watched[i][3],
                    row(grid, i, R.id.textoneforwatchlist, R.id.texttwoforwatchlist, R.id.textthreeforwatchlist));
            // The tap sets homefragment's static viewing key and starts the detail page. opened
            // then builds that page so its headline can be read.
            tapRow(grid, i);
            assertEquals(keys[i], homefragment.theglobalkeyforviewing);
            assertEquals(watched[i][4], headline(opened(home)));
        }
    }

    @Test
    public void anEmptyWatchlistSaysSo() {
        // With nothing starred, the tab shows its empty-list text.
        TextView empty = openWatchlist().findViewById(R.id.nothinginwatchlisttextview);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("You don't have any ads in your watchlist!", empty.getText().toString());
    }
}
