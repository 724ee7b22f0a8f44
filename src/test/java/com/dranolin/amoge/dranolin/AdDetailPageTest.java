package com.dranolin.amoge.dranolin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dranolin.amoge.dranolin.AdPages.*;
import static com.dranolin.amoge.dranolin.Ads.*;
import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13-17: the ad detail page of a house, car, other product or business, and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class AdDetailPageTest {
    private String buyer;

    @Before
    public void setUp() throws Exception {
        reset();
        buyer = signInBuyer("+251911000013");
    }

    private AdDetailPageActivity open(String category, String key) {
        return openAd(AdDetailPageActivity.class, "Hawassa", category, key);
    }

    @Test
    public void showsEachCategorysFieldsCountsTheViewAndPagesThePictures() {
        // category, then the price line and the four content lines (null: hidden)
        String[][] categories = {
                {"HOUSE", "2,500,000 Birr - FOR SALE", "3 Bedrooms / 2 Bathrroms", "Location: Bole", "120 Sq meter", "Quiet compound"},
                {"CAR", "850,000 Birr - For Sale", "2012 Toyota", "Manual transmission - 90,000 Kms",
                        "Fuel : Benzine - Has License plates", "One owner"},
                {"OTHER PRODUCT", "1,500 Birr", "Office chair", null, null, "Barely used"},
                {"BUSINESS", "Abebe Builders", "Piassa", null, null, "Abebe Builders\nWe build homes"},
        };
        int[] lines = {R.id.pricetextview, R.id.thefirstcontenttextview, R.id.thesecondcontenttextview,
                R.id.thethirdcontenttextview, R.id.thefourthcontenttextview};
        for (String[] category : categories) {
            String key = post("seller", "Hawassa", category[0],
                    "SECONDPICTURE", "file:///ads/two.jpg", "THIRDPICTURE", "file:///ads/three.jpg");
            AdDetailPageActivity page = open(category[0], key);
            for (int i = 0; i < lines.length; i++) {
                View line = page.findViewById(lines[i]);
                assertEquals(category[0], category[i + 1] == null ? View.GONE : View.VISIBLE, line.getVisibility());
                if (category[i + 1] != null) assertEquals(category[0], category[i + 1], text(page, lines[i]));
            }
            assertEquals("Posted by: " + NAME, text(page, R.id.thesellersnametextview));
            assertEquals("Member since: " + SINCE, text(page, R.id.membersincetextview));
            assertEquals(1L, read("Hawassa/" + category[0] + "/" + key + "/VIEW").getValue());
            assertEquals("Seen 1 times", text(page, R.id.numberofviewstextview));
            assertEquals("\u12db\u122c \u12e8\u1270\u1208\u1320\u1348", text(page, R.id.timeframetextview)); // posted today
            assertEquals(R.drawable.newfaceicon,
                    shadowOf(((ImageView) page.findViewById(R.id.thefaceoftheselller)).getDrawable()).getCreatedFromResId());

            assertEquals("1/3", text(page, R.id.onelabelstring));
            for (String step : new String[]{"2/3", "3/3", "3/3"}) {
                page.findViewById(R.id.nextpicturebutton).performClick();
                assertEquals(category[0], step, text(page, R.id.onelabelstring));
            }
            page.findViewById(R.id.previouspicturebutton).performClick();
            assertEquals("2/3", text(page, R.id.onelabelstring));
        }
    }

    @Test
    public void callsStarsSharesAndReportsTheAd() throws Exception {
        String key = post("seller", "Hawassa", "HOUSE");
        AdDetailPageActivity page = open("HOUSE", key);
        page.findViewById(R.id.callthesellerbutton).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:" + PHONE), dial.getData());

        starAndUnstar(page, R.id.favouritebutton, buyer, "HOUSE", key);
        Intent send = share(page, R.id.shareandreportbutton, R.id.sharethisadbutton);
        assertEquals("Check out this house on AfroTie! \n  \nDownload the app and get access to currently available "
                + "jobs,houses,cars and other products! \n \nhttps://play.google.com/store/apps/details?id=com.dranolin.amoge.dranolin",
                send.getStringExtra(Intent.EXTRA_TEXT));
        DataSnapshot report = report(page, R.id.shareandreportbutton, R.id.reportthisadbutton, buyer);
        assertEquals(PHONE, report.child("REPORTED ADVERTISER PHONE").getValue());
        assertEquals("+251911000013", report.child("THE PERSON WHO REPORTED PHONE").getValue());

        page = open("CAR", post("seller", "Hawassa", "CAR", "PHONE NUMBER", ""));
        page.findViewById(R.id.callthesellerbutton).performClick();
        assertEquals("Error", dialogTitle());
        assertEquals("Error obtaining the advertisers phone number, please message the advertiser instead, we will "
                + "resolve the issue shortly", dialogMessage());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
