/*
 * Shows the first step of posting a job. It offers a set of category buttons whose taps store a
 * category string in the static jobtypetobepostedglobal, and a Next button that refuses to
 * continue until one is set. The view stays hidden while the signed-in user's ACCOUNT
 * INFO/<uid>/LANGUAGE is read; AMHARIC swaps the prompt and labels to Amharic, and a signed-out
 * user gets the Amharic labels at once. onStart, which runs after onCreateView, clears any earlier
 * choice and hides eight of the categories. Back and Next both replace the fragment in
 * R.id.contentLayout without adding a back-stack entry.
 */
package com.dranolin.amoge.dranolin;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Postfragmentjobs extends Fragment {
    /**
     * Public and static, so the chosen category outlives this fragment and is visible to other
     * classes. The empty string means nothing is chosen, which is what Next checks for.
     */
    public static String jobtypetobepostedglobal = "";
    private Button backbuttonjobsone;
    private TextView pickacategoryforthejob;
    private Button accountingbutton;
    private Button administrationbutton;
    private Button engineeringbutton;
    private Button mediabutton;
    private Button sciencebutton;
    private Button customerbutton;
    private Button educationbutton;
    private Button foodbutton;
    private Button lawbutton;
    private Button medicalbutton;
    private Button manufacturingbutton;
    private Button marketingbutton;
    private Button ngobutton;
    private Button transportbutton;
    private Button realestatebutton;
    private Button salonbutton;
    private Button writingbutton;
    private Button securitybutton;
    private Button generalbutton;
    private Button otherbutton;
    private Button nextbutton;
    /**
     * Left empty for English; set to AMHARIC wherever the Amharic labels are applied.
     */
    String languageamharicorenglish = "";

    /**
     * Created with the fragment object, so the reference is ready when onCreateView starts the
     * language read.
     */
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myReftwo = database.getReference();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_postfragmentjobs, container, false);
        // Hidden until the language is known so the layout's own labels are not shown and then
        // swapped; every branch below makes it visible again.
        view.setVisibility(View.GONE);
        // Reading the UID needs a signed-in user. A signed-out user skips the read and is handled
        // by the else branch and the Amharic block further down.
        if(FirebaseAuth.getInstance().getCurrentUser() != null) {
            String mainuid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            // A single-value listener reads LANGUAGE once, so a later change to the stored
            // language does not relabel this screen while it is open.
            myReftwo.child("ACCOUNT INFO").child(mainuid).child("LANGUAGE").addListenerForSingleValueEvent(new ValueEventListener() {
                // This callback writes to the button fields assigned further down in onCreateView,
                // so it depends on being delivered after those assignments have run.
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A missing LANGUAGE value reads as "null" and keeps the English labels. trim()
                    // keeps stray spaces from breaking the comparison.
                    String currentlanguageofuser = String.valueOf(dataSnapshot.getValue()).trim();
                    // The null-user test covers a sign-out between starting the read and getting
                    // its result; that case also gets the Amharic labels.
                    if (currentlanguageofuser.equals("AMHARIC")||FirebaseAuth.getInstance().getCurrentUser() == null) {
                        // Only the prompt, twelve category buttons, Next and Back are relabelled;
                        // the eight categories left out are the same ones onStart hides.
                        pickacategoryforthejob.setText("\u1208\u121d\u1295 \u12d3\u12ed\u1290\u1275 \u1225\u122b \u12a5\u12e8\u1240\u1320\u1229 \u1290\u12cd?");
                        languageamharicorenglish = "AMHARIC";
                        //region Amharic setText
                        accountingbutton.setText("\u1212\u1233\u1265 / \u134b\u12ed\u1293\u1295\u1235");
                        administrationbutton.setText("\u12a0\u1235\u1270\u12f3\u12f0\u122d (\u133d/\u1264\u1275)");
                        mediabutton.setText("\u12e8\u121a\u12f2\u12eb \u1235\u122b");
                        engineeringbutton.setText("\u12a2\u1295\u1302\u1290\u122a\u1295\u130d / \u1235\u1290 \u1215\u1295\u133b /\u12ae\u121d\u1352\u1270\u122d \u1233\u12ed\u1295\u1235");
                        medicalbutton.setText("\u1215\u12ad\u121d\u1293 / \u1324\u1293");
                        educationbutton.setText("\u12e8\u1275\u121d\u1205\u122d\u1275 \u1235\u122b");
                        lawbutton.setText("\u1215\u130d / \u12e8\u1205\u130d \u1263\u1208\u1219\u12eb");
                        customerbutton.setText("\u12e8\u12f0\u1295\u1260\u129b \u12a0\u1308\u120d\u130d\u120e\u1275");
                        transportbutton.setText("\u12e8\u1275\u122b\u1295\u1235\u1356\u122d\u1275 /\u12e8\u123e\u134c\u122d \u1235\u122b");
                        otherbutton.setText("\u120c\u120e\u127d \u12a0\u12ed\u1290\u1275 \u1235\u122b\u12ce\u127d");
                        marketingbutton.setText("\u12e8\u121b\u122d\u12ac\u1272\u1295\u130d \u12e8\u121b\u1235\u1273\u12ce\u1242\u12eb \u1235\u122b\u12ce\u123d");
                        ngobutton.setText("\u12e8\u12a4\u1295\u1302\u12a6 \u1235\u122b\u12ce\u123d");
                        nextbutton.setText("\u12c8\u12f0 \u1240\u1323\u12e9");
                        backbuttonjobsone.setText("\u12c8\u12f0 \u128b\u120b");
                        //endregion
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                }

                // If the read is cancelled the view is shown with the error.
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    view.setVisibility(View.VISIBLE);
                    new AlertDialog.Builder(getActivity()).setMessage("Please connect to the internet and try again").setPositiveButton("OK", null).show();
                }
            });
        }else{
            view.setVisibility(View.VISIBLE);
        }
        // Keeps the soft keyboard hidden when this screen appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        backbuttonjobsone = (Button) view.findViewById(R.id.backbuttonjobsone);
        pickacategoryforthejob = (TextView) view.findViewById(R.id.pickacategoryforthejob);
        // Returns to postfragment2 by replacing this fragment in contentLayout; no back-stack
        // entry is added.
        backbuttonjobsone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postfragment2 fragment2 = new postfragment2();
                getFragmentManager().beginTransaction().replace(R.id.contentLayout,fragment2).commit();
            }
        });
        accountingbutton = (Button) view.findViewById(R.id.accountingbutton);
        administrationbutton = (Button) view.findViewById(R.id.administrationbutton);
        engineeringbutton = (Button) view.findViewById(R.id.engineeringbutton);
        mediabutton = (Button) view.findViewById(R.id.mediabutton);
        sciencebutton = (Button) view.findViewById(R.id.sciencebutton);
        customerbutton = (Button) view.findViewById(R.id.customerbutton);
        educationbutton = (Button) view.findViewById(R.id.educationbutton);
        foodbutton = (Button) view.findViewById(R.id.foodbutton);
        lawbutton = (Button) view.findViewById(R.id.lawbutton);
        medicalbutton = (Button) view.findViewById(R.id.medicalbutton);
        manufacturingbutton = (Button) view.findViewById(R.id.manufacturingbutton);
        marketingbutton = (Button) view.findViewById(R.id.marketingbutton);
        ngobutton = (Button) view.findViewById(R.id.ngobutton);
        transportbutton = (Button) view.findViewById(R.id.transportbutton);
        realestatebutton = (Button) view.findViewById(R.id.realestatebutton);
        salonbutton = (Button) view.findViewById(R.id.salonbutton);
        writingbutton = (Button) view.findViewById(R.id.writingbutton);
        securitybutton = (Button) view.findViewById(R.id.securitybutton);
        generalbutton = (Button) view.findViewById(R.id.generalbutton);
        otherbutton = (Button) view.findViewById(R.id.otherbutton);
        nextbutton = (Button) view.findViewById(R.id.nextbutton);
        // Applies the Amharic labels for a signed-out user right away, since no language read was
        // started for them. The view was already made visible in the else branch above.
        if (FirebaseAuth.getInstance().getCurrentUser() == null){

            pickacategoryforthejob.setText("\u1208\u121d\u1295 \u12d3\u12ed\u1290\u1275 \u1225\u122b \u12a5\u12e8\u1240\u1320\u1229 \u1290\u12cd?");
            languageamharicorenglish = "AMHARIC";
            //region Amharic set text
            accountingbutton.setText("\u1212\u1233\u1265 / \u134b\u12ed\u1293\u1295\u1235");
            administrationbutton.setText("\u12a0\u1235\u1270\u12f3\u12f0\u122d (\u133d/\u1264\u1275)");
            mediabutton.setText("\u12e8\u121a\u12f2\u12eb \u1235\u122b");
            engineeringbutton.setText("\u12a2\u1295\u1302\u1290\u122a\u1295\u130d / \u1235\u1290 \u1215\u1295\u133b /\u12ae\u121d\u1352\u1270\u122d \u1233\u12ed\u1295\u1235");
            medicalbutton.setText("\u1215\u12ad\u121d\u1293 / \u1324\u1293");
            educationbutton.setText("\u12e8\u1275\u121d\u1205\u122d\u1275 \u1235\u122b");
            lawbutton.setText("\u1215\u130d / \u12e8\u1205\u130d \u1263\u1208\u1219\u12eb");
            customerbutton.setText("\u12e8\u12f0\u1295\u1260\u129b \u12a0\u1308\u120d\u130d\u120e\u1275");
            transportbutton.setText("\u12e8\u1275\u122b\u1295\u1235\u1356\u122d\u1275 /\u12e8\u123e\u134c\u122d \u1235\u122b");
            otherbutton.setText("\u120c\u120e\u127d \u12a0\u12ed\u1290\u1275 \u1235\u122b\u12ce\u127d");
            marketingbutton.setText("\u12e8\u121b\u122d\u12ac\u1272\u1295\u130d \u12e8\u121b\u1235\u1273\u12ce\u1242\u12eb \u1235\u122b\u12ce\u123d");
            ngobutton.setText("\u12e8\u12a4\u1295\u1302\u12a6 \u1235\u122b\u12ce\u123d");
            nextbutton.setText("\u12c8\u12f0 \u1240\u1323\u12e9");
            backbuttonjobsone.setText("\u12c8\u12f0 \u128b\u120b");
            //endregion
            view.setVisibility(View.VISIBLE);
        }
        // Each category listener only overwrites the static string with a fixed upper-case value,
        // so the last tap before Next wins: tapping Education then Law leaves "LAW OR PARALEGAL".
        // Code that compares these values must match their spelling exactly.
        accountingbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobtypetobepostedglobal = "ACCOUNTING, FINANCE OR BUSINESS";
            }
        });
        administrationbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobtypetobepostedglobal = "ADMINISTRATION, MANAGEMENT OR OFFICE";
            }
        });
        engineeringbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobtypetobepostedglobal = "ENGINEERING, ARCHITECTURE OR IT";
            }
        });
        mediabutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobtypetobepostedglobal = "MEDIA OR DESIGN";
            }
        });
        sciencebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobtypetobepostedglobal = "SCIENCE OR LAB";
            }
        });
        customerbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobtypetobepostedglobal = "CUSTOMER SERVICE OR RETAIL";
            }
        });
        educationbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobtypetobepostedglobal = "EDUCATION";
            }
        });
        foodbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobtypetobepostedglobal = "FOOD OR BEVERAGE INDUSTRY";
            }
        });
        lawbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobtypetobepostedglobal = "LAW OR PARALEGAL";
            }
        });
        medicalbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobtypetobepostedglobal = "MEDICAL OR HEALTH";
            }
        });
        manufacturingbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobtypetobepostedglobal = "MANUFACTURING OR TECHCNICAN";
            }
        });
        marketingbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobtypetobepostedglobal = "MARKETING OR ADVERTISING";
            }
        });
        ngobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobtypetobepostedglobal = "NGO OR NON PROFIT";
            }
        });
        transportbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobtypetobepostedglobal = "TRANSPORT";
            }
        });
        realestatebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobtypetobepostedglobal = "REAL ESTATE";
            }
        });
        salonbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobtypetobepostedglobal = "SALON, SPA OR FITNESS";
            }
        });
        writingbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobtypetobepostedglobal = "WRITING OR EDITING";
            }
        });
        securitybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobtypetobepostedglobal = "SECURITY";
            }
        });
        generalbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobtypetobepostedglobal = "GENERAL LABOR";
            }
        });

        // OTHERS stays visible after onStart, unlike the eight buttons hidden there.
        otherbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobtypetobepostedglobal = "OTHERS";
            }
        });
        // An empty string means no category was tapped since the last onStart, so Next shows
        // selectajobtype's dialog instead of moving on. Otherwise postfragmentjobstwo replaces
        // this fragment in contentLayout.
        nextbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jobtypetobepostedglobal.equals("")) {
                    selectajobtype();
                } else {
                    // No arguments are attached, so the next step gets nothing from here except
                    // what sits in static fields such as jobtypetobepostedglobal.
                    postfragmentjobstwo fragment3 = new postfragmentjobstwo();
                    getFragmentManager().beginTransaction().replace(R.id.contentLayout,fragment3).commit();
                }

            }
        });
        return view;
    }

    /**
     * Runs after onCreateView, so the button fields are already set. Because the selection is
     * cleared here, each time the fragment starts again any earlier choice is dropped and must be
     * made again before Next proceeds.
     */
    @Override
    public void onStart() {
        super.onStart();
        jobtypetobepostedglobal = "";
        // The eight hidden categories keep their listeners, but a button that is GONE can't be
        // tapped, so none of their values can be chosen by a tap while these calls hold.
        salonbutton.setVisibility(View.GONE);
        foodbutton.setVisibility(View.GONE);
        sciencebutton.setVisibility(View.GONE);
        manufacturingbutton.setVisibility(View.GONE);
        writingbutton.setVisibility(View.GONE);
        securitybutton.setVisibility(View.GONE);
        generalbutton.setVisibility(View.GONE);
        realestatebutton.setVisibility(View.GONE);

    }
    /**
     * Cancelable informational dialog; OK only dismisses it and leaves the selection empty.
     */
    public void selectajobtype(){

        AlertDialog.Builder builderonesorry = new AlertDialog.Builder(getActivity());
        builderonesorry.setMessage("Select the job type that best fits your ad")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setTitle("Pick a job type").create();
        builderonesorry.show();
    }

}
