/*
 * Runs the job-posting step where the user picks a position type and an experience level. It works
 * like a small wizard page: the layout starts hidden, gets its labels for the user's language, and
 * then appears. Taps on the radio buttons write fixed English codes into two public static fields.
 * Those fields are readable from any class and outlive this fragment instance. onStart empties
 * both fields every time the screen starts. Next only moves on to postfragmentjobsthree once both
 * fields hold a value; otherwise it shows the selectboth dialog.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class postfragmentjobstwo extends Fragment {

    /**
     * Set to "AMHARIC" whenever the escaped label set is applied, on either the signed-out path or
     * the database path; otherwise it stays empty.
     */
    String languageamharicorenglish="";
    private RadioButton fulltimebutton, parttimebutton, commissionbutton, temporarybutton, contractbutton,interenshipbutton, entrylevelbutton, midlevelbutton, seniorlevelbutton;

    private Button backbuttonjobstwo, nextbutton;

    private TextView jobpositingtype, jobexperincetype;

    /**
     * Chosen position type, for example "FULL TIME". An empty string means nothing is chosen yet,
     * and the next button tests for exactly that.
     */
    public static String jobpositiontypetobepostedglobal="";

    /**
     * Chosen experience level, for example "ENTRY LEVEL". Empty means unchosen, as with the
     * position type.
     */
    public static String jobexpirenceleveltobepostedglobal="";

    FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * A reference to the database root; the language lookup below builds its path from here with
     * child calls.
     */
    DatabaseReference myReftwo = database.getReference();

    public postfragmentjobstwo() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View RootView=inflater.inflate(R.layout.fragment_postfragmentjobstwo, container, false);

        // The whole page stays GONE until the label language is settled, so the user never sees
        // one set of labels swap for another. Every branch below ends by making it VISIBLE again.
        RootView.setVisibility(View.GONE);

        // Keeps the soft keyboard hidden when this page opens, since it holds no text fields of
        // its own.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        backbuttonjobstwo = (Button) RootView.findViewById(R.id.backbuttonjobstwo);

        backbuttonjobstwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back swaps a fresh Postfragmentjobs into contentLayout. The choices made here
                // stay in the static fields until onStart clears them.
                Postfragmentjobs postfragmentjobs = new Postfragmentjobs();
                getFragmentManager().beginTransaction().replace(R.id.contentLayout, postfragmentjobs).commit();
            }
        });

        fulltimebutton = (RadioButton) RootView.findViewById(R.id.fulltimebutton);

        parttimebutton = (RadioButton) RootView.findViewById(R.id.parttimebutton);

        commissionbutton = (RadioButton) RootView.findViewById(R.id.commissionbutton);

        temporarybutton = (RadioButton) RootView.findViewById(R.id.temporarybutton);

        contractbutton = (RadioButton) RootView.findViewById(R.id.contractbutton);

        interenshipbutton = (RadioButton) RootView.findViewById(R.id.interenshipbutton);

        entrylevelbutton = (RadioButton) RootView.findViewById(R.id.entrylevelbutton);

        midlevelbutton = (RadioButton) RootView.findViewById(R.id.midlevelbutton);

        seniorlevelbutton = (RadioButton) RootView.findViewById(R.id.seniorlevelbutton);

        jobpositingtype=(TextView) RootView.findViewById(R.id.jobpositingtype);

        jobexperincetype=(TextView) RootView.findViewById(R.id.jobexperincetype);

        nextbutton = (Button) RootView.findViewById(R.id.nextbutton);


        // With no signed-in user there is no stored language to read, so the escaped label set is
        // applied at once and the page is shown without waiting for the database.
        if(FirebaseAuth.getInstance().getCurrentUser()==null){

            languageamharicorenglish="AMHARIC";
            jobexperincetype.setText("\u12e8\u1235\u122b \u120d\u121d\u12f5 \u12a0\u12ed\u1290\u1275");
            jobpositingtype.setText("\u12e8\u1235\u122b\u12cd \u12a0\u12ed\u1290\u1275");

            entrylevelbutton.setText("\u1218\u130d\u1262\u12eb \u12f0\u1228\u1303");
            midlevelbutton.setText("\u121b\u12d5\u12a8\u120b\u12ca \u12f0\u1228\u1303");
            seniorlevelbutton.setText("\u12a8\u134d\u1270\u129b \u12f0\u1228\u1303");

            fulltimebutton.setText("\u1219\u1209 \u1230\u12a0\u1275");
            parttimebutton.setText("\u12e8\u1275\u122d\u134d \u130a\u12dc");
            commissionbutton.setText("\u12ae\u121a\u123d\u1295");
            temporarybutton.setText("\u130a\u12dc\u12eb\u12ca");
            contractbutton.setText("\u12ae\u1295\u1275\u122b\u1275");
            interenshipbutton.setText("\u12a2\u1295\u1275\u1228\u1295\u123d\u1355");

            nextbutton.setText("\u12c8\u12f0 \u1240\u1323\u12e9");

            backbuttonjobstwo.setText("\u12c8\u12f0 \u128b\u120b");

            RootView.setVisibility(View.VISIBLE);

        }

        nextbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both static fields must be non-empty before the page can move on. For example,
                // position "CONTRACT" with an empty level leads to selectboth(), not to the next
                // page.
                if(jobpositiontypetobepostedglobal.equals("") || jobexpirenceleveltobepostedglobal.equals("")){
                    selectboth();
                }else {
                    postfragmentjobsthree postfragmentjobsthree = new postfragmentjobsthree();
                    getFragmentManager().beginTransaction().replace(R.id.contentLayout, postfragmentjobsthree).commit();
                }
            }
        });



        // Each position-type button writes its own fixed English code whatever text it displays,
        // so the stored value is the same under either label set. The last tap wins: full time and
        // then part time leaves "PART TIME".
        fulltimebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobpositiontypetobepostedglobal="FULL TIME";
            }
        });
        parttimebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobpositiontypetobepostedglobal="PART TIME";
            }
        });
        commissionbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobpositiontypetobepostedglobal="COMMISSION";
            }
        });
        temporarybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobpositiontypetobepostedglobal="TEMPORARY";
            }
        });
        contractbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobpositiontypetobepostedglobal="CONTRACT";
            }
        });
        interenshipbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobpositiontypetobepostedglobal="INTERENSHIP";
            }
        });


        // The experience-level buttons follow the same pattern and write only the second static
        // field.
        entrylevelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobexpirenceleveltobepostedglobal="ENTRY LEVEL";
            }
        });
        midlevelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobexpirenceleveltobepostedglobal="MID LEVEL";
            }
        });
        seniorlevelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobexpirenceleveltobepostedglobal="SENIOR LEVEL";
            }
        });

        if(FirebaseAuth.getInstance().getCurrentUser()!=null) {
            String id = FirebaseAuth.getInstance().getCurrentUser().getUid();

            // Signed-in users have their language read once from ACCOUNT INFO/<uid>/LANGUAGE. The
            // page stays hidden until this callback or onCancelled runs.
            myReftwo.child("ACCOUNT INFO").child(id).child("LANGUAGE").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // String.valueOf turns a missing value (null) into the text "null", so a user
                    // with no stored language falls through to the else branch and keeps the
                    // layout's own labels.
                    String languageofuser = String.valueOf(dataSnapshot.getValue()).trim();

                    // Rechecking getCurrentUser inside the callback covers a sign-out that happens
                    // between the request and its answer. That case also gets the escaped label
                    // set.
                    if(languageofuser.equals("AMHARIC") || FirebaseAuth.getInstance().getCurrentUser()==null){

                        languageamharicorenglish="AMHARIC";
                        jobexperincetype.setText("\u12e8\u1235\u122b \u120d\u121d\u12f5 \u12a0\u12ed\u1290\u1275");
                        jobpositingtype.setText("\u12e8\u1235\u122b\u12cd \u12a0\u12ed\u1290\u1275");

                        entrylevelbutton.setText("\u1218\u130d\u1262\u12eb \u12f0\u1228\u1303");
                        midlevelbutton.setText("\u121b\u12d5\u12a8\u120b\u12ca \u12f0\u1228\u1303");
                        seniorlevelbutton.setText("\u12a8\u134d\u1270\u129b \u12f0\u1228\u1303");

                        fulltimebutton.setText("\u1219\u1209 \u1230\u12a0\u1275");
                        parttimebutton.setText("\u12e8\u1275\u122d\u134d \u130a\u12dc");
                        commissionbutton.setText("\u12ae\u121a\u123d\u1295");
                        temporarybutton.setText("\u130a\u12dc\u12eb\u12ca");
                        contractbutton.setText("\u12ae\u1295\u1275\u122b\u1275");
                        interenshipbutton.setText("\u12a2\u1295\u1275\u1228\u1295\u123d\u1355");

                        nextbutton.setText("\u12c8\u12f0 \u1240\u1323\u12e9");

                        backbuttonjobstwo.setText("\u12c8\u12f0 \u128b\u120b");

                        RootView.setVisibility(View.VISIBLE);


                    }else{
                        // Any stored value other than "AMHARIC" keeps the labels defined in the
                        // layout and only reveals the page.
                        RootView.setVisibility(View.VISIBLE);

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // When the read fails, the page is still shown (with its layout labels) and an
                    // alert asks the user to reconnect, so the screen is never left hidden.
                    RootView.setVisibility(View.VISIBLE);
                    new AlertDialog.Builder(getActivity()).setMessage("Please connect to the internet and try again").setPositiveButton("OK", null).show();
                }
            });
        }
        else{
            // The signed-out branch above has already shown the view; setting it again here keeps
            // the rule that every path ends visible.
            RootView.setVisibility(View.VISIBLE);
        }


        return RootView;
    }
    /**
     * onStart runs after onCreateView every time the fragment starts. Both choices, and the radio
     * buttons that show them, are therefore cleared on each return to this screen and must be made
     * again before next will move on.
     */
    @Override
    public void onStart() {
        super.onStart();
        jobexpirenceleveltobepostedglobal="";
        jobpositiontypetobepostedglobal="";
        ((RadioGroup) fulltimebutton.getParent()).clearCheck();
        ((RadioGroup) entrylevelbutton.getParent()).clearCheck();
    }


    /**
     * Shows a single-button alert explaining that both choices are required. It does not change
     * either static field.
     */
    public void selectboth(){
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        builder.setMessage("Select a position type, and an experience level").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Dismissing only closes the alert, leaving the user on this page with whatever
                // they had already chosen.
                dialogInterface.dismiss();
            }
        }).setTitle("Missing details").create();
        builder.show();
    }
}
