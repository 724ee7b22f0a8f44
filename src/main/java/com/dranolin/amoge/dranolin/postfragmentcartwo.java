/*
 * Collects the second page of a car listing: four radio choices (sale or rent, transmission, fuel,
 * license plates) and five text fields (model, price, mileage, year, description). A radio click
 * writes a fixed English string into a public static field at once. The text values are checked
 * and copied to static fields only when Next passes validation. The form stays hidden until the
 * user's LANGUAGE value is read from the Firebase database, and Amharic labels are applied if that
 * value asks for them. onStart clears the choices each time the fragment becomes visible, and Next
 * reads the account's PHONE value to choose between the member and guest picture screens.
 */
package com.dranolin.amoge.dranolin;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class postfragmentcartwo extends Fragment {

    private TextView pricetextview;
    private TextView isyourcarforsaleorrenttext;
    private TextView transimissiontypetext;
    private TextView fueltypetext;
    private TextView desthecarhavealinceseplatetext;
    private RadioGroup radiogrouponecar;
    private RadioGroup radiogrouptwocar;
    private RadioGroup radiogroupthreecar;
    private RadioGroup radiogroupfourcar;
    private RadioButton forsalebutton;
    private RadioButton forrentbutton;
    private RadioButton automaticbutton;
    private RadioButton manualbutton;
    private RadioButton gasolinebutton;
    private RadioButton dieselbutton;
    private RadioButton licenseplateyesbutton;
    private RadioButton licenseplatenobutton;
    private EditText pricetextfield;
    private EditText kmagetextfield;
    private EditText yeartextfield;
    private EditText modeltextfield;
    private EditText descriptiontextfield;
    private Button nextbutton;
    private Button backbuttoncartwo;
    /**
     * Radio selections, each empty until its button is clicked; Next treats an empty value as a
     * missing detail.
     */
    public static String forsaleorrentcardglobal = "";
    public static String transmissioncarglobal = "";
    public static String gastypecarglobal = "";
    public static String licenseplatecarglobal = "";
    /**
     * Text values, written only after every Next check passes, so price, mileage and year hold
     * plain digit strings of 1 to 9 digits.
     */
    public static String pricecarglobal = "";
    public static String kmagecarglobal = "";
    public static String yearcarglobal = "";
    public static String descriptioncarglobal = "";
    public static String modelcarglobal = "";

    private ScrollView scrollviewhidlanguage;
    String languageamharicorenglish = "";
    String thephonenumber;
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myReftwo = database.getReference();
    /**
     * Used with matches(), so the whole string must be 1 to 9 ASCII digits with no sign, point or
     * separator: "2015" passes, while "", "-5" and "1234567890" fail.
     */
    String numberpattern = "[0-9]{1,9}";

    // Shows the typed price with thousands separators and the currency suffix
    private TextWatcher filterTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String price;
            // Reads the field itself rather than s; both hold the same text here.
            price = pricetextfield.getText().toString();
            if(!price.equals("")){
                double value1;
                try {
                    value1=Double.parseDouble(price);
                } catch (NumberFormatException e) {
                    // Not a number (a lone "." or "-"): shown as typed, so Next refuses it.
                    pricetextview.setText(price);
                    return;
                }
                // "#,###" groups by threes and prints no fraction, using the default locale's
                // grouping character, so 1500000 shows as "1,500,000" where that character is a
                // comma; Next strips that character again.
                DecimalFormat formatter = new DecimalFormat("#,###");
                String formatted1 = formatter.format(value1);
                pricetextview.setText(formatted1+" \u1265\u122d");
            }if(price.equals("")){
                pricetextview.setText("");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };


    public postfragmentcartwo() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview =inflater.inflate(R.layout.fragment_postfragmentcartwo, container, false);

        scrollviewhidlanguage = (ScrollView)rootview.findViewById(R.id.scrollviewhidlanguage);
        // The form stays hidden until the language read below returns, so English labels never
        // show before the Amharic ones are applied. Both branches make it visible again, and so
        // does a cancelled read, with the error.
        scrollviewhidlanguage.setVisibility(View.GONE);
        radiogrouponecar = (RadioGroup)rootview.findViewById(R.id.radiogrouponecar);
        radiogrouptwocar = (RadioGroup)rootview.findViewById(R.id.radiogrouptwocar);
        radiogroupthreecar = (RadioGroup)rootview.findViewById(R.id.radiogroupthreecar);
        radiogroupfourcar = (RadioGroup)rootview.findViewById(R.id.radiogroupfourcar);
        pricetextview = (TextView)rootview.findViewById(R.id.pricetextview);
        isyourcarforsaleorrenttext = (TextView)rootview.findViewById(R.id.isyourcarforsaleorrenttext);
        transimissiontypetext = (TextView)rootview.findViewById(R.id.transimissiontypetext);
        fueltypetext = (TextView)rootview.findViewById(R.id.fueltypetext);
        desthecarhavealinceseplatetext = (TextView)rootview.findViewById(R.id.desthecarhavealinceseplatetext);
        forsalebutton =(RadioButton)rootview.findViewById(R.id.forsalebutton);
        forrentbutton =(RadioButton)rootview.findViewById(R.id.forrentbutton);
        automaticbutton =(RadioButton)rootview.findViewById(R.id.automaticbutton);
        manualbutton =(RadioButton)rootview.findViewById(R.id.manualbutton);
        gasolinebutton =(RadioButton)rootview.findViewById(R.id.gasolinebutton);
        dieselbutton =(RadioButton)rootview.findViewById(R.id.dieselbutton);
        licenseplateyesbutton =(RadioButton)rootview.findViewById(R.id.licenseplateyesbutton);
        licenseplatenobutton =(RadioButton)rootview.findViewById(R.id.licenseplatenobutton);
        nextbutton = (Button)rootview.findViewById(R.id.nextbutton);
        pricetextfield = (EditText)rootview.findViewById(R.id.pricetextfield);
        pricetextfield.addTextChangedListener(filterTextWatcher);
        kmagetextfield = (EditText)rootview.findViewById(R.id.kmagetextfield);
        yeartextfield = (EditText)rootview.findViewById(R.id.yeartextfield);
        descriptiontextfield = (EditText)rootview.findViewById(R.id.descriptiontextfield);
        modeltextfield = (EditText)rootview.findViewById(R.id.modeltextfield);


        // The language is stored under ACCOUNT INFO/<uid>/LANGUAGE for the signed-in user.
        String acccurrentuserid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        myReftwo.child("ACCOUNT INFO").child(acccurrentuserid).child("LANGUAGE").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // String.valueOf turns an absent value into "null", which is not "AMHARIC", so a
                // user with no stored language gets the layout's English text.
                String languageofuser = String.valueOf(dataSnapshot.getValue()).trim();
                // Replaces every label, hint and button text with its Amharic version, then shows
                // the form.
                if(languageofuser.equals("AMHARIC") || FirebaseAuth.getInstance().getCurrentUser() == null){
                    languageamharicorenglish = "AMHARIC";
                    forsalebutton.setText("\u12e8\u121a\u1238\u1325");
                    forrentbutton.setText("\u12e8\u121a\u12a8\u122b\u12ed");
                    automaticbutton.setText("\u12a0\u12cd\u1276\u121b\u1272\u12ad");
                    manualbutton.setText("\u121b\u1295\u12cb\u120d");
                    gasolinebutton.setText("\u1290\u12f3\u1305");
                    dieselbutton.setText("\u1293\u134d\u1323");
                    licenseplateyesbutton.setText("\u12e8\u1208\u1320\u1348");
                    licenseplatenobutton.setText("\u12eb\u120d\u1208\u1320\u1348");
                    pricetextfield.setHint("\u12cb\u130b(\u1265\u122d)");
                    yeartextfield.setHint("\u12e8\u1270\u1230\u122b\u1260\u1275 \u12d3\u1218\u1275");
                    modeltextfield.setHint("\u12e8\u1218\u12aa\u1293\u12cd \u121e\u12f4\u120d");
                    kmagetextfield.setHint("\u1218\u12aa\u1293\u12cd \u12e8\u1204\u12f0\u12cd \u12aa\u121c");
                    descriptiontextfield.setHint("\u1235\u1208 \u1218\u12aa\u1293\u12cd  \u12a0\u1320\u122d \u12eb\u1208 \u1218\u130d\u1208\u132f");
                    isyourcarforsaleorrenttext.setText("\u1218\u12aa\u1293\u12ce \u12e8\u121a\u1238\u1325 \u1290\u12cd \u12c8\u12ed\u1235 \u12e8\u121a\u12a8\u122b\u12ed?");
                    transimissiontypetext.setText("\u12e8\u121b\u122d\u123d \u12a0\u12ed\u1290\u1275?");
                    fueltypetext.setText("\u1218\u12aa\u1293\u12ce \u12e8\u121a\u1320\u1240\u1218\u12c9 \u12e8\u1290\u12f3\u1305 \u12a0\u12ed\u1290\u1275?");
                    desthecarhavealinceseplatetext.setText("\u12e8\u1208\u1320\u1348 \u12c8\u12ed\u1235 \u12eb\u120d\u1208\u1320\u1348?");
                    nextbutton.setText("\u12c8\u12f0 \u1240\u1323\u12e9");
                    backbuttoncartwo.setText("\u12c8\u12f0 \u128b\u120b");
                    scrollviewhidlanguage.setVisibility(View.VISIBLE);
                }else{
                    // Any value other than AMHARIC keeps the English text from the layout.
                    scrollviewhidlanguage.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                scrollviewhidlanguage.setVisibility(View.VISIBLE);
                // The form is still shown, so the user can fill it in with English labels after
                // seeing the message.
                new AlertDialog.Builder(getActivity()).setMessage("Please connect to the internet and try again").setPositiveButton("OK", null).show();
            }
        });

        // Keeps the soft keyboard closed when the screen opens, until a field is tapped.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        backbuttoncartwo=(Button)rootview.findViewById(R.id.backbuttoncartwo);
        backbuttoncartwo.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                // Puts a new postfragmentcars in contentLayout in place of this fragment; the
                // transaction is not added to the back stack.
                Fragment newfragement = new postfragmentcars();
                FragmentManager fragmentmanager = getFragmentManager();
                fragmentmanager.beginTransaction().replace(R.id.contentLayout,newfragement).commit();
            }

        });


        nextbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String modelstep = modeltextfield.getText().toString().trim();
                // The price is read back from the formatted preview, not the input field, so the
                // spaces, commas, the locale's grouping separator and the suffix added by the
                // watcher are stripped to get bare digits again. For example, "1,500,000" plus the
                // suffix becomes "1500000".
                // Because the preview is rounded to a whole number, typing 12.7 reaches this check
                // as "13" and passes.
                String pricestep = pricetextview.getText().toString().trim().replace(" ","").replace(",","").replace("\u1265\u122d","").replace(String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()), "");
                String kmagestep = kmagetextfield.getText().toString().trim();
                String yearstep = yeartextfield.getText().toString().trim();
                String descriptionstep = descriptiontextfield.getText().toString().trim();

                // The empty check runs first, so a missing field gives the general message rather
                // than a number error; the four choice fields stay empty until a button is clicked
                // after the last onStart.
                if(modelstep.equals("")||pricestep.equals("") || kmagestep.equals("")|| yearstep.equals("") || descriptionstep.equals("")
                        || forsaleorrentcardglobal.equals("") || transmissioncarglobal.equals("") || gastypecarglobal.equals("") ||
                        licenseplatecarglobal.equals("")){
                    allfieldsarerequired();
                    return;

                }if(!pricestep.matches(numberpattern)) {
                    onlyenternumbersforprice();
                    pricetextfield.setText("");
                    return;
                }if(!kmagestep.matches(numberpattern)){
                    onlyenternumbersforkmage();
                    return;
                }if(!yearstep.matches(numberpattern)){
                    onlyenternumbersforyear();
                    return;
                }

                // Reached only when all checks pass, so these statics never hold unchecked text.
                pricecarglobal = pricestep;
                kmagecarglobal = kmagestep;
                yearcarglobal = yearstep;
                descriptioncarglobal = descriptionstep;
                modelcarglobal = modelstep;

                final String accountcurrentid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                // Reads the whole account node once to find PHONE before leaving this screen.
                myReftwo.child("ACCOUNT INFO").child(accountcurrentid).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(dataSnapshot.child("PHONE").exists()) {
                            thephonenumber = dataSnapshot.child("PHONE").getValue().toString().trim();
                        }

                        // An account with no PHONE is given "GUEST" in the database and in memory,
                        // so later reads find a value and the guest screen is chosen.
                        if(!dataSnapshot.child("PHONE").exists()) {
                            myReftwo.child("ACCOUNT INFO").child(accountcurrentid).child("PHONE").setValue("GUEST");
                            thephonenumber = "GUEST";
                        }

                        // Both routes start the next picture screen and finish the hosting
                        // activity, so Back does not return to this form.
                        if(!thephonenumber.equals("GUEST")) {
                            Intent nemposting = new Intent(getActivity(), Postingpictures.class);
                            startActivity(nemposting);
                            getActivity().finish();
                            return;
                        }else{
                            Intent guestposting = new Intent(getActivity(), NoAccountPostingPictures.class);
                            startActivity(guestposting);
                            getActivity().finish();
                            return;

                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });


            }
        });

        // Tapping the price field empties it and its preview, so a new price is typed from
        // scratch.
        pricetextfield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pricetextfield.setText("");
                pricetextview.setText("");
            }
        });

                // These stored strings are fixed English values whatever language the labels show,
                // so the saved choices are the same for Amharic and English users.
                forsalebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forsaleorrentcardglobal = "For Sale";

            }
        });

        forrentbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Overwrites any earlier For Sale choice, since only the last click counts.
                forsaleorrentcardglobal = "For Rent";

            }
        });

        automaticbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Transmission choice; Manual below overwrites the same field.
                transmissioncarglobal = "Automatic";

            }
        });

        manualbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transmissioncarglobal = "Manual";

            }
        });

        gasolinebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fuel choice; Diesel below overwrites the same field.
                gastypecarglobal = "Gasoline";

            }
        });

        dieselbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gastypecarglobal = "Diesel";

            }
        });

        licenseplateyesbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // License-plate choice; the No button below overwrites the same field.
                licenseplatecarglobal = "Has License plates";

            }
        });

        licenseplatenobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                licenseplatecarglobal = "Doesn't have license plates";

            }
        });

        return rootview;
    }

    @Override
    public void onStart() {
        super.onStart();

        forsaleorrentcardglobal = "";
        transmissioncarglobal = "";
        gastypecarglobal = "";
        licenseplatecarglobal = "";
        pricecarglobal = "";
        kmagecarglobal = "";
        yearcarglobal = "";
        descriptioncarglobal = "";
        // Unchecking the groups keeps the screen in step with the emptied choice statics;
        // clearCheck does not run the buttons' click listeners, so the statics stay empty until
        // the user clicks again.
        radiogrouponecar.clearCheck();
        radiogrouptwocar.clearCheck();
        radiogroupthreecar.clearCheck();
        radiogroupfourcar.clearCheck();

    }


    /**
     * Each alert helper builds a dialog with an OK button that dismisses it and shows it over the
     * hosting activity; the callers return right after, so a failed check leaves all stored values
     * unchanged.
     */
    public void allfieldsarerequired(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Make sure you fill out all the details")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                })
                .setTitle("Missing Details")
                .create();

        builder.show();
        return;
    }

    /**
     * Shown when the cleaned preview is not 1 to 9 digits, for example a negative price or one of
     * ten or more digits.
     */
    public void onlyenternumbersforprice(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Only enter numbers for Price")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                })
                .setTitle("")
                .create();

        builder.show();
        return;
    }

    /**
     * Shown when the mileage text contains anything other than 1 to 9 digits, such as "12,000" or
     * "12.5".
     */
    public void onlyenternumbersforkmage(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Only enter numbers for Kmage")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                })
                .setTitle("")
                .create();

        builder.show();
        return;
    }

    /**
     * Shown when the year text is not 1 to 9 digits; the pattern sets no calendar range, so "3"
     * passes.
     */
    public void onlyenternumbersforyear(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Only enter numbers for Year")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                })
                .setTitle("")
                .create();

        builder.show();
        return;
    }

}
