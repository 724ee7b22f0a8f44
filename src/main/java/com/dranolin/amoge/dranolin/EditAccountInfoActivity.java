/*
 * Lets a signed-in user change the name, default city and language stored under ACCOUNT INFO/<uid>
 * in the Firebase Realtime Database. onCreate reads the stored LANGUAGE once and relabels the
 * screen when it is AMHARIC. It then wires the city and language buttons to two selection fields.
 * onStart clears those selections and refills the name field from NAME. Finish checks the name
 * against the reserved spellings, then requires a name, a city and a language, writes all three
 * and shows a dialog that moves on to Thehomepage; because the choices live only in fields that
 * onStart clears, a city and a language must be tapped again after every onStart.
 */
package com.dranolin.amoge.dranolin;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class EditAccountInfoActivity extends AppCompatActivity {

    FirebaseDatabase database;
    /**
     * Root reference of the default database; every read and write in this screen builds its path
     * from here with child(...), always starting at ACCOUNT INFO/<uid>.
     */
    DatabaseReference myReftwo;
    /**
     * An empty string means no city has been tapped yet, and Finish treats "" as missing. Each
     * city button overwrites it, so the last tap wins: tapping ADAMA then MEKELE leaves MEKELE.
     */
    private String defaultcityselected = "";
    /**
     * Follows the same rule as the city field: it stays "" until the Amharic or English button is
     * tapped, and onStart clears it again.
     */
    private String defaultlanguageselected = "";
    private Button addisabababuttontappede;
    private Button adamabuttontappede;
    private Button bahirdarbuttontappede;
    private Button diredawabuttontappede;
    private Button hawassabuttontappede;
    private Button gondorbuttontappede;
    private Button mekelebuttontappede;
    private Button finishbuttontappede;
    private EditText thenameedittexte;
    private ImageView backtothebackbutton;
    private TextView languageeditaccountinfotext;
    private TextView languagepreferencetext;
    private TextView languagedefaultcitytext;
    private Button amharicbuttone;
    private Button englishbuttone;

    /**
     * The database handle is taken at construction, before onCreate, so the reference is ready for
     * the listener that onCreate registers.
     */
    public EditAccountInfoActivity() {
        database = FirebaseDatabase.getInstance();
        myReftwo = database.getReference();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_account_info);

        languageeditaccountinfotext = (TextView) findViewById(R.id.languageeditaccountinfotext);
        languagepreferencetext = (TextView) findViewById(R.id.languagepreferencetext);
        languagedefaultcitytext = (TextView) findViewById(R.id.languagedefaultcitytext);

        // Keeps the soft keyboard closed when the screen first appears, even though the name field
        // is filled in from the database.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // setNavigationBarColor only exists from API 21 (Lollipop) on, so the call is guarded;
        // older devices keep their default bar colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {//THE NAVIGATION BAR COLOR
            Log.d("jkls", "THE API NUMBER:" + android.os.Build.VERSION.SDK_INT);
            getWindow().setNavigationBarColor(Color.rgb(0, 0, 0));
        }

        FirebaseAuth mAuth;
        mAuth = FirebaseAuth.getInstance();
        final FirebaseUser user = mAuth.getCurrentUser();
        // The uid picks the account node whose LANGUAGE is read below. Finish and onStart use the
        // same uid to write and read the other fields.
        final String accountid = user.getUid();
        DatabaseReference theaccountlanguage = myReftwo.child("ACCOUNT INFO").child(accountid).child("LANGUAGE");
        // A single-value listener delivers the value once and is then removed, so later changes to
        // LANGUAGE do not relabel this open screen.
        theaccountlanguage.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String thelanguage = dataSnapshot.getValue().toString().trim();
                // Only AMHARIC changes anything; any other stored value, such as ENGLISH, leaves
                // the layout's own texts in place. The buttons and name field relabelled here are
                // looked up further down in onCreate, so this relies on the callback arriving
                // after those assignments.
                if (thelanguage.equals("AMHARIC")) {
                    languageeditaccountinfotext.setText(" \u12a8\u1270\u121b\u1293 \u124b\u1295\u124b \u1218\u1240\u12e8\u122a\u12eb");
                    languagepreferencetext.setText("\u12e8\u124b\u1295\u124b \u121d\u122d\u132b");
                    languagedefaultcitytext.setText("\u12e8\u12a8\u1270\u121b \u121d\u122d\u132b");
                    thenameedittexte.setHint("\u1219\u1209 \u1235\u121d");
                    addisabababuttontappede.setText("\u12a0\u12f2\u1235 \u12a0\u1260\u1263");
                    adamabuttontappede.setText("\u12a0\u12f3\u121b");
                    bahirdarbuttontappede.setText("\u1263\u1205\u122d \u12f3\u122d");
                    diredawabuttontappede.setText("\u12f5\u122c \u12f3\u12cb");
                    hawassabuttontappede.setText("\u12a0\u12cb\u1233");
                    gondorbuttontappede.setText("\u130e\u1295\u12f0\u122d");
                    mekelebuttontappede.setText("\u1218\u1240\u120c");
                    finishbuttontappede.setText("\u1328\u122d\u123c\u12a0\u1208\u1201");
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        backtothebackbutton = (ImageView) findViewById(R.id.backtothebackbutton);
        backtothebackbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts like the system back key: it returns to the screen that opened this one,
                // and nothing is saved.
                onBackPressed();
            }
        });

        thenameedittexte = (EditText) findViewById(R.id.thenameedittexte);
        addisabababuttontappede = (Button) findViewById(R.id.addisabababuttontappede);
        adamabuttontappede = (Button) findViewById(R.id.adamabuttontappede);
        bahirdarbuttontappede = (Button) findViewById(R.id.bahirdarbuttontappede);
        diredawabuttontappede = (Button) findViewById(R.id.diredawabuttontappede);
        hawassabuttontappede = (Button) findViewById(R.id.hawassabuttontappede);
        gondorbuttontappede = (Button) findViewById(R.id.gondorbuttontappede);
        mekelebuttontappede = (Button) findViewById(R.id.mekelebuttontappede);
        finishbuttontappede = (Button) findViewById(R.id.finishbuttontappede);
        amharicbuttone = (Button) findViewById(R.id.amharicbuttone);
        englishbuttone = (Button) findViewById(R.id.englishbuttone);

        amharicbuttone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only records the choice; nothing reaches the database until Finish passes its
                // checks.
                defaultlanguageselected = "AMHARIC";
            }
        });

        englishbuttone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultlanguageselected = "ENGLISH";
            }
        });

        addisabababuttontappede.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each city button stores the upper-case city name that Finish writes unchanged to
                // CITY.
                defaultcityselected = "ADDIS ABABA";

            }
        });

        adamabuttontappede.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultcityselected = "ADAMA";
            }
        });

        bahirdarbuttontappede.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultcityselected = "BAHIR DAR";
            }
        });

        diredawabuttontappede.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultcityselected = "DIRE DAWA";
            }
        });

        hawassabuttontappede.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultcityselected = "HAWASSA";
            }
        });

        gondorbuttontappede.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultcityselected = "GONDOR";
            }
        });

        mekelebuttontappede.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultcityselected = "MEKELE";
            }
        });

        finishbuttontappede.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is trimmed, so a name made only of spaces counts as empty and fails the
                // completeness check below.
                String usersname = thenameedittexte.getText().toString().trim();
                //REJECT NAMES CONTAINING THE RESERVED BRAND NAME
                if (usersname.contains("afrotie") || usersname.contains("afro tie") || usersname.contains("AfroTie") || usersname.contains("Afro Tie") || usersname.contains("AFROTIE") || usersname.contains("AFRO TIE")) {
                    // This check runs first, so a restricted name shows this dialog even when the
                    // city or language is also missing, and nothing is written.
                    restrictedname();
                }
                else if (!defaultcityselected.equals("") && !defaultlanguageselected.equals("") && !usersname.equals("")) {
                    FirebaseAuth mAuth;
                    mAuth = FirebaseAuth.getInstance();
                    final FirebaseUser user = mAuth.getCurrentUser();
                    final String accountid = user.getUid();
                    // These are three separate writes under the same account node. They are only
                    // issued here, and the success dialog below does not wait for them to
                    // complete.
                    myReftwo.child("ACCOUNT INFO").child(accountid).child("CITY").setValue(defaultcityselected);
                    myReftwo.child("ACCOUNT INFO").child(accountid).child("LANGUAGE").setValue(defaultlanguageselected);
                    myReftwo.child("ACCOUNT INFO").child(accountid).child("NAME").setValue(usersname);
                    accountinfochanged();

                }
                else {
                    missingdetail();
                }
            }
        });

    }


    @Override
    public void onStart() {
        super.onStart();
        // Clearing here means every return to this screen requires a city and a language to be
        // tapped again, while the name is refilled from the database.
        defaultcityselected = "";
        defaultlanguageselected = "";
        FirebaseAuth mAuth;
        mAuth = FirebaseAuth.getInstance();
        final FirebaseUser user = mAuth.getCurrentUser();
        final String accountid = user.getUid();
        DatabaseReference theaccountinforeference = myReftwo.child("ACCOUNT INFO").child(accountid);
        // Reads the whole account node once and puts NAME into the field. Because onStart follows
        // onCreate and runs again on each return, this also replaces whatever was typed before
        // leaving the screen.
        theaccountinforeference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String theusername = dataSnapshot.child("NAME").getValue().toString();
                thenameedittexte.setText(theusername);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Only closes the dialog. The typed name and any selections stay as they were, so the form can
     * be completed and Finish pressed again.
     */
    public void missingdetail() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setMessage("Make sure you fill out all the details").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setTitle("Missing Detail").create();
        build.show();
    }

    /**
     * Shown before any write, so nothing under ACCOUNT INFO changes when the name matches a
     * reserved spelling.
     */
    public void restrictedname() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setMessage("The name you chose is restricted, please choose a different name").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setTitle("Restricted Name").create();
        build.show();
    }

    public void accountinfochanged() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        // Not cancelable, so Continue is the only way out. It opens Thehomepage and finishes this
        // activity, so back does not return to the submitted form.
        build.setCancelable(false);
        build.setMessage("Account info changed").setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent switchintent = new Intent(EditAccountInfoActivity.this, Thehomepage.class);
                startActivity(switchintent);
                finish();
            }
        }).setTitle("Success").create();
        build.show();

    }


}
