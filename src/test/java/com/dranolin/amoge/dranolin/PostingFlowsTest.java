/*
 * Posts a house, a car, an other product, a business and a guest's ad through the post tab. For
 * each it checks the stored fields, search keys, home list row and detail page. startPost and fill
 * drive the steps up to the pictures screen. postWithAPicture then finishes every flow the same
 * way: it checks the refusals, feeds a temporary file back as the gallery result, posts, confirms
 * and returns the stored ad. The ANDROID_ID set in setUp is the value every ad's DEVICE IDS entry
 * must hold.
 */
package com.dranolin.amoge.dranolin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;

import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static com.dranolin.amoge.dranolin.AdPages.*;
import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 21-24 and 26: a house, a car, an other product, a business and a guest's ad, each posted
 * through its steps from the post tab to Postingpictures (or NoAccountPostingPictures), then found
 * in the home list of its category and on its detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class PostingFlowsTest {
    private static final String PHONE = "+251911000030";
    private static final String CITY = "ADDIS ABABA", SINCE = "01/15/2025";
    /**
     * A short byte array written as the gallery picture; the stored first picture must read back
     * the same bytes.
     */
    private static final byte[] PICTURE = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};

    /**
     * This holds the picture file handed back as the gallery result, and JUnit deletes it after
     * each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        reset();
        // The fixed ANDROID_ID lets postWithAPicture expect device-7 under DEVICE IDS.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-7");
    }

    /** Post tab: picks the city and the type (its button) and answers the home page on the type's first step. */
    private static Thehomepage startPost(int typeButton) {
        Thehomepage home = homepage();
        tab(home, R.id.navigation_post);
        // The city button is always Addis Ababa, which matches CITY as used in the stored paths.
        tap(home, R.id.addisabababutton, R.id.nextbutton, typeButton, R.id.nextbutton);
        return home;
    }

    /** Types into the fields of the step shown: pairs of view id and text. */
    private static void fill(Activity home, Object... fields) {
        // Fields alternate view id and text. An odd count fails at fields[i + 1], and a swapped
        // pair fails at the casts.
        for (int i = 0; i < fields.length; i += 2) type(home, (Integer) fields[i], (String) fields[i + 1]);
    }

    /** Signs the number in (a guest for null) with the account of Abebe that the ads show. */
    private static String signUp(String number) {
        // SINCE fixes MEMBER SINCE so that postWithAPicture can check it on every ad.
        return account(number, "Abebe", CITY, "ENGLISH", SINCE);
    }

    /**
     * The pictures step that the form opened: refuses to post without a picture (and a guest
     * without a phone number), then adds a gallery picture, posts and OKs. Checks what every ad
     * gets and answers the ad.
     */
    private DataSnapshot postWithAPicture(Activity form, Class<? extends Postingpictures> step, String uid, String phone) throws Exception {
        // next() returns the pictures screen the form started, as the step class the caller
        // expects.
        Postingpictures pictures = next(form, step);
        // Only the no-account screen asks for a phone: it refuses with "Missing details" first,
        // then gets the number typed in before the picture check.
        if (step == NoAccountPostingPictures.class) {
            pictures.findViewById(R.id.postadbutton).performClick();
            assertEquals("Missing details", dialogTitle());
            ((EditText) pictures.findViewById(R.id.phonenumberedittext)).setText(phone);
        }
        // With no picture chosen, posting stops on a dialog.
        pictures.findViewById(R.id.postadbutton).performClick();
        assertEquals("Add at least one picture", dialogMessage());

        pictures.findViewById(R.id.addpicturebutton).performClick();
        // The add button starts a gallery pick for any image type. The result is faked with a file
        // Uri that points at the temporary picture.
        Intent gallery = shadowOf(pictures).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        File picture = folder.newFile("picture.jpg");
        Files.write(picture.toPath(), PICTURE);
        shadowOf(pictures).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        pictures.findViewById(R.id.postadbutton).performClick();
        // idle() lets posting finish before the confirmation dialog is read.
        idle();
        assertEquals("Your ad has been posted", dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        started(pictures, Thehomepage.class);

        DataSnapshot posted = first(read("STUFF I POSTED/" + uid));
        // The category comes from postfragment2's static choice, so it follows whichever type
        // button the flow picked.
        String category = postfragment2.postingsixtypeselected;
        assertEquals(CITY, posted.child("CITY SELECTED").getValue());
        assertEquals(category, posted.child("FIRST CATEGORY").getValue());
        String key = (String) posted.child("KEY").getValue();
        // The ad is read at city/category/key, the path the STUFF I POSTED entry points to.
        DataSnapshot ad = read(CITY + "/" + category + "/" + key);
        // These are the fields every ad shares. With one picture, the other slots, such as the
        // second and eighth, hold EMPTY.
        assertFields(ad, "POSTING CITY", CITY, "POSTING FIRST CATEGORY", category, "PHONE NUMBER", phone,
                "KEYFORPROFILPICTURE", uid, "THE NAME", "Abebe", "MEMBER SINCE", SINCE, "LIVE ON NOT", "YES",
                "SECONDPICTURE", "EMPTY", "EIGHTPICTURE", "EMPTY");
        // FIRSTPICTURE holds a Uri string, and its path must lead to a copy of the picked bytes.
        assertArrayEquals(PICTURE, Files.readAllBytes(new File(Uri.parse((String) ad.child("FIRSTPICTURE").getValue()).getPath()).toPath()));
        // The DEVICE IDS key runs city, category and ad key together, e.g. "ADDIS ABABAHOUSE"
        // followed by the key.
        assertEquals("device-7", read("DEVICE IDS/" + CITY + category + key + "/THE DEVICE ID").getValue());
        return ad;
    }

    private static void assertFields(DataSnapshot ad, String... pairs) {
        // Pairs of field name and expected value; the field name doubles as the failure message.
        for (int i = 0; i < pairs.length; i += 2) assertEquals(pairs[i], pairs[i + 1], ad.child(pairs[i]).getValue());
    }

    /** Each search word and fixed phrase key leads to the ad in SEARCH BANK ALL. */
    private static void assertIndexed(DataSnapshot ad, String... words) {
        String category = (String) ad.child("POSTING FIRST CATEGORY").getValue();
        // Each word must map in SEARCH BANK ALL to this ad and its category. Single words are
        // lower-case, while fixed phrases keep their own case.
        for (String word : words) {
            assertEquals(word, category, read("SEARCH BANK ALL/" + CITY + "/" + word + "/" + ad.getKey() + "/THE CATEGORY").getValue());
        }
    }

    /** The ad leads its category's home list (the row's text) and opens on its detail page (the page's text). */
    private static void assertListed(int categoryButton, int rowId, String row, int pageId, String page) {
        GridView list = homeList(categoryButton);
        // The new ad is expected in row 0 of its category's home list.
        assertEquals(row, row(list, 0, rowId));
        assertEquals(page, text(detailPage(list), pageId));
    }

    @Test
    public void postsAHouse() throws Exception {
        String uid = signUp(PHONE);
        Thehomepage home = startPost(R.id.housebutton);
        // "For sale" is stored as SALEORRENT "SALE" and indexed under the phrase "sale HOUSE".
        tap(home, R.id.forsalebutton);
        fill(home, R.id.pricebutton, "2500000", R.id.locationbutton, "Bole", R.id.areabutton, "120",
                R.id.bedroomsbutton, "3", R.id.bathroombutton, "2", R.id.descriptionbutton, "Sunny villa");
        tap(home, R.id.nextbutton);
        DataSnapshot ad = postWithAPicture(home, Postingpictures.class, uid, PHONE);
        assertFields(ad, "PRICE", "2500000", "LOCATION", "Bole", "AREA", "120", "BEDROOMS", "3",
                "BATHROOMS", "2", "SALEORRENT", "SALE", "DESCRIPTION", "Sunny villa");
        assertIndexed(ad, "bole", "sunny", "villa", "sale HOUSE");
        // The page formats the price with thousands separators and the sale kind: 2500000 shows as
        // "2,500,000 Birr - FOR SALE".
        assertListed(R.id.thehousebutton, R.id.thefirsttextforthead, "Location: Bole", R.id.pricetextview, "2,500,000 Birr - FOR SALE");
    }

    @Test
    public void postsACar() throws Exception {
        String uid = signUp(PHONE);
        Thehomepage home = startPost(R.id.carbutton);
        // The car flow picks the make on one step, then sale, transmission, fuel and plates on the
        // next.
        tap(home, R.id.toyotabuttong1, R.id.nextbutton,
                R.id.forsalebutton, R.id.automaticbutton, R.id.gasolinebutton, R.id.licenseplateyesbutton);
        fill(home, R.id.modeltextfield, "Corolla", R.id.pricetextfield, "850000", R.id.kmagetextfield, "60000",
                R.id.yeartextfield, "2015", R.id.descriptiontextfield, "One owner");
        tap(home, R.id.nextbutton);
        DataSnapshot ad = postWithAPicture(home, Postingpictures.class, uid, PHONE);
        // Button choices are stored as display words, e.g. "Automatic" and "For Sale", unlike the
        // house's "SALE".
        assertFields(ad, "MAKE", "Toyota", "MODEL", "Corolla", "YEAR", "2015", "PRICE", "850000", "KM AGE", "60000",
                "TRANSMISSION", "Automatic", "FUEL", "Gasoline", "LICENSE PLATE", "Has License plates",
                "SALEORRENT", "For Sale", "DESCRIPTION", "One owner");
        // "CARSFOR for sale" is the phrase key for a car for sale; make, model and description
        // give lower-cased words.
        assertIndexed(ad, "toyota", "corolla", "owner", "CARSFOR for sale");
        // The row shows year then make, and the page shows 850000 as "850,000 Birr - For Sale".
        assertListed(R.id.thecarbutton, R.id.thefirsttextforthead, "2015 Toyota", R.id.pricetextview, "850,000 Birr - For Sale");
    }

    /** The other product's steps, as far as the pictures step. */
    private static Thehomepage otherProductForm() {
        // The other-product and guest tests share this helper, so both reach the pictures step
        // with the same fields.
        Thehomepage home = startPost(R.id.otherproductsbutton);
        tap(home, R.id.electronicsbutton, R.id.nextbutton);
        fill(home, R.id.titlebutton, "Samsung TV", R.id.pricebutton, "12000", R.id.descriptionbutton, "Smart screen");
        tap(home, R.id.nextbutton);
        return home;
    }

    @Test
    public void postsAnOtherProduct() throws Exception {
        String uid = signUp(PHONE);
        DataSnapshot ad = postWithAPicture(otherProductForm(), Postingpictures.class, uid, PHONE);
        // The electronics button stores "ELECTRONICS OR OFFICE EQUIPMENTS" as TYPE.
        assertFields(ad, "TITLE", "Samsung TV", "PRICE", "12000", "TYPE", "ELECTRONICS OR OFFICE EQUIPMENTS",
                "DESCRIPTION", "Smart screen");
        assertIndexed(ad, "samsung", "tv", "smart", "screen");
        // An other product's price carries no sale kind: 12000 shows as "12,000 Birr".
        assertListed(R.id.theotherproductsbutton, R.id.thefirsttextforthead, "Samsung TV", R.id.pricetextview, "12,000 Birr");
    }

    @Test
    public void postsABusiness() throws Exception {
        String uid = signUp(PHONE);
        Thehomepage home = startPost(R.id.businessbutton);
        // Tapping next with every field empty refuses with "Missing details" before anything is
        // filled.
        tap(home, R.id.nextbuttonconstruction);
        assertEquals("Missing details", dialogTitle());
        fill(home, R.id.businesstitleedittext, "Abebe Cafe", R.id.businesslocationedittext, "Piassa",
                R.id.businessdescriptionedittext, "Coffee and cake");
        tap(home, R.id.nextbuttonconstruction);
        DataSnapshot ad = postWithAPicture(home, Postingpictures.class, uid, PHONE);
        // A business ad stores an empty SALEORRENT.
        assertFields(ad, "TITLE", "Abebe Cafe", "LOCATION", "Piassa", "DESCRIPTION", "Coffee and cake", "SALEORRENT", "");
        assertIndexed(ad, "abebe", "cafe", "piassa", "coffee");
        // The business list and page use their own views: the title in the row, and the location
        // as the page's first content.
        assertListed(R.id.theconstructionbutton, R.id.businesstitle, "Abebe Cafe", R.id.thefirstcontenttextview, "Piassa");
    }

    @Test
    public void aGuestGivesThePhoneNumberShownOnTheAd() throws Exception {
        // A null number signs in a guest, whose ACCOUNT INFO PHONE reads GUEST. The ad's phone is
        // typed on the pictures step instead.
        String uid = signUp(null);
        DataSnapshot ad = postWithAPicture(otherProductForm(), NoAccountPostingPictures.class, uid, "0911223344");
        assertEquals("GUEST", read("ACCOUNT INFO/" + uid + "/PHONE").getValue());
        assertEquals("Samsung TV", ad.child("TITLE").getValue());
        // The guest's ad page still shows the account name as the poster.
        assertListed(R.id.theotherproductsbutton, R.id.thefirsttextforthead, "Samsung TV",
                R.id.thesellersnametextview, "Posted by: Abebe");
    }
}
