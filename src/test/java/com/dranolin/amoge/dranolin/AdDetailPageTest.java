/*
 * Robolectric tests of AdDetailPageActivity. Before each test a seller and a signed-in buyer are
 * written. Each test posts ads in Hawassa through Ads.post and opens them by setting
 * homefragment's selection statics. The tests cover, in turn: each category's texts, the view
 * counter and the picture pager; calling, starring, sharing and reporting; an advertisement's
 * enabled buttons; and real picture loading for a construction ad. The helpers picture and
 * shownWidth make PNG files of known widths, so the picture on screen can be identified by its
 * width.
 */
package com.dranolin.amoge.dranolin;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import javax.imageio.ImageIO;

import static com.dranolin.amoge.dranolin.AdPages.*;
import static com.dranolin.amoge.dranolin.Ads.*;
import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13-17: the ad detail page of a house, car, other product or business, and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class AdDetailPageTest {
    /**
     * The buyer's uid. It is the watchlist owner and the reporter in the button test.
     */
    private String buyer;

    @Before
    public void setUp() throws Exception {
        reset();
        // signInBuyer also writes the seller's account, whose name, member-since date and phone
        // the page shows.
        buyer = signInBuyer("+251911000013");
    }

    private AdDetailPageActivity open(String category, String key) {
        // Every ad here lives in Hawassa, which matches the city that the report and star checks
        // expect.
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
        // Index i of this array is checked against column i + 1 of each category row.
        int[] lines = {R.id.pricetextview, R.id.thefirstcontenttextview, R.id.thesecondcontenttextview,
                R.id.thethirdcontenttextview, R.id.thefourthcontenttextview};
        for (String[] category : categories) {
            // Ads.post fills FIRSTPICTURE from the key and sets the other picture fields to
            // "EMPTY". The two extra URLs therefore give three real pictures, which is why the
            // pager counts to 3.
            String key = post("seller", "Hawassa", category[0],
                    "SECONDPICTURE", "file:///ads/two.jpg", "THIRDPICTURE", "file:///ads/three.jpg");
            AdDetailPageActivity page = open(category[0], key);
            for (int i = 0; i < lines.length; i++) {
                View line = page.findViewById(lines[i]);
                // The category is passed as the assertion message, so a failure names the row that
                // broke.
                assertEquals(category[0], category[i + 1] == null ? View.GONE : View.VISIBLE, line.getVisibility());
                if (category[i + 1] != null) assertEquals(category[0], category[i + 1], text(page, lines[i]));
            }
            assertEquals("Posted by: " + NAME, text(page, R.id.thesellersnametextview));
            assertEquals("Member since: " + SINCE, text(page, R.id.membersincetextview));
            // Opening the page raised the stored VIEW from 0 to 1. The database hands whole
            // numbers back as Long, hence 1L.
            assertEquals(1L, read("Hawassa/" + category[0] + "/" + key + "/VIEW").getValue());
            assertEquals("Seen 1 times", text(page, R.id.numberofviewstextview));
            assertEquals("\u12db\u122c \u12e8\u1270\u1208\u1320\u1348", text(page, R.id.timeframetextview)); // posted today
            // The seller's face image must be the newfaceicon drawable resource.
            assertEquals(R.drawable.newfaceicon,
                    shadowOf(((ImageView) page.findViewById(R.id.thefaceoftheselller)).getDrawable()).getCreatedFromResId());

            // The pager starts at 1/3, and each next click moves one step up to 3/3. A third click
            // stays at 3/3, so the pager does not wrap. Previous then moves back to 2/3.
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
        // Calling uses ACTION_DIAL with a tel: URI of the seller's PHONE, so the call is only
        // pre-dialled.
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:" + PHONE), dial.getData());

        starAndUnstar(page, R.id.favouritebutton, buyer, "HOUSE", key);
        Intent send = share(page, R.id.shareandreportbutton, R.id.sharethisadbutton);
        assertEquals("Check out this house on AfroTie! \n  \nDownload the app and get access to currently available "
                + "jobs,houses,cars and other products! \n \nhttps://play.google.com/store/apps/details?id=com.dranolin.amoge.dranolin",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // report() has already checked the shared REPORTED ITEMS fields. Here the two phone
        // numbers are checked as well.
        DataSnapshot report = report(page, R.id.shareandreportbutton, R.id.reportthisadbutton, buyer);
        assertEquals(PHONE, report.child("REPORTED ADVERTISER PHONE").getValue());
        assertEquals("+251911000013", report.child("THE PERSON WHO REPORTED PHONE").getValue());

        // A car whose PHONE NUMBER is empty: the call button shows an error dialog and starts
        // nothing.
        page = open("CAR", post("seller", "Hawassa", "CAR", "PHONE NUMBER", ""));
        page.findViewById(R.id.callthesellerbutton).performClick();
        assertEquals("Error", dialogTitle());
        assertEquals("Error obtaining the advertisers phone number, please message the advertiser instead, we will "
                + "resolve the issue shortly", dialogMessage());
        // A null here means no intent at all was started by the failed call.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void anAdvertismentEnablesPagingCallingAndMessaging() {
        // An ADVERTISMENT ad with two pictures. Its TITLE is expected in the price line.
        String key = post("seller", "Hawassa", "ADVERTISMENT", "TITLE", "Grand opening", "SECONDPICTURE", "file:///ads/two.jpg");
        AdDetailPageActivity page = open("ADVERTISMENT", key);
        assertEquals("Grand opening", text(page, R.id.pricetextview));
        for (int button : new int[]{R.id.nextpicturebutton, R.id.previouspicturebutton,
                R.id.messagethesellerbutton, R.id.callthesellerbutton}) {
            assertTrue(page.findViewById(button).isEnabled());
        }
    }

    @Test
    public void theNextAndPreviousArrowsOfAConstructionAdLoadItsPictures() throws Exception {
        // The two pictures are real PNG files, 3 and 5 pixels wide, so the width of the shown
        // bitmap tells which one is displayed.
        String key = post("seller", "Hawassa", "CONSTRUCTION", "TITLE", "Cement", "PRICE", "500", "SALEORRENT", "SALE",
                "FIRSTPICTURE", picture(3), "SECONDPICTURE", picture(5));
        AdDetailPageActivity page = open("CONSTRUCTION", key);
        // The first picture is displayed first, next moves to 2/2 showing the 5-pixel picture, and
        // previous returns to the 3-pixel one.
        assertEquals(3, shownWidth(page));
        page.findViewById(R.id.nextpicturebutton).performClick();
        assertEquals("2/2", text(page, R.id.onelabelstring));
        assertEquals(5, shownWidth(page));
        page.findViewById(R.id.previouspicturebutton).performClick();
        assertEquals(3, shownWidth(page));
    }

    /** A file: URL of a new square PNG picture of the given width. */
    private static String picture(int width) throws Exception {
        // A temporary file, removed when the test JVM exits.
        File file = File.createTempFile("picture", ".png");
        file.deleteOnExit();
        // Writes a width-by-width RGB image encoded as PNG.
        ImageIO.write(new BufferedImage(width, width, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.toURI().toString();
    }

    /** The width of the picture the page shows, once Picasso has loaded one (0 if none in 5 s). */
    private static int shownWidth(AdDetailPageActivity page) throws InterruptedException {
        ImageView view = page.findViewById(R.id.thedetailpageimageview);
        Drawable shown = view.getDrawable();
        // This polls up to 500 times. Each pass sleeps 10 ms of real time and advances the main
        // looper by 50 ms, until the view holds a BitmapDrawable. That gives about 5 s of real
        // waiting at most.
        for (int i = 0; i < 500 && !(shown instanceof BitmapDrawable); i++, shown = view.getDrawable()) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // Picasso batches its results by 200 ms
        }
        // Returning 0 when nothing loaded makes a width check fail rather than wait any longer.
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getWidth() : 0;
    }
}
