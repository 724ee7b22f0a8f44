package com.dranolin.amoge.dranolin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the browse, search, detail and watchlist tests (issue 5). Accounts and ads are
 * written as the app writes them: firsttimeuseractivity (ACCOUNT INFO), Postingpictures.postthead
 * (house, car, other product, business) and postfragmentjobsthree (jobs). Everything is in Hawassa.
 */
class Issue5Ads {
    static final String NAME = "Almaz Kebede", PHONE = "+251911223344", SINCE = "01/15/2018";

    /** The form values each posting flow hands to the writer, by category; tests override some. */
    static Map<String, Object> form(String category) {
        Map<String, Object> ad = new HashMap<>();
        switch (category) {
            case "HOUSE":
                put(ad, "PRICE", "2500000", "LOCATION", "Bole", "AREA", "120", "BEDROOMS", "3", "BATHROOMS", "2",
                        "SALEORRENT", "SALE", "DESCRIPTION", "Quiet compound");
                break;
            case "CAR":
                put(ad, "MAKE", "Toyota", "MODEL", "Corolla", "YEAR", "2012", "PRICE", "850000", "KM AGE", "90000",
                        "TRANSMISSION", "Manual", "FUEL", "Benzine", "LICENSE PLATE", "Has License plates",
                        "SALEORRENT", "For Sale", "DESCRIPTION", "One owner");
                break;
            case "OTHER PRODUCT":
                put(ad, "TITLE", "Office chair", "PRICE", "1500", "TYPE", "Furniture", "DESCRIPTION", "Barely used");
                break;
            case "BUSINESS":
                put(ad, "TITLE", "Abebe Builders", "LOCATION", "Piassa", "DESCRIPTION", "We build homes", "SALEORRENT", "");
                break;
            default:
                put(ad, "DEADLINE", "12/30/2030", "POSITION", "Accountant", "COMPANY", "Awash Bank",
                        "DESCRIPTION", "Keep the books", "JOB LOCATION", "Head office", "SALARY", "9000",
                        "JOB TYPE", "Full time", "EXPERIENCE TYPE", "Mid level", "TYPE", "Finance");
        }
        return ad;
    }

    static void put(Map<String, Object> map, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
    }

    /** Writes the seller's account (uid "seller"), signs a buyer in by phone and writes theirs; returns their uid. */
    static String signInBuyer(String phone) {
        account("seller", NAME, "Hawassa", PHONE);
        String uid = signInPhone(phone);
        account(uid, "Kebede", "Hawassa", phone);
        return uid;
    }

    /** ACCOUNT INFO/<uid> as firsttimeuseractivity writes it. */
    static void account(String uid, String name, String city, String phone) {
        Map<String, Object> account = new HashMap<>();
        put(account, "CITY", city, "LANGUAGE", "ENGLISH", "NAME", name, "PHONE", phone, "PROFILE PIC", "EMPTY",
                "UID", uid, "MEMBER SINCE", SINCE);
        root().child("ACCOUNT INFO").child(uid).setValue(account);
    }

    /** Posts the ad of the seller NAME (ACCOUNT INFO as account() writes it) with the default form and one
     *  picture, the given fields changed, as the posting screens write it (the ad, STUFF I POSTED and
     *  SEARCH BANK ALL), and returns its key. */
    static String post(String uid, String city, String category, Object... changes) {
        Map<String, Object> ad = form(category);
        String key = root().push().getKey();
        String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        if (!category.equals("JOB")) {
            for (int i = 0; i < 8; i++) ad.put(Postingpictures.PICTUREFIELDS[i], i == 0 ? "file:///ads/" + key + ".jpg" : "EMPTY");
        }
        put(ad, "POSTING CITY", city, "POSTING FIRST CATEGORY", category, "KEYFORPROFILPICTURE", uid,
                "MEMBER SINCE", SINCE, "THE NAME", NAME, "VIEW", 0, "HOUR", "09", "MINUTE", "30",
                "POSTING TIME", today, "day", today.substring(3, 5), "MONTH", today.substring(0, 2),
                "LIVE ON NOT", "YES", "SHOW PHONE NUMBER", "YES", "PHONE NUMBER", category.equals("JOB") ? "none" : PHONE);
        put(ad, changes);
        root().child(city).child(category).child(key).setValue(ad);
        ArrayList<String> keywords = new ArrayList<>();
        String text;
        if (category.equals("JOB")) {
            root().child(city).child(category).child(key).child("FAVOURED BY").push().child("PHONE NUMBER").setValue("000000");
            keywords.add(ad.get("EXPERIENCE TYPE") + " JOB");
            keywords.add(ad.get("JOB TYPE") + " JOB");
            keywords.add(ad.get("TYPE") + " JOB");
            text = ad.get("COMPANY") + " " + ad.get("POSITION") + " " + ad.get("DESCRIPTION");
        } else {
            text = category.equals("HOUSE") ? ad.get("LOCATION") + " " + ad.get("DESCRIPTION")
                    : category.equals("CAR") ? ad.get("MAKE") + " " + ad.get("MODEL") + " " + ad.get("DESCRIPTION")
                    : category.equals("BUSINESS") ? ad.get("TITLE") + " " + ad.get("LOCATION") + " " + ad.get("DESCRIPTION")
                    : ad.get("TITLE") + " " + ad.get("DESCRIPTION");
            if (category.equals("HOUSE")) keywords.add(ad.get("SALEORRENT").equals("RENT") ? "rent HOUSE" : "sale HOUSE");
            if (category.equals("CAR")) keywords.add(ad.get("SALEORRENT").equals("For Rent") ? "CARSFOR for rent" : "CARSFOR for sale");
        }
        Map<String, Object> posted = new HashMap<>();
        put(posted, "CITY SELECTED", city, "FIRST CATEGORY", category, "KEY", key);
        root().child("STUFF I POSTED").child(uid).push().setValue(posted);
        for (String word : text.toLowerCase().replaceAll("[£~<>;:=_@%+&\"!*',)(\\-/.#$\\[\\]]", " ").split("\\s+")) {
            if (!word.isEmpty()) keywords.add(word);
        }
        for (String keyword : keywords) {
            root().child("SEARCH BANK ALL").child(city).child(keyword).child(key).child("THE CATEGORY").setValue(category);
        }
        return key;
    }

    /** Builds the activity that the given one started last, as the system would, and runs its reads. */
    static Activity opened(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    /** The headline of a detail page: the price line, or the position for a job. */
    static String headline(Activity page) {
        return text(page, page instanceof JobAdDetailPageActivity ? R.id.pricetextviewforjobs : R.id.pricetextview);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the page's star twice: WATCHLIST/<uid>/<key> is written as the watchlist tab reads it, then removed. */
    static void starAndUnstar(Activity page, int star, String uid, String category, String key) {
        page.findViewById(star).performClick();
        idle();
        assertEquals("Added to watchlist", ShadowToast.getTextOfLatestToast());
        DataSnapshot watched = read("WATCHLIST/" + uid + "/" + key);
        assertEquals("Hawassa", watched.child("CITY SELECTED").getValue());
        assertEquals(category, watched.child("FIRST CATEGORY").getValue());
        assertEquals(key, watched.child("KEY").getValue());
        page.findViewById(star).performClick();
        idle();
        assertEquals("Removed from watchlist", ShadowToast.getTextOfLatestToast());
        assertFalse(read("WATCHLIST/" + uid + "/" + key).exists());
    }

    /** Shares from the page's menu, storage allowed: checks the chooser and the JPEG screenshot; returns the sent intent. */
    static Intent share(Activity page, int menu, int share) throws IOException {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Permissions.PERMISSIONS);
        page.findViewById(menu).performClick();
        page.findViewById(share).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        try (FileInputStream shot = new FileInputStream(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())) {
            assertEquals(0xFF, shot.read());
            assertEquals(0xD8, shot.read()); // a JPEG starts with FF D8
        }
        return send;
    }

    /** Selects the ad through homefragment's three statics, as a tap on its row does. */
    static void select(String category, String key) {
        homefragment.selectedcitybythecustomerforview = "Hawassa";
        homefragment.selectedfirstcategoryforcustomersview = category;
        homefragment.theglobalkeyforviewing = key;
    }

    /** Reports the selected ad from the page's menu, first with no text ("Missing details"), then with
     *  some; checks what REPORTED ITEMS/<push> says of the ad and the reporter, and returns it. */
    static DataSnapshot report(Activity page, int menu, int report, String reporter) {
        page.findViewById(menu).performClick();
        page.findViewById(report).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Missing details", dialogTitle());
        assertNull(read("REPORTED ITEMS").getValue());
        press(AlertDialog.BUTTON_POSITIVE);
        find(dialog().getWindow().getDecorView()).setText("Asks for money up front");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Thank you", dialogTitle());
        DataSnapshot sent = read("REPORTED ITEMS").getChildren().iterator().next();
        assertEquals("Asks for money up front", sent.child("REPORT MESSAGE").getValue());
        assertEquals("Hawassa", sent.child("REPORTED AD CITY").getValue());
        assertEquals(homefragment.selectedfirstcategoryforcustomersview, sent.child("REPORTED AD CATEGORY").getValue());
        assertEquals(homefragment.theglobalkeyforviewing, sent.child("REPORTED AD KEY").getValue());
        assertEquals("seller", sent.child("REPORTED ADVERTISER UID ").getValue());
        assertEquals(reporter, sent.child("THE PERSON WHO REPORTED UID").getValue());
        return sent;
    }

    /** The first text box in the view: the report dialog's box, which has no id. */
    private static EditText find(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText box = find(((ViewGroup) view).getChildAt(i));
                if (box != null) return box;
            }
        }
        return null;
    }

    /** A tap on the grid's row at the position. */
    static void tap(AdapterView<?> grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    /** The texts of the row the grid's own adapter draws at a position, joined by " | ". */
    static String row(AdapterView<?> grid, int position, int... ids) {
        View view = grid.getAdapter().getView(position, null, grid);
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            if (texts.length() > 0) texts.append(" | ");
            texts.append(((TextView) view.findViewById(id)).getText());
        }
        return texts.toString();
    }
}
