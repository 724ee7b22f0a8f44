/*
 * Tests messages between a buyer and a house ad's seller, sent from the ad's detail page and
 * answered from the home messages tab. setUp creates the seller, one 3-bedroom house ad and then
 * the buyer. The first test follows a message and a reply across both users, checking each user's
 * THE CONVOS entry, the shared BACK AND FORTH CONVOS thread, the COUNTMESSAGE marks and the rows
 * each side sees. The other tests cover the refusals (own ad, guest advertiser, blank text) and
 * the same text sent again on another day.
 */
package com.dranolin.amoge.dranolin;

import android.widget.GridView;

import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dranolin.amoge.dranolin.Messaging.*;
import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 27: a buyer messages the advertiser from the ad's detail page, and the advertiser replies. */
@RunWith(RobolectricTestRunner.class)
public class MessageTheAdvertiserTest {
    /**
     * These hold the two users' uids and the ad's key, rebuilt before every test.
     */
    private String seller;
    private String buyer;
    private String key;

    @Before
    public void setUp() throws Exception {
        reset();
        seller = user(SELLER, "Abebe");
        // The seller's phone becomes the ad's phone number. "3" fills BEDROOMS and also names the
        // picture house3.jpg expected below.
        key = houseAd(seller, "Abebe", SELLER, "3");
        // The buyer is created last, so tests that don't sign in again act as the buyer.
        buyer = user(BUYER, "Kebede");
    }

    @Test
    public void buyerSendsAndTheAdvertiserRepliesFromTheMessagesTab() {
        SendingMessageActivity thread = messageTheSeller(openAd(key));
        assertEquals("Abebe", text(thread, R.id.messagesthename));
        assertEquals("Message about : 3 Bedrooms / 2 Bathrroms House - FOR SALE",
                text(thread, R.id.messagesthetitle));

        send(thread, "Is it still available?");
        // The conversation id is seller uid, buyer uid, city, category and ad key run together
        // with no separators. Both users' entries and the thread are keyed by it.
        String id = seller + buyer + CITY + "HOUSE" + key;
        // After one send, each user's THE CONVOS holds a single entry, which is read here.
        DataSnapshot mine = only(read("THE CONVOS/" + buyer));
        DataSnapshot theirs = only(read("THE CONVOS/" + seller));
        for (DataSnapshot entry : new DataSnapshot[]{mine, theirs}) {
            assertEquals(id, entry.child("UNIQUE CONVO IDENTIFIER").getValue());
            assertEquals("Is it still available?", entry.child("MESSAGE").getValue());
            assertEquals(key, entry.child("KEY").getValue());
            assertEquals("file:///ads/house3.jpg", entry.child("FIRST PICTURE").getValue());
        }
        // Each side's entry names the other party. The sender's copy is marked read (YES) and the
        // receiver's unread (NO).
        assertEquals("Abebe", mine.child("MESSAGE FRAGMENT NAME").getValue());
        assertEquals("YES", mine.child("READ OR NOT").getValue());
        assertEquals("Kebede", theirs.child("MESSAGE FRAGMENT NAME").getValue());
        assertEquals("NO", theirs.child("READ OR NOT").getValue());
        DataSnapshot message = only(read("BACK AND FORTH CONVOS/" + id));
        assertEquals(buyer, message.child("SENDER").getValue());
        assertEquals("Is it still available?", message.child("MESSAGE").getValue());
        // COUNTMESSAGE is marked under the receiver with the conversation id; here that is the
        // seller, because the buyer sent.
        assertEquals(id, read("COUNTMESSAGE/" + seller + "/" + id).getValue());
        // The buyer's own message appears on the sender side of row 0.
        assertEquals("me: Is it still available?", threadRow(thread, 0));

        // As the seller, the one conversation sits at row 0 of the messages tab.
        signInPhone(SELLER);
        Thehomepage home = homepage();
        SendingMessageActivity reply = openConversation(home, messagesTab(home), 0);
        assertEquals("Kebede", text(reply, R.id.messagesthename));
        // The same stored message now shows on the other party's side.
        assertEquals("them: Is it still available?", threadRow(reply, 0));
        send(reply, "Yes, come and see it");
        assertEquals("me: Yes, come and see it", threadRow(reply, 1));
        // The reply appends to the shared thread, giving two messages.
        assertEquals(2, read("BACK AND FORTH CONVOS/" + id).getChildrenCount());
        // The reply flips the buyer's entry to unread, puts the newest text in the seller's entry
        // and marks COUNTMESSAGE for the buyer.
        assertEquals("NO", only(read("THE CONVOS/" + buyer)).child("READ OR NOT").getValue());
        assertEquals("Yes, come and see it", only(read("THE CONVOS/" + seller)).child("MESSAGE").getValue());
        assertEquals(id, read("COUNTMESSAGE/" + buyer + "/" + id).getValue());

        // Back as the buyer, the thread shows both messages in order, each on its proper side.
        signInPhone(BUYER);
        home = homepage();
        thread = openConversation(home, messagesTab(home), 0);
        assertEquals("Abebe", text(thread, R.id.messagesthename));
        assertEquals("me: Is it still available?", threadRow(thread, 0));
        assertEquals("them: Yes, come and see it", threadRow(thread, 1));
    }

    @Test
    public void refusesOwnAdGuestAdvertiserAndEmptyMessage() {
        // The seller tapping message on their own ad gets a refusal dialog and no thread screen.
        signInPhone(SELLER);
        AdDetailPageActivity own = openAd(key);
        own.findViewById(R.id.messagethesellerbutton).performClick();
        assertEquals("Unable to send message to your own ad", dialogMessage());
        assertNull(shadowOf(own).getNextStartedActivity());

        // An account with GUEST as its phone posts the second ad, so messaging it must refuse with
        // the guest explanation.
        String guest = "Y2czfP3Zr1b6GBltyqx0GNHccVw1";
        writeAccount(guest, "GUEST", "Guest", CITY, "ENGLISH", today());
        String guestAd = houseAd(guest, "Guest", "0911000000", "1");
        signInPhone(BUYER);
        AdDetailPageActivity guestPage = openAd(guestAd);
        guestPage.findViewById(R.id.messagethesellerbutton).performClick();
        assertEquals("Unable to send message", dialogTitle());
        assertEquals("The advertiser has a guest account, and can't receive messages, you can call them directly",
                dialogMessage());
        assertNull(shadowOf(guestPage).getNextStartedActivity());

        SendingMessageActivity thread = messageTheSeller(openAd(key));
        // A single space counts as empty: the dialog shows and none of the three messaging
        // branches gets created.
        send(thread, " ");
        assertEquals("Can't send empty message", dialogMessage());
        assertFalse(read("THE CONVOS").exists());
        assertFalse(read("BACK AND FORTH CONVOS").exists());
        assertFalse(read("COUNTMESSAGE").exists());
        // The same thread still sends once the text is real.
        send(thread, "Hello");
        String id = seller + buyer + CITY + "HOUSE" + key;
        assertEquals("Hello", only(read("BACK AND FORTH CONVOS/" + id)).child("MESSAGE").getValue());
        assertEquals("Hello", only(read("THE CONVOS/" + buyer)).child("MESSAGE").getValue());
        assertEquals("Hello", only(read("THE CONVOS/" + seller)).child("MESSAGE").getValue());
    }

    @Test
    public void theSameTextSentAgainOnALaterDayShowsTwice() {
        SendingMessageActivity thread = messageTheSeller(openAd(key));
        send(thread, "Hello");
        String id = seller + buyer + CITY + "HOUSE" + key;
        // The first message's key is read so that its POSTED DAY can be moved to an earlier date.
        String first = only(read("BACK AND FORTH CONVOS/" + id)).getKey();
        // Backdating the first message puts the repeated "Hello" on a different day. Both rows
        // must then show, and the older row shows its date in the sender's time view.
        root().child("BACK AND FORTH CONVOS/" + id + "/" + first + "/POSTED DAY").setValue("01/02/2019");
        send(thread, "Hello");
        assertEquals(2, ((GridView) thread.findViewById(R.id.convogridview)).getAdapter().getCount());
        assertEquals("01/02/2019", row((GridView) thread.findViewById(R.id.convogridview), 0, R.id.senderstime));
        assertEquals("me: Hello", threadRow(thread, 1));
    }
}
