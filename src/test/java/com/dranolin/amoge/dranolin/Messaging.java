package com.dranolin.amoge.dranolin;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;

/** The two users of the messaging tests (jobs 27-29), the seller's house ads, and the thread screen's steps. */
class Messaging {
    static final String CITY = "Addis Ababa";
    static final String SELLER = "+251911000071";
    static final String BUYER = "+251911000072";

    /** Signs the number in and writes its account, member since today; returns the uid. */
    static String user(String phone, String name) {
        return account(phone, name, CITY, "ENGLISH", today());
    }

    /** A house ad with the fields Postingpictures.postthead writes; returns its key. */
    static String houseAd(String uid, String name, String phone, String bedrooms) {
        Date now = new Date();
        Map<String, Object> ad = new HashMap<>();
        put(ad, "POSTING CITY", CITY, "POSTING FIRST CATEGORY", "HOUSE", "PHONE NUMBER", phone,
                "KEYFORPROFILPICTURE", uid, "MEMBER SINCE", today(), "THE NAME", name, "VIEW", 0,
                "HOUR", new SimpleDateFormat("hh").format(now), "MINUTE", new SimpleDateFormat("mm").format(now),
                "POSTING TIME", today(), "day", new SimpleDateFormat("dd").format(now),
                "MONTH", new SimpleDateFormat("MM").format(now), "LIVE ON NOT", "YES", "SHOW PHONE NUMBER", "YES");
        for (int i = 0; i < Postingpictures.PICTUREFIELDS.length; i++) {
            ad.put(Postingpictures.PICTUREFIELDS[i], i == 0 ? "file:///ads/house" + bedrooms + ".jpg" : "EMPTY");
        }
        put(ad, "PRICE", "1500000", "LOCATION", "Bole", "AREA", "200", "BEDROOMS", bedrooms, "BATHROOMS", "2",
                "SALEORRENT", "SALE", "DESCRIPTION", "Near the airport");
        String key = root().push().getKey();
        root().child(CITY + "/HOUSE/" + key).setValue(ad);
        return key;
    }

    /** The detail page of a house ad, opened as homefragment opens it: its three view statics. */
    static AdDetailPageActivity openAd(String key) {
        return Ads.openAd(AdDetailPageActivity.class, CITY, "HOUSE", key);
    }

    /** Taps the ad page's message button; the thread screen it starts. */
    static SendingMessageActivity messageTheSeller(AdDetailPageActivity ad) {
        ad.findViewById(R.id.messagethesellerbutton).performClick();
        return next(ad, SendingMessageActivity.class);
    }

    /** The signed-in user's messages tab in Thehomepage. */
    static GridView messagesTab(Thehomepage home) {
        return tab(home, R.id.navigation_messaging).findViewById(R.id.gridviewofthemessages);
    }

    /** Taps a row of the conversations list; the thread screen it starts. */
    static SendingMessageActivity openConversation(Thehomepage home, GridView list, int position) {
        list.performItemClick(rowView(list, position), position, position);
        return next(home, SendingMessageActivity.class);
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
        View row = rowView((GridView) thread.findViewById(R.id.convogridview), position);
        boolean mine = row.findViewById(R.id.senderstext).getVisibility() == View.VISIBLE;
        boolean theirs = row.findViewById(R.id.recieverstext).getVisibility() == View.VISIBLE;
        assertEquals("one side only", mine, !theirs);
        return (mine ? "me: " + text(row, R.id.senderstext) : "them: " + text(row, R.id.recieverstext));
    }
}
