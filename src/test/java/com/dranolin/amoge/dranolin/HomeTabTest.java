/*
 * Exercises the home tab that Thehomepage shows first to a buyer in Hawassa. It covers the
 * newest-first ad grid paged eighteen at a time, the five category buttons with their own grids
 * and row texts, and keyword search including SEARCH OPTIMIZE entries. It also covers the share
 * button's chooser intent and the disabling of category buttons while a page loads. Ads are
 * written with Ads.post before openHome, so the tab finds them when it is first shown. search
 * presses the search button, fills the box and fires the keyboard's search action.
 */
package com.dranolin.amoge.dranolin;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dranolin.amoge.dranolin.AdPages.*;
import static com.dranolin.amoge.dranolin.Ads.*;
import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10-12: the home tab's category grids, its search and its share-the-app button. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private Thehomepage home;
    private homefragment tab;

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /** Signs in a buyer whose account city is Hawassa and opens the app's home tab. */
    private void openHome() {
        signInBuyer("+251911000010");
        home = homepage();
        // The cast assumes the fragment the home page shows first is homefragment.
        tab = (homefragment) shown(home);
    }

    private GridView grid(int id) {
        return tab.getView().findViewById(id);
    }

    private List<String> rows(GridView grid) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each row becomes its two texts joined as "first | second", for example "Item 20 |
            // 1,500 Birr" for an ad posted with only a title.
            rows.add(row(grid, i, R.id.thefirsttextforthead, R.id.thesecondtextforthead));
        }
        return rows;
    }

    private void search(String words) {
        tab.getView().findViewById(R.id.thesearchbutton).performClick();
        EditText box = tab.getView().findViewById(R.id.thesearchedittext);
        box.setText(words);
        // IME_ACTION_SEARCH submits the search as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void showsTheCitysNewestAdsEighteenAPageAndMoreOnScroll() {
        for (int i = 1; i <= 20; i++) post("seller", "Hawassa", "OTHER PRODUCT", "TITLE", "Item " + i);
        // This ad is in another city and must not appear in the Hawassa grid.
        post("seller", "Addis Ababa", "OTHER PRODUCT", "TITLE", "Elsewhere");
        openHome();
        assertEquals("Hawassa", text(tab.getView(), R.id.tellthemthecity));
        GridView grid = grid(R.id.gridviewoftheads);
        List<String> newestFirst = new ArrayList<>();
        for (int i = 20; i >= 1; i--) newestFirst.add("Item " + i + " | 1,500 Birr");
        // The first page holds 18 rows: Item 20 down to Item 3.
        assertEquals(newestFirst.subList(0, 18), rows(grid));

        // Selecting index 17, the last of the eighteen, loads the next page, which brings the
        // remaining two items.
        grid.setSelection(17); // scrolled to the end
        idle();
        assertEquals(newestFirst, rows(grid));
    }

    @Test
    public void eachCategoryShowsItsAdsLabelsThoseNotLiveAndOpensTheTappedOne() throws Exception {
        // category, its button, its grid, the ids of two row texts, the live ad's row, the newer not-live ad's
        // row (shown first), the headline of the live ad's page
        Object[][] categories = {
                {"HOUSE", R.id.thehousebutton, R.id.gridviewoftheads, R.id.thefirsttextforthead, R.id.thesecondtextforthead,
                        "Location: Bole | 2,500,000 Birr - For SALE", "Location: Bole | **SOLD/RENTED**", "2,500,000 Birr - FOR SALE"},
                {"CAR", R.id.thecarbutton, R.id.gridviewoftheads, R.id.thefirsttextforthead, R.id.thesecondtextforthead,
                        "2012 Toyota | 850,000 Birr - For Sale", "2012 Toyota | **SOLD/RENTED**", "850,000 Birr - For Sale"},
                {"BUSINESS", R.id.theconstructionbutton, R.id.gridviewoftheadsforadvertisments, R.id.businesstitle,
                        R.id.businesslocation, "Abebe Builders | Piassa", "**Canceled** | Piassa", "Abebe Builders"},
                {"JOB", R.id.thejobbutton, R.id.gridviewoftheadsforjobs, R.id.textoneforjobs, R.id.texttwoforjobs,
                        "Accountant | Company: Awash Bank", " **NO LONGER AVAILABLE**  | Company: Awash Bank", "Accountant"},
                {"OTHER PRODUCT", R.id.theotherproductsbutton, R.id.gridviewoftheads, R.id.thefirsttextforthead,
                        R.id.thesecondtextforthead, "Office chair | 1,500 Birr", "Office chair | **SOLD**", "1,500 Birr"},
        };
        List<String> keys = new ArrayList<>();
        for (Object[] category : categories) {
            // Each category gets a live ad and then a newer ad that is not live; only the live
            // ad's key is kept, since the tap on row 1 must open it.
            keys.add(post("seller", "Hawassa", (String) category[0]));
            post("seller", "Hawassa", (String) category[0], "LIVE ON NOT", "NO");
        }
        openHome();
        for (int c = 0; c < categories.length; c++) {
            Object[] category = categories[c];
            // BUSINESS and JOB reveal their own grids and row texts, while the other three
            // categories share gridviewoftheads.
            tab.getView().findViewById((int) category[1]).performClick();
            idle();
            GridView grid = grid((int) category[2]);
            assertTrue(grid.isShown());
            assertEquals(category[0] + " rows", 2, grid.getAdapter().getCount());
            // The newer ad, which is not live, is row 0, and its text shows a marker such as
            // "**SOLD**" in place of the price or title.
            assertEquals(category[6], row(grid, 0, (int) category[3], (int) category[4]));
            assertEquals(category[5], row(grid, 1, (int) category[3], (int) category[4]));

            tapRow(grid, 1);
            // The tap records the ad's key and category in static fields of homefragment, and the
            // page then opened shows that ad.
            assertEquals(keys.get(c), homefragment.theglobalkeyforviewing);
            assertEquals(category[0], homefragment.selectedfirstcategoryforcustomersview);
            assertEquals(category[7], headline(opened(home)));
        }
    }

    @Test
    public void searchFindsWordsAndFixedPhrasesOrSaysWhyNot() throws Exception {
        String sofa = post("seller", "Hawassa", "OTHER PRODUCT", "TITLE", "Leather sofa");
        post("seller", "Addis Ababa", "OTHER PRODUCT", "TITLE", "Velvet sofa");
        post("seller", "Hawassa", "HOUSE", "SALEORRENT", "RENT", "LOCATION", "Piassa");
        post("seller", "Hawassa", "HOUSE");
        post("seller", "Hawassa", "CAR", "SALEORRENT", "For Rent", "MAKE", "Nissan");
        post("seller", "Hawassa", "CAR");
        // This entry maps couch to sofa, so a search for "Couch!" finds the sofa ad.
        root().child("SEARCH OPTIMIZE/couch/sofa").setValue("YES");
        openHome();
        GridView grid = grid(R.id.gridviewoftheads);

        // Each search must give exactly one row: the velvet sofa is in another city, and "for
        // rent" or "for sale" selects one of the two houses or the two cars.
        String[][] searches = {
                {"sofa", "Leather sofa | 1,500 Birr"},
                {"house for rent", "Location: Piassa | 2,500,000 Birr - For Rent"},
                {"Couch!", "Leather sofa | 1,500 Birr"}, // through SEARCH OPTIMIZE
                {"cars for sale", "2012 Toyota | 850,000 Birr - For Sale"},
        };
        for (String[] words : searches) {
            search(words[0]);
            assertTrue(words[0], grid.isShown());
            assertEquals(words[0], 1, grid.getAdapter().getCount());
            assertEquals(words[0], words[1], rows(grid).get(0));
        }
        search("sofa");
        tapRow(grid, 0);
        assertEquals(sofa, homefragment.theglobalkeyforviewing);
        assertEquals("Leather sofa", text(opened(home), R.id.thefirstcontenttextview));

        // Text made only of spaces counts as no keyword.
        search("   ");
        assertEquals("Please enter a keyword for your search", dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        search("tractor");
        assertEquals("No search results found", dialogMessage());
        // The grid is hidden while the no-results dialog shows and must be visible again once it
        // is dismissed.
        assertFalse(grid.isShown());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(grid.isShown());
    }

    @Test
    public void searchResultsPastEighteenLoadOneWindowPerScroll() {
        for (int i = 1; i <= 40; i++) post("seller", "Hawassa", "OTHER PRODUCT", "TITLE", "Lamp " + i);
        openHome();
        search("lamp");
        GridView grid = grid(R.id.gridviewoftheads);
        List<String> expected = new ArrayList<>();
        for (int i = 40; i >= 1; i--) expected.add("Lamp " + i + " | 1,500 Birr");
        // Search results page like the main grid, 18 per window: here Lamp 40 down to Lamp 23.
        assertEquals(expected.subList(0, 18), rows(grid));

        grid.setSelection(17); // scrolled to the end: one more window of 18
        idle();
        // Each scroll to the last row adds one more window of 18, giving 36 rows and then all 40.
        assertEquals(expected.subList(0, 36), rows(grid));
        grid.setSelection(35);
        idle();
        assertEquals(expected, rows(grid));
    }

    @Test
    public void theShareButtonOffersTheAppThroughTheChooser() {
        openHome();
        // The click must start a chooser wrapping a text intent of type ACTION_SEND.
        tab.getView().findViewById(R.id.applyfiltersbutton).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share AfroTie With Others", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The SEND intent is carried inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("AfroTie - Ethiopias Job And Marketplace (100% Free) \n  \nDownoad the app and join AfroTie \n \n"
                + "https://play.google.com/store/apps/details?id=com.dranolin.amoge.dranolin", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noCategoryButtonWorksWhileAPageOfOtherProductsLoads() {
        for (int i = 1; i <= 20; i++) post("seller", "Hawassa", "OTHER PRODUCT", "TITLE", "Item " + i);
        openHome();
        View progress = tab.getView().findViewById(R.id.homefragmentprogressbar);
        grid(R.id.gridviewoftheads).setSelection(17); // scrolled to the end: the next page's read goes out
        // Runs main-looper tasks one at a time, up to 100, until the progress bar shows, so the
        // buttons are checked while the read is still pending; idle would run everything and pass
        // that moment.
        for (int i = 0; i < 100 && progress.getVisibility() != View.VISIBLE; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, progress.getVisibility());
        int[] buttons = {R.id.thehousebutton, R.id.thecarbutton, R.id.theconstructionbutton, R.id.thejobbutton,
                R.id.theotherproductsbutton};
        // All five category buttons must be disabled while the page read is in flight.
        for (int button : buttons) assertFalse(tab.getView().findViewById(button).isEnabled());
        idle();
        for (int button : buttons) assertTrue(tab.getView().findViewById(button).isEnabled());
        // Once the read completes the buttons are enabled again and all 20 ads are listed.
        assertEquals(20, grid(R.id.gridviewoftheads).getAdapter().getCount());
    }

    @Test
    public void searchTextStartingWithPunctuationLooksUpOnlyItsWords() {
        post("seller", "Hawassa", "OTHER PRODUCT", "TITLE", "Leather sofa");
        post("seller", "Hawassa", "OTHER PRODUCT");
        // A sofa-to-couch entry; the search for "(chair)" must not be changed by it.
        root().child("SEARCH OPTIMIZE/sofa/couch").setValue("YES");
        openHome();
        // The parentheses are dropped, so only "chair" is looked up, which matches only the Office
        // chair ad posted without a title.
        search("(chair)");
        assertEquals(Arrays.asList("Office chair | 1,500 Birr"), rows(grid(R.id.gridviewoftheads)));
    }
}
