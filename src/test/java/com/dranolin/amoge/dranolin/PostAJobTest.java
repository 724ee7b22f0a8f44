/*
 * Walks the three-step job posting flow from the post tab as one signed-in user. It checks that
 * each step refuses to go on while choices or fields are missing, and that no job is stored until
 * all are given. After posting, it checks the stored job ad, the user's STUFF I POSTED entry, the
 * search keys and the device id. It then finds the ad in the home job list and opens its detail
 * page.
 */
package com.dranolin.amoge.dranolin;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dranolin.amoge.dranolin.StartAPostSteps.*;
import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 25: Postfragmentjobs -> postfragmentjobstwo -> postfragmentjobsthree, from the post tab. */
@RunWith(RobolectricTestRunner.class)
public class PostAJobTest {
    private String uid;

    @Before
    public void setUp() throws Exception {
        reset();
        // The account's name is what the ad's THE NAME field must carry.
        uid = account("+251911000062", "Almaz Bekele", "ADDIS ABABA", "ENGLISH", "01/15/2024");
    }

    @Test
    public void aJobAdIsCheckedPostedListedAndShown() {
        Activity home = postTab().get();
        startPost(home, R.id.jobbutton);
        // Tapping next with no job type picked stops on a dialog.
        tap(home, R.id.nextbutton);
        assertEquals("Pick a job type", dialogTitle());
        press(AlertDialog.BUTTON_POSITIVE);

        // This picks a category and a job type but no experience level, so the second step refuses
        // and stays shown.
        tap(home, R.id.engineeringbutton, R.id.nextbutton, R.id.fulltimebutton, R.id.nextbutton);
        assertEquals("Missing details", dialogTitle());
        assertTrue(shown(home) instanceof postfragmentjobstwo);
        press(AlertDialog.BUTTON_POSITIVE);
        // After going back, the job type has to be picked again: choosing entry level alone still
        // gets "Missing details".
        tap(home, R.id.backbuttonjobstwo, R.id.engineeringbutton, R.id.nextbutton, R.id.entrylevelbutton, R.id.nextbutton);
        assertEquals("Missing details", dialogTitle());
        press(AlertDialog.BUTTON_POSITIVE);
        tap(home, R.id.fulltimebutton, R.id.nextbutton);

        // Company, position and description give the one keyword "tsehay".
        type(home, R.id.companynamebutton, "Tsehay");
        type(home, R.id.positionbutton, "-");
        type(home, R.id.locationbutton, "Bole");
        type(home, R.id.salarybutton, "9000 Birr");
        type(home, R.id.descriptionbutton, "...");
        // Everything except the deadline is filled, so the refusal leaves ADDIS ABABA/JOB
        // unwritten.
        tap(home, R.id.nextbutton);
        assertEquals("Missing details", dialogTitle());
        assertFalse(read("ADDIS ABABA/JOB").exists());
        press(AlertDialog.BUTTON_POSITIVE);

        // The deadline is typed as month/day/year, the same form the list row shows later.
        type(home, R.id.applicationdeadlineedittext, "06/30/2024");
        tap(home, R.id.nextbutton);
        assertNotNull("no dialog after posting", dialog());
        assertEquals("Your ad has been posted", dialogMessage());
        DataSnapshot ad = first(read("ADDIS ABABA/JOB"));
        String key = ad.getKey();
        assertEquals("Tsehay", ad.child("COMPANY").getValue());
        assertEquals("FULL TIME", ad.child("JOB TYPE").getValue());
        assertEquals("ENTRY LEVEL", ad.child("EXPERIENCE TYPE").getValue());
        assertEquals("ENGINEERING, ARCHITECTURE OR IT", ad.child("TYPE").getValue());
        assertEquals("Almaz Bekele", ad.child("THE NAME").getValue());
        DataSnapshot posted = first(read("STUFF I POSTED/" + uid));
        assertEquals(key, posted.child("KEY").getValue());
        assertEquals("JOB", posted.child("FIRST CATEGORY").getValue());
        // The search bank holds the lower-cased company word plus one phrase each for job type,
        // experience level and category, each ending in JOB. The count of 4 below rules out any
        // extra keys.
        for (String word : new String[]{"tsehay", "FULL TIME JOB", "ENTRY LEVEL JOB", "ENGINEERING, ARCHITECTURE OR IT JOB"}) {
            assertEquals(word, "JOB", read("SEARCH BANK ALL/ADDIS ABABA/" + word + "/" + key + "/THE CATEGORY").getValue());
        }
        assertEquals(4, read("SEARCH BANK ALL/ADDIS ABABA").getChildrenCount());

        press(AlertDialog.BUTTON_POSITIVE);
        // The device id entry is keyed by city, category and ad key run together, e.g. "ADDIS
        // ABABAJOB" followed by the key.
        assertEquals(DEVICE, read("DEVICE IDS/ADDIS ABABAJOB" + key + "/THE DEVICE ID").getValue());
        assertTrue(shown(home) instanceof postfragemnt);

        tab(home, R.id.navigation_home);
        tap(home, R.id.thejobbutton);
        // shownView() gives the fragment the job button opened, whose grid holds this one ad at
        // row 0.
        GridView jobs = shownView(home).findViewById(R.id.gridviewoftheadsforjobs);
        assertEquals(1, jobs.getAdapter().getCount());
        View row = rowView(jobs, 0);
        assertEquals("Company: Tsehay", text(row, R.id.texttwoforjobs));
        assertEquals("Deadline: 06/30/2024", text(row, R.id.textfiveforjobs));
        jobs.performItemClick(row, 0, 0);
        Activity page = next(home, JobAdDetailPageActivity.class);
        // The detail page shows the typed salary text unchanged, including "Birr".
        assertEquals("Hiring Company : Tsehay", text(page, R.id.thefirstcontenttextviewforjobs));
        assertEquals("Salary : 9000 Birr", text(page, R.id.thefourthcontenttextviewforjobs));
        assertEquals("Job location : Bole", text(page, R.id.thefifthhcontenttextviewforjobs));
    }
}
