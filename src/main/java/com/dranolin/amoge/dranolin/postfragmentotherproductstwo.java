/*
 * Collects the title, price and description for the second step of posting an other-products ad.
 * It shows a live, digit-grouped preview of the price and, on Next, checks the three fields and
 * copies them into public static strings. It then reads the signed-in account's PHONE entry to
 * open either Postingpictures or NoAccountPostingPictures. The content scroll view stays hidden
 * until the language is settled: at once when nobody is signed in, or after a one-time read of the
 * account's LANGUAGE value, where AMHARIC switches the hints and button labels. The price watcher
 * and the Next handler share the preview text, so its formatting and its stripping must change
 * together.
 */
package com.dranolin.amoge.dranolin;

import android.app.Fragment;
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

public class postfragmentotherproductstwo extends Fragment {

    private Button backbuttonotherproductstwo;
    private EditText titlebutton;
    private EditText pricebutton;
    private EditText descriptionbutton;
    private Button nextbutton;
    private TextView pricetextview;
    /**
     * Set inside the Next callback, either from the stored PHONE value or to "GUEST" when none
     * exists, and then used to pick the next activity.
     */
    String thephonenumber;

    /**
     * Stays empty unless the AMHARIC hints and labels are applied.
     */
    String languageamharicorenglish = "";
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myRef = database.getReference();
    /**
     * A second root reference, used only by the Next handler to read the account node and write
     * PHONE, while myRef serves the LANGUAGE read.
     */
    DatabaseReference myReftwo = database.getReference();

    /**
     * The whole string must match, so only 1 to 9 digits pass, with no sign or decimal point. For
     * example, "1234567890" has ten digits and is rejected, which caps the price at 999999999.
     */
    String numberpattern = "[0-9]{1,9}";

    /**
     * Hidden at creation and shown only once a language branch has run, so the default labels are
     * not seen before the switch.
     */
    private ScrollView scrollviewhidlanguage;


    /**
     * Written only when Next passes validation. They are static, so the values outlive this
     * fragment and the activity it finishes.
     */
    public static String otherproducttitletobepostedglobal = "";
    public static String otherproductspricetobepostedglobal = "";
    public static String otherproductsdescriptiontobepostedglobal = "";



    /**
     * Rewrites the price preview on every edit of the price field.
     */
    private TextWatcher filterTextWatcher = new TextWatcher(){

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after){
        }

        public void onTextChanged(CharSequence s, int start, int before, int count){

            // Reads the field itself rather than the callback's CharSequence, so the preview
            // always reflects the full current text.
            String pricetoformat = pricebutton.getText().toString();
            if(!pricetoformat.equals("")) {
                double pricetoformateddouble;
                try {
                    pricetoformateddouble = Double.parseDouble(pricetoformat);
                } catch (NumberFormatException e) {
                    // Not a number (a lone "." or "-"): shown as typed, so Next refuses it.
                    pricetextview.setText(pricetoformat);
                    return;
                }
                // The pattern "#,###" groups thousands and keeps no fraction digits, so the
                // fraction is rounded in the preview. For example, 1234.56 shows as "1,235", and
                // Next later reads 1235.
                DecimalFormat formatter = new DecimalFormat("#,###");

                String yourFormattedString = formatter.format(pricetoformateddouble);
                pricetextview.setText(yourFormattedString + " \u1265\u122d");
            }

            // An empty field empties the preview too, so Next then sees an empty price and reports
            // missing details.
            if(pricetoformat.equals("")) {
                pricetextview.setText("");
            }
        }

    };


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_postfragmentotherproductstwo, container, false);

        // Keeps the soft keyboard closed when the screen first appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        scrollviewhidlanguage = view.findViewById(R.id.scrollviewhidlanguage);
        scrollviewhidlanguage.setVisibility(View.GONE);

        titlebutton = view.findViewById(R.id.titlebutton);
        pricebutton = view.findViewById(R.id.pricebutton);
        pricebutton.addTextChangedListener(filterTextWatcher);
        pricetextview = view.findViewById(R.id.pricetextview);
        descriptionbutton = view.findViewById(R.id.descriptionbutton);
        nextbutton = view.findViewById(R.id.nextbutton);
        backbuttonotherproductstwo = view.findViewById(R.id.backbuttonotherproductstwo);

        // With no signed-in user, the AMHARIC hints and labels are applied directly, without a
        // database read.
        if(FirebaseAuth.getInstance().getCurrentUser() == null) {

            languageamharicorenglish = "AMHARIC";

            titlebutton.setHint("የማስታወቂያ ርዕስ");
            pricebutton.setHint("ዋጋ(ብር)");
            descriptionbutton.setHint("\u1235\u1208 \u12a5\u121a\u1238\u1321\u1275 \u12a5\u1243  \u12a0\u1320\u122d \u12eb\u1208 \u1218\u130d\u1208\u132f");
            nextbutton.setText("ወደ ቀጣዩ");
            backbuttonotherproductstwo.setText("ወደ ኋላ");


            scrollviewhidlanguage.setVisibility(View.VISIBLE);
        }

        if(FirebaseAuth.getInstance().getCurrentUser() != null) {

            String currentuseruid = FirebaseAuth.getInstance().getCurrentUser().getUid();


            // The read is asynchronous and one-shot, so the content stays hidden until its
            // callback runs.
            myRef.child("ACCOUNT INFO").child(currentuseruid).child("LANGUAGE").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // String.valueOf turns a missing value into "null", so an absent LANGUAGE is
                    // treated like any non-AMHARIC value and keeps the layout's own texts.
                    if (!String.valueOf(dataSnapshot.getValue()).trim().equals("AMHARIC") && FirebaseAuth.getInstance().getCurrentUser() != null) { //Means English

                        scrollviewhidlanguage.setVisibility(View.VISIBLE);


                    } else {
                        languageamharicorenglish = "AMHARIC";

                        titlebutton.setHint("የማስታወቂያ ርዕስ");
                        pricebutton.setHint("ዋጋ(ብር)");
                        descriptionbutton.setHint("\u1235\u1208 \u12a5\u121a\u1238\u1321\u1275 \u12a5\u1243  \u12a0\u1320\u122d \u12eb\u1208 \u1218\u130d\u1208\u132f");
                        nextbutton.setText("ወደ ቀጣዩ");
                        backbuttonotherproductstwo.setText("ወደ ኋላ");


                        scrollviewhidlanguage.setVisibility(View.VISIBLE);


                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On a failed read the content is still shown, with the default labels, along
                    // with a connection dialog.
                    scrollviewhidlanguage.setVisibility(View.VISIBLE);
                    new AlertDialog.Builder(getActivity()).setMessage("Please connect to the internet and try again").setPositiveButton("OK", null).show();
                }
            });
        } else {
            scrollviewhidlanguage.setVisibility(View.VISIBLE);
        }


        backbuttonotherproductstwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this fragment in contentLayout with the first step. Text typed here is
                // not passed back.
                postfragmentotherproducts postfragmentotherproducts = new postfragmentotherproducts();
                getFragmentManager().beginTransaction().replace(R.id.contentLayout, postfragmentotherproducts).commit();
            }
        });

        pricebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the price field clears both the field and its preview, so a price is
                // retyped rather than edited.
                pricebutton.setText("");
                pricetextview.setText("");
            }
        });


        nextbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titlebutton.getText().toString().trim();

                // The price is read back from the formatted preview, not from the input field, so
                // the separators and currency suffix added there must be stripped here. For
                // example, typing 12500 shows "12,500" plus the suffix, and this yields "12500".
                // Commas, spaces, the locale's grouping separator (the watcher formats in the
                // device locale) and that suffix are removed, so this must stay in step with the
                // formatting done in the text watcher.
                String price = pricetextview.getText().toString().trim().replace(" ", "").replace(",", "").replace("\u1265\u122d", "").replace(String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()), "");
                String description = descriptionbutton.getText().toString().trim();

                // Any field that is empty after trimming stops the flow. A cleared price counts
                // here, because its preview is empty.
                if(title.equals("") || price.equals("") || description.equals("")) {
                    missingdetail();
                } else {
                    // A non-numeric preview such as a lone "." fails here, as does one that is too
                    // long: "1,234,567,890" strips to ten digits and is refused.
                    if(!price.matches(numberpattern)) {
                        //Only put numbers for the price
                        onlyputnumbersforprice();
                        // Clearing the field fires the watcher, which also empties the preview.
                        pricebutton.setText("");
                    } else {
                        otherproducttitletobepostedglobal = title;
                        otherproductspricetobepostedglobal = price;
                        otherproductsdescriptiontobepostedglobal = description;


                        //When the next button is clicked, check if there is the PHONE column present or not. If it is present, then go to Postingpictures. If it is not, then assign "GUEST" to phone column and go to NoAccountPostingPictures
                        String currentuseruid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                        // Reads the whole account node once, so the PHONE check and the routing
                        // both happen inside this callback.
                        myReftwo.child("ACCOUNT INFO").child(currentuseruid).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                if(dataSnapshot.child("PHONE").exists()) {
                                    thephonenumber = dataSnapshot.child("PHONE").getValue().toString().trim();

                                }

                                // Writes "GUEST" when PHONE is absent, so later posts by this
                                // account take the same route without writing again.
                                if(!dataSnapshot.child("PHONE").exists()) {
                                    myReftwo.child("ACCOUNT INFO").child(currentuseruid).child("PHONE").setValue("GUEST");
                                    thephonenumber = "GUEST";

                                }

                                // Any stored phone other than exactly "GUEST" goes to
                                // Postingpictures. Both routes finish the hosting activity, so
                                // Back does not return to this form.
                                if(!thephonenumber.equals("GUEST")) {
                                    Intent intent = new Intent(getActivity(), Postingpictures.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    Intent intent = new Intent(getActivity(), NoAccountPostingPictures.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                            }

                            // On cancellation nothing changes, and the user stays on this screen
                            // and can press Next again.
                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                    }

                }


            }
        });


        return view;
    }


    /**
     * Shows a modal notice that OK dismisses. No field is cleared, so the user can fill in the
     * missing parts.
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

    /**
     * Shown just before the caller clears the price field, which in turn empties the preview
     * through the watcher.
     */
    public void onlyputnumbersforprice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage("Only enter numbers for the price")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                }).setTitle("").create();

        builder.show();
    }
}
