/*
 * Robolectric tests of the account tab. They write accounts and ads into the database the way the
 * posting screens do, then open a home page on that tab. One test checks which of the user's ads
 * are listed, each row's dialog options (view, edit, mark as no longer available) and the
 * contact-us button. The other checks the message shown when nothing is posted. postAd writes each
 * ad and its STUFF I POSTED entry, and choose drives the per-row dialog.
 */
package com.dranolin.amoge.dranolin;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static com.dranolin.amoge.dranolin.AdPages.homeList;
import static com.dranolin.amoge.dranolin.Ads.listAsPosted;
import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;

/** Job 7: the account tab (accountfragment) lists the user's own ads and acts on them. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {
    /**
     * Every ad in these tests is posted under this city, so the paths read back use it too.
     */
    private static final String CITY = "ADDIS ABABA";

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /** Writes an ad and its STUFF I POSTED entry as the posting screens do; answers its key. */
    private static String postAd(String uid, String category, String... fields) {
        // All picture fields start as "EMPTY", the shared fields go in next, and the caller's
        // pairs go in last. Because later puts replace earlier ones, the caller can override any
        // default.
        Map<String, Object> ad = new HashMap<>();
        for (String picture : Postingpictures.PICTUREFIELDS) ad.put(picture, "EMPTY");
        put(ad, "POSTING CITY", CITY, "POSTING FIRST CATEGORY", category, "KEYFORPROFILPICTURE", uid,
                "MEMBER SINCE", "01/15/2025", "THE NAME", "Abebe", "POSTING TIME", "03/01/2025", "HOUR", "09",
                "MINUTE", "30", "day", "01", "MONTH", "03", "LIVE ON NOT", "YES", "SHOW PHONE NUMBER", "YES");
        // The cast hands the String pairs over as the varargs array itself.
        put(ad, (Object[]) fields);
        // VIEW goes in as the number 0, not as text, because it is a counter.
        ad.put("VIEW", 0);
        // The push() key serves only as a fresh unique id for the ad's node under city/category.
        String key = root().push().getKey();
        root().child(CITY).child(category).child(key).setValue(ad);
        listAsPosted(uid, CITY, category, key);
        return key;
    }

    /** Taps a row of the list and picks an option of the dialog that it offers. */
    private static void choose(GridView ads, int row, String option) {
        // This click passes a null view, with position and id both equal to the row index.
        ads.performItemClick(null, row, row);
        ListView options = dialog().getListView();
        for (int i = 0; i < options.getCount(); i++) {
            // Every option whose text equals the wanted one is clicked. The dialog offers each
            // option once, so exactly one is picked.
            if (options.getItemAtPosition(i).equals(option)) options.performItemClick(null, i, i);
        }
        idle();
    }

    @Test
    public void listsTheUsersAdsToViewEditOrMarkAndOpensContactUs() {
        String uid = account("+251911000020", "Abebe", CITY, "ENGLISH", "01/15/2025");
        String house = postAd(uid, "HOUSE", "PHONE NUMBER", "+251911000020", "PRICE", "2500000",
                "LOCATION", "Bole", "AREA", "120", "BEDROOMS", "3", "BATHROOMS", "2", "SALEORRENT", "SALE",
                "DESCRIPTION", "Sunny villa");
        String job = postAd(uid, "JOB", "PHONE NUMBER", "none", "DEADLINE", "04/01/2025", "POSITION",
                "Accountant", "COMPANY", "Dranolin PLC", "DESCRIPTION", "Books", "JOB LOCATION", "Piassa",
                "SALARY", "9000", "JOB TYPE", "FULL TIME", "EXPERIENCE TYPE", "ENTRY LEVEL", "TYPE", "FINANCE");
        // This STUFF I POSTED entry points at a CAR ad that was never written, so the tab has a
        // listed key with no ad behind it.
        listAsPosted(uid, CITY, "CAR", "-gone");

        Thehomepage home = homepage();
        View tab = tab(home, R.id.navigation_account);
        GridView ads = tab.findViewById(R.id.gridviewofmyads);
        // Only the two real ads appear as rows, with the job at row 0 and the house at row 1.
        assertEquals(2, ads.getCount());
        assertEquals("Accountant", row(ads, 0, R.id.textoneforwatchlist));
        assertEquals("Location: Bole", row(ads, 1, R.id.textthreeforwatchlist));
        assertEquals(View.GONE, tab.findViewById(R.id.nothingpostedtextview).getVisibility());
        // Three entries were written, so a count of 2 shows that the tab removed the entry whose
        // ad is missing.
        assertEquals(2, read("STUFF I POSTED/" + uid).getChildrenCount());

        choose(ads, 0, "View the ad");
        started(home, JobAdDetailPageActivity.class);
        assertEquals(job, homefragment.theglobalkeyforviewing);

        // Editing sets accountfragment's three statics to the job's path and opens EditJobAd
        // filled from the stored ad.
        choose(ads, 0, "Edit the ad");
        EditJobAd editor = next(home, EditJobAd.class);
        assertEquals(Arrays.asList(CITY, "JOB", job), Arrays.asList(accountfragment.editingcityglobal,
                accountfragment.editingcategoryglobal, accountfragment.editingkeyglobal));
        assertEquals("Dranolin PLC", text(editor, R.id.companynameedit));

        choose(ads, 1, "View the ad");
        assertEquals("Location: Bole", text(next(home, AdDetailPageActivity.class), R.id.thesecondcontenttextview));

        tab.findViewById(R.id.contactusbutton).performClick();
        started(home, ContactUs.class);

        // Marking writes "NO" to LIVE ON NOT. A new home list then shows the sold label on the
        // house's row.
        choose(ads, 1, "Mark as no longer available");
        assertEquals("NO", read(CITY + "/HOUSE/" + house + "/LIVE ON NOT").getValue());
        assertEquals("**SOLD/RENTED**", row(homeList(R.id.thehousebutton), 0, R.id.thesecondtextforthead));
    }

    @Test
    public void saysWhenTheUserHasPostedNothing() {
        // An account with no ads at all: the grid stays empty and the nothing-posted message is
        // shown.
        account("+251911000021", "Abebe", CITY, "ENGLISH", "01/15/2025");
        View tab = tab(homepage(), R.id.navigation_account);
        assertEquals(0, ((GridView) tab.findViewById(R.id.gridviewofmyads)).getCount());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.nothingpostedtextview).getVisibility());
    }
}
