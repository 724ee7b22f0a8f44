/*
 * Runs the first step of posting an item in the "other products" section: the user picks a
 * category and then moves on. The buttons sit inside a scroll view that stays hidden until the
 * label language is settled, either straight away for signed-out users or after a one-time read of
 * the account's stored language. Each category button writes a fixed English code into a public
 * static field. onStart clears that field, and next only opens postfragmentotherproductstwo once a
 * category is set.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class postfragmentotherproducts extends Fragment {

    /**
     * Set to "AMHARIC" when the escaped label set is applied; otherwise it stays empty.
     */
    String languageamharicorenglish="";

    /**
     * Chosen category code. It is empty until a category button is tapped and is emptied again on
     * every onStart.
     */
    public static String otherproductscategorytobepostedglobal="";

    private Button electronicsbutton,clothingbutton,weddingbutton,autopartsbutton,furniturebutton,
            booksbutton,exercisebutton,nextbutton,backbuttonotherproductsone,motorcyclesbutton,photographybutton,
            babybutton,boatsbutton,beautybutton,othersbutton;

    /**
     * Only this scroll view is hidden while the language loads, not the whole root view.
     */
    private ScrollView languagescrollviewhid;
    private TextView whattypeofitemareyouselling;

    FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * A reference to the database root, used only for the language lookup.
     */
    DatabaseReference myRef = database.getReference();

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView each time the fragment starts, so coming back to this page
        // always needs a fresh tap. Plain buttons show no selected state, which means nothing on
        // screen goes stale when the value is cleared.
        otherproductscategorytobepostedglobal="";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View RootView=inflater.inflate(R.layout.fragment_postfragmentotherproducts, container, false);

        languagescrollviewhid=(ScrollView) RootView.findViewById(R.id.languagescrollviewhid);

        whattypeofitemareyouselling=(TextView) RootView.findViewById(R.id.whattypeofitemareyouselling);

        // The scroll view stays hidden until one of the language branches below reveals it. Every
        // branch, including failure, does so.
        languagescrollviewhid.setVisibility(View.GONE);

        backbuttonotherproductsone = (Button) RootView.findViewById(R.id.backbuttonotherproductsone);

        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if(FirebaseAuth.getInstance().getCurrentUser()!=null) {
            String id = FirebaseAuth.getInstance().getCurrentUser().getUid();

            // Reads ACCOUNT INFO/<uid>/LANGUAGE once. The callback writes to buttons that are only
            // looked up later in this method, so it depends on running after onCreateView has
            // returned.
            myRef.child("ACCOUNT INFO").child(id).child("LANGUAGE").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // A missing value becomes the text "null" here, which is not "AMHARIC", so
                    // such a user keeps the layout labels.
                    String languageofuser = String.valueOf(dataSnapshot.getValue()).trim();

                    // The second condition handles a user who signed out before the answer
                    // arrived; that user gets the same escaped labels as the signed-out path.
                    if(languageofuser.equals("AMHARIC") || FirebaseAuth.getInstance().getCurrentUser()==null){

                        languageamharicorenglish="AMHARIC";
                        // The relabel covers the visible categories plus exercise. Photography,
                        // baby and boats keep their layout text, and they are hidden further down
                        // anyway.
                        electronicsbutton.setText("\u12a4\u120c\u12ad\u1275\u122e\u1292\u12ad\u1235 / \u121e\u1263\u12ed\u120d \u1235\u120d\u12ae\u127d");
                        clothingbutton.setText("\u120d\u1265\u1235 \u12a5\u1293 \u132b\u121b\u12ce\u127d");
                        weddingbutton.setText("\u12e8\u1230\u122d\u130d \u12a5\u1243\u12ce\u123d \u12a5\u1293 \u130c\u1323\u130c\u1326\u123d");
                        autopartsbutton.setText("\u12e8\u1218\u12aa\u1293 \u12a5\u1243\u12ce\u123d");
                        furniturebutton.setText("\u12e8\u1264\u1275 \u12a5\u1243\u12ce\u127d\u1293 \u1218\u1308\u120d\u1308\u12eb\u12ce\u127d");
                        booksbutton.setText("\u1218\u133b\u1215\u134d\u1275 / \u12f2\u126a\u12f6\u127d");
                        exercisebutton.setText("\u12e8\u1235\u1356\u122d\u1275 \u121b\u123d\u1296\u123d / \u12a5\u1243\u12ce\u123d");
                        othersbutton.setText("\u120c\u120e\u123d \u12a0\u12ed\u1290\u1275 \u12a5\u1243\u12ce\u123d");
                        motorcyclesbutton.setText("\u121e\u1270\u122d\u1233\u12ed\u12ad\u120d / \u1265\u1235\u12ad\u120c\u1275");
                        whattypeofitemareyouselling.setText("\u12e8\u121a\u1238\u1321\u1275 \u121d\u1295 \u12a0\u12ed\u1290\u1275 \u12a5\u1243 \u1290\u12cd?");
                        beautybutton.setText("\u12e8\u12cd\u1260\u1275\u1293 \u12e8\u1324\u1293 \u12a5\u1243\u12ce\u127d");
                        nextbutton.setText("\u12c8\u12f0 \u1240\u1323\u12e9");
                        backbuttonotherproductsone.setText("\u12c8\u12f0 \u128b\u120b");

                        languagescrollviewhid.setVisibility(View.VISIBLE);





                    }else{
                        // Any other stored language keeps the layout's labels and just reveals the
                        // buttons.
                        languagescrollviewhid.setVisibility(View.VISIBLE);

                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // If the read fails, the buttons are still shown so the page remains usable,
                    // and an alert asks the user to reconnect.
                    languagescrollviewhid.setVisibility(View.VISIBLE);
                    new AlertDialog.Builder(getActivity()).setMessage("Please connect to the internet and try again").setPositiveButton("OK", null).show();
                }
            });
        }
        else{
            languagescrollviewhid.setVisibility(View.VISIBLE);
        }


        backbuttonotherproductsone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to postfragment2 in contentLayout. Any category tapped here stays
                // set until the next onStart.
                postfragment2 postfragment2 = new postfragment2();
                getFragmentManager().beginTransaction().replace(R.id.contentLayout, postfragment2).commit();
            }
        });

        electronicsbutton = (Button) RootView.findViewById(R.id.electronicsbutton);

        clothingbutton = (Button) RootView.findViewById(R.id.clothingbutton);

        weddingbutton = (Button) RootView.findViewById(R.id.weddingbutton);

        autopartsbutton = (Button) RootView.findViewById(R.id.autopartsbutton);

        booksbutton = (Button) RootView.findViewById(R.id.booksbutton);

        exercisebutton = (Button) RootView.findViewById(R.id.exercisebutton);

        furniturebutton = (Button) RootView.findViewById(R.id.furniturebutton);

        motorcyclesbutton = (Button) RootView.findViewById(R.id.motorcyclesbutton);

        photographybutton = (Button) RootView.findViewById(R.id.photographybutton);

        babybutton = (Button) RootView.findViewById(R.id.babybutton);

        boatsbutton = (Button) RootView.findViewById(R.id.boatsbutton);

        beautybutton = (Button) RootView.findViewById(R.id.beautybutton);

        othersbutton = (Button) RootView.findViewById(R.id.othersbutton);

        nextbutton = (Button) RootView.findViewById(R.id.nextbutton);

        // These four categories are removed from the layout. Their click listeners below are still
        // attached but cannot fire while the buttons are GONE.
        photographybutton.setVisibility(View.GONE);
        boatsbutton.setVisibility(View.GONE);
        babybutton.setVisibility(View.GONE);
        exercisebutton.setVisibility(View.GONE);


        // Signed-out users get the escaped labels right away. This runs after every button has
        // been found, unlike the database callback path, which relies on running later.
        if(FirebaseAuth.getInstance().getCurrentUser()==null){

            languageamharicorenglish="AMHARIC";
            electronicsbutton.setText("\u12a4\u120c\u12ad\u1275\u122e\u1292\u12ad\u1235 / \u121e\u1263\u12ed\u120d \u1235\u120d\u12ae\u127d");
            clothingbutton.setText("\u120d\u1265\u1235 \u12a5\u1293 \u132b\u121b\u12ce\u127d");
            weddingbutton.setText("\u12e8\u1230\u122d\u130d \u12a5\u1243\u12ce\u123d \u12a5\u1293 \u130c\u1323\u130c\u1326\u123d");
            autopartsbutton.setText("\u12e8\u1218\u12aa\u1293 \u12a5\u1243\u12ce\u123d");
            furniturebutton.setText("\u12e8\u1264\u1275 \u12a5\u1243\u12ce\u127d\u1293 \u1218\u1308\u120d\u1308\u12eb\u12ce\u127d");
            booksbutton.setText("\u1218\u133b\u1215\u134d\u1275 / \u12f2\u126a\u12f6\u127d");
            exercisebutton.setText("\u12e8\u1235\u1356\u122d\u1275 \u121b\u123d\u1296\u123d / \u12a5\u1243\u12ce\u123d");
            othersbutton.setText("\u120c\u120e\u123d \u12a0\u12ed\u1290\u1275 \u12a5\u1243\u12ce\u123d");
            motorcyclesbutton.setText("\u121e\u1270\u122d\u1233\u12ed\u12ad\u120d / \u1265\u1235\u12ad\u120c\u1275");
            whattypeofitemareyouselling.setText("\u12e8\u121a\u1238\u1321\u1275 \u121d\u1295 \u12a0\u12ed\u1290\u1275 \u12a5\u1243 \u1290\u12cd?");
            beautybutton.setText("\u12e8\u12cd\u1260\u1275\u1293 \u12e8\u1324\u1293 \u12a5\u1243\u12ce\u127d");
            nextbutton.setText("\u12c8\u12f0 \u1240\u1323\u12e9");
            backbuttonotherproductsone.setText("\u12c8\u12f0 \u128b\u120b");

            languagescrollviewhid.setVisibility(View.VISIBLE);


        }

        nextbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty category blocks moving on and shows selectacategory(). Any tapped
                // category opens postfragmentotherproductstwo in contentLayout.
                if(otherproductscategorytobepostedglobal.equals("")){
                    selectacategory();
                }else {
                    postfragmentotherproductstwo postfragmentotherproductstwo = new postfragmentotherproductstwo();
                    getFragmentManager().beginTransaction().replace(R.id.contentLayout, postfragmentotherproductstwo).commit();
                }
            }
        });


        // Each tap overwrites the single static field with that button's English code, whatever
        // label is shown. Tapping clothing and then books leaves "BOOKS, CD OR DVDS".
        electronicsbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherproductscategorytobepostedglobal="ELECTRONICS OR OFFICE EQUIPMENTS";
            }
        });
        clothingbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherproductscategorytobepostedglobal="CLOTHING OR SHOES";
            }
        });
        weddingbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherproductscategorytobepostedglobal="WEDDING OR JEWELRY";

            }
        });
        autopartsbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherproductscategorytobepostedglobal="AUTO PARTS";

            }
        });
        booksbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherproductscategorytobepostedglobal="BOOKS, CD OR DVDS";

            }
        });
        // The stored text has two spaces before "SPORTING", and any code that compares against
        // this value must use the exact same string.
        exercisebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherproductscategorytobepostedglobal="EXERCISE OR  SPORTING";

            }
        });
        furniturebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherproductscategorytobepostedglobal="FURNITURE OR APPLIANCES";

            }
        });
        motorcyclesbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This value also has two spaces, between "MOTORCYCLES" and "OR".
                otherproductscategorytobepostedglobal="MOTORCYCLES  OR BICYCLES";

            }
        });
        photographybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherproductscategorytobepostedglobal="PHOTOGRAPHY OR VIDEO EQUIPMENTS";

            }
        });
        babybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherproductscategorytobepostedglobal="BABY OR KIDS";
            }
        });
        boatsbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherproductscategorytobepostedglobal="BOATS";
            }
        });
        beautybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherproductscategorytobepostedglobal="BEAUTY OR HEALTH";
            }
        });
        othersbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherproductscategorytobepostedglobal="OTHER TYPE";

            }
        });






        return RootView;
    }
    /**
     * Shows a single-button alert asking for a category. It leaves the static field unchanged, so
     * the user stays on this page to choose.
     */
    public void selectacategory(){
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        builder.setMessage("Select the category that best fits your ad").setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setTitle("Select a category").create();
        builder.show();
    }
}
