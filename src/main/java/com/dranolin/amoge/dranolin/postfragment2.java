/*
 * Shows the second step of posting an ad, where the user picks the kind of ad, with a rules
 * overlay on top that the user must accept. onCreateView inflates the layout, keeps the scroll
 * view hidden until the label language is settled, and wires the buttons. The type buttons store a
 * key in the static postingsixtypeselected, and the next button turns that key into the matching
 * detail fragment. Each onStart clears the key so the choice is made again whenever the screen
 * returns.
 */
package com.dranolin.amoge.dranolin;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class postfragment2 extends Fragment {
    /**
     * Ad type key picked on this screen, such as "HOUSE" or "CAR"; being public static, it can be
     * read from other classes, and it is empty until a type button is tapped after the latest
     * onStart.
     */
    public static String postingsixtypeselected = "";

    private TextView whattypeofadareyoupostingtext;

    private Button housebutton;
    private Button carbutton;
    private Button businessbutton;
    private Button jobbutton;
    private Button otherproductsbutton;
    private Button nextbutton;
    private Button advertismentbutton;
    private ScrollView languageshowscrollview;
    private ImageView rulesforpostingimage;
    private Button iagreebutton;
    String languageamharicorenglish = "";
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myReftwo = database.getReference();
    public postfragment2() {
        // Required empty public constructor
    }

    @Override
    public void onStart() {
        super.onStart();
// onStart follows onCreateView, so this empties the key before the user can tap anything.
postingsixtypeselected = "";
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_postfragment2, container, false);


        languageshowscrollview = (ScrollView) view.findViewById(R.id.languageshowscrollview);
        rulesforpostingimage = (ImageView) view.findViewById(R.id.rulesforpostingimage);
        iagreebutton = (Button) view.findViewById(R.id.iagreebutton);
        // Raises the rules image and its accept button above the other children of their parent,
        // so they cover the choices until accepted.
        rulesforpostingimage.bringToFront();
        iagreebutton.bringToFront();
        // Hidden until the label language is settled.
        languageshowscrollview.setVisibility(View.GONE);

        whattypeofadareyoupostingtext = (TextView) view.findViewById(R.id.whattypeofadareyoupostingtext);
        housebutton = (Button) view.findViewById(R.id.housebutton);
        carbutton = (Button) view.findViewById(R.id.carbutton);
        businessbutton = (Button) view.findViewById(R.id.businessbutton);
        jobbutton = (Button) view.findViewById(R.id.jobbutton);
        otherproductsbutton = (Button) view.findViewById(R.id.otherproductsbutton);
        nextbutton = (Button) view.findViewById(R.id.nextbutton);
        advertismentbutton = (Button) view.findViewById(R.id.advertismentbutton);
        // This button is hidden from the start, so its click handler below cannot run while it
        // stays gone.
        advertismentbutton.setVisibility(view.GONE);


        // Signed-out users get the Amharic labels at once; the same texts appear again in the
        // language callback, so a change has to be made in both places.
        if(FirebaseAuth.getInstance().getCurrentUser() == null){
            languageamharicorenglish = "AMHARIC";
            whattypeofadareyoupostingtext.setText("የሚለጥፉት ምን አይነት ማስታዎቂያ ነው?");
            housebutton.setText("የሚሸጥ ወይም የሚከራይ ቤት");
            carbutton.setText("የሚሸጥ ወይም የሚከራይ መኪና");
            businessbutton.setText("የቢዝነስ ወይም የድርጅት ማስታወቂያ");
            jobbutton.setText("ክፍት የስራ ማስታዎቂያ");
            otherproductsbutton.setText("የሚሸጡ ሌሎች እቃዎሽ  ");
            nextbutton.setText("ወደ ቀጣዩ");
            languageshowscrollview.setVisibility(View.VISIBLE);
        }

        ///////////////////////////////////////////
     //////////Language
        /////////////////////////////////////////
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            // A single read of ACCOUNT INFO/<uid>/LANGUAGE; unlike the signed-out branch above,
            // all fields are already set before this callback can arrive.
            myReftwo.child("ACCOUNT INFO").child(uid).child("LANGUAGE").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // A missing value becomes the string "null" and takes the else branch, which
                    // keeps the layout's own labels.
                    String languageofuser = String.valueOf(dataSnapshot.getValue()).trim();
                    // The sign-in state is checked again because the user may have signed out
                    // before the read returns; that case also gets the Amharic labels.
                    if (languageofuser.equals("AMHARIC") || FirebaseAuth.getInstance().getCurrentUser() == null) {
                        languageamharicorenglish = "AMHARIC";
                        whattypeofadareyoupostingtext.setText("የሚለጥፉት ምን አይነት ማስታዎቂያ ነው?");
                        housebutton.setText("የሚሸጥ ወይም የሚከራይ ቤት");
                        carbutton.setText("የሚሸጥ ወይም የሚከራይ መኪና");
                        businessbutton.setText("የቢዝነስ ወይም የድርጅት ማስታወቂያ");
                        jobbutton.setText("ክፍት የስራ ማስታዎቂያ");
                        otherproductsbutton.setText("የሚሸጡ ሌሎች እቃዎሽ  ");
                        nextbutton.setText("ወደ ቀጣዩ");

                        languageshowscrollview.setVisibility(View.VISIBLE);
                    }
                    else{
                        languageshowscrollview.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onCancelled(DatabaseError error) {
                    // Failed to read value: the layout's labels are shown, with the error.
                    languageshowscrollview.setVisibility(View.VISIBLE);
                    // A failed read still reveals the screen, with the layout's own labels, and
                    // tells the user to reconnect.
                    new AlertDialog.Builder(getActivity()).setMessage("Please connect to the internet and try again").setPositiveButton("OK", null).show();
                }
            });
        }else{
            languageshowscrollview.setVisibility(View.VISIBLE);
        }
        // Accepting the rules hides both the overlay image and this button; nothing is saved, so
        // the overlay is back whenever the view is inflated again.
        iagreebutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            iagreebutton.setVisibility(View.GONE);
            rulesforpostingimage.setVisibility(View.GONE);
            }
        });
        // Each type button only overwrites the stored key, so the last tap wins; the key strings
        // are matched exactly by the next handler below.
        housebutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                postingsixtypeselected = "HOUSE";

            }
        });
        carbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                postingsixtypeselected = "CAR";
            }
        });
        businessbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                postingsixtypeselected = "BUSINESS";
            }
        });
        jobbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                postingsixtypeselected = "JOB";
            }
        });
        otherproductsbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                postingsixtypeselected = "OTHER PRODUCT";
            }
        });
        advertismentbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                postingsixtypeselected = "ADVERTISMENT";
            }
        });
        nextbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty key means no type was tapped since the latest onStart, so a dialog asks
                // for one and the screen stays.
                if(postingsixtypeselected.equals("")){
                    pickatype();
                }else{
                    // The checks are separate ifs, but the keys are distinct strings, so at most
                    // one replace runs; for example, "JOB" opens Postfragmentjobs in
                    // R.id.contentLayout.
                    if(postingsixtypeselected.equals("HOUSE")){
                        postfragmenthouse postfragmenthouse = new postfragmenthouse();
                        getFragmentManager().beginTransaction().replace(R.id.contentLayout, postfragmenthouse).commit();
                    }
                    if(postingsixtypeselected.equals("CAR")){
                        postfragmentcars postfragmentcars = new postfragmentcars();
                        getFragmentManager().beginTransaction().replace(R.id.contentLayout, postfragmentcars).commit();
                    }
                    // The "BUSINESS" key opens postfragmentconstruction, not a fragment with a
                    // business name.
                    if(postingsixtypeselected.equals("BUSINESS")){
                        postfragmentconstruction postfragmentconstruction = new postfragmentconstruction();
                        getFragmentManager().beginTransaction().replace(R.id.contentLayout, postfragmentconstruction).commit();
                    }
                    if(postingsixtypeselected.equals("JOB")){
                        Postfragmentjobs postfragmentjobs = new Postfragmentjobs();
                        getFragmentManager().beginTransaction().replace(R.id.contentLayout, postfragmentjobs).commit();
                    }
                    if(postingsixtypeselected.equals("OTHER PRODUCT")){
                        postfragmentotherproducts postfragmentotherproducts = new postfragmentotherproducts();
                        getFragmentManager().beginTransaction().replace(R.id.contentLayout, postfragmentotherproducts).commit();
                    }



                }
            }
        });

        return view;
    }
    /**
     * Shows a dialog whose only button closes it, and the user stays on the type choice.
     */
    public void pickatype() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Pick a type")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setTitle("")
                .create();
        builder.show();
    }
}
