/*
 * Collects a business ad's title, location and description, and refuses to go on while any of them
 * is blank after trimming. It then stores the three values in public statics and reads the user's
 * ACCOUNT INFO record once to choose which picture-posting activity to start. After starting that
 * activity it finishes its own host activity. While the view is being built, it reads the
 * signed-in user's LANGUAGE once and, if the value is AMHARIC, swaps the hints and button labels.
 * The back button swaps this fragment for postfragment2 in the same container.
 */
package com.dranolin.amoge.dranolin;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * The BUSINESS step that postfragment2 opens: title, location and description, kept in the statics
 * below for Postingpictures, then the same PHONE / "GUEST" routing as postfragmentotherproductstwo.
 */
public class postfragmentconstruction extends Fragment {
    /**
     * These are statics so they outlive this fragment and the activity it finishes. The next
     * activity reads them from there. Each one holds trimmed, non-empty text, and it is
     * overwritten only by a later successful press of next.
     */
    public static String businesstitletobepostedglobal = "";
    public static String businesslocationtobepostedglobal = "";
    public static String businessdescriptiontobepostedglobal = "";

    /**
     * These are bound in onCreateView and then read by the language callback and by both click
     * listeners.
     */
    private EditText businesstitleedittext, businesslocationedittext, businessdescriptionedittext;
    private Button backbuttonconstruction, nextbuttonconstruction;
    /**
     * This is set inside the account callback and checked straight after, in the same callback, to
     * pick the next activity.
     */
    String thephonenumber;
    /**
     * This is the database root. Both reads below go under ACCOUNT INFO/<uid>.
     */
    DatabaseReference myReftwo = FirebaseDatabase.getInstance().getReference();

    public postfragmentconstruction() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_postfragmentconstruction, container, false);
        // Keeps the soft keyboard closed when the form first appears, even though it opens on text
        // fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        businesstitleedittext = (EditText) view.findViewById(R.id.businesstitleedittext);
        businesslocationedittext = (EditText) view.findViewById(R.id.businesslocationedittext);
        businessdescriptionedittext = (EditText) view.findViewById(R.id.businessdescriptionedittext);
        backbuttonconstruction = (Button) view.findViewById(R.id.backbuttonconstruction);
        nextbuttonconstruction = (Button) view.findViewById(R.id.nextbuttonconstruction);

        // A signed-out user has no uid to look up, so the layout's own hints and labels stay as
        // they are.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            String currentuseruid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            // This is a one-shot read. The texts change only when the callback arrives, so the
            // form first shows its defaults.
            myReftwo.child("ACCOUNT INFO").child(currentuseruid).child("LANGUAGE").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // exists() is checked before getValue(), because a missing node has no value
                    // to call toString() on. Any other trimmed value, such as "ENGLISH", leaves
                    // the default texts.
                    if (dataSnapshot.exists() && dataSnapshot.getValue().toString().trim().equals("AMHARIC")) {
                        businesstitleedittext.setHint("የማስታወቂያ ርዕስ");
                        businesslocationedittext.setHint("ቦታ");
                        businessdescriptionedittext.setHint("ስለ ድርጅቱ አጠር ያለ መግለጫ");
                        nextbuttonconstruction.setText("ወደ ቀጣዩ");
                        backbuttonconstruction.setText("ወደ ኋላ");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }

        backbuttonconstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole content area is replaced without adding a back-stack entry, so the
                // system back key does not return here.
                getFragmentManager().beginTransaction().replace(R.id.contentLayout, new postfragment2()).commit();
            }
        });

        nextbuttonconstruction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed so that spaces alone count as empty. For example, "   "
                // becomes "" and the missing-details dialog is shown.
                String title = businesstitleedittext.getText().toString().trim();
                String location = businesslocationedittext.getText().toString().trim();
                String description = businessdescriptionedittext.getText().toString().trim();
                // On any blank field, nothing is stored and no database read starts.
                if (title.equals("") || location.equals("") || description.equals("")) {
                    missingdetail();
                    return;
                }
                // The statics are set before the asynchronous account read begins, so they already
                // hold the new text when either next activity starts.
                businesstitletobepostedglobal = title;
                businesslocationtobepostedglobal = location;
                businessdescriptiontobepostedglobal = description;

                // An account without PHONE is given "GUEST" and, like one whose PHONE is "GUEST",
                // goes to NoAccountPostingPictures; any other account goes to Postingpictures.
                final String currentuseruid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                // Reads the whole account node once, only to check its PHONE child.
                myReftwo.child("ACCOUNT INFO").child(currentuseruid).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.child("PHONE").exists()) {
                            thephonenumber = dataSnapshot.child("PHONE").getValue().toString().trim();
                        } else {
                            // Writes "GUEST" back so that later reads of this account find a PHONE
                            // value.
                            myReftwo.child("ACCOUNT INFO").child(currentuseruid).child("PHONE").setValue("GUEST");
                            thephonenumber = "GUEST";
                        }
                        // The comparison is exact and case-sensitive after trimming. A stored
                        // "guest" would therefore lead to Postingpictures.
                        if (!thephonenumber.equals("GUEST")) {
                            startActivity(new Intent(getActivity(), Postingpictures.class));
                        } else {
                            startActivity(new Intent(getActivity(), NoAccountPostingPictures.class));
                        }
                        // Finishing the host activity takes it off the back stack, so going back
                        // from the picture screen skips this form.
                        getActivity().finish();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }
        });

        return view;
    }

    /**
     * The dialog text is fixed English whatever the language setting. OK only dismisses the
     * dialog, and the fields keep what was typed.
     */
    public void missingdetail() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Make sure you fill out all the details")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setTitle("Missing details").create();
        builder.show();
    }
}
