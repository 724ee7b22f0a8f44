package com.dranolin.amoge.dranolin;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static com.dranolin.amoge.dranolin.TestSupport.idle;
import static com.dranolin.amoge.dranolin.TestSupport.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the messaging tests (jobs 27-29): accounts, ads, screens and thread rows. */
class Issue7Support {
    static final String CITY = "Addis Ababa";
    static final String SELLER = "+251911000071";
    static final String BUYER = "+251911000072";

    /** The account record as firsttimeuseractivity writes it. */
    static void account(String uid, String name, String phone) {
        Map<String, Object> info = new HashMap<>();
        info.put("CITY", CITY);
        info.put("LANGUAGE", "ENGLISH");
        info.put("NAME", name);
        info.put("PHONE", phone);
        info.put("PROFILE PIC", "EMPTY");
        info.put("UID", uid);
        info.put("MEMBER SINCE", new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
        root().child("ACCOUNT INFO/" + uid).setValue(info);
    }

    /** A house ad with the fields Postingpictures.postthead writes; returns its key. */
    static String houseAd(String uid, String name, String phone, String bedrooms) {
        Date now = new Date();
        Map<String, Object> ad = new HashMap<>();
        ad.put("POSTING CITY", CITY);
        ad.put("POSTING FIRST CATEGORY", "HOUSE");
        ad.put("PHONE NUMBER", phone);
        ad.put("KEYFORPROFILPICTURE", uid);
        ad.put("MEMBER SINCE", new SimpleDateFormat("MM/dd/yyyy").format(now));
        ad.put("THE NAME", name);
        ad.put("VIEW", 0);
        ad.put("HOUR", new SimpleDateFormat("hh").format(now));
        ad.put("MINUTE", new SimpleDateFormat("mm").format(now));
        ad.put("POSTING TIME", new SimpleDateFormat("MM/dd/yyyy").format(now));
        ad.put("day", new SimpleDateFormat("dd").format(now));
        ad.put("MONTH", new SimpleDateFormat("MM").format(now));
        ad.put("LIVE ON NOT", "YES");
        ad.put("SHOW PHONE NUMBER", "YES");
        for (int i = 0; i < Postingpictures.PICTUREFIELDS.length; i++) {
            ad.put(Postingpictures.PICTUREFIELDS[i], i == 0 ? "file:///ads/house" + bedrooms + ".jpg" : "EMPTY");
        }
        ad.put("PRICE", "1500000");
        ad.put("LOCATION", "Bole");
        ad.put("AREA", "200");
        ad.put("BEDROOMS", bedrooms);
        ad.put("BATHROOMS", "2");
        ad.put("SALEORRENT", "SALE");
        ad.put("DESCRIPTION", "Near the airport");
        String key = root().push().getKey();
        root().child(CITY + "/HOUSE/" + key).setValue(ad);
        return key;
    }

    /** The detail page of an ad, opened as homefragment opens it: its three view statics. */
    static AdDetailPageActivity openAd(String key) {
        homefragment.selectedcitybythecustomerforview = CITY;
        homefragment.selectedfirstcategoryforcustomersview = "HOUSE";
        homefragment.theglobalkeyforviewing = key;
        AdDetailPageActivity page = Robolectric.buildActivity(AdDetailPageActivity.class).setup().get();
        idle();
        return page;
    }

    /** Builds the activity that the screen started last; it must be of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, started).setup().get();
        idle();
        return screen;
    }

    /** The signed-in user's messages tab in Thehomepage. */
    static GridView messagesTab(Thehomepage home) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_messaging);
        home.getFragmentManager().executePendingTransactions();
        idle();
        return home.findViewById(R.id.gridviewofthemessages);
    }

    /** Taps a row of the conversations list; the thread screen it starts. */
    static SendingMessageActivity openConversation(Thehomepage home, GridView list, int position) {
        list.performItemClick(row(list, position), position, position);
        return next(home, SendingMessageActivity.class);
    }

    /** A row as the grid's adapter draws it. */
    static View row(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Types the message into the thread screen's box and sends it. */
    static void send(SendingMessageActivity thread, String message) {
        thread.findViewById(R.id.messagebox).performClick();
        ((TextView) thread.findViewById(R.id.messagebox)).setText(message);
        thread.findViewById(R.id.sendmessage).performClick();
        idle();
    }

    /** The message shown by row n of the thread, with the side it is on. */
    static String threadRow(SendingMessageActivity thread, int position) {
        View row = row((GridView) thread.findViewById(R.id.convogridview), position);
        boolean mine = row.findViewById(R.id.senderstext).getVisibility() == View.VISIBLE;
        boolean theirs = row.findViewById(R.id.recieverstext).getVisibility() == View.VISIBLE;
        assertEquals("one side only", mine, !theirs);
        return (mine ? "me: " + text(row, R.id.senderstext) : "them: " + text(row, R.id.recieverstext));
    }

    static DataSnapshot only(DataSnapshot list) {
        assertEquals(1, list.getChildrenCount());
        return list.getChildren().iterator().next();
    }
}
