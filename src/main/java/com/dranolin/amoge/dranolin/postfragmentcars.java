/*
 * Lets the user pick a car make for a post and then moves on to the next posting screen. The makes
 * come from three radio groups of named makes, plus an Other choice that takes typed text. When
 * the view is built, the signed-in user's saved language is read once from the Firebase Realtime
 * Database, and the heading and button labels are set in English or Amharic before the content is
 * shown. Each make button writes its name into one public static string and clears the other two
 * groups, so the three groups act as a single choice. The Next button checks that string or the
 * typed text, shows a prompt dialog when nothing is given, and otherwise replaces the content
 * container with postfragmentcartwo. onStart clears the choice each time the fragment starts.
 */
package com.dranolin.amoge.dranolin;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * A framework Fragment whose whole state is the view references below plus the static make string.
 * The view references are set in onCreateView and later read by onStart and the click listeners.
 */
public class postfragmentcars extends Fragment {
/**
 * Heading label. It keeps its layout text unless one of the Amharic branches replaces it.
 */
private TextView whatsthemakeofyourcartext;

/**
 * The make chosen on this screen. It is public and static, so it belongs to the class and outlives
 * the fragment instance that set it. An empty string means no make is chosen, and the Next handler
 * turns that into the select dialog.
 */
public static String makeofthecarpostedglobal ="";

    private Button nextbutton;
    private Button backbuttoncarone;
    /**
     * The makes are split across three RadioGroups. Each group only keeps one button checked
     * within itself, so the click listeners clear the other two groups by hand.
     */
    private RadioGroup carradiogroupone;
    private RadioGroup carradiogroupetwo;
    private RadioGroup carradiogroupethree;
    /**
     * Free-text field for a make that isn't listed. It is shown only while Other is the last make
     * clicked and is hidden again by any named make and by onStart.
     */
    private EditText othermaketextfield;
    private RadioButton abaybuttong1;
    private RadioButton cadillacbuttong1;
    private RadioButton daihatsubuttong1;
    private RadioButton fordbuttong1;
    private RadioButton hummerbuttong1;
    private RadioButton isuzubuttong1;
    private RadioButton kiabuttong1;
    private RadioButton lexusbuttong1;
    private RadioButton mazdabuttong1;
    private RadioButton nissanbuttong1;
    private RadioButton saabbuttong1;
    private RadioButton toyotabuttong1;
    private RadioButton audibuttong2;
    private RadioButton chevroletbuttong2;
    private RadioButton dodgebuttong2;
    private RadioButton gmcbuttong2;
    private RadioButton hyundaig2;
    private RadioButton ivecobuttong2;
    private RadioButton ladabuttong2;
    private RadioButton lincolnbuttong2;
    private RadioButton mercedesbuttong2;
    private RadioButton peugeotbuttong2;
    private RadioButton scaniabuttong2;
    private RadioButton volswagonbuttong2;
    /**
     * The Other button sits in the second group. The Next handler branches on its checked state
     * rather than on the static string.
     */
    private RadioButton otherbuttong2;
    private RadioButton bmwbuttong3;
    private RadioButton daewoobuttong3;
    private RadioButton fiatbuttong3;
    private RadioButton hondabuttong3;
    private RadioButton infinitybuttong3;
    private RadioButton jeepbuttong3;
    private RadioButton landroverbuttong3;
    private RadioButton lifanbuttong3;
    private RadioButton mitsubishibuttong3;
    private RadioButton porschebuttong3;
    private RadioButton suzukibuttong3;
    private RadioButton volvobuttong3;
    /**
     * Wrapper around the screen content. It stays gone until a branch in onCreateView has chosen
     * the label language.
     */
    private ScrollView languagehidthescrollview;
    /**
     * Set to "AMHARIC" when the Amharic labels are applied and left empty otherwise.
     */
    String languageamharicorenglish="";

     /**
      * These are instance fields, so each new fragment gets its reference to the database root
      * when it is constructed.
      */
     FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Root reference. The language lookup walks ACCOUNT INFO, then the user id, then LANGUAGE from
     * here.
     */
    DatabaseReference myReftwo = database.getReference();

    /**
     * Builds the view, finds every widget, starts the one-time language read and attaches one
     * click listener per button before returning the inflated view. The language callback runs
     * later on the main thread, after the assignments further down in this method have been made.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_postfragmentcars, container, false);

        //THE KEYBOARD IS AUTOMATICALLY HIDDEN
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // findViewById is generic in recent SDKs, so these first lookups need no cast.
        whatsthemakeofyourcartext= view.findViewById(R.id.whatsthemakeofyourcartext);

        //HIDING THE LANGUAGE SCROLLVIEW
        languagehidthescrollview= view.findViewById(R.id.languagehidthescrollview);
        // Hidden here so that the layout's default text is not seen before the label language is
        // settled. Every branch below, including the cancelled read, makes it visible again.
        languagehidthescrollview.setVisibility(View.GONE);

        // The Next button must be found before the language branches below, because both of them
        // set its text.
        nextbutton = view.findViewById(R.id.nextbutton);

        // Only a signed-in user has a LANGUAGE entry to read. The else branch and the later
        // signed-out block handle everyone else.
        if(FirebaseAuth.getInstance().getCurrentUser()!= null) {
            // The uid is the key under ACCOUNT INFO, so the lookup reads only this user's record.
            String userid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            // A single-value listener reads the node once and then detaches, so later changes to
            // the saved language don't relabel a screen that is already open.
            myReftwo.child("ACCOUNT INFO").child(userid).child("LANGUAGE")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        // String.valueOf turns a missing value into "null", which fails the
                        // comparison, so a user with no saved language gets English. A stored
                        // value of " AMHARIC " still matches because of trim().
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // The labels switch to Amharic only when that is the saved language
                            if (!String.valueOf(dataSnapshot.getValue()).trim().equals("AMHARIC")&&FirebaseAuth.getInstance().getCurrentUser()!= null) {
                                // Only the Next label is set in English. The heading and Back
                                // button keep their layout text.
                                nextbutton.setText("Next");
                                languagehidthescrollview.setVisibility(view.VISIBLE);
                            }
                            else {
                                // Reached when the saved value is AMHARIC, or when the user signed
                                // out before the callback ran.
                                languageamharicorenglish = "AMHARIC";
                                whatsthemakeofyourcartext.setText("የመኪናዎ ስሪት ምንድን ነው?");
                                nextbutton.setText("ወደ ቀጣዩ");
                                // backbuttoncarone has been assigned further down in onCreateView
                                // by the time this callback runs, so the Back button label can be
                                // set here.
                                backbuttoncarone.setText("ወደ ኋላ");
                                languagehidthescrollview.setVisibility(view.VISIBLE);
                            }
                        }

                        // On a cancelled read the labels keep their layout text and the error is
                        // shown.
                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // The content is shown even though the language is unknown, so the
                            // screen stays usable with its default labels.
                            languagehidthescrollview.setVisibility(view.VISIBLE);
                            // The dialog uses getActivity() as its context. Pressing OK only
                            // closes it, because the listener is null.
                            new AlertDialog.Builder(getActivity()).setMessage("Please connect to the internet and try again").setPositiveButton("OK", null).show();
                        }
                    });
        }
        else
    {
        // For a signed-out user, this English label is replaced by the Amharic block after the
        // widget lookups.
        nextbutton.setText("Next");
        languagehidthescrollview.setVisibility(view.VISIBLE);
    }

        // Found before the signed-out Amharic block below, which sets its text, and before its own
        // listener is attached.
        backbuttoncarone = view.findViewById(R.id.backbuttoncarone);



        // The explicit casts are redundant with generic findViewById but do no harm.
        carradiogroupone = (RadioGroup) view.findViewById(R.id.carradiogroupone);
        carradiogroupetwo = (RadioGroup) view.findViewById(R.id.carradiogroupetwo);
        carradiogroupethree = (RadioGroup) view.findViewById(R.id.carradiogroupethree);

        // The visibility of this field is driven by the make listeners and by onStart. Its text is
        // read only when Other is checked at Next.
        othermaketextfield= (EditText) view.findViewById(R.id.othermaketextfield);

        //FIRST ROW IN THE GRID FORMAT
        abaybuttong1 = (RadioButton) view.findViewById(R.id.abaybuttong1);
        cadillacbuttong1 = (RadioButton) view.findViewById(R.id.cadillacbuttong1);
        daihatsubuttong1 = (RadioButton) view.findViewById(R.id.daihatsubuttong1);
        fordbuttong1 = (RadioButton) view.findViewById(R.id.fordbuttong1);
        hummerbuttong1 = (RadioButton) view.findViewById(R.id.hummerbuttong1);
        isuzubuttong1 = (RadioButton) view.findViewById(R.id.isuzubuttong1);
        kiabuttong1 = (RadioButton) view.findViewById(R.id.kiabuttong1);
        lexusbuttong1 = (RadioButton) view.findViewById(R.id.lexusbuttong1);
        mazdabuttong1 = (RadioButton) view.findViewById(R.id.mazdabuttong1);
        nissanbuttong1 = (RadioButton) view.findViewById(R.id.nissanbuttong1);
        saabbuttong1 = (RadioButton) view.findViewById(R.id.saabbuttong1);
        toyotabuttong1 = (RadioButton) view.findViewById(R.id.toyotabuttong1);
        //SECOND ROW IN THE GRID FORMAT
        audibuttong2 = (RadioButton) view.findViewById(R.id.audibuttong2);
        chevroletbuttong2 = (RadioButton) view.findViewById(R.id.chevroletbuttong2);
        dodgebuttong2 = (RadioButton) view.findViewById(R.id.dodgebuttong2);
        gmcbuttong2 = (RadioButton) view.findViewById(R.id.gmcbuttong2);
        hyundaig2 = (RadioButton) view.findViewById(R.id.hyundaig2);
        ivecobuttong2 = (RadioButton) view.findViewById(R.id.ivecobuttong2);
        ladabuttong2 = (RadioButton) view.findViewById(R.id.ladabuttong2);
        lincolnbuttong2 = (RadioButton) view.findViewById(R.id.lincolnbuttong2);
        mercedesbuttong2 = (RadioButton) view.findViewById(R.id.mercedesbuttong2);
        peugeotbuttong2 = (RadioButton) view.findViewById(R.id.peugeotbuttong2);
        scaniabuttong2 = (RadioButton) view.findViewById(R.id.scaniabuttong2);
        volswagonbuttong2 = (RadioButton) view.findViewById(R.id.volswagonbuttong2);
        otherbuttong2 = (RadioButton) view.findViewById(R.id.otherbuttong2);
        //THIRD ROW IN THE GRID FORMAT
        bmwbuttong3 = (RadioButton) view.findViewById(R.id.bmwbuttong3);
        daewoobuttong3 = (RadioButton) view.findViewById(R.id.daewoobuttong3);
        fiatbuttong3 = (RadioButton) view.findViewById(R.id.fiatbuttong3);
        hondabuttong3 = (RadioButton) view.findViewById(R.id.hondabuttong3);
        infinitybuttong3 = (RadioButton) view.findViewById(R.id.infinitybuttong3);
        jeepbuttong3 = (RadioButton) view.findViewById(R.id.jeepbuttong3);
        landroverbuttong3 = (RadioButton) view.findViewById(R.id.landroverbuttong3);
        lifanbuttong3 = (RadioButton) view.findViewById(R.id.lifanbuttong3);
        mitsubishibuttong3 = (RadioButton) view.findViewById(R.id.mitsubishibuttong3);
        porschebuttong3 = (RadioButton) view.findViewById(R.id.porschebuttong3);
        suzukibuttong3 = (RadioButton) view.findViewById(R.id.suzukibuttong3);
        volvobuttong3 = (RadioButton) view.findViewById(R.id.volvobuttong3);


        // Without a signed-in user the labels are shown in Amharic
        if(FirebaseAuth.getInstance().getCurrentUser()== null){
            languageamharicorenglish = "AMHARIC";
        whatsthemakeofyourcartext.setText("የመኪናዎ ስሪት ምንድን ነው?");
        nextbutton.setText("ወደ ቀጣዩ");
        backbuttoncarone.setText("ወደ ኋላ");
        languagehidthescrollview.setVisibility(view.VISIBLE);
    }

        backbuttoncarone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back step rebuilds the previous posting screen from scratch and swaps it
                // into the same container.
                postfragment2 postfragment2 = new postfragment2();
                // The replace is not added to the back stack. It commits asynchronously, and the
                // static make string keeps whatever value it holds.
                getFragmentManager().beginTransaction().replace(R.id.contentLayout, postfragment2).commit();
            }
        });

        nextbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// Other wins over the stored string. Example: after clicking Other and typing "  abc  ", trim
// gives "abc", which is stored and the next screen opens. Typing only spaces trims to "" and
// brings up the write prompt instead.
if(otherbuttong2.isChecked()){
    Log.d("jkls", ": OTHER ISSSS SELECTED");
    String makeofthecaronthissceen = othermaketextfield.getText().toString().trim();
    if(makeofthecaronthissceen.equals("")){
       writethemakeofyourcar();
    }
    else{
        // The typed make is written into the shared static string, just as a named button would,
        // before the next screen is created.
        makeofthecarpostedglobal = makeofthecaronthissceen;
        postfragmentcartwo postfragmentcartwo = new postfragmentcartwo();
        getFragmentManager().beginTransaction().replace(R.id.contentLayout, postfragmentcartwo).commit();
    }
}


//if the other button/other option isn't chosen
if(!otherbuttong2.isChecked()) {
    Log.d("jkls", ": OTHER NOT SELECTED");
    // An empty string means no named make was clicked since onStart, or that Other was clicked
    // last and then unchecked by a named button in a way that left the string empty.
    if(makeofthecarpostedglobal.equals("")){
        selectthemakeofyourcar();

    }else
    {
        // A named make is already stored, so the next screen is opened without reading the text
        // field.
        postfragmentcartwo postfragmentcartwo = new postfragmentcartwo();
        getFragmentManager().beginTransaction().replace(R.id.contentLayout, postfragmentcartwo).commit();
    }

}
            }
        });

        // The listeners for the first group all follow the same pattern: clear groups two and
        // three, hide the Other field, and store the make's name. Clicking toyotabuttong1 after
        // audibuttong2 leaves only Toyota checked and the string set to "Toyota".
        abaybuttong1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //The code below is to make sure that there is one checked at a time as a radio button
                carradiogroupetwo.clearCheck();
                carradiogroupethree.clearCheck();
                // Hiding the field also keeps any old typed text out of sight, although the text
                // itself is not cleared.
                othermaketextfield.setVisibility(v.GONE);
                // The stored name is a fixed display string, independent of the button's label, so
                // translated labels would still store these names.
                makeofthecarpostedglobal="Abay";
            }
        });


        cadillacbuttong1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                carradiogroupetwo.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal="Cadillac";
            }
        });

        daihatsubuttong1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                carradiogroupetwo.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal="Daihatsu";
            }
        });

        fordbuttong1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                carradiogroupetwo.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal="Ford";
            }
        });

        hummerbuttong1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                carradiogroupetwo.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal="Hummer";
            }
        });

        isuzubuttong1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                carradiogroupetwo.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal="Isuzu";
            }
        });

        kiabuttong1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                carradiogroupetwo.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal="Kia";
            }
        });

        lexusbuttong1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                carradiogroupetwo.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal="Lexus";
            }
        });

        mazdabuttong1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                carradiogroupetwo.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal="Mazda";
            }
        });

        nissanbuttong1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                carradiogroupetwo.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal="Nissan";
            }
        });

        saabbuttong1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                carradiogroupetwo.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal="Saab";
            }
        });

        toyotabuttong1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                carradiogroupetwo.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal="Toyota";
            }
        });



//        SECOND ROW IN THE GRID FORMAT;
        audibuttong2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal="Audi";
            }
        });

        chevroletbuttong2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal="Chevrolet";
            }
        });

        dodgebuttong2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal="Dodge";
            }
        });

        gmcbuttong2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal="GMC";
            }
        });

        hyundaig2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal = "Hyundai";
            }
        });

        ivecobuttong2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal = "Iveco";
            }
        });

        ladabuttong2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal = "Lada";
            }
        });

        lincolnbuttong2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal = "Lincoln";
            }
        });

        mercedesbuttong2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal = "Mercedes";
            }
        });

        peugeotbuttong2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal = "Peugeot";
            }
        });

        scaniabuttong2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal = "Scania";
            }
        });

        volswagonbuttong2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                // The stored spelling comes from this literal, not from the field name.
                makeofthecarpostedglobal = "Volkswagen";
            }
        });

        // Other is the one button that shows the text field and empties the stored make, so a make
        // picked earlier can't leak through if the field is left blank.
        otherbuttong2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupethree.clearCheck();
                othermaketextfield.setVisibility(v.VISIBLE);
                makeofthecarpostedglobal="";
            }
        });

//  THIRD ROW IN THE GRID FORMAT

        bmwbuttong3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupetwo.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal = "BMW";
            }
        });

        daewoobuttong3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupetwo.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal = "Daewoo";
            }
        });

        fiatbuttong3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupetwo.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal = "Fiat";
            }
        });

        hondabuttong3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupetwo.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal = "Honda";
            }
        });

        infinitybuttong3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupetwo.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal = "Infinity";
            }
        });

        jeepbuttong3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupetwo.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal = "Jeep";
            }
        });

        landroverbuttong3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupetwo.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                // Names may contain spaces. The value is stored exactly as written here.
                makeofthecarpostedglobal = "Land Rover";
            }
        });

        lifanbuttong3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupetwo.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal = "Lifan";
            }
        });

        mitsubishibuttong3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupetwo.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal = "Mitsubishi";
            }
        });

        porschebuttong3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupetwo.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal = "Porsche";
            }
        });

        suzukibuttong3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupetwo.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal = "Suzuki";
            }
        });

        volvobuttong3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carradiogroupone.clearCheck();
                carradiogroupetwo.clearCheck();
                othermaketextfield.setVisibility(v.GONE);
                makeofthecarpostedglobal = "Volvo";
            }
        });


        // All listeners hold references to this view's widgets, so they act only on this inflation
        // of the layout.
        return view;

    }
    /**
     * Shown by Next when no named make is stored and Other is not checked. The prompt is carried
     * by the title, while the message is set to an empty string.
     */
    public void selectthemakeofyourcar(){
AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Dismissing only closes the dialog. The user stays on this screen with the groups
                // unchanged.
                dialogInterface.dismiss();
            }
        }) .setTitle("Select the make of your car").create();

        // show() on the builder creates and displays the dialog it describes.
        builder.show();
    }
    /**
     * Shown by Next when Other is checked but the trimmed text field is empty. It follows the same
     * title-only pattern as the select prompt.
     */
    public void writethemakeofyourcar(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }) .setTitle("Write the make of your car in the text box").create();

        // The dialog needs getActivity(), so it can only be shown while the fragment is attached,
        // which holds when it is called from a click.
        builder.show();
    }

    /**
     * Runs after onCreateView each time the fragment starts, so the widget fields are already set.
     * Returning to this screen therefore always begins with no make chosen.
     */
    @Override
    public void onStart() {
        super.onStart();


        // Clearing all three groups and the string together keeps the checked buttons and the
        // stored make in step. A make left from an earlier visit would otherwise let Next pass
        // with nothing visibly checked.
        carradiogroupone.clearCheck();
        carradiogroupetwo.clearCheck();
        carradiogroupethree.clearCheck();
        makeofthecarpostedglobal ="";
        // Hidden because Other is no longer checked after the clears above.
        othermaketextfield.setVisibility(View.GONE);
    }
}
