/*
 * Shows the first step of posting an ad, where the user picks a city, and labels it in Amharic or
 * in the layout's own text. onCreateView inflates the layout, keeps it hidden until the user's
 * language is known, asks for any missing permissions, and wires the buttons. Each city button
 * stores a city key in the static postingcityselected, and the next button moves on to
 * postfragment2 only once a key is set. Each onStart clears that key and keeps the screen hidden
 * and the next button disabled until a single database read shows whether this device's id is
 * blocked.
 */
package com.dranolin.amoge.dranolin;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class postfragemnt extends Fragment {
    /**
     * City key picked on this screen, such as "ADDIS ABABA"; being public static, it can be read
     * from other classes, and it is empty until a city button is tapped after the latest onStart.
     */
    public static String postingcityselected = "";

    private TextView languagesellorhitetext;
    private  TextView wheredoyouwanttopostyouradtext;

    private  Button
addisabababutton;
   private  Button adamabutton;
   private Button bahirdarbutton;
   private  Button diredawabutton;
   private  Button hawassabutton;
   private  Button gondorbutton;
   private  Button mekelebutton;
   private  Button nextbutton;
private RelativeLayout themainrelativelayout;
/**
 * Set to "AMHARIC" whenever the Amharic labels are applied, and left empty otherwise.
 */
String languageamharicorenglish = "";
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Root reference of the default database, used below for the signed-in user's language
     * setting.
     */
    DatabaseReference myReftwo = database.getReference();

    public postfragemnt() {
        // Required empty public constructor
    }
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateView, so the view fields are already set here; clearing the
        // key forces a fresh city choice every time the screen comes back.
        postingcityselected = "";
        // The screen stays hidden and unusable until the block check below returns, so a blocked
        // device cannot press next in the meantime.
        themainrelativelayout.setVisibility(View.GONE);
        nextbutton.setEnabled(false);
        final String android_id = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        // Reads the node under "BLOCKED IDS" keyed by this device's ANDROID_ID once, without
        // keeping a listener attached; if the read is cancelled, the callback does nothing, so the
        // layout stays hidden and next stays disabled.
        FirebaseDatabase.getInstance().getReference().child("BLOCKED IDS").child(android_id).addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A node that exists means the device is blocked: the ban dialog is shown and the
                // next button is never enabled.
                if(dataSnapshot.exists()){
                    accounthasbeenbanned();
                    themainrelativelayout.setVisibility(View.VISIBLE);

                }
                // No node for this id, so the user may go on: the button is enabled and the layout
                // is shown.
                if(!dataSnapshot.exists()){
                    nextbutton.setEnabled(true);
                    themainrelativelayout.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });


    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_postfragemnt, container, false);
// The whole root stays hidden until the label language is settled, which avoids showing one set of
// labels and then switching to the other.
view.setVisibility(View.GONE);


        // Signed-in users get their labels from ACCOUNT INFO/<uid>/LANGUAGE, while signed-out
        // users get the Amharic labels further down.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            myReftwo.child("ACCOUNT INFO").child(uid).child("LANGUAGE").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // String.valueOf turns a missing value into "null", so a user with no stored
                    // language falls to the else branch and keeps the layout's own labels.
                    String languageofuser = String.valueOf(dataSnapshot.getValue()).trim();
                    // The sign-in state is checked again because the user may have signed out
                    // before this callback arrives; in that case the Amharic labels are used too.
                    if (languageofuser.equals("AMHARIC") || FirebaseAuth.getInstance().getCurrentUser() == null) {
                        languageamharicorenglish = "AMHARIC";
                        languagesellorhitetext.setText("ይሽጡ ወይም ይቅጠሩ");
                        wheredoyouwanttopostyouradtext.setText("ማስታዎቂያዎን በየት ከተማ መለጠፍ ይፈልጋሉ?");
                        addisabababutton.setText("አዲስ አበባ");
                        adamabutton.setText("አዳማ");
                        bahirdarbutton.setText("ባህር ዳር");
                        diredawabutton.setText("ድሬ ዳዋ");
                        hawassabutton.setText("አዋሳ");
                        gondorbutton.setText("ጎንደር");
                        mekelebutton.setText("መቀሌ");
                        nextbutton.setText("ወደ ቀጣዩ");
                        view.setVisibility(View.VISIBLE);
                    } else{
                        // Any language other than "AMHARIC" keeps the labels from the layout file
                        // and only reveals the view.
                        view.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                    // Failed to read value: the layout's labels are shown, with the error.
                    view.setVisibility(View.VISIBLE);
                    new AlertDialog.Builder(getActivity()).setMessage("Please connect to the internet and try again").setPositiveButton("OK", null).show();
                }
            });
        }else{
            view.setVisibility(View.VISIBLE);
        }

        // Check that the user has essentials permissions to use the app
        if(!checkPermissionsArray(Permissions.PERMISSIONS)){
            verifyPermissions(Permissions.PERMISSIONS);
        }


        // These lookups come after the language listener is registered, but that callback arrives
        // later, so the fields are set by the time it uses them.
        languagesellorhitetext = (TextView) view.findViewById(R.id.languagesellorhitetext);
        wheredoyouwanttopostyouradtext = (TextView) view.findViewById(R.id.wheredoyouwanttopostyouradtext);

        addisabababutton  = (Button) view.findViewById(R.id.addisabababutton);
        adamabutton = (Button) view.findViewById(R.id.adamabutton);
        bahirdarbutton = (Button) view.findViewById(R.id.bahirdarbutton);
        diredawabutton = (Button) view.findViewById(R.id.diredawabutton);
        hawassabutton  = (Button)  view.findViewById(R.id.hawassabutton);
        gondorbutton = (Button) view.findViewById(R.id.gondorbutton);
        mekelebutton = (Button) view.findViewById(R.id.mekelebutton);
        nextbutton = (Button) view.findViewById(R.id.nextbutton);
        themainrelativelayout = (RelativeLayout) view.findViewById(R.id.themainrelativelayout);
        // Same Amharic texts as in the language callback; a change to a label has to be made in
        // both places.
        if(FirebaseAuth.getInstance().getCurrentUser() == null){
            languageamharicorenglish = "AMHARIC";
            languagesellorhitetext.setText("ይሽጡ ወይም ይቅጠሩ");
            wheredoyouwanttopostyouradtext.setText("ማስታዎቂያዎን በየት ከተማ መለጠፍ ይፈልጋሉ?");
            addisabababutton.setText("አዲስ አበባ");
            adamabutton.setText("አዳማ");
            bahirdarbutton.setText("ባህር ዳር");
            diredawabutton.setText("ድሬ ዳዋ");
            hawassabutton.setText("አዋሳ");
            gondorbutton.setText("ጎንደር");
            mekelebutton.setText("መቀሌ");
            nextbutton.setText("ወደ ቀጣዩ");
            view.setVisibility(View.VISIBLE);
        }

        // Each city button only overwrites the stored key, so the last tap wins; the keys are
        // fixed English strings whatever language the labels are in.
        addisabababutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               postingcityselected = "ADDIS ABABA";

            }
        });
        adamabutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                postingcityselected = "ADAMA";
            }
        });
        bahirdarbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                postingcityselected = "BAHIR DAR";
            }
        });
        diredawabutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                postingcityselected = "DIRE DAWA";
            }
        });
        hawassabutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                postingcityselected = "HAWASSA";
            }
        });
        gondorbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                postingcityselected = "GONDOR";
            }
        });
        mekelebutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                postingcityselected = "MEKELE";
            }
        });
        nextbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
             // An empty key means no city was tapped since the latest onStart, so the user is
             // asked to pick one instead of moving on.
             if(postingcityselected.equals("")){
                 pickacity();
             }else{
                 postfragment2 postfragment2 = new postfragment2();
                 // Replaces whatever is in R.id.contentLayout with the type-choice step; the
                 // transaction is not added to the back stack.
                 getFragmentManager().beginTransaction().replace(R.id.contentLayout, postfragment2).commit();
             }
            }
        });

        return view;
    }
    /**
     * Shows a dialog with only an OK button that closes it, and the user stays on this screen.
     */
    public void pickacity() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Pick a city")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setTitle("")
                .create();
        builder.show();
    }
    /////////////////////////////////////////////////////////
    ///Verify all the permissions passed to the array
    /////////////////////////////////////////////////////////
    public void verifyPermissions(String[] permissions){
        // Uses request code 1; the result goes to the host activity, since the request is made
        // through getActivity().
        ActivityCompat.requestPermissions(getActivity(), permissions, 1);
    }
    /////////////////////////////////////////////////////////
    //////check if we have every permission in the list
    ////////////////////////////////////////////////////////
    public boolean checkPermissionsArray(String[] permissions) {
        // Stops at the first permission that is not granted; an empty array returns true, so
        // nothing would be requested.
        for (int i = 0; i < permissions.length; i++) {
            String check = permissions[i];
            if (!checkPermissions(check)) {
                return false;
            }
        }
        return true;
    }
    /////////////////////////////////////////////////////////
    //////check if the given permission is granted
    ////////////////////////////////////////////////////////
    public boolean checkPermissions(String permission) {
        // Compares the result against PERMISSION_GRANTED only, so any other result counts as not
        // granted.
        int permissionRequest = ActivityCompat.checkSelfPermission(getActivity(), permission);
        if (permissionRequest != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }
    //////////////////////////////////////////////
    ///////ALERT DIALOG THAT TELLS USER HE HAS BEEN BANNED
    ///////////////////////////////
    public void accounthasbeenbanned() {
        // Non-cancelable ban dialog: it can only be closed with OK, which also starts MainActivity
        // and so leaves this screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("አላግባብ ማስታወቂያዎችን በተደጋጋሚ ስለለጠፉ ፣ ለ 3 ሳምንት ያህል ማስታወቂያ ከመለጠፍ ታግደዋል")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(getActivity(),MainActivity.class);
                        startActivity(intent);
                    }
                })
                .setTitle("ስልኩ ማስታወቂያ ከመለጠፍ ታግዷል")
                .create();
        builder.show();
    }
}
