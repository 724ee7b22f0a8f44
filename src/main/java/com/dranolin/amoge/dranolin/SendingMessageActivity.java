/*
 * Shows and sends the messages of one buyer–seller conversation about a single ad, taking every ad
 * and party detail from static fields of AdDetailPageActivity. onStart builds the conversation id
 * from those fields and calls fetchpostsfortheconvos. That method reloads the thread under BACK
 * AND FORTH CONVOS into four parallel lists, which the inner grid adapter draws. A send click
 * checks the text, then starts two independent lookups, one on the buyer's and one on the
 * advertiser's list under THE CONVOS; each either replaces this conversation's existing summary
 * with a freshly pushed one or pushes a new one. Only the buyer-list path appends the message to
 * the thread and sets the COUNTMESSAGE entry, and every write path ends by refetching the thread
 * and clearing the text box.
 */
package com.dranolin.amoge.dranolin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Holds the conversation screen's state in instance fields shared by the lifecycle methods, the
 * send listener's callbacks, the fetch and the inner adapter. All database callbacks arrive on the
 * main thread and write straight into these fields and views.
 */
public class SendingMessageActivity extends AppCompatActivity {
    FirebaseDatabase database =   FirebaseDatabase.getInstance();
    /**
     * Root reference used by the scans, the writes and the fetch; the header and send lookups
     * instead start from FirebaseDatabase.getInstance().getReference(), the root of the same
     * default database.
     */
    DatabaseReference myReftwo = database.getReference();
    private GridView convogridview;
    private ImageView messagesthesellersface;
    private ImageView messagesthefirstpicture;
    private TextView messagesthename;
    private TextView messagesthetitle;
    private Button sendmessage;
    /**
     * Four index-aligned lists: entry n of each holds the sender uid, text, day string and time
     * string of the n-th message shown. fetchpostsfortheconvos replaces all four together. The
     * adapter reads them through these outer fields on every call, so it sees the replacements
     * without being rebuilt.
     */
    ArrayList<String> SENDERARRAY = new ArrayList<>();
    ArrayList<String> MESSAGEARRAY = new ArrayList<>();
    ArrayList<String> POSTEDDAYARRAY = new ArrayList<>();
    ArrayList<String> POSTEDTIMEARRAY = new ArrayList<>();
    private EditText messagebox;
    private LinearLayout sendingmessagelinearlayout;
    /**
     * Conversation id: the child name under BACK AND FORTH CONVOS and COUNTMESSAGE, and the UNIQUE
     * CONVO IDENTIFIER value stored in each summary. It stays empty until onStart sets it; the
     * send handlers read it when a callback runs, which is after onStart.
     */
    String NEWCONVOIDENTIFIER="";
    String currentuseruid = "";
    /**
     * Ad part of the conversation id, built in onStart and kept for the activity's lifetime.
     */
    String theuniqueadidentifier = "";



    @Override
    public void onStart() {
        // Identifiers are rebuilt on every start, so when the static AdDetailPageActivity fields
        // point at another conversation, returning to this screen loads that conversation's
        // thread.
        super.onStart();


        // City, category and ad key are joined with no separator; for example "CityA" + "Cars" +
        // "k1" gives "CityACarsk1".
        theuniqueadidentifier = AdDetailPageActivity.sendingmessagestheglobalthecity +AdDetailPageActivity.sendingmessagestheglobalthecategory+AdDetailPageActivity.sendingmessagestheglobalthekey;


        // Requires a signed-in user, since FirebaseAuth.getCurrentUser() returns null when nobody
        // is signed in. In every send branch this uid decides whether the sender is treated as the
        // buyer or the seller.
        currentuseruid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Advertiser uid, then buyer uid, then the ad part. With advertiser "s1", buyer "b2" and
        // ad part "CityACarsk1" the id is "s1b2CityACarsk1". The order depends on role, not on who
        // is signed in, so both parties compute the same id and read the same thread.
        NEWCONVOIDENTIFIER = AdDetailPageActivity.sendingmessagestheglobaladvertisersuid+AdDetailPageActivity.sendingmessagestheglobalthebuyersuid+theuniqueadidentifier;
        // Called only after the id is set, because the query path is built from
        // NEWCONVOIDENTIFIER.
        fetchpostsfortheconvos();



    }



    //the oncreate begins here


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups find nothing.
        setContentView(R.layout.activity_sending_message);


        // Navigation bar colour can only be set from API 21 (Lollipop) on; older devices keep
        // their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Log.d("jkls", "THE API NUMBER:"+ Build.VERSION.SDK_INT);

            this.getWindow().setNavigationBarColor(Color.rgb(0,0,0));

        }

        convogridview = (GridView) findViewById(R.id.convogridview);
        // The adapter gets the activity as its context for inflating rows. Its count comes from
        // SENDERARRAY, which is empty until the first fetch finishes, so the grid starts with no
        // rows.
        CustomAdapterconvoGridView customAdapterconvoGridView = new CustomAdapterconvoGridView(SendingMessageActivity.this);
        convogridview.setAdapter(customAdapterconvoGridView);

        messagesthesellersface = (ImageView) findViewById(R.id.messagesthesellersface);
        messagesthefirstpicture = (ImageView) findViewById(R.id.messagesthefirstpicture);
        messagesthename = (TextView) findViewById(R.id.messagesthename);
        messagesthetitle = (TextView) findViewById(R.id.messagesthetitle);
        sendmessage = (Button) findViewById(R.id.sendmessage);
        messagebox = (EditText) findViewById(R.id.messagebox);
        sendingmessagelinearlayout = (LinearLayout) findViewById(R.id.sendingmessagelinearlayout);


        // Each send click disables the button, and tapping the text box is what enables it again.
        // So after a rejected empty message, or after any send, the user taps the box before the
        // next send.
        messagebox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendmessage.setEnabled(true);
            }
        });

        // Tapping the header row opens the ad again, but only after a read confirms that the ad's
        // node still exists.
        sendingmessagelinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {




                // The ad's city, category and key are first copied into homefragment's static
                // fields, and the query below builds its path from those fields. The assignments
                // therefore have to come before the query.
                homefragment.selectedcitybythecustomerforview= AdDetailPageActivity.sendingmessagestheglobalthecity;
                homefragment.selectedfirstcategoryforcustomersview=AdDetailPageActivity.sendingmessagestheglobalthecategory;
                homefragment.theglobalkeyforviewing=AdDetailPageActivity.sendingmessagestheglobalthekey;

                FirebaseDatabase.getInstance().getReference()
                        .child(homefragment.selectedcitybythecustomerforview)
                        .child(homefragment.selectedfirstcategoryforcustomersview)
                        .child(homefragment.theglobalkeyforviewing)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                // A single read: an existing node opens AdDetailPageActivity, a
                                // missing one shows the deleted-ad notice, and a cancelled read
                                // does nothing.
                                if (dataSnapshot.exists()) {

                                    Intent adfullpageintent = new Intent(SendingMessageActivity.this, AdDetailPageActivity.class);
                                    startActivity(adfullpageintent);

                                }


                                else {

                                    theaddoesntexist();

                                }




                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });


            }
        });


        // "EMPTY" marks a missing face image, in which case the bundled face icon is shown. Any
        // other value is handed to Picasso, with the same icon as a placeholder while the load
        // runs.
        if (AdDetailPageActivity.sendingmessagestheglobalmessagefragmentface.equals("EMPTY"))
        {

            messagesthesellersface.setImageResource(R.drawable.faceicon);

        }
        else {

            Picasso.with(this)
                    .load(AdDetailPageActivity.sendingmessagestheglobalmessagefragmentface)
                    .placeholder(R.drawable.faceicon)
                    .into(messagesthesellersface);

        }

        // Name and title are shown as stored in the static fields, with no fallback for missing
        // values.
        messagesthename.setText(AdDetailPageActivity.sendingmessagestheglobalmessagefragmentname);
        messagesthetitle.setText(AdDetailPageActivity.sendingmessagestheglobaltitle);

        // An empty first-picture string skips the load and leaves the ImageView as the layout
        // defines it.
        if (!AdDetailPageActivity.sendingmessagestheglobalfirstpicture.equals("")){
            Picasso.with(SendingMessageActivity.this)
                    .load(AdDetailPageActivity.sendingmessagestheglobalfirstpicture)
                    .into(messagesthefirstpicture);
        }





        sendmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disabled at once, so further taps do nothing until the text box is tapped; the
                // empty-text return below does not enable it again.
                sendmessage.setEnabled(false);

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state: it hides the keyboard if it is shown
                // and shows it if it is hidden.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);



                // The toast comes before the empty check, so it also appears when the text is then
                // rejected.
                Toast.makeText(getApplication(), "Sending message...", Toast.LENGTH_SHORT).show();
                // Because the text is trimmed, input made only of spaces or line breaks counts as
                // empty and is rejected below. A stored message keeps no leading or trailing
                // whitespace.
                final String MESSAGE = messagebox.getText().toString().trim();
                if (MESSAGE.equals("")) {
                    cantsendemptymessage();
                    return;
                }

                // Day and time are taken once here and shared by every write path of this click,
                // so the thread entry and both summaries carry the same stamp. The day pattern
                // gives month, day and four-digit year separated by slashes. The time pattern
                // gives a 12-hour clock with an AM/PM marker, such as "09:05 PM". Both use the
                // device's default locale and time zone.
                final String postingday;
                String varpostinghourandmin;
                Date date = new Date();
                Calendar currentdate = Calendar.getInstance();
                SimpleDateFormat currentdateformatini = new SimpleDateFormat("MM/dd/yyyy");
                SimpleDateFormat currentdateformat = new SimpleDateFormat("hh:mm a");
                varpostinghourandmin = currentdateformat.format(date);
                currentdate.getTime();
                postingday = currentdateformatini.format(date);





                // Update the buyer's conversation list
                FirebaseDatabase.getInstance().getReference()
                        .child("THE CONVOS")
                        .child(AdDetailPageActivity.sendingmessagestheglobalthebuyersuid)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            // Fires once with the buyer's whole summary list; the advertiser
                            // lookup below runs independently, and the two callbacks may arrive in
                            // either order.
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                // The buyer's list exists only if it has at least one summary. If
                                // so, the newest entries are scanned for this conversation; if
                                // not, the else branch pushes a first summary directly.
                                if (dataSnapshot.exists()) {

                                    // Push keys sort by creation time, so ordering by key and
                                    // keeping the last 25 yields the 25 most recently written
                                    // summaries. Older entries are not examined: a matching
                                    // summary outside this window is not found, and a new one is
                                    // pushed instead.
                                    myReftwo.child("THE CONVOS").child(AdDetailPageActivity.sendingmessagestheglobalthebuyersuid).orderByKey().limitToLast(25).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshotone) {


                                            // i starts at -1 and rises once per child before the
                                            // match test, so on the k-th child (counting from 0)
                                            // it equals k, and the last child has i == childCount
                                            // - 1. With 3 children, i takes the values 0, 1 and 2.
                                            Integer childCount = (int) dataSnapshotone.getChildrenCount();
                                            int i = -1;


                                            for (DataSnapshot child : dataSnapshotone.getChildren()) {

                                                // Every scanned summary must have a UNIQUE CONVO
                                                // IDENTIFIER child; for a missing child getValue()
                                                // returns null, and toString() would then throw.
                                                String TheUniqueIdentifierValue = child.child("UNIQUE CONVO IDENTIFIER").getValue().toString();
                                                String simplekey = child.getKey();


                                                // This holds on every pass: before the increment i
                                                // is k - 1, which is below childCount - 1 for each
                                                // of the childCount children.
                                                if (i < childCount-1 ) {

                                                    i++;

                                                    // A match means this conversation already has a
                                                    // summary in the buyer's list. That entry is deleted
                                                    // and a new one pushed, so the conversation moves to
                                                    // the newest key and carries the latest message. The
                                                    // return after the writes ends the scan, so only the
                                                    // first match is rewritten.
                                                    if (NEWCONVOIDENTIFIER.equals(TheUniqueIdentifierValue)) {


                                                        if (MESSAGE.equals("")){

                                                            cantsendemptymessage();
                                                            return;
                                                        }
                                                        else if (!MESSAGE.equals("")) {


                                                            // setValue(null) deletes the old summary node, so
                                                            // the push below replaces it rather than adding a
                                                            // second summary for this conversation.
                                                            myReftwo.child("THE CONVOS").child(AdDetailPageActivity.sendingmessagestheglobalthebuyersuid).child(simplekey).setValue(null);



                                                            // The signed-in user's role picks the branch. The
                                                            // buyer writes SENDER "BUYER" and marks the buyer's
                                                            // own summary read; anyone else writes "SELLER" and
                                                            // leaves it unread for the buyer.
                                                            if (currentuseruid.equals(AdDetailPageActivity.sendingmessagestheglobalthebuyersuid)) {



                                                                // convo is the summary shown in a conversation list,
                                                                // and convofragment is one message of the thread.
                                                                // Both are raw Maps, which the database stores as
                                                                // child nodes named by the map keys.
                                                                Map convo = new HashMap();
                                                                Map convofragment = new HashMap();
                                                                Log.d("jkls", "IN THE NUMBER 1");


                                                                convo.put("SENDER", "BUYER");
                                                                convo.put("MESSAGE", MESSAGE);
                                                                convo.put("CITY", AdDetailPageActivity.sendingmessagestheglobalthecity);
                                                                convo.put("CATEGORY", AdDetailPageActivity.sendingmessagestheglobalthecategory);
                                                                convo.put("KEY", AdDetailPageActivity.sendingmessagestheglobalthekey);
                                                                convo.put("SELLER UID", AdDetailPageActivity.sendingmessagestheglobaladvertisersuid);
                                                                convo.put("BUYERS UID", AdDetailPageActivity.sendingmessagestheglobalthebuyersuid);
                                                                // Storing the id in the summary is what the scans
                                                                // compare against on later sends.
                                                                convo.put("UNIQUE CONVO IDENTIFIER",NEWCONVOIDENTIFIER);
                                                                convo.put("SELLERS FACE", AdDetailPageActivity.sendingmessagetheglobalsellersface);
                                                                convo.put("SELLERS NAME", AdDetailPageActivity.sendingmessagestheglobalsellersname);
                                                                convo.put("BUYERS FACE", AdDetailPageActivity.sendingmessagestheglobalbuyersface);
                                                                convo.put("BUYERS NAME", AdDetailPageActivity.sendingmessagestheglobalthebuyersname);
                                                                convo.put("AD TITLE", AdDetailPageActivity.sendingmessagestheglobaltitle);
                                                                convo.put("FIRST PICTURE", AdDetailPageActivity.sendingmessagestheglobalfirstpicture);
                                                                // "YES" because the owner of this list, the buyer,
                                                                // is the one sending.
                                                                convo.put("READ OR NOT", "YES");
                                                                // In the buyer's list the face and name shown are
                                                                // the seller's, the other party; the advertiser's
                                                                // summaries use the buyer's face and name instead.
                                                                convo.put("MESSAGE FRAGMENT FACE", AdDetailPageActivity.sendingmessagetheglobalsellersface);
                                                                convo.put("MESSAGE FRAGMENT NAME", AdDetailPageActivity.sendingmessagestheglobalsellersname);

                                                                // The thread entry stores the sender's uid rather
                                                                // than a role, and the adapter compares it with the
                                                                // signed-in uid to choose a side.
                                                                convofragment.put("SENDER",currentuseruid);
                                                                convofragment.put("MESSAGE",MESSAGE);
                                                                convofragment.put("POSTED DAY",postingday);
                                                                convofragment.put("POSTED TIME",varpostinghourandmin);



                                                                // Three writes, none awaited: the new summary at a
                                                                // fresh push key, the message appended to the
                                                                // thread, and the conversation id set under the
                                                                // advertiser's COUNTMESSAGE node.
                                                                myReftwo.child("THE CONVOS").child(AdDetailPageActivity.sendingmessagestheglobalthebuyersuid).push().setValue(convo);
                                                                myReftwo.child("BACK AND FORTH CONVOS").child(NEWCONVOIDENTIFIER).push().setValue(convofragment);
                                                                // The child is named by the conversation id and
                                                                // holds the same id, so repeated sends overwrite one
                                                                // child instead of adding more.
                                                                myReftwo.child("COUNTMESSAGE").child(AdDetailPageActivity.sendingmessagestheglobaladvertisersuid).child(NEWCONVOIDENTIFIER).setValue(NEWCONVOIDENTIFIER);


                                                                // Reloads the thread after the writes are queued,
                                                                // then clears the box. The advertiser-list path also
                                                                // calls the fetch, so one send starts two reloads.
                                                                fetchpostsfortheconvos();

                                                                messagebox.setText("");

                                                            } else if (!currentuseruid.equals(AdDetailPageActivity.sendingmessagestheglobalthebuyersuid)) {


                                                                Map convo = new HashMap();
                                                                Map convofragment = new HashMap();
                                                                Log.d("jkls", "IN THE NUMBER 2");


                                                                convo.put("SENDER", "SELLER");
                                                                convo.put("MESSAGE", MESSAGE);
                                                                convo.put("CITY", AdDetailPageActivity.sendingmessagestheglobalthecity);
                                                                convo.put("CATEGORY", AdDetailPageActivity.sendingmessagestheglobalthecategory);
                                                                convo.put("KEY", AdDetailPageActivity.sendingmessagestheglobalthekey);
                                                                convo.put("SELLER UID", AdDetailPageActivity.sendingmessagestheglobaladvertisersuid);
                                                                convo.put("BUYERS UID", AdDetailPageActivity.sendingmessagestheglobalthebuyersuid);
                                                                convo.put("SELLERS FACE", AdDetailPageActivity.sendingmessagetheglobalsellersface);
                                                                convo.put("SELLERS NAME", AdDetailPageActivity.sendingmessagestheglobalsellersname);
                                                                convo.put("BUYERS FACE", AdDetailPageActivity.sendingmessagestheglobalbuyersface);
                                                                convo.put("BUYERS NAME", AdDetailPageActivity.sendingmessagestheglobalthebuyersname);
                                                                convo.put("UNIQUE CONVO IDENTIFIER",NEWCONVOIDENTIFIER);
                                                                convo.put("AD TITLE", AdDetailPageActivity.sendingmessagestheglobaltitle);
                                                                convo.put("FIRST PICTURE", AdDetailPageActivity.sendingmessagestheglobalfirstpicture);
                                                                // Sent by the seller, so the buyer's summary starts
                                                                // unread.
                                                                convo.put("READ OR NOT", "NO");
                                                                convo.put("MESSAGE FRAGMENT FACE", AdDetailPageActivity.sendingmessagetheglobalsellersface);
                                                                convo.put("MESSAGE FRAGMENT NAME", AdDetailPageActivity.sendingmessagestheglobalsellersname);



                                                                convofragment.put("SENDER",currentuseruid);
                                                                convofragment.put("MESSAGE",MESSAGE);
                                                                convofragment.put("POSTED DAY",postingday);
                                                                convofragment.put("POSTED TIME",varpostinghourandmin);



                                                                myReftwo.child("THE CONVOS").child(AdDetailPageActivity.sendingmessagestheglobalthebuyersuid).push().setValue(convo);
                                                                myReftwo.child("BACK AND FORTH CONVOS").child(NEWCONVOIDENTIFIER).push().setValue(convofragment);
                                                                // When the seller sends, the COUNTMESSAGE entry goes
                                                                // under the buyer's uid, so in this path it lands on
                                                                // the other party's node for either role.
                                                                myReftwo.child("COUNTMESSAGE").child(AdDetailPageActivity.sendingmessagestheglobalthebuyersuid).child(NEWCONVOIDENTIFIER).setValue(NEWCONVOIDENTIFIER);

                                                                fetchpostsfortheconvos();
                                                                messagebox.setText("");
                                                            }


                                                            // Leaves onDataChange, so no further children are
                                                            // scanned once the match has been rewritten.
                                                            return;

                                                        }



                                                    } else if (!NEWCONVOIDENTIFIER.equals(TheUniqueIdentifierValue) && i == (childCount-1) ) {



                                                        if (MESSAGE.equals("")){

                                                            cantsendemptymessage();
                                                            return;
                                                        }




                                                         else if (!MESSAGE.equals("")) {



                                                            // Reached only on the last scanned child when no
                                                            // child matched, since a match returns before the
                                                            // counter gets this far; the summary is pushed as
                                                            // new and nothing is deleted. Example with 3
                                                            // summaries and no match: children 0 and 1 fall
                                                            // through, and child 2 triggers this push.
                                                            if (currentuseruid.equals(AdDetailPageActivity.sendingmessagestheglobalthebuyersuid)) {

                                                                Map convo = new HashMap();
                                                                Map convofragment = new HashMap();
                                                                Log.d("jkls", "IN THE NUMBER 3");

                                                                convo.put("SENDER", "BUYER");
                                                                convo.put("MESSAGE", MESSAGE);
                                                                convo.put("CITY", AdDetailPageActivity.sendingmessagestheglobalthecity);
                                                                convo.put("CATEGORY", AdDetailPageActivity.sendingmessagestheglobalthecategory);
                                                                convo.put("KEY", AdDetailPageActivity.sendingmessagestheglobalthekey);
                                                                convo.put("SELLER UID", AdDetailPageActivity.sendingmessagestheglobaladvertisersuid);
                                                                convo.put("BUYERS UID", AdDetailPageActivity.sendingmessagestheglobalthebuyersuid);
                                                                convo.put("SELLERS FACE", AdDetailPageActivity.sendingmessagetheglobalsellersface);
                                                                convo.put("SELLERS NAME", AdDetailPageActivity.sendingmessagestheglobalsellersname);
                                                                convo.put("BUYERS FACE", AdDetailPageActivity.sendingmessagestheglobalbuyersface);
                                                                convo.put("BUYERS NAME", AdDetailPageActivity.sendingmessagestheglobalthebuyersname);
                                                                convo.put("UNIQUE CONVO IDENTIFIER",NEWCONVOIDENTIFIER);
                                                                convo.put("AD TITLE", AdDetailPageActivity.sendingmessagestheglobaltitle);
                                                                convo.put("FIRST PICTURE", AdDetailPageActivity.sendingmessagestheglobalfirstpicture);
                                                                convo.put("READ OR NOT", "YES");
                                                                convo.put("MESSAGE FRAGMENT FACE", AdDetailPageActivity.sendingmessagetheglobalsellersface);
                                                                convo.put("MESSAGE FRAGMENT NAME", AdDetailPageActivity.sendingmessagestheglobalsellersname);



                                                                convofragment.put("SENDER",currentuseruid);
                                                                convofragment.put("MESSAGE",MESSAGE);
                                                                convofragment.put("POSTED DAY",postingday);
                                                                convofragment.put("POSTED TIME",varpostinghourandmin);

                                                                // Same three writes as the match path, minus the
                                                                // deletion.
                                                                myReftwo.child("THE CONVOS").child(AdDetailPageActivity.sendingmessagestheglobalthebuyersuid).push().setValue(convo);
                                                                myReftwo.child("BACK AND FORTH CONVOS").child(NEWCONVOIDENTIFIER).push().setValue(convofragment);
                                                                myReftwo.child("COUNTMESSAGE").child(AdDetailPageActivity.sendingmessagestheglobaladvertisersuid).child(NEWCONVOIDENTIFIER).setValue(NEWCONVOIDENTIFIER);

                                                                fetchpostsfortheconvos();
                                                                messagebox.setText("");

                                                            } else if (!currentuseruid.equals(AdDetailPageActivity.sendingmessagestheglobalthebuyersuid)) {

                                                                Map convo = new HashMap();
                                                                Map convofragment = new HashMap();
                                                                Log.d("jkls", "IN THE NUMBER 4");

                                                                convo.put("SENDER", "SELLER");
                                                                convo.put("MESSAGE", MESSAGE);
                                                                convo.put("CITY", AdDetailPageActivity.sendingmessagestheglobalthecity);
                                                                convo.put("CATEGORY", AdDetailPageActivity.sendingmessagestheglobalthecategory);
                                                                convo.put("KEY", AdDetailPageActivity.sendingmessagestheglobalthekey);
                                                                convo.put("SELLER UID", AdDetailPageActivity.sendingmessagestheglobaladvertisersuid);
                                                                convo.put("BUYERS UID", AdDetailPageActivity.sendingmessagestheglobalthebuyersuid);
                                                                convo.put("SELLERS FACE", AdDetailPageActivity.sendingmessagetheglobalsellersface);
                                                                convo.put("SELLERS NAME", AdDetailPageActivity.sendingmessagestheglobalsellersname);
                                                                convo.put("BUYERS FACE", AdDetailPageActivity.sendingmessagestheglobalbuyersface);
                                                                convo.put("BUYERS NAME", AdDetailPageActivity.sendingmessagestheglobalthebuyersname);
                                                                convo.put("UNIQUE CONVO IDENTIFIER",NEWCONVOIDENTIFIER);
                                                                convo.put("AD TITLE", AdDetailPageActivity.sendingmessagestheglobaltitle);
                                                                convo.put("FIRST PICTURE", AdDetailPageActivity.sendingmessagestheglobalfirstpicture);
                                                                convo.put("READ OR NOT", "NO");
                                                                convo.put("MESSAGE FRAGMENT FACE", AdDetailPageActivity.sendingmessagetheglobalsellersface);
                                                                convo.put("MESSAGE FRAGMENT NAME", AdDetailPageActivity.sendingmessagestheglobalsellersname);



                                                                convofragment.put("SENDER",currentuseruid);
                                                                convofragment.put("MESSAGE",MESSAGE);
                                                                convofragment.put("POSTED DAY",postingday);
                                                                convofragment.put("POSTED TIME",varpostinghourandmin);


                                                                myReftwo.child("THE CONVOS").child(AdDetailPageActivity.sendingmessagestheglobalthebuyersuid).push().setValue(convo);
                                                                myReftwo.child("BACK AND FORTH CONVOS").child(NEWCONVOIDENTIFIER).push().setValue(convofragment);
                                                                myReftwo.child("COUNTMESSAGE").child(AdDetailPageActivity.sendingmessagestheglobalthebuyersuid).child(NEWCONVOIDENTIFIER).setValue(NEWCONVOIDENTIFIER);

                                                                fetchpostsfortheconvos();
                                                                messagebox.setText("");

                                                            }


                                                        }
                                                    }



                                                }


                                            }


                                        }

                                        // A cancelled read is ignored: nothing is written for the
                                        // buyer's side, and the button stays disabled until the
                                        // box is tapped.
                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                        }
                                    });
                                }



                                else {

                                    // The buyer has no summaries yet, so the first one is pushed
                                    // directly, with the same fields and role rules as in the
                                    // scan.
                                    if (currentuseruid.equals(AdDetailPageActivity.sendingmessagestheglobalthebuyersuid)) {

                                        Map convo = new HashMap();
                                        Map convofragment = new HashMap();
                                        Log.d("jkls", "IN THE NUMBER 5");


                                        convo.put("SENDER", "BUYER");
                                        convo.put("MESSAGE", MESSAGE);
                                        convo.put("CITY", AdDetailPageActivity.sendingmessagestheglobalthecity);
                                        convo.put("CATEGORY", AdDetailPageActivity.sendingmessagestheglobalthecategory);
                                        convo.put("KEY", AdDetailPageActivity.sendingmessagestheglobalthekey);
                                        convo.put("SELLER UID", AdDetailPageActivity.sendingmessagestheglobaladvertisersuid);
                                        convo.put("BUYERS UID", AdDetailPageActivity.sendingmessagestheglobalthebuyersuid);
                                        convo.put("SELLERS FACE", AdDetailPageActivity.sendingmessagetheglobalsellersface);
                                        convo.put("SELLERS NAME", AdDetailPageActivity.sendingmessagestheglobalsellersname);
                                        convo.put("BUYERS FACE", AdDetailPageActivity.sendingmessagestheglobalbuyersface);
                                        convo.put("BUYERS NAME", AdDetailPageActivity.sendingmessagestheglobalthebuyersname);
                                        convo.put("UNIQUE CONVO IDENTIFIER",NEWCONVOIDENTIFIER);
                                        convo.put("AD TITLE", AdDetailPageActivity.sendingmessagestheglobaltitle);
                                        convo.put("FIRST PICTURE", AdDetailPageActivity.sendingmessagestheglobalfirstpicture);
                                        convo.put("READ OR NOT", "YES");
                                        convo.put("MESSAGE FRAGMENT FACE", AdDetailPageActivity.sendingmessagetheglobalsellersface);
                                        convo.put("MESSAGE FRAGMENT NAME", AdDetailPageActivity.sendingmessagestheglobalsellersname);


                                        convofragment.put("SENDER",currentuseruid);
                                        convofragment.put("MESSAGE",MESSAGE);
                                        convofragment.put("POSTED DAY",postingday);
                                        convofragment.put("POSTED TIME",varpostinghourandmin);



                                        myReftwo.child("THE CONVOS").child(AdDetailPageActivity.sendingmessagestheglobalthebuyersuid).push().setValue(convo);
                                        myReftwo.child("BACK AND FORTH CONVOS").child(NEWCONVOIDENTIFIER).push().setValue(convofragment);
                                        // A first summary still sets the advertiser's COUNTMESSAGE
                                        // entry, the same as later sends by the buyer.
                                        myReftwo.child("COUNTMESSAGE").child(AdDetailPageActivity.sendingmessagestheglobaladvertisersuid).child(NEWCONVOIDENTIFIER).setValue(NEWCONVOIDENTIFIER);

                                        fetchpostsfortheconvos();
                                        messagebox.setText("");


                                    }

                                    else if (!currentuseruid.equals(AdDetailPageActivity.sendingmessagestheglobalthebuyersuid)) {

                                        Map convo = new HashMap();
                                        Map convofragment = new HashMap();
                                        Log.d("jkls", "IN THE NUMBER 6");

                                        convo.put("SENDER", "SELLER");
                                        convo.put("MESSAGE", MESSAGE);
                                        convo.put("CITY", AdDetailPageActivity.sendingmessagestheglobalthecity);
                                        convo.put("CATEGORY", AdDetailPageActivity.sendingmessagestheglobalthecategory);
                                        convo.put("KEY", AdDetailPageActivity.sendingmessagestheglobalthekey);
                                        convo.put("SELLER UID", AdDetailPageActivity.sendingmessagestheglobaladvertisersuid);
                                        convo.put("BUYERS UID", AdDetailPageActivity.sendingmessagestheglobalthebuyersuid);
                                        convo.put("SELLERS FACE", AdDetailPageActivity.sendingmessagetheglobalsellersface);
                                        convo.put("SELLERS NAME", AdDetailPageActivity.sendingmessagestheglobalsellersname);
                                        convo.put("BUYERS FACE", AdDetailPageActivity.sendingmessagestheglobalbuyersface);
                                        convo.put("BUYERS NAME", AdDetailPageActivity.sendingmessagestheglobalthebuyersname);
                                        convo.put("UNIQUE CONVO IDENTIFIER",NEWCONVOIDENTIFIER);
                                        convo.put("AD TITLE", AdDetailPageActivity.sendingmessagestheglobaltitle);
                                        convo.put("FIRST PICTURE", AdDetailPageActivity.sendingmessagestheglobalfirstpicture);
                                        convo.put("READ OR NOT", "NO");
                                        convo.put("MESSAGE FRAGMENT FACE", AdDetailPageActivity.sendingmessagetheglobalsellersface);
                                        convo.put("MESSAGE FRAGMENT NAME", AdDetailPageActivity.sendingmessagestheglobalsellersname);


                                        convofragment.put("SENDER",currentuseruid);
                                        convofragment.put("MESSAGE",MESSAGE);
                                        convofragment.put("POSTED DAY",postingday);
                                        convofragment.put("POSTED TIME",varpostinghourandmin);



                                        myReftwo.child("THE CONVOS").child(AdDetailPageActivity.sendingmessagestheglobalthebuyersuid).push().setValue(convo);
                                        myReftwo.child("BACK AND FORTH CONVOS").child(NEWCONVOIDENTIFIER).push().setValue(convofragment);
                                        // The seller's first message on this path sets the buyer's
                                        // COUNTMESSAGE entry.
                                        myReftwo.child("COUNTMESSAGE").child(AdDetailPageActivity.sendingmessagestheglobalthebuyersuid).child(NEWCONVOIDENTIFIER).setValue(NEWCONVOIDENTIFIER);

                                        fetchpostsfortheconvos();
                                        messagebox.setText("");


                                    }


                                }

                                Log.d("jkls","at the end one ");


                            }

                            // As above, a cancelled read writes nothing for the buyer's side.
                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });



                // Update the advertiser's conversation list
                FirebaseDatabase.getInstance().getReference()
                        .child("THE CONVOS")
                        .child(AdDetailPageActivity.sendingmessagestheglobaladvertisersuid)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            // Same flow for the advertiser's own list, with the roles swapped.
                            // Here the advertiser owns the list, so their own sends are marked
                            // read and the face and name shown are the buyer's.
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                if (dataSnapshot.exists()) {

                                    // Same newest-25 window as the buyer scan, with the same limit
                                    // on which matches can be found.
                                    myReftwo.child("THE CONVOS").child(AdDetailPageActivity.sendingmessagestheglobaladvertisersuid).orderByKey().limitToLast(25).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshotone) {


                                            // The counter follows the same rule as in the buyer
                                            // scan: on the k-th child i equals k.
                                            Integer childCount = (int) dataSnapshotone.getChildrenCount();
                                            int i = -1;


                                            for (DataSnapshot child : dataSnapshotone.getChildren()) {

                                                // As in the buyer scan, each summary needs a UNIQUE
                                                // CONVO IDENTIFIER child for toString() to succeed.
                                                String TheUniqueIdentifierValue = child.child("UNIQUE CONVO IDENTIFIER").getValue().toString();
                                                String simplekey = child.getKey();


                                                if (i < childCount-1 ) {

                                                    i++;

                                                    // A match in the advertiser's list is deleted and
                                                    // replaced in the same way as in the buyer's list.
                                                    if (NEWCONVOIDENTIFIER.equals(TheUniqueIdentifierValue)) {


                                                        if (MESSAGE.equals("")){

                                                            cantsendemptymessage();
                                                            return;
                                                        }
                                                        else if (!MESSAGE.equals("")) {


                                                            // Removes the advertiser's old summary for this
                                                            // conversation before the replacement push below.
                                                            myReftwo.child("THE CONVOS").child(AdDetailPageActivity.sendingmessagestheglobaladvertisersuid).child(simplekey).setValue(null);



                                                            // A signed-in advertiser writes SENDER "SELLER" and
                                                            // READ OR NOT "YES"; anyone else is treated as the
                                                            // buyer and leaves it "NO".
                                                            if (currentuseruid.equals(AdDetailPageActivity.sendingmessagestheglobaladvertisersuid)) {



                                                                Map convo = new HashMap();
                                                                Map convofragment = new HashMap();
                                                                Log.d("jkls", "IN THE NUMBER 7");


                                                                convo.put("SENDER", "SELLER");
                                                                convo.put("MESSAGE", MESSAGE);
                                                                convo.put("CITY", AdDetailPageActivity.sendingmessagestheglobalthecity);
                                                                convo.put("CATEGORY", AdDetailPageActivity.sendingmessagestheglobalthecategory);
                                                                convo.put("KEY", AdDetailPageActivity.sendingmessagestheglobalthekey);
                                                                convo.put("SELLER UID", AdDetailPageActivity.sendingmessagestheglobaladvertisersuid);
                                                                convo.put("BUYERS UID", AdDetailPageActivity.sendingmessagestheglobalthebuyersuid);
                                                                convo.put("SELLERS FACE", AdDetailPageActivity.sendingmessagetheglobalsellersface);
                                                                convo.put("SELLERS NAME", AdDetailPageActivity.sendingmessagestheglobalsellersname);
                                                                convo.put("BUYERS FACE", AdDetailPageActivity.sendingmessagestheglobalbuyersface);
                                                                convo.put("BUYERS NAME", AdDetailPageActivity.sendingmessagestheglobalthebuyersname);
                                                                convo.put("UNIQUE CONVO IDENTIFIER",NEWCONVOIDENTIFIER);
                                                                convo.put("AD TITLE", AdDetailPageActivity.sendingmessagestheglobaltitle);
                                                                convo.put("FIRST PICTURE", AdDetailPageActivity.sendingmessagestheglobalfirstpicture);
                                                                convo.put("READ OR NOT", "YES");
                                                                // Face and name shown in the advertiser's list are
                                                                // the buyer's, the other party.
                                                                convo.put("MESSAGE FRAGMENT FACE", AdDetailPageActivity.sendingmessagestheglobalbuyersface);
                                                                convo.put("MESSAGE FRAGMENT NAME", AdDetailPageActivity.sendingmessagestheglobalthebuyersname);


                                                                convofragment.put("SENDER",currentuseruid);
                                                                convofragment.put("MESSAGE",MESSAGE);
                                                                convofragment.put("POSTED DAY",postingday);
                                                                convofragment.put("POSTED TIME",varpostinghourandmin);


                                                                // Only the summary is written on this side. The
                                                                // thread message and the COUNTMESSAGE entry come
                                                                // from the buyer-list path, so each send appends its
                                                                // message to the thread once.
                                                                myReftwo.child("THE CONVOS").child(AdDetailPageActivity.sendingmessagestheglobaladvertisersuid).push().setValue(convo);

                                                                fetchpostsfortheconvos();

                                                                messagebox.setText("");

                                                            } else if (!currentuseruid.equals(AdDetailPageActivity.sendingmessagestheglobaladvertisersuid)) {


                                                                Map convo = new HashMap();
                                                                Map convofragment = new HashMap();
                                                                Log.d("jkls", "IN THE NUMBER 8");

                                                                convo.put("SENDER", "BUYER");
                                                                convo.put("MESSAGE", MESSAGE);
                                                                convo.put("CITY", AdDetailPageActivity.sendingmessagestheglobalthecity);
                                                                convo.put("CATEGORY", AdDetailPageActivity.sendingmessagestheglobalthecategory);
                                                                convo.put("KEY", AdDetailPageActivity.sendingmessagestheglobalthekey);
                                                                convo.put("SELLER UID", AdDetailPageActivity.sendingmessagestheglobaladvertisersuid);
                                                                convo.put("BUYERS UID", AdDetailPageActivity.sendingmessagestheglobalthebuyersuid);
                                                                convo.put("SELLERS FACE", AdDetailPageActivity.sendingmessagetheglobalsellersface);
                                                                convo.put("SELLERS NAME", AdDetailPageActivity.sendingmessagestheglobalsellersname);
                                                                convo.put("BUYERS FACE", AdDetailPageActivity.sendingmessagestheglobalbuyersface);
                                                                convo.put("BUYERS NAME", AdDetailPageActivity.sendingmessagestheglobalthebuyersname);
                                                                convo.put("UNIQUE CONVO IDENTIFIER",NEWCONVOIDENTIFIER);
                                                                convo.put("AD TITLE", AdDetailPageActivity.sendingmessagestheglobaltitle);
                                                                convo.put("FIRST PICTURE", AdDetailPageActivity.sendingmessagestheglobalfirstpicture);
                                                                // Sent by the buyer, so the advertiser's summary
                                                                // starts unread.
                                                                convo.put("READ OR NOT", "NO");
                                                                convo.put("MESSAGE FRAGMENT FACE", AdDetailPageActivity.sendingmessagestheglobalbuyersface);
                                                                convo.put("MESSAGE FRAGMENT NAME", AdDetailPageActivity.sendingmessagestheglobalthebuyersname);



                                                                convofragment.put("SENDER",currentuseruid);
                                                                convofragment.put("MESSAGE",MESSAGE);
                                                                convofragment.put("POSTED DAY",postingday);
                                                                convofragment.put("POSTED TIME",varpostinghourandmin);


                                                                myReftwo.child("THE CONVOS").child(AdDetailPageActivity.sendingmessagestheglobaladvertisersuid).push().setValue(convo);

                                                                fetchpostsfortheconvos();
                                                                messagebox.setText("");
                                                            }


                                                            // Ends the scan once the match has been rewritten.
                                                            return;

                                                        }



                                                    } else if (!NEWCONVOIDENTIFIER.equals(TheUniqueIdentifierValue) && i == (childCount-1) ) {



                                                        if (MESSAGE.equals("")){

                                                            cantsendemptymessage();
                                                            return;
                                                        }




                                                        else if (!MESSAGE.equals("")) {



                                                            // Last scanned child and no match: a new summary is
                                                            // pushed for the advertiser and no entry is deleted.
                                                            if (currentuseruid.equals(AdDetailPageActivity.sendingmessagestheglobaladvertisersuid)) {

                                                                Map convo = new HashMap();
                                                                Map convofragment = new HashMap();
                                                                Log.d("jkls", "IN THE NUMBER 9");

                                                                convo.put("SENDER", "SELLER");
                                                                convo.put("MESSAGE", MESSAGE);
                                                                convo.put("CITY", AdDetailPageActivity.sendingmessagestheglobalthecity);
                                                                convo.put("CATEGORY", AdDetailPageActivity.sendingmessagestheglobalthecategory);
                                                                convo.put("KEY", AdDetailPageActivity.sendingmessagestheglobalthekey);
                                                                convo.put("SELLER UID", AdDetailPageActivity.sendingmessagestheglobaladvertisersuid);
                                                                convo.put("BUYERS UID", AdDetailPageActivity.sendingmessagestheglobalthebuyersuid);
                                                                convo.put("SELLERS FACE", AdDetailPageActivity.sendingmessagetheglobalsellersface);
                                                                convo.put("SELLERS NAME", AdDetailPageActivity.sendingmessagestheglobalsellersname);
                                                                convo.put("BUYERS FACE", AdDetailPageActivity.sendingmessagestheglobalbuyersface);
                                                                convo.put("BUYERS NAME", AdDetailPageActivity.sendingmessagestheglobalthebuyersname);
                                                                convo.put("UNIQUE CONVO IDENTIFIER",NEWCONVOIDENTIFIER);
                                                                convo.put("AD TITLE", AdDetailPageActivity.sendingmessagestheglobaltitle);
                                                                convo.put("FIRST PICTURE", AdDetailPageActivity.sendingmessagestheglobalfirstpicture);
                                                                convo.put("READ OR NOT", "YES");
                                                                convo.put("MESSAGE FRAGMENT FACE", AdDetailPageActivity.sendingmessagestheglobalbuyersface);
                                                                convo.put("MESSAGE FRAGMENT NAME", AdDetailPageActivity.sendingmessagestheglobalthebuyersname);


                                                                convofragment.put("SENDER",currentuseruid);
                                                                convofragment.put("MESSAGE",MESSAGE);
                                                                convofragment.put("POSTED DAY",postingday);
                                                                convofragment.put("POSTED TIME",varpostinghourandmin);


                                                                myReftwo.child("THE CONVOS").child(AdDetailPageActivity.sendingmessagestheglobaladvertisersuid).push().setValue(convo);

                                                                fetchpostsfortheconvos();
                                                                messagebox.setText("");

                                                            } else if (!currentuseruid.equals(AdDetailPageActivity.sendingmessagestheglobaladvertisersuid)) {

                                                                Map convo = new HashMap();
                                                                Map convofragment = new HashMap();
                                                                Log.d("jkls", "IN THE NUMBER 10");

                                                                convo.put("SENDER", "BUYER");
                                                                convo.put("MESSAGE", MESSAGE);
                                                                convo.put("CITY", AdDetailPageActivity.sendingmessagestheglobalthecity);
                                                                convo.put("CATEGORY", AdDetailPageActivity.sendingmessagestheglobalthecategory);
                                                                convo.put("KEY", AdDetailPageActivity.sendingmessagestheglobalthekey);
                                                                convo.put("SELLER UID", AdDetailPageActivity.sendingmessagestheglobaladvertisersuid);
                                                                convo.put("BUYERS UID", AdDetailPageActivity.sendingmessagestheglobalthebuyersuid);
                                                                convo.put("SELLERS FACE", AdDetailPageActivity.sendingmessagetheglobalsellersface);
                                                                convo.put("SELLERS NAME", AdDetailPageActivity.sendingmessagestheglobalsellersname);
                                                                convo.put("BUYERS FACE", AdDetailPageActivity.sendingmessagestheglobalbuyersface);
                                                                convo.put("BUYERS NAME", AdDetailPageActivity.sendingmessagestheglobalthebuyersname);
                                                                convo.put("UNIQUE CONVO IDENTIFIER",NEWCONVOIDENTIFIER);
                                                                convo.put("AD TITLE", AdDetailPageActivity.sendingmessagestheglobaltitle);
                                                                convo.put("FIRST PICTURE", AdDetailPageActivity.sendingmessagestheglobalfirstpicture);
                                                                convo.put("READ OR NOT", "NO");
                                                                convo.put("MESSAGE FRAGMENT FACE", AdDetailPageActivity.sendingmessagestheglobalbuyersface);
                                                                convo.put("MESSAGE FRAGMENT NAME", AdDetailPageActivity.sendingmessagestheglobalthebuyersname);


                                                                convofragment.put("SENDER",currentuseruid);
                                                                convofragment.put("MESSAGE",MESSAGE);
                                                                convofragment.put("POSTED DAY",postingday);
                                                                convofragment.put("POSTED TIME",varpostinghourandmin);


                                                                myReftwo.child("THE CONVOS").child(AdDetailPageActivity.sendingmessagestheglobaladvertisersuid).push().setValue(convo);

                                                                fetchpostsfortheconvos();
                                                                messagebox.setText("");

                                                            }


                                                        }
                                                    }



                                                }


                                            }


                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                        }
                                    });
                                }



                                else {

                                    // The advertiser has no summaries yet, so the first one is
                                    // pushed directly.
                                    if (currentuseruid.equals(AdDetailPageActivity.sendingmessagestheglobaladvertisersuid)) {

                                        Map convo = new HashMap();
                                        Map convofragment = new HashMap();
                                        Log.d("jkls", "IN THE NUMBER 11");


                                        convo.put("SENDER", "SELLER");
                                        convo.put("MESSAGE", MESSAGE);
                                        convo.put("CITY", AdDetailPageActivity.sendingmessagestheglobalthecity);
                                        convo.put("CATEGORY", AdDetailPageActivity.sendingmessagestheglobalthecategory);
                                        convo.put("KEY", AdDetailPageActivity.sendingmessagestheglobalthekey);
                                        convo.put("SELLER UID", AdDetailPageActivity.sendingmessagestheglobaladvertisersuid);
                                        convo.put("BUYERS UID", AdDetailPageActivity.sendingmessagestheglobalthebuyersuid);
                                        convo.put("SELLERS FACE", AdDetailPageActivity.sendingmessagetheglobalsellersface);
                                        convo.put("SELLERS NAME", AdDetailPageActivity.sendingmessagestheglobalsellersname);
                                        convo.put("BUYERS FACE", AdDetailPageActivity.sendingmessagestheglobalbuyersface);
                                        convo.put("BUYERS NAME", AdDetailPageActivity.sendingmessagestheglobalthebuyersname);
                                        convo.put("UNIQUE CONVO IDENTIFIER",NEWCONVOIDENTIFIER);
                                        convo.put("AD TITLE", AdDetailPageActivity.sendingmessagestheglobaltitle);
                                        convo.put("FIRST PICTURE", AdDetailPageActivity.sendingmessagestheglobalfirstpicture);
                                        convo.put("READ OR NOT", "YES");
                                        convo.put("MESSAGE FRAGMENT FACE", AdDetailPageActivity.sendingmessagestheglobalbuyersface);
                                        convo.put("MESSAGE FRAGMENT NAME", AdDetailPageActivity.sendingmessagestheglobalthebuyersname);


                                        convofragment.put("SENDER",currentuseruid);
                                        convofragment.put("MESSAGE",MESSAGE);
                                        convofragment.put("POSTED DAY",postingday);
                                        convofragment.put("POSTED TIME",varpostinghourandmin);


                                        // As in the scan, only the advertiser's summary is written
                                        // here.
                                        myReftwo.child("THE CONVOS").child(AdDetailPageActivity.sendingmessagestheglobaladvertisersuid).push().setValue(convo);

                                        fetchpostsfortheconvos();
                                        messagebox.setText("");


                                    }

                                    else if (!currentuseruid.equals(AdDetailPageActivity.sendingmessagestheglobaladvertisersuid)) {

                                        Map convo = new HashMap();
                                        Map convofragment = new HashMap();
                                        Log.d("jkls", "IN THE NUMBER 12");

                                        convo.put("SENDER", "BUYER");
                                        convo.put("MESSAGE", MESSAGE);
                                        convo.put("CITY", AdDetailPageActivity.sendingmessagestheglobalthecity);
                                        convo.put("CATEGORY", AdDetailPageActivity.sendingmessagestheglobalthecategory);
                                        convo.put("KEY", AdDetailPageActivity.sendingmessagestheglobalthekey);
                                        convo.put("SELLER UID", AdDetailPageActivity.sendingmessagestheglobaladvertisersuid);
                                        convo.put("BUYERS UID", AdDetailPageActivity.sendingmessagestheglobalthebuyersuid);
                                        convo.put("SELLERS FACE", AdDetailPageActivity.sendingmessagetheglobalsellersface);
                                        convo.put("SELLERS NAME", AdDetailPageActivity.sendingmessagestheglobalsellersname);
                                        convo.put("BUYERS FACE", AdDetailPageActivity.sendingmessagestheglobalbuyersface);
                                        convo.put("BUYERS NAME", AdDetailPageActivity.sendingmessagestheglobalthebuyersname);
                                        convo.put("UNIQUE CONVO IDENTIFIER",NEWCONVOIDENTIFIER);
                                        convo.put("AD TITLE", AdDetailPageActivity.sendingmessagestheglobaltitle);
                                        convo.put("FIRST PICTURE", AdDetailPageActivity.sendingmessagestheglobalfirstpicture);
                                        convo.put("READ OR NOT", "NO");
                                        convo.put("MESSAGE FRAGMENT FACE", AdDetailPageActivity.sendingmessagestheglobalbuyersface);
                                        convo.put("MESSAGE FRAGMENT NAME", AdDetailPageActivity.sendingmessagestheglobalthebuyersname);


                                        convofragment.put("SENDER",currentuseruid);
                                        convofragment.put("MESSAGE",MESSAGE);
                                        convofragment.put("POSTED DAY",postingday);
                                        convofragment.put("POSTED TIME",varpostinghourandmin);



                                        myReftwo.child("THE CONVOS").child(AdDetailPageActivity.sendingmessagestheglobaladvertisersuid).push().setValue(convo);

                                        fetchpostsfortheconvos();
                                        messagebox.setText("");


                                    }


                                }



                                Log.d("jkls","at the end two ");


                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                Log.d("jkls","at the end two ");



            }
        });



    }



    /**
     * Reloads the whole thread of the current conversation in one read and refills the four lists
     * the grid draws from. It is called from onStart and from every send write path. Each call
     * replaces the lists instead of appending to them, so repeated calls do not duplicate rows.
     */
    public void fetchpostsfortheconvos() {



        // Ordering by key returns the thread in push order, which is the order the messages were
        // written.
        myReftwo.child("BACK AND FORTH CONVOS").child(NEWCONVOIDENTIFIER).orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // New lists are assigned at the start of each read, so no rows from an earlier
                // fetch carry over.
                SENDERARRAY = new ArrayList<>();
                MESSAGEARRAY = new ArrayList<>();
                POSTEDDAYARRAY = new ArrayList<>();
                POSTEDTIMEARRAY = new ArrayList<>();

                // childCount and the counter detect the last child, where the grid is redrawn once
                // after all rows are collected.
                Integer childCount = (int) dataSnapshot.getChildrenCount();
                // The set holds whole entry values (the map of sender, text, day and time) that
                // are already shown, for the repeat check below.
                HashSet<Object> SHOWNENTRIES = new HashSet<>();

                int i = 0;

                for (DataSnapshot child : dataSnapshot.getChildren()) {


                    i++;
                    // Each thread entry must have all four fields; toString() on a missing one
                    // would throw.
                    String SENDER = child.child("SENDER").getValue().toString();
                    String MESSAGE = child.child("MESSAGE").getValue().toString();
                    String POSTED_DAY = child.child("POSTED DAY").getValue().toString();
                    String POSTED_TIME = child.child("POSTED TIME").getValue().toString();



                    // Skip empty messages and repeats of a whole entry (same sender, text, day
                    // and time); the same text sent again later is shown again.
                    if (!MESSAGE.equals("") && SHOWNENTRIES.add(child.getValue())) {

                        // The four adds go together, so index n refers to the same message in
                        // every list.
                        SENDERARRAY.add(SENDER);
                        MESSAGEARRAY.add(MESSAGE);
                        POSTEDDAYARRAY.add(POSTED_DAY);
                        POSTEDTIMEARRAY.add(POSTED_TIME);
                    }


                    // True only on the last child. With no children the loop body never runs, so
                    // the lists are emptied but the grid is not redrawn here.
                    if (childCount.equals(i)) {
                        Log.d("wawa2", "THE I VALUE  :");


                        CustomAdapterconvoGridView gridAdapterthree = new CustomAdapterconvoGridView(getApplication());
                        gridAdapterthree.notifyDataSetChanged();
                        // invalidateViews makes the grid redraw its rows, which reads the replaced
                        // lists through the attached adapter. Scrolling to the list size moves the
                        // view to the end, where the newest message is.
                        convogridview.invalidateViews();
                        convogridview.smoothScrollToPosition(SENDERARRAY.size());

                    }



                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

        /**
         * Adapter over the activity's own four lists, reached through the outer fields rather than
         * copies, so each row shows whatever fetchpostsfortheconvos last assigned. Each row has
         * one text/time pair per side, and getView hides the pair that does not apply.
         */
        class CustomAdapterconvoGridView extends BaseAdapter {

            /**
             * Context used only to get the LayoutInflater for rows.
             */
            private Context mContext;


            public CustomAdapterconvoGridView(Context c) {
                mContext = c;

            }

            /**
             * Row count follows SENDERARRAY, so the four lists must stay the same length for
             * getView's indexed reads to succeed.
             */
            public int getCount() {
                return SENDERARRAY.size();
            }

            /**
             * Items are the sender uids, and getItemId uses the position itself as the id.
             */
            public Object getItem(int position) {
                return SENDERARRAY.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(final int position, View convertView, ViewGroup parent) {


                LayoutInflater inflater = LayoutInflater.from(mContext);
                // A new row is inflated on every call and convertView is ignored, so each row
                // starts from the layout's own visibility. That is why the branches below only
                // hide views and never show them.
                convertView = inflater.inflate(R.layout.convomodel, parent, false);


                TextView senderstext = (TextView) convertView.findViewById(R.id.senderstext);
                TextView recieverstext = (TextView) convertView.findViewById(R.id.recieverstext);
                TextView senderstime = (TextView) convertView.findViewById(R.id.senderstime);
                TextView recieverstime = (TextView) convertView.findViewById(R.id.recieverstime);

                // The current uid is read for each row. Messages whose stored sender equals it use
                // the sender pair, and all others use the receiver pair; this needs a signed-in
                // user.
                String theuserid = FirebaseAuth.getInstance().getCurrentUser().getUid();

                String postinghourandmin;
                final String varpostingday;
                Date date = new Date();
                Calendar currentdate = Calendar.getInstance();
                final SimpleDateFormat currentdateformatini = new SimpleDateFormat("MM/dd/yyyy");
                SimpleDateFormat currentdateformat = new SimpleDateFormat("hh:mm a");
                currentdate.getTime();
                // Today's day string uses the same pattern as a stored message's day, so a plain
                // string comparison tells whether the message was posted today in the device's
                // time zone.
                varpostingday = currentdateformatini.format(date);
                postinghourandmin = currentdateformat.format(date);




                Log.d("uuuu", "THE I VALUE  :"+position);
                Log.d("uuuu", "THE MESSAGE VALUE  :"+MESSAGEARRAY.get(position));
                Log.d("uuuu", "THE SENDER VALUE  :"+SENDERARRAY.get(position));



                            if (SENDERARRAY.get(position).equals(theuserid)) {


                                Log.d("uuuu", "EQUAL THE I VALUE  :"+position);
                                Log.d("uuuu", "EQUAL THE MESSAGE VALUE  :"+MESSAGEARRAY.get(position));
                                Log.d("uuuu", "EQUAL THE SENDER VALUE  :"+SENDERARRAY.get(position));


                                recieverstext.setVisibility(View.GONE);
                                recieverstime.setVisibility(View.GONE);
                                senderstext.setText(MESSAGEARRAY.get(position));

                                // A message from today shows its stored time, such as "09:05 PM";
                                // an older one shows its stored day string instead.
                                if (varpostingday.equals(POSTEDDAYARRAY.get(position))) {

                                    senderstime.setText(POSTEDTIMEARRAY.get(position));

                                }


                               else if (!varpostingday.equals(POSTEDDAYARRAY.get(position))) {

                                    senderstime.setText(POSTEDDAYARRAY.get(position));

                                }



                            } else if (!SENDERARRAY.get(position).equals(theuserid)) {


                                Log.d("uuuu", "NOT EQUAL THE I VALUE  :"+position);
                                Log.d("uuuu", "NOT EQUAL THE MESSAGE VALUE  :"+MESSAGEARRAY.get(position));
                                Log.d("uuuu", "NOT EQUAL THE SENDER VALUE  :"+SENDERARRAY.get(position));


                                // Mirror of the branch above for messages from the other party:
                                // the sender pair is hidden and the receiver pair filled.
                                senderstime.setVisibility(View.GONE);
                                senderstext.setVisibility(View.GONE);
                                recieverstext.setText(MESSAGEARRAY.get(position));

                                if (varpostingday.equals(POSTEDDAYARRAY.get(position))) {

                                    // Same day-or-time rule as for the user's own messages.
                                    recieverstime.setText(POSTEDTIMEARRAY.get(position));

                                }


                               else if (!varpostingday.equals(POSTEDDAYARRAY.get(position))) {

                                    recieverstime.setText(POSTEDDAYARRAY.get(position));

                                }



                            }



                return convertView;
            }


        }

    /**
     * Shows a modal notice with one OK button that only dismisses it; the send listener calls it
     * when the trimmed text is empty.
     */
    public void cantsendemptymessage(){

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(SendingMessageActivity.this);

        builder.setMessage("Can't send empty message")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        dialog.dismiss();


                    }
                })

                .setTitle("Missing details")
                .create();
        builder.show();


    }


    /**
     * Notice shown when the header tap finds no node at the ad's path. OK only dismisses it, and
     * the screen stays open.
     */
    public void theaddoesntexist(){

        AlertDialog.Builder builder;
         builder = new AlertDialog.Builder(SendingMessageActivity.this);

        builder.setMessage("This ad has been deleted")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                        dialog.dismiss();


                    }
                })

                .setTitle("ይህ ማስታወቂያ ተሰርዟል")
                .create();
        builder.show();




    }



}
