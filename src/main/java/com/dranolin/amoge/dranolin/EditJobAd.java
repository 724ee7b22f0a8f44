/*
 * The ad's path comes from three static fields on accountfragment, and every read and write here
 * uses those same three values. onCreate reads the ad once, fills the text fields and radio
 * buttons, and records the index keys the ad is filed under. Submit reads the form and rejects it
 * if any text field or either type group is empty. Otherwise it writes seven fields, removes the
 * recorded index entries, writes entries for the new type phrases and keywords, and records those
 * as the keys to remove next time. The success dialog sets a flag on accountfragment and opens
 * Thehomepage.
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
import android.widget.RadioButton;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Edits one job ad at city/category/key. It loads the current values into the form, writes the
 * edits back and moves the ad's SEARCH BANK ALL entries from its old keywords to the new ones.
 */
public class EditJobAd extends AppCompatActivity {
    /**
     * Experience group: the checked button becomes EXPERIENCE TYPE and also the index phrase, so
     * MID LEVEL is filed as MID LEVEL JOB.
     */
    private RadioButton entrylevelbuttonedit;
    private RadioButton midlevelbuttonedit;
    private RadioButton seniorlevelbuttonedit;
    /**
     * Job type group: the checked button becomes JOB TYPE and its own index phrase, so FULL TIME
     * is filed as FULL TIME JOB.
     */
    private RadioButton fulltimebuttonedit;
    private RadioButton parttimebuttonedit;
    private RadioButton commissionbuttonedit;
    private RadioButton temporarybuttonedit;
    private RadioButton contractbuttonedit;
    private RadioButton interenshipbuttonedit;
    private EditText companynameedit;
    private EditText positiontitleedit;
    private EditText salaryedit;
    private EditText joblocationedit;
    private EditText jobdescriptionedit;
    private Button submitchangesbutton;
    /**
     * This field is static, so every instance shares it. Each submit rebuilds it from scratch, and
     * it holds the lower-case words indexed by that submit.
     */
    private static String[] THEARRAYFORKEYWORDS;
    /**
     * The SEARCH BANK ALL keys the ad is filed under now: its words and its job and experience type
     * phrases. Submit removes these before writing the new ones.
     */
    private ArrayList<String> THEOLDINDEXKEYS = new ArrayList<>();

    FirebaseDatabase database;
    DatabaseReference myReftwo;

    /**
     * The database handle is taken at construction, so myReftwo is ready before onCreate builds
     * the ad path from it.
     */
    public EditJobAd() {
        database = FirebaseDatabase.getInstance();
        myReftwo = database.getReference();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_job_ad);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // setNavigationBarColor needs API 21 (Lollipop), so the call only runs on those devices.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {//THE NAVIGATION BAR COLOR
            Log.d("jkls", "THE API NUMBER:" + android.os.Build.VERSION.SDK_INT);
            getWindow().setNavigationBarColor(Color.rgb(0, 0, 0));
        }
        //ENTRY LEVEL MID LEVEL SENIOR LEVEL
        entrylevelbuttonedit = (RadioButton) findViewById(R.id.entrylevelbuttonedit);
        midlevelbuttonedit = (RadioButton) findViewById(R.id.midlevelbuttonedit);
        seniorlevelbuttonedit = (RadioButton) findViewById(R.id.seniorlevelbuttonedit);

        //FULL TIME PART TIME COMMISSION TEMPORARY CONTRACT INTERENSHIP
        fulltimebuttonedit = (RadioButton) findViewById(R.id.fulltimebuttonedit);
        parttimebuttonedit = (RadioButton) findViewById(R.id.parttimebuttonedit);
        commissionbuttonedit = (RadioButton) findViewById(R.id.commissionbuttonedit);
        temporarybuttonedit = (RadioButton) findViewById(R.id.temporarybuttonedit);
        contractbuttonedit = (RadioButton) findViewById(R.id.contractbuttonedit);
        interenshipbuttonedit = (RadioButton) findViewById(R.id.interenshipbuttonedit);

        companynameedit = (EditText) findViewById(R.id.companynameedit);
        positiontitleedit = (EditText) findViewById(R.id.positiontitleedit);
        salaryedit = (EditText) findViewById(R.id.salaryedit);
        joblocationedit = (EditText) findViewById(R.id.joblocationedit);
        jobdescriptionedit = (EditText) findViewById(R.id.jobdescriptionedit);
        submitchangesbutton = (Button) findViewById(R.id.submitchangesbutton);


        // accountfragment's editing city, category and key select the ad. They are read here and
        // again on every write in submit, so all writes land on whichever ad they name at that
        // moment.
        DatabaseReference thejobreferencedatabase=myReftwo.child(accountfragment.editingcityglobal).child(accountfragment.editingcategoryglobal).child(accountfragment.editingkeyglobal);
        thejobreferencedatabase.addListenerForSingleValueEvent(new ValueEventListener() {//LOAD THE CURRENT AD DETAILS INTO THE FORM
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String theexperiencetype = dataSnapshot.child("EXPERIENCE TYPE").getValue().toString();
                String thejobtype = dataSnapshot.child("JOB TYPE").getValue().toString();
                String positiontitle = dataSnapshot.child("POSITION").getValue().toString();
                String companyname = dataSnapshot.child("COMPANY").getValue().toString();
                String salary = dataSnapshot.child("SALARY").getValue().toString();
                String joblocationfinder = dataSnapshot.child("JOB LOCATION").getValue().toString();
                String jobdescription = dataSnapshot.child("DESCRIPTION").getValue().toString();
                // Split as the posting and submit code split them: punctuation counts as a space.
                THEOLDINDEXKEYS = new ArrayList<>(Arrays.asList((companyname + " " + positiontitle + " " + jobdescription).toLowerCase().split("[\\s£~<>;:=_@%+&\"!*',)(\\-/.#$\\[\\]]+")));
                // Type phrases keep upper case and contain a space, while words are lowercased and
                // contain none, so the two kinds of key can't collide. For example, company "Acme
                // Ltd.", position "Driver", description "Night shift", FULL TIME and ENTRY LEVEL
                // give acme, ltd, driver, night, shift, FULL TIME JOB and ENTRY LEVEL JOB.
                THEOLDINDEXKEYS.add(thejobtype + " JOB");
                THEOLDINDEXKEYS.add(theexperiencetype + " JOB");

                companynameedit.setText(companyname);
                positiontitleedit.setText(positiontitle);
                salaryedit.setText(salary);
                joblocationedit.setText(joblocationfinder);
                jobdescriptionedit.setText(jobdescription);

                // Each comparison is independent. A stored type that matches none of these strings
                // leaves the group unchecked, and submit then reports missing details until a
                // button is picked.
                if (thejobtype.equals("FULL TIME")) {
                    fulltimebuttonedit.setChecked(true);

                }
                if (thejobtype.equals("PART TIME")) {
                    parttimebuttonedit.setChecked(true);

                }
                if (thejobtype.equals("COMMISSION")) {
                    commissionbuttonedit.setChecked(true);

                }
                if (thejobtype.equals("TEMPORARY")) {
                    temporarybuttonedit.setChecked(true);

                }
                if (thejobtype.equals("CONTRACT")) {
                    contractbuttonedit.setChecked(true);

                }
                if (thejobtype.equals("INTERENSHIP")) {
                    interenshipbuttonedit.setChecked(true);

                }

                if (theexperiencetype.equals("ENTRY LEVEL")) {
                    entrylevelbuttonedit.setChecked(true);

                }
                if (theexperiencetype.equals("MID LEVEL")) {
                    midlevelbuttonedit.setChecked(true);

                }
                if (theexperiencetype.equals("SENIOR LEVEL")) {
                    seniorlevelbuttonedit.setChecked(true);

                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        submitchangesbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These stay empty when no button in a group is checked, and the check below then
                // shows the missing-details dialog.
                String theexperiencetype = "";
                String thejobtype = "";
                // All text values are trimmed, so a field holding only spaces counts as empty in
                // the check below.
                String companyname = companynameedit.getText().toString().trim();
                String positiontitle = positiontitleedit.getText().toString().trim();
                String joblocationfinder = joblocationedit.getText().toString().trim();
                String salary = salaryedit.getText().toString().trim();
                String jobdescription = jobdescriptionedit.getText().toString().trim();


                // The checks run in this order and each one overwrites the last, so if several
                // buttons were checked the later one wins; for example, PART TIME and CONTRACT
                // gives CONTRACT.
                if (fulltimebuttonedit.isChecked()) {
                    thejobtype = "FULL TIME";
                }
                if (parttimebuttonedit.isChecked()) {
                    thejobtype = "PART TIME";
                }
                if (commissionbuttonedit.isChecked()) {
                    thejobtype = "COMMISSION";
                }
                if (temporarybuttonedit.isChecked()) {
                    thejobtype = "TEMPORARY";
                }
                if (contractbuttonedit.isChecked()) {
                    thejobtype = "CONTRACT";
                }
                if (interenshipbuttonedit.isChecked()) {
                    thejobtype = "INTERENSHIP";
                }

                if (entrylevelbuttonedit.isChecked()) {
                    theexperiencetype = "ENTRY LEVEL";
                }
                if (midlevelbuttonedit.isChecked()) {
                    theexperiencetype = "MID LEVEL";
                }
                if (seniorlevelbuttonedit.isChecked()) {
                    theexperiencetype = "SENIOR LEVEL";
                }
                // Any empty value stops here before anything is written, so a rejected submit
                // leaves both the ad and its SEARCH BANK ALL entries unchanged.
                if (companyname.equals("") || positiontitle.equals("") || joblocationfinder.equals("") || salary.equals("") || jobdescription.equals("") || thejobtype.equals("") || theexperiencetype.equals("")) {
                    misssingdetails();
                } else {
                    // These are seven separate setValue calls rather than one combined update, and
                    // each rebuilds the same city/category/key path from accountfragment's fields.
                    myReftwo.child(accountfragment.editingcityglobal).child(accountfragment.editingcategoryglobal).child(accountfragment.editingkeyglobal).child("POSITION").setValue(positiontitle);
                    myReftwo.child(accountfragment.editingcityglobal).child(accountfragment.editingcategoryglobal).child(accountfragment.editingkeyglobal).child("COMPANY").setValue(companyname);
                    myReftwo.child(accountfragment.editingcityglobal).child(accountfragment.editingcategoryglobal).child(accountfragment.editingkeyglobal).child("SALARY").setValue(salary);
                    myReftwo.child(accountfragment.editingcityglobal).child(accountfragment.editingcategoryglobal).child(accountfragment.editingkeyglobal).child("JOB LOCATION").setValue(joblocationfinder);
                    myReftwo.child(accountfragment.editingcityglobal).child(accountfragment.editingcategoryglobal).child(accountfragment.editingkeyglobal).child("DESCRIPTION").setValue(jobdescription);
                    myReftwo.child(accountfragment.editingcityglobal).child(accountfragment.editingcategoryglobal).child(accountfragment.editingkeyglobal).child("EXPERIENCE TYPE").setValue(theexperiencetype);
                    myReftwo.child(accountfragment.editingcityglobal).child(accountfragment.editingcategoryglobal).child(accountfragment.editingkeyglobal).child("JOB TYPE").setValue(thejobtype);
                    // The entries under the old words and type phrases go first, so searches stop
                    // finding the ad under them.
                    for (String oldkey : THEOLDINDEXKEYS) {
                        // setValue(null) deletes only the node for this ad's key under the old
                        // word. Other ads filed under the same word keep their entries.
                        myReftwo.child("SEARCH BANK ALL").child(accountfragment.editingcityglobal).child(oldkey).child(accountfragment.editingkeyglobal).setValue(null);
                    }
                    // These are written after the removals. When the type is unchanged, its phrase
                    // entry was just deleted above, and the client applies its own writes in
                    // order, so the entry ends up present. Kept words below work the same way.
                    myReftwo.child("SEARCH BANK ALL").child(accountfragment.editingcityglobal).child(thejobtype + " JOB").child(accountfragment.editingkeyglobal).child("THE CATEGORY").setValue("JOB");
                    myReftwo.child("SEARCH BANK ALL").child(accountfragment.editingcityglobal).child(theexperiencetype + " JOB").child(accountfragment.editingkeyglobal).child("THE CATEGORY").setValue("JOB");
                    THEARRAYFORKEYWORDS = new String[0];//INITIALIZE EMPTY
                    // This builds the same text and uses the same character set as the split in
                    // the load callback, so keys built here match the ones the next submit
                    // removes. For example, "Acme (Ltd)" becomes "acme  ltd " before the split,
                    // giving acme and ltd.
                    String completetitle = companyname.toLowerCase() + " " + positiontitle.toLowerCase() + " " + jobdescription.toLowerCase();
                    completetitle = completetitle.replace("£", " ");
                    completetitle = completetitle.replace("~", " ");
                    completetitle = completetitle.replace("<", " ");
                    completetitle = completetitle.replace(">", " ");
                    completetitle = completetitle.replace(";", " ");
                    completetitle = completetitle.replace(":", " ");
                    completetitle = completetitle.replace("=", " ");
                    completetitle = completetitle.replace("_", " ");
                    completetitle = completetitle.replace("@", " ");
                    completetitle = completetitle.replace("%", " ");
                    completetitle = completetitle.replace("+", " ");
                    completetitle = completetitle.replace("&", " ");
                    completetitle = completetitle.replace("\"", " ");
                    completetitle = completetitle.replace("!", " ");
                    completetitle = completetitle.replace("*", " ");
                    completetitle = completetitle.replace("'", " ");
                    completetitle = completetitle.replace(",", " ");
                    completetitle = completetitle.replace(")", " ");
                    completetitle = completetitle.replace("(", " ");
                    completetitle = completetitle.replace("-", " ");
                    completetitle = completetitle.replace("/", " ");
                    completetitle = completetitle.replace(".", " ");
                    completetitle = completetitle.replace("#", " ");
                    completetitle = completetitle.replace("$", " ");
                    completetitle = completetitle.replace("[", " ");
                    completetitle = completetitle.replace("]", " ");
                    THEARRAYFORKEYWORDS = completetitle.split("\\s+");//WORDS ANY SPACED FROM WHITESPACE
                    // Replaces the loaded keys with the ones just written. A second submit on this
                    // same screen then removes these keys rather than the ones originally loaded.
                    THEOLDINDEXKEYS = new ArrayList<>(Arrays.asList(THEARRAYFORKEYWORDS));
                    THEOLDINDEXKEYS.add(thejobtype + " JOB");
                    THEOLDINDEXKEYS.add(theexperiencetype + " JOB");
                    for (int i = 0; i < THEARRAYFORKEYWORDS.length; i++) {
                        // Each keyword gets its own entry keyed by the ad key, so repeated words
                        // write the same node twice. Text that starts with punctuation gives an
                        // empty first word, which is skipped.
                        if (!THEARRAYFORKEYWORDS[i].isEmpty()) {
                            myReftwo.child("SEARCH BANK ALL").child(accountfragment.editingcityglobal).child(THEARRAYFORKEYWORDS[i]).child(accountfragment.editingkeyglobal).child("THE CATEGORY").setValue("JOB");
                        }
                        // Runs once the write for the last word has been issued. The writes are
                        // asynchronous, so the dialog can appear before the server has stored
                        // them.
                        if (i == THEARRAYFORKEYWORDS.length - 1) {
                            sucess();
                        }
                    }

                }

            }
        });

    }

    /**
     * Only dismisses the dialog, and the form keeps everything that was typed and checked, so it
     * can be corrected and submitted again.
     */
    public void misssingdetails() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setMessage("Make sure you fill out all the details").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setTitle("Missing Details").create();
        build.show();
    }

    public void sucess() {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        // Not cancelable, so OK is the only way to leave the dialog; it sets the static flag on
        // accountfragment before starting Thehomepage.
        build.setCancelable(false);
        build.setMessage("Edits to your ad have been applied").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                accountfragment.gototheaccounttabinstead="YES";
                Intent switchintent = new Intent(EditJobAd.this, Thehomepage.class);
                startActivity(switchintent);
            }
        }).setTitle("Sucess").create();
        build.show();

    }

}
