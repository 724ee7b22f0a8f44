/*
 * Tests the messages tab of Thehomepage, which lists the entries under "THE CONVOS/<seller>"
 * newest first and bolds the unread ones. The tab shows an empty-state text when there are none,
 * pages past thirty-five rows on scroll and opens the thread on a tap. setUp creates the buyer and
 * seller users whose ids feed the conversation helper. That helper writes an entry shaped like the
 * one a buyer's message leaves and returns the thread id. Two entries with the same ad key share
 * one id, which the last test uses to check that paging keeps the newer message of a thread.
 */
package com.dranolin.amoge.dranolin;

import android.graphics.Typeface;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static com.dranolin.amoge.dranolin.Messaging.*;
import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 28: the messages tab lists the user's conversations. */
@RunWith(RobolectricTestRunner.class)
public class ConversationsTabTest {
    private String seller;
    private String buyer;

    @Before
    public void setUp() throws Exception {
        reset();
        buyer = user(BUYER, "Kebede");
        seller = user(SELLER, "Abebe");
    }

    /**
     * The entry SendingMessageActivity pushes into the advertiser's THE CONVOS list when the buyer
     * writes about the ad with this key; returns the thread id.
     */
    private String conversation(String adKey, String category, String picture, String message, String read) {
        // The id is plain concatenation, so seller s1, buyer b1, category CAR and key car1 give s1
        // + b1 + CITY + "CARcar1"; the same inputs always give the same id.
        String id = seller + buyer + CITY + category + adKey;
        Map<String, Object> entry = new HashMap<>();
        put(entry, "SENDER", "BUYER", "MESSAGE", message, "CITY", CITY, "CATEGORY", category, "KEY", adKey,
                "SELLER UID", seller, "BUYERS UID", buyer, "SELLERS FACE", "EMPTY", "SELLERS NAME", "Abebe",
                "BUYERS FACE", "EMPTY", "BUYERS NAME", "Kebede", "UNIQUE CONVO IDENTIFIER", id,
                "AD TITLE", "Message about : " + adKey, "FIRST PICTURE", picture, "READ OR NOT", read,
                "MESSAGE FRAGMENT FACE", "EMPTY", "MESSAGE FRAGMENT NAME", "Kebede");
        // push gives each entry a new, time-ordered child key, and the tab's newest-first order is
        // checked against this write order.
        root().child("THE CONVOS/" + seller).push().setValue(entry);
        return id;
    }

    private static String rowText(GridView list, int position) {
        return row(list, position, R.id.messagefragmenttitletext);
    }

    /**
     * Asserts that the name and title share a style before reporting bold, so a row bolded in only
     * one of its texts fails instead of passing.
     */
    private static boolean bold(GridView list, int position) {
        View row = rowView(list, position);
        int name = ((TextView) row.findViewById(R.id.messagefragmentnametext)).getTypeface().getStyle();
        int title = ((TextView) row.findViewById(R.id.messagefragmenttitletext)).getTypeface().getStyle();
        assertEquals("name and title alike", name, title);
        // The style is a bit set, so BOLD_ITALIC also counts as bold.
        return (name & Typeface.BOLD) != 0;
    }

    @Test
    public void listsNewestFirstUnreadInBoldAndATapOpensTheThread() {
        Thehomepage home = homepage();
        GridView list = messagesTab(home);
        // Before any conversation exists the list is empty and the placeholder text is visible.
        assertEquals(0, list.getAdapter().getCount());
        TextView empty = home.findViewById(R.id.nothinginmessagestextview);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("You haven't sent or received any messages yet!", empty.getText().toString());

        conversation("house1", "HOUSE", "file:///ads/house1.jpg", "First question", "YES");
        // A job ad has no picture: its conversation stores "EMPTY", which the row must not load.
        conversation("job1", "JOB", "EMPTY", "About the job", "YES");
        // Only this last entry is unread ("NO"), so it alone is expected in bold, at row 0.
        String newest = conversation("car1", "CAR", "file:///ads/car1.jpg", "Newest question", "NO");
        // The COUNTMESSAGE entry for this thread must be removed when the thread is opened, as
        // checked after the tap.
        root().child("COUNTMESSAGE/" + seller + "/" + newest).setValue(newest);
        Map<String, Object> message = new HashMap<>();
        put(message, "SENDER", buyer, "MESSAGE", "Newest question", "POSTED DAY", "01/02/2019", "POSTED TIME", "10:15 AM");
        // This message under BACK AND FORTH CONVOS is what the opened thread screen shows as its
        // first row, with its posted day.
        root().child("BACK AND FORTH CONVOS/" + newest).push().setValue(message);

        // The list is looked up again after the writes instead of reusing the earlier reference.
        list = messagesTab(home);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Newest question", rowText(list, 0));
        assertEquals("About the job", rowText(list, 1));
        assertEquals("First question", rowText(list, 2));
        assertEquals("Kebede", row(list, 0, R.id.messagefragmentnametext));
        assertTrue(bold(list, 0));
        assertFalse(bold(list, 1));
        assertEquals(View.GONE, home.findViewById(R.id.nothinginmessagestextview).getVisibility());

        SendingMessageActivity thread = openConversation(home, list, 0);
        assertNull(read("COUNTMESSAGE/" + seller + "/" + newest).getValue());
        assertEquals("Kebede", text(thread, R.id.messagesthename));
        assertEquals("Message about : car1", text(thread, R.id.messagesthetitle));
        assertEquals("01/02/2019", row((GridView) thread.findViewById(R.id.convogridview), 0, R.id.recieverstime));
        // The buyer's message is expected with the prefix "them: ".
        assertEquals("them: Newest question", threadRow(thread, 0));
    }

    @Test
    public void moreThanThirtyFiveConversationsPageOnScroll() {
        // Forty entries are five more than the first page holds.
        for (int i = 1; i <= 40; i++) {
            conversation("ad" + i, "HOUSE", "file:///ads/ad" + i + ".jpg", "Question " + i, "YES");
        }
        GridView list = messagesTab(homepage());
        // The first page holds 35 rows: Question 40 at row 0 down to Question 6 at row 34.
        assertEquals(35, list.getAdapter().getCount());
        assertEquals("Question 40", rowText(list, 0));
        assertEquals("Question 6", rowText(list, 34));

        // Selecting the last loaded row, index 34, counts as reaching the end and loads the older
        // entries.
        list.setSelection(34);
        idle();
        assertEquals(40, list.getAdapter().getCount());
        for (int i = 0; i < 40; i++) {
            // Row i holds Question 40 - i; for example row 39 holds Question 1, so the second page
            // appends the five older entries in order.
            assertEquals("Question " + (40 - i), rowText(list, i));
        }
    }

    @Test
    public void anOlderPageKeepsTheNewerMessageOfAConversationShown() {
        // The unread adX entry is written first, so it falls onto the second page once 35 newer
        // entries follow it.
        conversation("adX", "HOUSE", "file:///ads/adX.jpg", "Old question", "NO");
        for (int i = 1; i <= 35; i++) {
            conversation("ad" + i, "HOUSE", "file:///ads/ad" + i + ".jpg", "Question " + i, "YES");
        }
        // A second entry for adX gives the same thread id; it is the newest of all and is marked
        // read.
        conversation("adX", "HOUSE", "file:///ads/adX.jpg", "Newest question", "YES");
        GridView list = messagesTab(homepage());
        assertEquals("Newest question", rowText(list, 0));

        list.setSelection(34);
        idle();
        // The 37 entries form 36 threads: the first page has adX plus Question 35 to 2, and the
        // second adds only Question 1, because the older adX entry does not become a second row.
        assertEquals(36, list.getAdapter().getCount());
        assertEquals("Newest question", rowText(list, 0));
        // Row 0 keeps the newer, read message, so it is not bold even though the older entry for
        // the same thread was unread.
        assertFalse(bold(list, 0));
    }
}
