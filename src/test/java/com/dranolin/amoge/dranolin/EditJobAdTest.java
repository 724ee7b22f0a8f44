/*
 * Tests EditJobAd, the job-ad edit form. The form is opened either from the list of the user's ads
 * in the account tab or directly, by setting the editing fields of accountfragment. It fills its
 * fields from the stored ad and refuses blank required fields. It writes the changes back under
 * "<city>/JOB/<key>". It re-files the ad in "SEARCH BANK ALL/<city>" under its new words and types
 * and removes it from the old ones. postJobAd writes a job ad with a full set of fields, then
 * lists it with listAsPosted so the account tab shows it.
 */
package com.dranolin.amoge.dranolin;

import android.support.v7.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static com.dranolin.amoge.dranolin.Ads.listAsPosted;
import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditJobAdTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    /** A job ad in ADDIS ABABA, written as postfragmentjobsthree writes it; returns its key. */
    private static String postJobAd(String uid) {
        // push makes a fresh key, which is returned so the test can read the ad back after the
        // edit.
        DatabaseReference ad = root().child("ADDIS ABABA/JOB").push();
        Map<String, Object> fields = new HashMap<>();
        put(fields, "PHONE NUMBER", "none", "DEADLINE", "12/31/2026", "POSITION", "Cook", "COMPANY", "Old Co",
                "DESCRIPTION", "Cooks lunch", "JOB LOCATION", "Piassa", "SALARY", "3000", "JOB TYPE", "FULL TIME",
                "EXPERIENCE TYPE", "ENTRY LEVEL", "POSTING CITY", "ADDIS ABABA", "POSTING FIRST CATEGORY", "JOB",
                "TYPE", "FOOD OR BEVERAGE INDUSTRY", "HOUR", "09", "MINUTE", "30", "POSTING TIME", "01/15/2026",
                "day", "15", "MONTH", "01", "MEMBER SINCE", "01/01/2026", "THE NAME", "Abebe",
                "KEYFORPROFILPICTURE", uid, "LIVE ON NOT", "YES", "SHOW PHONE NUMBER", "YES", "VIEW", 0);
        ad.setValue(fields);
        ad.child("FAVOURED BY").push().child("PHONE NUMBER").setValue("000000");
        listAsPosted(uid, "ADDIS ABABA", "JOB", ad.getKey());
        return ad.getKey();
    }

    private static void enter(EditJobAd screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void theAccountTabEditsAJobAdAndReindexesIt() {
        String uid = account("+251911000009", "Abebe", "ADDIS ABABA", "ENGLISH", today());
        String key = postJobAd(uid);
        Thehomepage home = homepage();
        ((GridView) tab(home, R.id.navigation_account).findViewById(R.id.gridviewofmyads)).performItemClick(null, 0, 0);
        ListView options = dialog().getListView();
        assertEquals("Edit the ad", options.getAdapter().getItem(1));
        options.performItemClick(null, 1, 1);
        EditJobAd screen = next(home, EditJobAd.class);

        assertEquals("Old Co", text(screen, R.id.companynameedit));
        assertEquals("Cook", text(screen, R.id.positiontitleedit));
        assertEquals("3000", text(screen, R.id.salaryedit));
        assertEquals("Piassa", text(screen, R.id.joblocationedit));
        assertEquals("Cooks lunch", text(screen, R.id.jobdescriptionedit));
        assertTrue(((CompoundButton) screen.findViewById(R.id.fulltimebuttonedit)).isChecked());
        assertTrue(((CompoundButton) screen.findViewById(R.id.entrylevelbuttonedit)).isChecked());

        // A salary of only a space is expected to count as missing.
        enter(screen, R.id.salaryedit, " ");
        screen.findViewById(R.id.submitchangesbutton).performClick();
        assertEquals("Missing Details", dialogTitle());
        // A refused submit leaves the stored salary unchanged.
        assertEquals("3000", read("ADDIS ABABA/JOB/" + key + "/SALARY").getValue());

        // Company, position and description give the one keyword "acme".
        enter(screen, R.id.companynameedit, "Acme");
        enter(screen, R.id.positiontitleedit, "-");
        enter(screen, R.id.salaryedit, "6000");
        enter(screen, R.id.joblocationedit, "Bole");
        enter(screen, R.id.jobdescriptionedit, "...");
        // Switching to part time and mid level must replace FULL TIME and ENTRY LEVEL in both the
        // ad and the search index.
        screen.findViewById(R.id.parttimebuttonedit).performClick();
        screen.findViewById(R.id.midlevelbuttonedit).performClick();
        screen.findViewById(R.id.submitchangesbutton).performClick();
        idle();
        assertEquals("Edits to your ad have been applied", dialogMessage());
        DataSnapshot ad = read("ADDIS ABABA/JOB/" + key);
        String[] saved = {"COMPANY", "Acme", "POSITION", "-", "SALARY", "6000", "JOB LOCATION", "Bole",
                "DESCRIPTION", "...", "JOB TYPE", "PART TIME", "EXPERIENCE TYPE", "MID LEVEL"};
        // saved holds field and value pairs, so i steps by two: saved[i] is the field and saved[i
        // + 1] its expected value.
        for (int i = 0; i < saved.length; i += 2) assertEquals(saved[i + 1], ad.child(saved[i]).getValue());
        for (String word : new String[]{"acme", "PART TIME JOB", "MID LEVEL JOB"}) {
            // Types are filed as "<TYPE> JOB", so PART TIME gives "PART TIME JOB", and every index
            // entry for this key records JOB as THE CATEGORY.
            assertEquals(word, "JOB", read("SEARCH BANK ALL/ADDIS ABABA/" + word + "/" + key + "/THE CATEGORY").getValue());
        }

        press(AlertDialog.BUTTON_POSITIVE);
        // After the success dialog is confirmed, the home page must open showing the account tab.
        assertTrue(shown(next(screen, Thehomepage.class)) instanceof accountfragment);
    }

    @Test
    public void anEditTakesTheAdOutOfTheSearchBankUnderItsOldWordsAndTypes() {
        // Ads.post writes a Hawassa job ad with these type fields; this test relies on the other
        // words that ad carries, among them awash, bank, accountant, books and Finance JOB.
        String key = Ads.post("seller", "Hawassa", "JOB", "JOB TYPE", "FULL TIME", "EXPERIENCE TYPE", "ENTRY LEVEL");
        // Setting these static fields before start lets EditJobAd load this ad without going
        // through the account tab.
        accountfragment.editingcityglobal = "Hawassa";
        accountfragment.editingcategoryglobal = "JOB";
        accountfragment.editingkeyglobal = key;
        EditJobAd screen = start(EditJobAd.class);
        enter(screen, R.id.companynameedit, "Acme"); // was "Awash Bank"
        screen.findViewById(R.id.parttimebuttonedit).performClick();
        screen.findViewById(R.id.submitchangesbutton).performClick();
        idle();
        assertEquals("Edits to your ad have been applied", dialogMessage());
        // The old company's words and the old job type must no longer be filed for this key.
        for (String gone : new String[]{"awash", "bank", "FULL TIME JOB"}) {
            assertFalse(gone, read("SEARCH BANK ALL/Hawassa/" + gone + "/" + key).exists());
        }
        // Words the edit left alone stay filed, along with the new company word and the new job
        // type.
        for (String kept : new String[]{"acme", "accountant", "books", "PART TIME JOB", "ENTRY LEVEL JOB", "Finance JOB"}) {
            assertEquals(kept, "JOB", read("SEARCH BANK ALL/Hawassa/" + kept + "/" + key + "/THE CATEGORY").getValue());
        }
    }
}
