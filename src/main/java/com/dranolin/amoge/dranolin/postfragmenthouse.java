/*
 * Collects the details of a house listing, validates them and hands them to a picture-upload
 * activity. When the form opens, the labels are switched to the AMHARIC strings immediately for a
 * signed-out user, or only after a one-time database read of a signed-in user's LANGUAGE setting.
 * A text watcher mirrors the price input into a grouped preview, and that preview is what Next
 * parses. Next reads the user's account node once, then checks every field inside that callback.
 * On success it copies the values into static fields, opens Postingpictures or
 * NoAccountPostingPictures depending on the stored PHONE value, and finishes the host activity.
 */
package com.dranolin.amoge.dranolin;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class postfragmenthouse extends Fragment {



    private TextView isthehouseoforsellorrenttext, pricetextview;
    private Button forsalebutton, forrentbutton, nextbutton, backbuttonhouse;
    private EditText areabutton, locationbutton, descriptionbutton, pricebutton, bedroomsbutton, bathroombutton;
    /**
     * Wraps the form so it can be hidden as a whole until its labels are settled.
     */
    private ScrollView languagehidscrollview;


    /**
     * Root reference. Both reads below address it as ACCOUNT INFO/<uid>, one for LANGUAGE and one
     * for the whole account node.
     */
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myReftwo = database.getReference();


    /**
     * Filled inside the Next callback before it is compared. The value "GUEST", whether stored or
     * just written, selects the no-account route.
     */
    String thephonenumber;
    String theirdefaultlanguage;
    String languageamharicorenglish;
    /**
     * Used with matches(), so the whole string must be one to nine ASCII digits. "0" and
     * "999999999" pass, while "1234567890", "12.5" and "-3" fail. Any accepted value therefore
     * fits in an int.
     */
    String numberpattern = "[0-9]{1,9}";
    /**
     * Static, so the choice reaches the picture step. Cleared when the form opens. An empty value
     * means no sale or rent choice, and Next treats it as a missing field.
     */
    public static String lastcategoryselected = "";
    /**
     * Handoff to the picture step. They are written only after every check passes and just before
     * the next activity starts, so they always hold the last submission that passed.
     */
    public static  String postinglocationfortypeone = "", postingareafortypeone = "";
    public static String postingbedroomsfortypeone = "", postingbathroomsfortypeone = "";
    public static String postingdescriptionfortypeone = "", postingpricefortypeone = "";

    public postfragmenthouse() {
        // Required empty public constructor
        languageamharicorenglish = "";
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_postfragmenthouse, container, false);
        lastcategoryselected = "";

        languagehidscrollview = (ScrollView) v.findViewById(R.id.languagehidscrollview);
        // Kept hidden until the display language is known, so the English labels never show before
        // they are switched. For a signed-in user it becomes visible only in the language
        // callback, or, with the error, if that read is cancelled.
        languagehidscrollview.setVisibility(View.GONE);

        // Keeps the soft keyboard closed when the form first appears, even though it holds several
        // edit fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        isthehouseoforsellorrenttext = (TextView)v.findViewById(R.id.isthehouseoforsellorrenttext);
        backbuttonhouse = (Button)v.findViewById(R.id.backbuttonhouse);
        forsalebutton = (Button)v.findViewById(R.id.forsalebutton);
        forrentbutton = (Button)v.findViewById(R.id.forrentbutton);
        pricebutton = (EditText) v.findViewById(R.id.pricebutton);
        // Every edit refreshes pricetextview. Next reads the price from that preview, so without
        // this watcher the price would always be empty.
        pricebutton.addTextChangedListener(filterTextWatcher);
        areabutton = (EditText) v.findViewById(R.id.areabutton);
        bedroomsbutton = (EditText) v.findViewById(R.id.bedroomsbutton);
        bathroombutton = (EditText) v.findViewById(R.id.bathroombutton);
        locationbutton = (EditText) v.findViewById(R.id.locationbutton);
        descriptionbutton = (EditText) v.findViewById(R.id.descriptionbutton);
        nextbutton = (Button)v.findViewById(R.id.nextbutton);
        pricetextview = (TextView)v.findViewById(R.id.pricetextview);

        // A signed-out user gets the AMHARIC labels and a visible form at once, with no database
        // read.
        if(FirebaseAuth.getInstance().getCurrentUser() ==null ){
            languageamharicorenglish = "AMHARIC";
            isthehouseoforsellorrenttext.setText("\u1264\u1276 \u12e8\u121a\u1238\u1325 \u1290\u12cd \u12c8\u12ed\u1235 \u12e8\u121a\u12a8\u122b\u12ed?");
            forsalebutton.setText("\u12e8\u121a\u1238\u1325");
            forrentbutton.setText("\u12e8\u121a\u12a8\u122b\u12ed");
            nextbutton.setText("\u12c8\u12f0 \u1240\u1323\u12e9");
            pricebutton.setHint("\u12cb\u130b(\u1265\u122d)");
            locationbutton.setHint("\u1264\u1271 \u12e8\u121a\u1308\u129d\u1260\u1275 \u1266\u1273");
            areabutton.setHint("\u1235\u134b\u1275(\u12ab\u122c \u121c\u1275\u122d)");
            bedroomsbutton.setHint("\u12e8\u1218\u129d\u1273 \u12ad\u134d\u120e\u127d \u1241\u1325\u122d");
            bathroombutton.setHint("\u12e8\u1218\u1273\u1320\u1262\u12eb \u1264\u1276\u1279 \u1241\u1325\u122d");
            descriptionbutton.setHint("\u1235\u1208 \u1264\u1271 \u12a0\u1320\u122d \u12eb\u1208 \u1218\u130d\u1208\u132f");
            backbuttonhouse.setText("\u12c8\u12f0 \u128b\u120b");
            languagehidscrollview.setVisibility(View.VISIBLE);
        }

        if(FirebaseAuth.getInstance().getCurrentUser() != null){

            final String currentUser = FirebaseAuth.getInstance().getCurrentUser().getUid();
            // A single read rather than a live listener. Its callback arrives after onCreateView
            // has returned, so the form stays hidden until then.
            myReftwo.child("ACCOUNT INFO").child(currentUser).child("LANGUAGE").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    // A missing LANGUAGE node gives a null value, which String.valueOf turns into
                    // "null". That goes to the else branch and keeps the layout's own labels.
                    theirdefaultlanguage = String.valueOf(dataSnapshot.getValue()).trim();

                    // The sign-in check is repeated here because the user may have signed out
                    // between the request and the reply.
                    if(theirdefaultlanguage.equals("AMHARIC") || FirebaseAuth.getInstance().getCurrentUser() == null){
                        languageamharicorenglish = "AMHARIC";
                        isthehouseoforsellorrenttext.setText("\u1264\u1276 \u12e8\u121a\u1238\u1325 \u1290\u12cd \u12c8\u12ed\u1235 \u12e8\u121a\u12a8\u122b\u12ed?");
                        forsalebutton.setText("\u12e8\u121a\u1238\u1325");
                        forrentbutton.setText("\u12e8\u121a\u12a8\u122b\u12ed");
                        nextbutton.setText("\u12c8\u12f0 \u1240\u1323\u12e9");
                        pricebutton.setHint("\u12cb\u130b(\u1265\u122d)");
                        locationbutton.setHint("\u1264\u1271 \u12e8\u121a\u1308\u129d\u1260\u1275 \u1266\u1273");
                        areabutton.setHint("\u1235\u134b\u1275(\u12ab\u122c \u121c\u1275\u122d)");
                        bedroomsbutton.setHint("\u12e8\u1218\u129d\u1273 \u12ad\u134d\u120e\u127d \u1241\u1325\u122d");
                        bathroombutton.setHint("\u12e8\u1218\u1273\u1320\u1262\u12eb \u1264\u1276\u1279 \u1241\u1325\u122d");
                        descriptionbutton.setHint("\u1235\u1208 \u1264\u1271 \u12a0\u1320\u122d \u12eb\u1208 \u1218\u130d\u1208\u132f");
                        backbuttonhouse.setText("\u12c8\u12f0 \u128b\u120b");
                        languagehidscrollview.setVisibility(View.VISIBLE);
                    }else{

                        // Any other stored value leaves the labels as inflated and only reveals
                        // the form.
                        languagehidscrollview.setVisibility(View.VISIBLE);
                    }

                }
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    languagehidscrollview.setVisibility(View.VISIBLE);
                    // Reveals the form first, so a failed read still leaves it usable with the
                    // layout's labels.
                    new AlertDialog.Builder(getActivity()).setMessage("Please connect to the internet and try again").setPositiveButton("OK", null).show();
                }
            });

        }
        if(FirebaseAuth.getInstance().getCurrentUser()==null){
            languagehidscrollview.setVisibility(View.VISIBLE);
        }

        backbuttonhouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this form in contentLayout with postfragment2. No addToBackStack call
                // is made, so the system back button does not return here.
                Fragment newFragment = new postfragment2();
                // consider using Java coding conventions (upper first char class names!!!)
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // Replace whatever is in the fragment_container view with this fragment
                transaction.replace(R.id.contentLayout, newFragment);

                transaction.commit();
            }
        });

        // Only records the choice. The last tap on either button wins, and nothing on screen marks
        // the selection.
        forsalebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastcategoryselected = "SALE";
            }
        });

        // Tapping the price field wipes both the input and the preview. The watcher would also
        // blank the preview, and the explicit set keeps both in step.
        pricebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pricebutton.setText("");
                pricetextview.setText("");
            }
        });

        forrentbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastcategoryselected = "RENT";

            }
        });



        nextbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Everything from here on runs inside the account read's callback. The result of
                // the click therefore depends on the reply, and a cancelled read does nothing.
                final String currentuseruid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                myReftwo.child("ACCOUNT INFO").child(currentuseruid).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {





                        // The stored number is only used to tell a GUEST from a user with an
                        // account.
                        if(dataSnapshot.child("PHONE").exists()){
                            thephonenumber = dataSnapshot.child("PHONE").getValue().toString().trim();
                        }
                        // With no PHONE node, GUEST is written to the database before local use.
                        // Later clicks then find it and take the same route.
                        if(!(dataSnapshot.child("PHONE").exists())){
                            myReftwo.child("ACCOUNT INFO").child(currentuseruid).child("PHONE").setValue("GUEST");
                            thephonenumber = "GUEST";
                        }


                        // Debug output of the preview text that is about to be parsed.
                        Log.d("dsaa"," "+pricetextview.getText());
                        // Price is taken from the formatted preview, not the input. The spaces,
                        // commas, the locale's grouping separator and suffix the watcher adds are
                        // stripped so the pattern can match. Typing 1500000 shows "1,500,000 ብር"
                        // (or "1.500.000 ብር" in a German locale) and yields "1500000" here.
                        String price = pricetextview.getText().toString().trim().replace(" ","").replace(",","").replace("ብር","").replace(String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()), "");
                        String location = locationbutton.getText().toString().trim();
                        // Inner spaces are removed too, so an area typed as "1 200" is checked and
                        // stored as "1200". Bedrooms and bathrooms are handled the same way.
                        String area = areabutton.getText().toString().trim().replace(" ","");
                        String bedroom = bedroomsbutton.getText().toString().trim().replace(" ","");
                        String bathroom = bathroombutton.getText().toString().trim().replace(" ","");
                        String description = descriptionbutton.getText().toString().trim();

                        // Both branches apply the same checks. The branch only decides which
                        // picture activity opens next.
                        if(!(thephonenumber.equals("GUEST"))){

                            // The emptiness check comes first, and it includes the sale or rent
                            // choice. The number checks then run in the order price, area,
                            // bedrooms, bathrooms, and the first failure shows its dialog and
                            // stops.
                            if (price.isEmpty() || location.isEmpty() || area.isEmpty()
                                    || bedroom.isEmpty() || bathroom.isEmpty() || description.isEmpty() || lastcategoryselected.isEmpty()) {

                                allfieldsarerequired();
                                return;

                            }

                            if (!(price.matches(numberpattern))) {

                                onlynumbersacceptedforprice();
                                // Clearing the input also fires the watcher, which blanks the
                                // preview. The next Next click then reports an empty price.
                                pricebutton.setText("");
                                return;
                            }

                            if (!(area.matches(numberpattern))) {

                                onlynumbersareacceptedforarea();
                                return;
                            }

                            if (!(bedroom.matches(numberpattern))) {

                                onlynumbersareaceeptedforbedrooms();
                                return;
                            }
                            if (!(bathroom.matches(numberpattern))) {

                                onlynumbersareacceptedforbathrooms();
                                return;

                            }else{

                                // The copies are made before startActivity, so the next activity
                                // finds them set.
                                postingpricefortypeone = price;
                                postinglocationfortypeone = location;
                                postingareafortypeone = area;
                                postingbedroomsfortypeone = bedroom;
                                postingbathroomsfortypeone = bathroom;
                                postingdescriptionfortypeone = description;

                                Intent intent = new Intent(getActivity(),Postingpictures.class);
                                startActivity(intent);
                                // Finishing the host activity removes this form from the task, so
                                // backing out of the picture step does not return to it.
                                getActivity().finish();
                            }

                        }else{

                            // GUEST route: the validation order is the same as above, and the
                            // non-numeric price is kept in the field.
                            if (price.isEmpty() || location.isEmpty() || area.isEmpty()
                                    || bedroom.isEmpty() || bathroom.isEmpty() || description.isEmpty() || lastcategoryselected.isEmpty()) {

                                allfieldsarerequired();
                                return;

                            }

                            if (!(price.matches(numberpattern))) {

                                onlynumbersacceptedforprice();
                                return;
                            }

                            if (!(area.matches(numberpattern))) {

                                onlynumbersareacceptedforarea();
                                return;
                            }

                            if (!(bedroom.matches(numberpattern))) {

                                onlynumbersareaceeptedforbedrooms();
                                return;
                            }
                            if (!(bathroom.matches(numberpattern))) {

                                onlynumbersareacceptedforbathrooms();
                                return;

                            }else{

                                postingpricefortypeone = price;
                                postinglocationfortypeone = location;
                                postingareafortypeone = area;
                                postingbedroomsfortypeone = bedroom;
                                postingbathroomsfortypeone = bathroom;
                                postingdescriptionfortypeone = description;

                                // The no-account upload path receives the same static fields.
                                Intent intent = new Intent(getActivity(),NoAccountPostingPictures.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        }

                    }
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });

            }
        });

        return v;

    }

    /**
     * Refreshes the preview on every change to the price field. The price Next submits comes from
     * this text, not from the input.
     */
    @SuppressLint("SetTextI18n")
    private TextWatcher filterTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {



            // Reads the field directly, which gives the same text as s at this point.
            String price = pricebutton.getText().toString();

            if(!(price.equals(""))){

                double value;
                try {
                    // Parsing as a double accepts decimals, so a value like "12.6" reaches the
                    // formatter rather than being rejected here.
                    value = Double.parseDouble(price);
                } catch (NumberFormatException e) {
                    // Not a number (a lone "." or "-"): shown as typed, so Next refuses it.
                    pricetextview.setText(price);
                    return;
                }
                // "#,###" keeps no fraction digits and rounds half-even, using the default
                // locale's grouping symbol. "1500000" becomes "1,500,000", and "12.6" becomes
                // "13", so Next submits "13", not the typed value.
                DecimalFormat formatter = new DecimalFormat("#,###");
                String formattedvalue = formatter.format(value);
                pricetextview.setText(formattedvalue +" ብር");
            }

            // Deleting the last character empties the input, and this clears the preview so Next
            // sees an empty price.
            if(price.equals("")){
                pricetextview.setText("");
            }



        }

    };



    /**
     * The validation dialogs below share one shape: the title carries the English message, the
     * body is empty and OK simply dismisses the dialog. Each caller returns right after showing
     * one, so the user corrects a single field at a time.
     */
    public void onlynumbersacceptedforprice(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setTitle("ONLY NUMBERS ARE ACCEPTED FOR PRICE").create();

        builder.show();
    }
    public void onlynumbersareacceptedforarea(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setTitle("ONLY NUMBERS ARE ACCEPTED FOR AREA").create();

        builder.show();
    }

    public void onlynumbersareaceeptedforbedrooms(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setTitle("ONLY NUMBERS ARE ACCEPTED FOR BEDROOMS").create();

        builder.show();
    }

    public void onlynumbersareacceptedforbathrooms() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setTitle("ONLY NUMBERS ARE ACCEPTED FOR BATHROOMS").create();

        builder.show();
    }

    /**
     * Shown for any empty text field and also when neither sale nor rent has been tapped since the
     * form opened.
     */
    public void allfieldsarerequired(){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setTitle("ALL FIELDS ARE REQUIRED").create();

        builder.show();
    }

}
