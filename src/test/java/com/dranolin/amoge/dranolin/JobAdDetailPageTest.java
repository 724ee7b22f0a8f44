/*
 * Opens the job ad detail page as a signed-in buyer on a freshly posted Hawassa JOB ad and checks
 * every text view it fills. It then checks that the open was counted in the stored ad. Finally it
 * drives the star, share and report controls in turn through the shared helpers, checking the
 * share text and the stored report.
 */
package com.dranolin.amoge.dranolin;

import android.content.Intent;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dranolin.amoge.dranolin.AdPages.*;
import static com.dranolin.amoge.dranolin.Ads.*;
import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;

/** Job 18: the job ad page, with the star, share and report of jobs 15-17. */
@RunWith(RobolectricTestRunner.class)
public class JobAdDetailPageTest {
    @Test
    public void showsTheJobCountsTheViewAndStarsSharesAndReportsIt() throws Exception {
        reset();
        String buyer = signInBuyer("+251911000018");
        String key = post("seller", "Hawassa", "JOB");
        JobAdDetailPageActivity page = openAd(JobAdDetailPageActivity.class, "Hawassa", "JOB", key);

        // Each row pairs a view id with the exact text it must show. The page shows the view count
        // as 0, while the stored count checked below is already 1.
        Object[][] lines = {
                {R.id.languagejobssheader, "New job opening"}, {R.id.pricetextviewforjobs, "Accountant"},
                {R.id.thefirstcontenttextviewforjobs, "Hiring Company : Awash Bank"},
                {R.id.thesecondcontenttextviewforjobs, "Experience level : Mid level"},
                {R.id.thethirdcontenttextviewforjobs, "Job type : Full time"},
                {R.id.thefourthcontenttextviewforjobs, "Salary : 9000"},
                {R.id.thefifthhcontenttextviewforjobs, "Job location : Head office"},
                {R.id.thesixthhcontenttextviewforjobs, "Keep the books"},
                {R.id.deadlinetextonjobdetail, "Deadline: 12/30/2030"},
                {R.id.thesellersnametextviewforjobs, "Posted by: " + NAME},
                {R.id.membersincetextviewforjobs, "Member since: " + SINCE},
                {R.id.numberofviewstextviewforjobs, "Seen 0 times"},
                {R.id.timeframetextviewforjobs, "\u12db\u122c \u12e8\u1270\u1208\u1320\u1348"}, // posted today
        };
        // Rows are Object[], so the id needs an int cast; assertEquals compares the expected
        // String with whatever text() returns.
        for (Object[] line : lines) assertEquals(line[1], text(page, (int) line[0]));
        // Opening the page once must leave the ad's VIEW field at 1 under Hawassa/JOB/key.
        assertEquals(1L, read("Hawassa/JOB/" + key + "/VIEW").getValue());

        starAndUnstar(page, R.id.favouritebuttonforjobs, buyer, "JOB", key);
        Intent send = share(page, R.id.shareandreportbuttonforjobs, R.id.sharethisjobbutton);
        // The share intent carries a fixed text, compared character for character, including its
        // spaces and line breaks.
        assertEquals("Check out this job opening on AfroTie! \n  \nDownload the app and get access to currently available "
                + "jobs,houses,cars and other products! \n \n https://play.google.com/store/apps/details?id=com.dranolin.amoge.dranolin",
                send.getStringExtra(Intent.EXTRA_TEXT));
        DataSnapshot report = report(page, R.id.shareandreportbuttonforjobs, R.id.reporttheadvertiserbutton, buyer);
        // The stored report for this job ad records NONE as the advertiser's phone.
        assertEquals("NONE", report.child("REPORTED ADVERTISER PHONE").getValue());
    }
}
