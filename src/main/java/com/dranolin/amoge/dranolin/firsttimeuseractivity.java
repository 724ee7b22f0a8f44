/*
 * Collects a new user's display name, default city and reading language, saves them as one record
 * under ACCOUNT INFO keyed by the user's uid, and then opens Thehomepage. City and language are
 * chosen by tapping buttons, and each tap overwrites one of two string fields. The finish button
 * checks the name against reserved spellings, then checks that the name, city and language are all
 * present before it writes anything. onStart clears both choices every time the screen becomes
 * visible, so they must be picked again after the user leaves and returns. Bad input shows one of
 * two alert dialogs instead of saving.
 */
package com.dranolin.amoge.dranolin;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class firsttimeuseractivity extends AppCompatActivity {


    private Button addisabababuttontapped;
    private Button adamabuttontapped;
    private Button bahirdarbuttontapped;
    private Button diredawabuttontapped;
    private Button hawassabuttontapped;
    private Button gondorbuttontapped;
    private Button mekelebuttontapped;
    private EditText thenameedittext;
    private Button amharicbutton;
    private Button englishbutton;
    private Button finishbuttontapped;




    /**
     * An empty string means no choice has been made yet; the finish handler refuses to save while
     * either of these two fields is empty.
     */
    private String defaultcityselected =""; // this will save the city the user selects as his/her default city
    private String defaultlanguageselected=""; // this will save the language thatt user chooses to read the application in


    FirebaseDatabase database = FirebaseDatabase.getInstance();

    DatabaseReference myReftwo = database.getReference();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firsttimeuseractivity);

        // The keyboard stays hidden when the window first gets focus, so it does not open just
        // because the name field is on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //this code below will set the color of the navigation bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.d("jkls","THE API NUMBER:"+Build.VERSION.SDK_INT);
            getWindow().setNavigationBarColor(Color.rgb(0, 0, 0));
        }
        // finding out view items we need to initialize
        thenameedittext =(EditText)findViewById(R.id.thenameedittext);
        addisabababuttontapped=(Button)findViewById(R.id.addisabababuttontapped);
        adamabuttontapped=findViewById(R.id.adamabuttontapped);
        bahirdarbuttontapped=findViewById(R.id.bahirdarbuttontapped);
        diredawabuttontapped=findViewById(R.id.diredawabuttontapped);
        hawassabuttontapped=findViewById(R.id.hawassabuttontapped);
        gondorbuttontapped=findViewById(R.id.gondorbuttontapped);
        mekelebuttontapped=findViewById(R.id.mekelebuttontapped);

        amharicbutton=findViewById(R.id.amharicbutton);
        englishbutton=findViewById(R.id.englishbutton);
        finishbuttontapped=findViewById(R.id.finishbuttontapped);


        // The last language button tapped wins; the stored text is the value Thehomepage compares
        // against AMHARIC when it decides the tab titles.
        amharicbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 defaultlanguageselected="AMHARIC";

            }
        });
        englishbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultlanguageselected="ENGLISH";

            }
        });




        // Each city button only overwrites defaultcityselected with a fixed uppercase label, and
        // that label is saved as CITY. Tapping a second city replaces the first.
        addisabababuttontapped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultcityselected="ADDIS ABABA";
            }
        });
        adamabuttontapped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultcityselected="ADAMA";
            }
        });
        bahirdarbuttontapped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultcityselected="BAHIR DAR";
            }
        });
        diredawabuttontapped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultcityselected="DIRE DAWA";
            }
        });
        hawassabuttontapped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultcityselected="HAWASSA";

            }
        });
        gondorbuttontapped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultcityselected="GONDOR";

            }
        });
        mekelebuttontapped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultcityselected="MEKELE";

            }
        });

        finishbuttontapped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns a name made only of spaces into an empty string, so it fails the
                // completeness check below.
                String thename = thenameedittext.getText().toString().trim();

                // The reserved-name test runs before the completeness check, so a reserved name is
                // rejected even if the city or language is missing. contains is case-sensitive and
                // matches anywhere in the text, so only these six spellings are caught, including
                // inside a longer name.
                if(thename.contains("afrotie")||thename.contains("afro tie")||thename.contains("AfroTie")||thename.contains("Afro Tie")||thename.contains("AFROTIE")||thename.contains("AFRO TIE")){

                    //the name contains a reserved name

                    restrictedname();

                }else {
                    //code bellow set all informatio to the database
                    if((!defaultcityselected.equals(""))&&(!defaultlanguageselected.equals(""))&&(!thename.equals(""))){
                        // This is reached only when the name, city and language are all non-empty.
                        // The uid keys the record whose LANGUAGE child Thehomepage later reads.
                        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

                        String usersphoneNum = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();

                        Date dt = new Date();

                        // Uses the device's default locale and time zone; the pattern gives a
                        // two-digit month, a two-digit day and a four-digit year, separated by
                        // slashes.
                        String formatedDate= new SimpleDateFormat("MM/dd/yyyy").format(dt);


                        // Each map key becomes a child name under the user's node in the database.
                        Map<String, Object> values = new HashMap<>();

                        values.put("CITY", defaultcityselected);
                        values.put("LANGUAGE", defaultlanguageselected);
                        values.put("NAME", thename);
                        values.put("PHONE", usersphoneNum);
                        // A new account has no picture, so PROFILE PIC starts as the literal text
                        // EMPTY.
                        values.put("PROFILE PIC", "EMPTY");
                        values.put("UID", uid);
                        values.put("MEMBER SINCE",formatedDate);


                        // setValue replaces the whole node at this uid with exactly these seven
                        // children. The write is not awaited, so navigation continues straight
                        // away.
                        myReftwo.child("ACCOUNT INFO").child(uid).setValue(values);


                        Intent myintent2 = new Intent(firsttimeuseractivity.this, Thehomepage.class);

                        startActivity(myintent2);
                        // finish removes this screen from the back stack, so pressing back on the
                        // home page does not return here.
                        finish();
                    }else {

                        missingdetail();
                    }
                }



            }
        });
    }

    @Override
    public void onStart() {
        // onStart runs after onCreate and again each time the activity returns to the foreground.
        // Any city or language chosen before leaving is lost, while the typed name stays in the
        // EditText.
        super.onStart();

        //here we have to reset both the string back to an empty string: no input
        defaultcityselected="";
        defaultlanguageselected="";

    }

    /**
     * Shown when the name, city or language is empty; OK only closes the dialog, so the entries
     * already made are kept.
     */
    public void missingdetail(){

        AlertDialog.Builder builder = new AlertDialog.Builder(firsttimeuseractivity.this);
        builder.setMessage("Make sure you fill out all the details")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();

                    }
                }).setTitle("Missing Detail")
                .create();
        builder.show();

    }

    /**
     * Shown when the name contains a reserved spelling; closing the dialog leaves the name in the
     * field so the user can edit it.
     */
    public void restrictedname(){

        AlertDialog.Builder builder = new AlertDialog.Builder(firsttimeuseractivity.this);
        builder.setMessage("The name you chose is restricted, please choose a different name")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();

                    }
                }).setTitle("Restricted Name")
                .create();
        builder.show();

    }


}
