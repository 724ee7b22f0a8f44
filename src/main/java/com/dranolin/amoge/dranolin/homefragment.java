/*
 * Shows a city's ads from Firebase Realtime Database in grids by category, loads older ads as the
 * user scrolls, and runs a chained keyword search. onCreateView reads the signed-in user's
 * LANGUAGE and CITY under ACCOUNT INFO, then loads the newest OTHER PRODUCT ads; the category tabs
 * reload the grid for HOUSE, CAR, OTHER PRODUCT, JOB or BUSINESS. Each fetch method fills
 * index-aligned lists of ad fields that the inner adapters read directly, while endatstringvalue,
 * isitsecondentry, howmanyinthearray and activatethescrolllistner carry paging state from a fetch
 * to the scroll listeners. Search passes one keyword list through a chain of methods: tokenize,
 * drop short and stop words, expand through SEARCH OPTIMIZE, add singular and plural forms,
 * dedupe, look up SEARCH BANK ALL, sort, then load results 18 at a time from the end of the sorted
 * list.
 */
package com.dranolin.amoge.dranolin;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Extends the framework android.app.Fragment, so getActivity() supplies the Context for adapters,
 * dialogs, intents and the keyboard service. All wiring happens in onCreateView. Most state lives
 * in instance fields that the Firebase callbacks change later on the main thread, and a few static
 * fields are shared with other screens.
 */
public class homefragment extends Fragment {

    /**
     * Category tab labels. They keep the layout's text unless the LANGUAGE read returns AMHARIC,
     * in which case they are replaced with Amharic strings.
     */
    private TextView languagehousestext,languagecarstext,languagejobstext,languageotherstext,languageconstructiontext;
    /**
     * Holds "AMHARIC" or stays empty. Every label, hint and adapter check compares against
     * "AMHARIC" exactly, so any other stored language, or a read that has not returned yet, gives
     * the English text.
     */
    String languageamharicorenglish = "";

    //for the search
    private ImageView thesearchbutton,xthesearch,locationchangebutton,applyfiltersbutton;
    /**
     * tellthemthecity shows the current city name and is hidden while the search bar is open.
     */
    private TextView tellthemthecity,blackcolordivider,blackcolordividertwo;
    private RelativeLayout thesearchlinearlayout,relativelayotuhtatholdsfilterbuttons;
    private EditText thesearchedittext;
    /**
     * One root reference; every read and write in this class goes through myReftwo, with the city
     * as the first path segment for ads and the search bank.
     */
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myReftwo = database.getReference();
    /**
     * Completion counters for the two parallel lookups made per keyword. The bank pair is used by
     * searchforresultsfuncfive and the keyword pair by searchforresultsfunctwo; each pair is reset
     * to 0 before its round of requests is sent.
     */
    int bankLookupsDone,bankLookupsMissed,searchKeywordsDone,searchKeywordsMissed;
    /**
     * Key of the ad the user tapped, set just before a detail activity is started. It is static,
     * so its value outlives this fragment instance.
     */
    public static String theglobalkeyforviewing = "";
    /**
     * Tokens from the search box, set on the search key and replaced with an empty array whenever
     * a category tab or the initial city load starts. It is static, so all instances share it.
     */
    private static String[] filterallsearchtext;
    /**
     * The working keyword list of the search chain. Each stage either appends to it or swaps in a
     * new filtered list, so a stage must read it only after the previous stage has finished.
     */
    ArrayList<String> SEARCHKEYWORDARRAY = new ArrayList<>();
    /**
     * Search hits, each stored as ad key + "space" + category, for example "k1spaceCAR". The list
     * is filled by searchforresultsfuncfive, sorted by searchforresultsputitinorder and split on
     * "space" by searchforresultsfinalfunc.
     */
    ArrayList<String> SEARCHAUTOCHILDARRAY = new ArrayList<>();
    /**
     * Stop words plus every single letter. Stage two and stage four drop any keyword found here,
     * so "a" or "the" never reaches a database lookup.
     */
    List<String> STOPWORDSARRAY = new ArrayList<String>(Arrays.asList("for","by","or","up","from","in","on","off","to","in","out","about","an","and","as","the","a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z"));
    /**
     * Flags holding "no" or "yes". Several callbacks can reach their last-item condition in the
     * same round, and these flags let stage five and the ordering step start only once per round.
     */
    String alreadyfinishedthree,alreadyfinishedtwo;
    /**
     * Half-open window [start, end) into the sorted SEARCHAUTOCHILDARRAY that
     * searchforresultsfinalfunc loads. The search scroll branch moves both ends down by 18 per
     * page.
     */
    int searchstartatinteger,searchendatinteger;

    //for the gridviewing
    private ImageView thehousebutton,thecarbutton,theconstructionbutton,thejobbutton,theotherproductsbutton;
    /**
     * Three grids stacked in one layout. The first grid shows houses, cars, other products and
     * search results, the second shows jobs and the third shows businesses; visibility and
     * bringToFront decide which one is seen.
     */
    private GridView gridviewoftheads,gridviewoftheadsforadvertisments,gridviewoftheadsforjobs;
    /**
     * Ad keys in display order. Every other per-ad list is aligned with it by position, the item
     * click reads it to pick the ad, and the fetch methods use it to skip keys already shown.
     */
    ArrayList<String> ALLADSKEYARRAY = new ArrayList<>();
    /**
     * Per-category field lists. Each fetch method resets and fills only the lists its adapter
     * reads, always at the same index as ALLADSKEYARRAY, so the row at a given position reads
     * matching values from each list.
     */
    ArrayList<String> HOUSELISTPRICEARRAY = new ArrayList<>();
    ArrayList<String> HOUSELISTAREAARRAY = new ArrayList<>();
    ArrayList<String> HOUSELISTLOCATIONARRAY = new ArrayList<>();
    ArrayList<String> HOUSELISTBEDROOMSARRAY = new ArrayList<>();
    ArrayList<String> HOUSELISTBATHROOMSARRAY = new ArrayList<>();
    ArrayList<String> HOUSEFORSALEORRENTARRAY = new ArrayList<>();
    ArrayList<String> HOUSELISTDESCRIPTIONARRAY = new ArrayList<>();
    ArrayList<String> CARLISTPRICEARRAY = new ArrayList<>();
    ArrayList<String> CARLISTYEARARRAY = new ArrayList<>();
    ArrayList<String> CARLISTMAKEEARRAY = new ArrayList<>();
    ArrayList<String> CARLISTDESCRIPTIONARRAY = new ArrayList<>();
    ArrayList<String> CARLISTFUELARRAY = new ArrayList<>();
    ArrayList<String> CARLISTKMAGEARRAY = new ArrayList<>();
    ArrayList<String> CARLISTLICENSEPLATARRAY = new ArrayList<>();
    ArrayList<String> CARLISTSELLFORRENTARRAY = new ArrayList<>();
    ArrayList<String> CARLISTTRANSMISSIONARRAY = new ArrayList<>();
    ArrayList<String> CONSTRUCTIONLISTTITLEARRAY = new ArrayList<>();
    ArrayList<String> CONSTRUCTIONLISTLOCATIONARRAY = new ArrayList<>();
    ArrayList<String> CONSTRUCTIONLISTSELLORRENT = new ArrayList<>();
    ArrayList<String> CONSTRUCTIONDESCRIPTIONARRAY = new ArrayList<>();
    ArrayList<String> JOBLISTTITLEARRAY = new ArrayList<>();
    ArrayList<String> JOBLISTTYPEARRAY = new ArrayList<>();
    ArrayList<String> JOBLISTCOMPANYARRAY = new ArrayList<>();
    ArrayList<String> JOBLISTDEADLINEARRAY = new ArrayList<>();
    ArrayList<String> JOBLISTSALARYARRAY = new ArrayList<>();
    ArrayList<String> JOBLISTLOCATIONARRAY = new ArrayList<>();
    ArrayList<String> JOBLISTDESCRIPTIONARRAY = new ArrayList<>();
    ArrayList<String> JOBLISTDEXPERIENCETYPEARRAY = new ArrayList<>();
    ArrayList<String> JOBSMMENNUUUTYPEARRAY = new ArrayList<>();
    ArrayList<String> OTHERPRODUCTSTITLEARRAY = new ArrayList<>();
    ArrayList<String> OTHERPRODUCTSPRICEARRAY = new ArrayList<>();
    ArrayList<String> OTHERPRODUCTSDESCRIPTIONARRAY = new ArrayList<>();
    /**
     * Image URL per row. The general grid's scroll listener compares against its size, so it has
     * to grow together with ALLADSKEYARRAY in the categories shown there.
     */
    ArrayList<String> FIRSTPICTUREARRAY = new ArrayList<>();
    /**
     * Holds "YES" for a live ad; any other value makes the adapters show a sold or cancelled label
     * in a dark red colour instead of the price or title.
     */
    ArrayList<String> LIVEORNOTARRAY = new ArrayList<>();
    ArrayList<String> PHONENUMBEROFSELLERARRAY = new ArrayList<>();
    ArrayList<String> CITYFROMTHEFIREBASE = new ArrayList<>();
    /**
     * Category stored on each ad. The general grid's item click uses it to choose between the job
     * detail screen and the general ad detail screen, which matters for mixed search results.
     */
    ArrayList<String> FIRSTCATEGORYFROMTHEFIREBASE = new ArrayList<>();
    ArrayList<String> SECONDCATEGORYFROMTHEFIREBAE = new ArrayList<>();
    ArrayList<String> PROFILEPICTUREOFSELLER = new ArrayList<>();
    /**
     * Display strings built by searchforresultsfinalfunc: a first line such as location or title
     * and a second line such as price and sale or rent. The search adapter prints them as they
     * are.
     */
    ArrayList<String> SEARCHFUNCFIRSTDETAILARRAY = new ArrayList<>();
    ArrayList<String> SEARCHFUNCSECONDDETAILARRAY = new ArrayList<>();
    /**
     * Current category path segment. It is static; the general adapter branches on it and the
     * browse scroll listener uses it to pick the fetch method and the query path.
     */
    public static String selectedfirstcategoryforcustomersview = "";
    /**
     * City path segment taken from ACCOUNT INFO/CITY. Ad queries and search bank lookups are all
     * rooted under it.
     */
    public static String selectedcitybythecustomerforview = "";
    /**
     * Upper bound for the next page. Each query uses endAt on this key, which is inclusive, and
     * each fetch then stores the smallest key it got, so the next page overlaps by one key and the
     * ALLADSKEYARRAY check skips that key.
     */
    String endatstringvalue = "";
    /**
     * Load mode: 0 means a fresh load that clears the lists and prepends each ad at index 0, and 1
     * means a further page inserted at howmanyinthearray after the rows already shown.
     */
    int isitsecondentry = 0;
    /**
     * Loop counter of searchforresultsfinalfunc, kept as a field; the callbacks read the snapshot
     * they get, not this value.
     */
    int newindex;
    /**
     * Insert position for appended rows, set to the list size after each page. Inserting every ad
     * of a page at this same index reverses the page's ascending key order, so newer ads come
     * first.
     */
    int howmanyinthearray = 0;
    /**
     * Gate for scroll paging. Each fetch sets it to 0 when it starts and back to 1 once 10 or more
     * ads are loaded, so scroll events that arrive while a page is loading do not start a second
     * fetch.
     */
    int activatethescrolllistner = 0;
    /**
     * Page size passed to limitToLast. Every caller sets it to 18 before the first fetch.
     */
    int thelimittolastnumber = 0;
    /**
     * Set to 1 once search results are loaded. In that state the general grid's scroll listener
     * pages through the search window instead of the category query; a category tab sets it back
     * to 0.
     */
    int beingsearchedornot = 0;
    /**
     * Only ever reset to 0 in this class; the scroll conditions still read it.
     */
    int beingfilteredornot = 0;
    private ProgressBar homefragmentprogressbar;


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View theview = inflater.inflate(R.layout.fragment_homefragment, container, false);

        // The whole view stays hidden until the LANGUAGE read returns, so the labels are already
        // set when it appears. The cancel handler is empty, so if that read is cancelled the view
        // stays hidden.
        theview.setVisibility(View.GONE);

        //for the search
        beingsearchedornot = 0;
        thesearchbutton = (ImageView) theview.findViewById(R.id.thesearchbutton);
        xthesearch = (ImageView) theview.findViewById(R.id.xthesearch);
        tellthemthecity = (TextView) theview.findViewById(R.id.tellthemthecity);
        // The X button works in two steps: with text in the box it only clears it, and with an
        // empty box it closes the search bar and brings back the search, share and city buttons.
        xthesearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(thesearchedittext.getText().toString().trim().equals("")){
                    thesearchlinearlayout.setVisibility(View.GONE);
                    thesearchbutton.setVisibility(View.VISIBLE);
                    applyfiltersbutton.setVisibility(View.VISIBLE);
                    locationchangebutton.setVisibility(View.VISIBLE);
                    thesearchedittext.setText("");
                    tellthemthecity.setVisibility(View.VISIBLE);
                }else{
                    thesearchedittext.setText("");
                }
            }
        });
        thesearchlinearlayout = (RelativeLayout) theview.findViewById(R.id.thesearchlinearlayout);
        thesearchlinearlayout.setVisibility(View.GONE);
        thesearchedittext = (EditText) theview.findViewById(R.id.thesearchedittext);
        // Opens the search bar over the toolbar. The toolbar icons and city label are hidden while
        // the bar is open, and focus moves to the text box.
        thesearchbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thesearchlinearlayout.setVisibility(View.VISIBLE);
                thesearchlinearlayout.bringToFront();
                xthesearch.bringToFront();
                thesearchbutton.setVisibility(View.GONE);
                applyfiltersbutton.setVisibility(View.GONE);
                locationchangebutton.setVisibility(View.GONE);
                thesearchedittext.requestFocus();
                tellthemthecity.setVisibility(View.GONE);
            }
        });
        // Only IME_ACTION_SEARCH is handled. Returning false lets the system continue its default
        // handling of the action.
        thesearchedittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Text made only of spaces counts as empty and shows a prompt dialog instead
                    // of searching.
                    if (thesearchedittext.getText().toString().trim().equals("")) {
                        enterakeyword();
                    } else {
                        // Replaces punctuation with spaces, lowercases, then splits on runs of
                        // whitespace into tokens. Example: "Toyota-Corolla, 2010!" gives toyota,
                        // corolla, 2010. Trailing empty parts are dropped by split; a leading one,
                        // from text that starts with a space or punctuation, is dropped in stage 2.
                        filterallsearchtext = thesearchedittext.getText().toString().replace("£", " ").replace("~", " ").replace("<", " ")
                                .replace(">", " ").replace(";", " ").replace(":", " ").replace("=", " ").replace("_", " ")
                                .replace("@", " ").replace("%", " ").replace("+", " ").replace("&", " ")
                                .replace("\"", " ").replace("!", " ").replace("*", " ").replace("'", " ").replace(",", " ")
                                .replace(")", " ").replace("(", " ").replace("-", " ").replace("/", " ").replace(".", " ").replace("#", " ")
                                .replace("$", " ").replace("[", " ").replace("]", " ").toLowerCase().split("\\s+");
                        // Logs the array reference, not its tokens.
                        Log.d("dasa", " " + filterallsearchtext);
                        // The same normalization without the split. The whole cleaned phrase is
                        // stored as one keyword record rather than as tokens.
                        String searchedtext = thesearchedittext.getText().toString().replace("£", " ").replace("~", " ").replace("<", " ")
                                .replace(">", " ").replace(";", " ").replace(":", " ").replace("=", " ").replace("_", " ")
                                .replace("@", " ").replace("%", " ").replace("+", " ").replace("&", " ")
                                .replace("\"", " ").replace("!", " ").replace("*", " ").replace("'", " ").replace(",", " ")
                                .replace(")", " ").replace("(", " ").replace("-", " ").replace("/", " ").replace(".", " ").replace("#", " ")
                                .replace("$", " ").replace("[", " ").replace("]", " ").toLowerCase();
                        // push() creates a new child with a generated key, so each search adds a
                        // separate record under SEARCHED ITEMS instead of overwriting the previous
                        // one.
                        myReftwo.child("SEARCHED ITEMS").push().child("keyword").setValue(searchedtext);
                        Toast.makeText(getActivity(), "Searching", Toast.LENGTH_SHORT).show();
                        InputMethodManager inputManager = (InputMethodManager)
                                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                        // The soft keyboard is closed using the fragment view's window token, so
                        // the results grid is not covered.
                        inputManager.hideSoftInputFromWindow(theview.getWindowToken(), 0);
                        // Starts the search chain, which reads the search box again for its
                        // fixed-phrase check and reads filterallsearchtext for its tokens.
                        searchforresultsfunc();
                    }
                }
                return false;
            }
        });


        locationchangebutton = (ImageView) theview.findViewById(R.id.locationchangebutton);
        applyfiltersbutton = (ImageView) theview.findViewById(R.id.applyfiltersbutton);
        languagehousestext = (TextView) theview.findViewById(R.id.languagehousestext);
        languagecarstext = (TextView) theview.findViewById(R.id.languagecarstext);
        languagejobstext = (TextView) theview.findViewById(R.id.languagejobstext);
        languageotherstext = (TextView) theview.findViewById(R.id.languageotherstext);
        languageconstructiontext = (TextView) theview.findViewById(R.id.languageconstructiontext);
        thehousebutton = (ImageView) theview.findViewById(R.id.thehousebutton);
        thecarbutton = (ImageView) theview.findViewById(R.id.thecarbutton);
        theconstructionbutton = (ImageView) theview.findViewById(R.id.theconstructionbutton);
        thejobbutton = (ImageView) theview.findViewById(R.id.thejobbutton);
        theotherproductsbutton = (ImageView) theview.findViewById(R.id.theotherproductsbutton);
        // Requires a signed-in user: the uid is the key under ACCOUNT INFO for both the LANGUAGE
        // and CITY reads.
        final String firebaseId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        homefragmentprogressbar = (ProgressBar) theview.findViewById(R.id.homefragmentprogressbar);
        // The progress bar stays visible until the first fetch callback hides it.
        homefragmentprogressbar.setVisibility(View.VISIBLE);
        homefragmentprogressbar.bringToFront();
        relativelayotuhtatholdsfilterbuttons = (RelativeLayout) theview.findViewById(R.id.relativelayotuhtatholdsfilterbuttons);
        blackcolordivider = (TextView) theview.findViewById(R.id.blackcolordivider);
        blackcolordividertwo = (TextView) theview.findViewById(R.id.blackcolordividertwo);
        relativelayotuhtatholdsfilterbuttons.setVisibility(View.VISIBLE);
        // The filter bar and both divider lines are brought to the front so the grids, which are
        // also brought forward later, do not cover them.
        relativelayotuhtatholdsfilterbuttons.bringToFront();
        blackcolordivider.setVisibility(View.VISIBLE);
        blackcolordivider.bringToFront();
        blackcolordividertwo.setVisibility(View.VISIBLE);
        blackcolordividertwo.bringToFront();
        // A one-time read, so a language change elsewhere shows only after this view is created
        // again. getValue() is called on the result directly, so the LANGUAGE node must exist.
        myReftwo.child("ACCOUNT INFO").child(firebaseId).child("LANGUAGE").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Only the exact value AMHARIC, after trimming, changes the labels; every other
                // value keeps the layout's text and still makes the view visible.
                if(dataSnapshot.getValue().toString().trim().equals("AMHARIC")){
                    languageamharicorenglish = "AMHARIC";
                    languagehousestext.setText("ቤቶች");
                    languagecarstext.setText("መኪኖች");
                    languagejobstext.setText("ስራዎች");
                    languageotherstext.setText("ሌሎች");
                    languageconstructiontext.setText("ድርጅቶች");
                    theview.setVisibility(View.VISIBLE);
                }else{
                    theview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        //for the gridviewing
        gridviewoftheads = (GridView) theview.findViewById(R.id.gridviewoftheads);
        gridviewoftheadsforjobs = (GridView) theview.findViewById(R.id.gridviewoftheadsforjobs);
        gridviewoftheadsforadvertisments = (GridView) theview.findViewById(R.id.gridviewoftheadsforadvertisments);
        // The general grid starts in front, matching the OTHER PRODUCT category that the first
        // load selects.
        gridviewoftheads.setVisibility(View.VISIBLE);
        gridviewoftheads.bringToFront();
        gridviewoftheadsforjobs.setVisibility(View.GONE);
        gridviewoftheadsforadvertisments.setVisibility(View.GONE);
        final CustomAdapterAdsGridView rollingadcustomadapter = new CustomAdapterAdsGridView(getActivity());
        gridviewoftheads.setAdapter(rollingadcustomadapter);
        final CustomAdapterAdsGridViewjobs rollingadcustomadapterjobs = new CustomAdapterAdsGridViewjobs(getActivity());
        gridviewoftheadsforjobs.setAdapter(rollingadcustomadapterjobs);
        final CustomAdapterAdsGridViewbusiness customAdapterAdsGridViewbusiness = new CustomAdapterAdsGridViewbusiness(getActivity());
        gridviewoftheadsforadvertisments.setAdapter(customAdapterAdsGridViewbusiness);
        final CustomAdapterAdsGridViewSearch customAdapterAdsGridViewSearch = new CustomAdapterAdsGridViewSearch(getActivity());
        // This replaces the adapter set on the same grid a few steps above, so the general grid
        // starts with the search adapter until a fetch method installs a category adapter.
        gridviewoftheads.setAdapter(customAdapterAdsGridViewSearch);
        // The first page load starts only after CITY is known, because the city is the first
        // segment of every ad path.
        myReftwo.child("ACCOUNT INFO").child(firebaseId).child("CITY").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Clears leftover search tokens so the first load starts with no search state.
                filterallsearchtext = new String[0];
                theotherproductsbutton.setImageResource(R.drawable.selectedothers);
                // OTHER PRODUCT is the default category, and its tab icon is shown as selected to
                // match.
                selectedfirstcategoryforcustomersview = "OTHER PRODUCT";
                selectedcitybythecustomerforview = dataSnapshot.getValue().toString().trim();
                tellthemthecity.setText(selectedcitybythecustomerforview);
                if(languageamharicorenglish.equals("AMHARIC")){
                    thesearchedittext.setHint("መፈለጊያ");
                }else{
                    thesearchedittext.setHint("Search");
                }
                // orderByKey with limitToLast(1) returns the greatest key under the city and
                // category, which becomes the inclusive upper bound of the first page. With no ads
                // the loop body does not run, so nothing is fetched and the progress bar stays
                // visible.
                myReftwo.child(selectedcitybythecustomerforview).child(selectedfirstcategoryforcustomersview).orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.d("gogo"," first setting values");
                        for(DataSnapshot keys: dataSnapshot.getChildren()){
                            String onekey = keys.getKey();
                            endatstringvalue = onekey;
                            isitsecondentry = 0;
                            // 18 ads per page. With 18 arriving at once the 10-ad refill check is
                            // met in one round.
                            thelimittolastnumber = 18;
                            fetchpostsforotherproducts();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });




        //for all listviewing for the adads
        gridviewoftheads.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            // onScroll also fires during layout, so this can run right after a page is drawn; the
            // activatethescrolllistner gate inside the callback keeps that from loading pages back
            // to back.
            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

                // Browse mode. The first clause fires when the last visible cell reaches the end
                // of a non-empty list: with 18 rows, firstVisibleItem 12 and 6 visible, 12 + 6 =
                // 18 ≥ 18.
                if (beingsearchedornot == 0) {
                    if ((firstVisibleItem + visibleItemCount) >= FIRSTPICTUREARRAY.size() && FIRSTPICTUREARRAY.size() >= 1 || (firstVisibleItem + visibleItemCount) >= FIRSTPICTUREARRAY.size() && (beingfilteredornot == 1 || beingsearchedornot == 1) && FIRSTPICTUREARRAY.size() == 0) {

                        // limitToFirst(1) on the key order returns the smallest key in the
                        // category. If it equals endatstringvalue, the oldest ad is already loaded
                        // and no more pages are requested.
                        myReftwo.child(selectedcitybythecustomerforview).child(selectedfirstcategoryforcustomersview).orderByKey().limitToFirst(1).addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                for (DataSnapshot keys : dataSnapshot.getChildren()) {
                                    final String onekey = keys.getKey();
                                    if (!onekey.equals(endatstringvalue)) {
                                        if (activatethescrolllistner == 1) {
                                            // Rechecks the captured scroll position against the
                                            // list size now, since the list may have grown while
                                            // the lookup was in flight.
                                            if ((firstVisibleItem + visibleItemCount) >= FIRSTPICTUREARRAY.size()) {
                                                homefragmentprogressbar.setVisibility(View.VISIBLE);
                                                // Switches the fetch to append mode so the next page
                                                // is added after the rows already shown instead of
                                                // replacing them.
                                                isitsecondentry = 1;
                                                if (selectedfirstcategoryforcustomersview.equals("HOUSE")) {
                                                    fetchpostforhouses();
                                                }
                                                if (selectedfirstcategoryforcustomersview.equals("CAR")) {
                                                    fetchpostforcars();
                                                }
                                                if (selectedfirstcategoryforcustomersview.equals("OTHER PRODUCT")) {
                                                    fetchpostsforotherproducts();
                                                }
                                                if (selectedfirstcategoryforcustomersview.equals("BUSINESS")) {
                                                    fetchpostsforbusiness();
                                                }
                                                if (selectedfirstcategoryforcustomersview.equals("JOB")) {
                                                    fetchpostsforjobs();
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                    }
                }
                // Search mode pages backward through the sorted hit list rather than through a
                // category query.
                if (beingsearchedornot == 1) {
                    if ((firstVisibleItem + visibleItemCount) >= FIRSTPICTUREARRAY.size()) {
                        // At least 12 rows must be loaded before another search page is requested.
                        if(FIRSTPICTUREARRAY.size() >= 12){
                            // A start index of 0 means the window already reached the first sorted
                            // hit, so nothing older remains.
                            if(searchstartatinteger == 0){

                            }else{
                                if (activatethescrolllistner == 1) {
                                    homefragmentprogressbar.setVisibility(View.VISIBLE);
                                    isitsecondentry = 1;
                                    // The window moves down by 18. Example with 50 hits: the first
                                    // window is 32..50; the next scroll gives 14..32; since 14 <
                                    // 18, the one after that gives 0..14, and then the start index
                                    // stays at 0.
                                    if (searchstartatinteger >= 18) {
                                        searchstartatinteger = searchstartatinteger - 18;
                                        searchendatinteger = searchendatinteger - 18;
                                        // New rows are inserted after the current ones, at the
                                        // current list size.
                                        howmanyinthearray = ALLADSKEYARRAY.size();
                                        searchforresultsfinalfunc();
                                    } else {
                                        searchstartatinteger = 0;
                                        searchendatinteger = searchendatinteger - 18;
                                        howmanyinthearray = ALLADSKEYARRAY.size();
                                        searchforresultsfinalfunc();
                                    }

                                    Log.d("yuui in scroll lis ", " " + firstVisibleItem + " " + visibleItemCount + " " + FIRSTPICTUREARRAY.size());
                                }

                            }
                        }
                    }
                }
            }
        });

        // The jobs grid measures progress with ALLADSKEYARRAY, since job fetches do not fill
        // FIRSTPICTUREARRAY.
        gridviewoftheadsforjobs.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

                if ((firstVisibleItem + visibleItemCount) >= ALLADSKEYARRAY.size() && ALLADSKEYARRAY.size() >= 1 || (firstVisibleItem + visibleItemCount) >= ALLADSKEYARRAY.size() && (beingfilteredornot == 1 || beingsearchedornot == 1) && ALLADSKEYARRAY.size() == 0) {
                    // The same smallest-key check as in the general grid. It always reloads jobs,
                    // because this grid only shows JOB ads.
                    myReftwo.child(selectedcitybythecustomerforview).child(selectedfirstcategoryforcustomersview).orderByKey().limitToFirst(1).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            for (DataSnapshot keys : dataSnapshot.getChildren()) {
                                final String onekey = keys.getKey();

                                if (!onekey.equals(endatstringvalue)) {
                                    if (activatethescrolllistner == 1) {
                                        if ((firstVisibleItem + visibleItemCount) >= ALLADSKEYARRAY.size()) {
                                            homefragmentprogressbar.setVisibility(View.VISIBLE);
                                            isitsecondentry = 1;
                                            fetchpostsforjobs();
                                        }
                                    }

                                }
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                }
            }
        });

        // The business grid uses the same rule with ALLADSKEYARRAY and always loads the next
        // BUSINESS page.
        gridviewoftheadsforadvertisments.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

                if ((firstVisibleItem + visibleItemCount) >= ALLADSKEYARRAY.size() && ALLADSKEYARRAY.size() >= 1 || (firstVisibleItem + visibleItemCount) >= ALLADSKEYARRAY.size() && (beingfilteredornot == 1 || beingsearchedornot == 1) && ALLADSKEYARRAY.size() == 0) {
                    myReftwo.child(selectedcitybythecustomerforview).child(selectedfirstcategoryforcustomersview).orderByKey().limitToFirst(1).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            for (DataSnapshot keys : dataSnapshot.getChildren()) {
                                final String onekey = keys.getKey();

                                if (!onekey.equals(endatstringvalue)) {
                                    if (activatethescrolllistner == 1) {
                                        if ((firstVisibleItem + visibleItemCount) >= ALLADSKEYARRAY.size()) {
                                            homefragmentprogressbar.setVisibility(View.VISIBLE);
                                            isitsecondentry = 1;
                                            fetchpostsforbusiness();
                                        }
                                    }

                                }
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                }
            }
        });


        //for the city change
        locationchangebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account editing screen. This fragment reads CITY only in onCreateView,
                // so the grid keeps the old city until the view is created again.
                Intent gotomyaccountintent = new Intent(getActivity(), EditAccountInfoActivity.class);
                startActivity(gotomyaccountintent);
            }
        });

        // Sends a plain-text share message through the system chooser, in Amharic when the account
        // language is AMHARIC and in English otherwise.
        applyfiltersbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(languageamharicorenglish.equals("AMHARIC")){
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "AfroTie - የኢትዮጵያ የስራና የግብይት አፕልካሽን (100% ነፃ) \n  \nአፕልካሽኑን አውርደው ይጠቀሙ \n \nhttps://play.google.com/store/apps/details?id=com.dranolin.amoge.dranolin");
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "አፍሮታይን ለሌሎች ያጋሩ"));
                }else{
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "AfroTie - Ethiopias Job And Marketplace (100% Free) \n  \nDownoad the app and join AfroTie \n \nhttps://play.google.com/store/apps/details?id=com.dranolin.amoge.dranolin");
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share AfroTie With Others"));
                }
            }
        });


        //for the the menu buttons
        thehousebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thehousebutton.setImageResource(R.drawable.selectedhouse);
                thecarbutton.setImageResource(R.drawable.unselectedcar);
                theotherproductsbutton.setImageResource(R.drawable.unselectedothers);
                thejobbutton.setImageResource(R.drawable.unselectedjobs);
                theconstructionbutton.setImageResource(R.drawable.constructionunselected);

                myReftwo.child(selectedcitybythecustomerforview).child("HOUSE").orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.d("gogo"," setting values for menu button");
                        for(DataSnapshot keys: dataSnapshot.getChildren()){

                            // Clears the search box so a category view does not keep showing old
                            // search text.
                            thesearchedittext.setText("");
                            if(languageamharicorenglish.equals("AMHARIC")){
                                thesearchedittext.setHint("መፈለጊያ");
                            }else{
                                thesearchedittext.setHint("Search");
                            }
                            // Houses use the general grid, so the jobs and business grids are
                            // hidden behind it.
                            gridviewoftheads.setVisibility(View.VISIBLE);
                            gridviewoftheads.bringToFront();

                            gridviewoftheadsforjobs.setVisibility(View.GONE);
                            gridviewoftheadsforadvertisments.setVisibility(View.GONE);
                            String onekey = keys.getKey();
                            // The newest HOUSE key becomes the inclusive upper bound of the first
                            // page.
                            endatstringvalue = onekey;
                            isitsecondentry = 0;
                            homefragmentprogressbar.setVisibility(View.VISIBLE);
                            homefragmentprogressbar.bringToFront();
                            // All tabs are disabled until the fetch callback enables them again,
                            // so a second tap cannot start a load that mixes its rows into the
                            // same shared lists.
                            thehousebutton.setEnabled(false);
                            thecarbutton.setEnabled(false);
                            theotherproductsbutton.setEnabled(false);
                            thejobbutton.setEnabled(false);
                            theconstructionbutton.setEnabled(false);
                            thesearchbutton.setImageResource(R.drawable.searchicon);
                            // Leaves search mode so the general grid's scroll listener pages
                            // through HOUSE again instead of through the search window.
                            beingfilteredornot = 0;
                            beingsearchedornot = 0;
                            // Drops the tokens of the last search.
                            filterallsearchtext = new String[0];
                            selectedfirstcategoryforcustomersview = "HOUSE";
                            thelimittolastnumber = 18;
                            fetchpostforhouses();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });



            }
        });


        // The car tab follows the house tab's pattern: it shows the general grid and resets search
        // state before loading the first CAR page.
        thecarbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thecarbutton.setImageResource(R.drawable.selectedcars);
                thehousebutton.setImageResource(R.drawable.unselectedhome);
                theotherproductsbutton.setImageResource(R.drawable.unselectedothers);
                thejobbutton.setImageResource(R.drawable.unselectedjobs);
                theconstructionbutton.setImageResource(R.drawable.constructionunselected);
                myReftwo.child(selectedcitybythecustomerforview).child("CAR").orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.d("gogo"," setting values for menu button");
                        for(DataSnapshot keys: dataSnapshot.getChildren()){

                            if(languageamharicorenglish.equals("AMHARIC")){
                                thesearchedittext.setHint("መፈለጊያ");
                            }else{
                                thesearchedittext.setHint("Search");
                            }
                            homefragmentprogressbar.setVisibility(View.VISIBLE);
                            homefragmentprogressbar.bringToFront();
                            String onekey = keys.getKey();
                            endatstringvalue = onekey;
                            isitsecondentry = 0;
                            thehousebutton.setEnabled(false);
                            thecarbutton.setEnabled(false);
                            theotherproductsbutton.setEnabled(false);
                            thejobbutton.setEnabled(false);
                            theconstructionbutton.setEnabled(false);
                            thesearchedittext.setText("");
                            filterallsearchtext = new String[0];

                            gridviewoftheads.setVisibility(View.VISIBLE);
                            gridviewoftheads.bringToFront();

                            gridviewoftheadsforjobs.setVisibility(View.GONE);
                            gridviewoftheadsforadvertisments.setVisibility(View.GONE);
                            thesearchbutton.setImageResource(R.drawable.searchicon);
                            beingfilteredornot = 0;
                            beingsearchedornot = 0;
                            // The category must be set before fetchpostforcars, because the fetch
                            // builds its query path from this field and the adapter branches on
                            // it.
                            selectedfirstcategoryforcustomersview = "CAR";
                            thelimittolastnumber = 18;
                            fetchpostforcars();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });



            }
        });

        // Unlike the other tabs, this shows the business grid before the query returns, so the
        // grid is switched even when the city has no BUSINESS ads.
        theconstructionbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thehousebutton.setImageResource(R.drawable.unselectedhome);
                thecarbutton.setImageResource(R.drawable.unselectedcar);
                theotherproductsbutton.setImageResource(R.drawable.unselectedothers);
                thejobbutton.setImageResource(R.drawable.unselectedjobs);
                theconstructionbutton.setImageResource(R.drawable.constructionselected);

                gridviewoftheadsforadvertisments.setVisibility(View.VISIBLE);
                gridviewoftheadsforadvertisments.bringToFront();
                gridviewoftheadsforadvertisments.setEnabled(true);
                gridviewoftheads.setVisibility(View.GONE);
                gridviewoftheadsforjobs.setVisibility(View.GONE);
                myReftwo.child(selectedcitybythecustomerforview).child("BUSINESS").orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.d("gogo"," setting values for menu button");
                        for(DataSnapshot keys: dataSnapshot.getChildren()){

                            if(languageamharicorenglish.equals("AMHARIC")){
                                thesearchedittext.setHint("መፈለጊያ");
                            }else{
                                thesearchedittext.setHint("Search");
                            }
                            String onekey = keys.getKey();
                            endatstringvalue = onekey;
                            isitsecondentry = 0;
                            // Shows the business grid again after the newest key is known,
                            // matching the other tabs, which switch grids only at this point.
                            gridviewoftheadsforadvertisments.setVisibility(View.VISIBLE);
                            gridviewoftheadsforadvertisments.bringToFront();
                            gridviewoftheadsforadvertisments.setEnabled(true);
                            gridviewoftheads.setVisibility(View.GONE);
                            gridviewoftheadsforjobs.setVisibility(View.GONE);
                            homefragmentprogressbar.setVisibility(View.VISIBLE);
                            homefragmentprogressbar.bringToFront();
                            thehousebutton.setEnabled(false);
                            thecarbutton.setEnabled(false);
                            theotherproductsbutton.setEnabled(false);
                            thejobbutton.setEnabled(false);
                            theconstructionbutton.setEnabled(false);
                            thesearchedittext.setText("");
                            filterallsearchtext = new String[0];
                            thesearchbutton.setImageResource(R.drawable.searchicon);
                            beingfilteredornot = 0;
                            beingsearchedornot = 0;
                            // The BUSINESS path segment is what the tab loads, and
                            // fetchpostsforbusiness reads it through this field.
                            selectedfirstcategoryforcustomersview = "BUSINESS";
                            thelimittolastnumber = 18;
                            fetchpostsforbusiness();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });


            }
        });

        // The job tab switches to the jobs grid, which has its own adapter, scroll listener and
        // item click.
        thejobbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thejobbutton.setImageResource(R.drawable.selectedjobs);
                thehousebutton.setImageResource(R.drawable.unselectedhome);
                thecarbutton.setImageResource(R.drawable.unselectedcar);
                theotherproductsbutton.setImageResource(R.drawable.unselectedothers);
                theconstructionbutton.setImageResource(R.drawable.constructionunselected);

                myReftwo.child(selectedcitybythecustomerforview).child("JOB").orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.d("gogo"," setting values for menu button");
                        for(DataSnapshot keys: dataSnapshot.getChildren()){
                            if(languageamharicorenglish.equals("AMHARIC")){
                                thesearchedittext.setHint("መፈለጊያ");
                            }else{
                                thesearchedittext.setHint("Search");
                            }
                            gridviewoftheadsforjobs.setVisibility(View.VISIBLE);
                            gridviewoftheadsforjobs.bringToFront();
                            gridviewoftheadsforjobs.setEnabled(true);
                            gridviewoftheads.setVisibility(View.GONE);
                            gridviewoftheadsforadvertisments.setVisibility(View.GONE);
                            String onekey = keys.getKey();
                            endatstringvalue = onekey;
                            isitsecondentry = 0;
                            homefragmentprogressbar.setVisibility(View.VISIBLE);
                            homefragmentprogressbar.bringToFront();
                            thehousebutton.setEnabled(false);
                            thecarbutton.setEnabled(false);
                            theotherproductsbutton.setEnabled(false);
                            thejobbutton.setEnabled(false);
                            theconstructionbutton.setEnabled(false);
                            thesearchedittext.setText("");
                            filterallsearchtext = new String[0];
                            thesearchbutton.setImageResource(R.drawable.searchicon);
                            beingfilteredornot = 0;
                            beingsearchedornot = 0;
                            selectedfirstcategoryforcustomersview = "JOB";
                            thelimittolastnumber = 18;
                            fetchpostsforjobs();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

            }
        });

        // This tab does not disable its own button inside the callback; fetchpostsforotherproducts
        // disables all five tabs when it starts.
        theotherproductsbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                theotherproductsbutton.setImageResource(R.drawable.selectedothers);
                thehousebutton.setImageResource(R.drawable.unselectedhome);
                thecarbutton.setImageResource(R.drawable.unselectedcar);
                thejobbutton.setImageResource(R.drawable.unselectedjobs);
                theconstructionbutton.setImageResource(R.drawable.constructionunselected);
                myReftwo.child(selectedcitybythecustomerforview).child("OTHER PRODUCT").orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.d("gogo"," first setting values from the button");
                        for(DataSnapshot keys: dataSnapshot.getChildren()){
                            if(languageamharicorenglish.equals("AMHARIC")){
                                thesearchedittext.setHint("መፈለጊያ");
                            }else{
                                thesearchedittext.setHint("Search");
                            }
                            thesearchedittext.setText("");
                            gridviewoftheads.setVisibility(View.VISIBLE);
                            gridviewoftheads.bringToFront();
                            gridviewoftheadsforjobs.setVisibility(View.GONE);
                            // The grids that are not in use are also disabled, so they take no
                            // touches while hidden behind the general grid.
                            gridviewoftheadsforjobs.setEnabled(false);
                            gridviewoftheadsforadvertisments.setVisibility(View.GONE);
                            gridviewoftheadsforadvertisments.setEnabled(false);
                            String onekey = keys.getKey();
                            endatstringvalue = onekey;
                            isitsecondentry = 0;
                            homefragmentprogressbar.setVisibility(View.VISIBLE);
                            homefragmentprogressbar.bringToFront();
                            thehousebutton.setEnabled(false);
                            thecarbutton.setEnabled(false);
                            thejobbutton.setEnabled(false);
                            theconstructionbutton.setEnabled(false);
                            filterallsearchtext = new String[0];
                            thesearchbutton.setImageResource(R.drawable.searchicon);
                            beingfilteredornot = 0;
                            beingsearchedornot = 0;
                            selectedfirstcategoryforcustomersview = "OTHER PRODUCT";
                            thelimittolastnumber = 18;
                            fetchpostsforotherproducts();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
        });




        // The row's own category decides the detail screen, since search results in this grid can
        // mix categories. It also overwrites the static category field with the tapped ad's
        // category before the detail screen opens.
        gridviewoftheads.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(FIRSTCATEGORYFROMTHEFIREBASE.get(position).equals("JOB")) {
                    theglobalkeyforviewing = ALLADSKEYARRAY.get(position);
                    selectedfirstcategoryforcustomersview = FIRSTCATEGORYFROMTHEFIREBASE.get(position);
                    Intent gotoadintent = new Intent(getActivity(), JobAdDetailPageActivity.class);
                    startActivity(gotoadintent);

                }if(FIRSTCATEGORYFROMTHEFIREBASE.get(position).equals("JOB")){

                }else{
                    theglobalkeyforviewing = ALLADSKEYARRAY.get(position);
                    selectedfirstcategoryforcustomersview = FIRSTCATEGORYFROMTHEFIREBASE.get(position);
                    Intent gotoadintent = new Intent(getActivity(), AdDetailPageActivity.class);
                    startActivity(gotoadintent);
                }
            }
        });

        gridviewoftheadsforjobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Job rows only set the key; the static category field keeps its current value.
                theglobalkeyforviewing = ALLADSKEYARRAY.get(position);
                Intent gotoadintent = new Intent(getActivity(), JobAdDetailPageActivity.class);
                startActivity(gotoadintent);
            }
        });


        gridviewoftheadsforadvertisments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Business rows open the general ad detail screen with the tapped key.
                theglobalkeyforviewing = ALLADSKEYARRAY.get(position);
                Intent gotoadintent = new Intent(getActivity(), AdDetailPageActivity.class);
                startActivity(gotoadintent);
            }
        });


        return theview;
    }


    /**
     * Loads one page of the current category (callers set HOUSE) for the current city. The page is
     * up to thelimittolastnumber keys, the greatest ones that are ≤ endatstringvalue. In fresh
     * mode it first replaces the lists and installs a new adapter; in append mode it keeps them
     * and inserts at howmanyinthearray. The callback may call this method again until at least 10
     * ads are loaded.
     */
    public void fetchpostforhouses() {
        thehousebutton.setEnabled(false);
        thecarbutton.setEnabled(false);
        theotherproductsbutton.setEnabled(false);
        thejobbutton.setEnabled(false);
        theconstructionbutton.setEnabled(false);
        Log.d("gogo"," in the houses function");
        // Blocks scroll paging until this load has enough rows to hand paging back to the scroll
        // listener.
        activatethescrolllistner = 0;
        if (isitsecondentry == 0) {
            ALLADSKEYARRAY = new ArrayList<>();
            HOUSELISTPRICEARRAY = new ArrayList<>();
            HOUSELISTAREAARRAY = new ArrayList<>();
            HOUSELISTLOCATIONARRAY = new ArrayList<>();
            HOUSELISTBEDROOMSARRAY = new ArrayList<>();
            HOUSELISTBATHROOMSARRAY = new ArrayList<>();
            HOUSELISTDESCRIPTIONARRAY = new ArrayList<>();
            FIRSTPICTUREARRAY = new ArrayList<>();
            PHONENUMBEROFSELLERARRAY = new ArrayList<>();
            CITYFROMTHEFIREBASE = new ArrayList<>();
            FIRSTCATEGORYFROMTHEFIREBASE = new ArrayList<>();
            SECONDCATEGORYFROMTHEFIREBAE = new ArrayList<>();
            HOUSEFORSALEORRENTARRAY = new ArrayList<>();
            PROFILEPICTUREOFSELLER = new ArrayList<>();
            LIVEORNOTARRAY = new ArrayList<>();
            // A fresh adapter is attached only in fresh mode; in append mode the adapter already
            // attached keeps reading the lists that grow here.
            final CustomAdapterAdsGridView rollingadcustomadapterhouses = new CustomAdapterAdsGridView(getActivity());
            gridviewoftheads.setAdapter(rollingadcustomadapterhouses);
        }
        // Firebase returns the children of an orderByKey query in ascending key order, so the
        // first child has the smallest key of the page.
        myReftwo.child(selectedcitybythecustomerforview).child(selectedfirstcategoryforcustomersview).orderByKey().limitToLast(thelimittolastnumber).endAt(endatstringvalue).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                int index = 0;
                for (DataSnapshot keys : dataSnapshot.getChildren()) {
                    index++;
                    String onekey = keys.getKey();
                    // The first and smallest key becomes the inclusive bound of the next page.
                    // That key is loaded again next time and skipped by the contains check below.
                    if(index == 1){
                        endatstringvalue = onekey;
                    }

                    // Skips keys already shown, such as the overlapping bound key. Each child's
                    // fields are read with getValue().toString(), so every listed field has to
                    // exist on every ad.
                    if (!ALLADSKEYARRAY.contains(onekey)) {
                        Log.d("gogo"," for loop house");
                        String location = keys.child("LOCATION").getValue().toString();
                        // The "0" prefix keeps the price parseable when PRICE is an empty string:
                        // "" becomes "0", and "1500" becomes "01500", which Double.parseDouble
                        // reads as 1500.
                        String price = "0" + keys.child("PRICE").getValue().toString();
                        String firstpicture = keys.child("FIRSTPICTURE").getValue().toString();
                        String postingcity = keys.child("POSTING CITY").getValue().toString();
                        String postingfirstcategory = keys.child("POSTING FIRST CATEGORY").getValue().toString();
                        String saleorrent = keys.child("SALEORRENT").getValue().toString();
                        String liveornot = keys.child("LIVE ON NOT").getValue().toString();
                        if (isitsecondentry == 0) {
                            // Fresh mode inserts each ad at the front. Keys come in ascending
                            // order, so the newest ad ends up first: k1, k2, k3 give [k3, k2, k1].
                            HOUSELISTPRICEARRAY.add(0, price);
                            ALLADSKEYARRAY.add(0, onekey);
                            HOUSELISTLOCATIONARRAY.add(0, location);
                            FIRSTPICTUREARRAY.add(0, firstpicture);
                            CITYFROMTHEFIREBASE.add(0, postingcity);
                            FIRSTCATEGORYFROMTHEFIREBASE.add(0, postingfirstcategory);
                            HOUSEFORSALEORRENTARRAY.add(0, saleorrent);
                            LIVEORNOTARRAY.add(0, liveornot);
                        }
                        if (isitsecondentry == 1) {
                            // Append mode inserts each ad at the same index. With 5 rows shown,
                            // k1, k2, k3 end up at positions 5, 6, 7 as k3, k2, k1, so the page
                            // stays newest-first after the existing rows.
                            HOUSELISTPRICEARRAY.add(howmanyinthearray, price);
                            ALLADSKEYARRAY.add(howmanyinthearray, onekey);
                            HOUSELISTLOCATIONARRAY.add(howmanyinthearray, location);
                            FIRSTPICTUREARRAY.add(howmanyinthearray, firstpicture);
                            CITYFROMTHEFIREBASE.add(howmanyinthearray, postingcity);
                            FIRSTCATEGORYFROMTHEFIREBASE.add(howmanyinthearray, postingfirstcategory);
                            HOUSEFORSALEORRENTARRAY.add(howmanyinthearray, saleorrent);
                            LIVEORNOTARRAY.add(howmanyinthearray, liveornot);
                        }
                        CustomAdapterAdsGridView rollingadcustomadapterhouses = new CustomAdapterAdsGridView(getActivity());
                        rollingadcustomadapterhouses.notifyDataSetChanged();
                        // invalidateViews redraws the visible cells, and the attached adapter
                        // reads the updated shared lists directly.
                        gridviewoftheads.invalidateViews();
                    }
                }
                // Runs after every page, even when every child was skipped as a duplicate.
                homefragmentprogressbar.setVisibility(View.GONE);
                thehousebutton.setEnabled(true);
                thecarbutton.setEnabled(true);
                theotherproductsbutton.setEnabled(true);
                thejobbutton.setEnabled(true);
                theconstructionbutton.setEnabled(true);

                // With fewer than 10 ads loaded, another page is requested in append mode. A page
                // of exactly one child means only the bound key came back, so there is nothing
                // older and the chain stops.
                if (ALLADSKEYARRAY.size() < 10 && index != 1) {
                    Log.d("gogo"," chainging the limit to last number n looking in the func again");
                    isitsecondentry = 1;
                    howmanyinthearray = ALLADSKEYARRAY.size();
                    fetchpostforhouses();
                }

                // With 10 or more ads loaded, paging passes to the scroll listener, and the next
                // append starts at the current size.
                if (ALLADSKEYARRAY.size() >= 10) {
                    Log.d("gogo"," chainging the limit to last number n giviting it to the scroll listner");
                    activatethescrolllistner = 1;
                    howmanyinthearray = ALLADSKEYARRAY.size();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Same paging as fetchpostforhouses for the current category (callers set CAR). It fills year,
     * make, price and the SALEORRENT text; the car adapter compares that text with "For Sale".
     */
    public void fetchpostforcars() {
        thehousebutton.setEnabled(false);
        thecarbutton.setEnabled(false);
        theotherproductsbutton.setEnabled(false);
        thejobbutton.setEnabled(false);
        theconstructionbutton.setEnabled(false);
        Log.d("gogo"," in the cars function");
        activatethescrolllistner = 0;
        if (isitsecondentry == 0) {
            ALLADSKEYARRAY = new ArrayList<>();
            CARLISTPRICEARRAY = new ArrayList<>();
            CARLISTYEARARRAY = new ArrayList<>();
            CARLISTMAKEEARRAY = new ArrayList<>();
            CARLISTDESCRIPTIONARRAY = new ArrayList<>();
            CARLISTFUELARRAY = new ArrayList<>();
            CARLISTKMAGEARRAY = new ArrayList<>();
            CARLISTLICENSEPLATARRAY = new ArrayList<>();
            CARLISTSELLFORRENTARRAY = new ArrayList<>();
            CARLISTTRANSMISSIONARRAY = new ArrayList<>();
            FIRSTPICTUREARRAY = new ArrayList<>();
            PHONENUMBEROFSELLERARRAY = new ArrayList<>();
            CITYFROMTHEFIREBASE = new ArrayList<>();
            FIRSTCATEGORYFROMTHEFIREBASE = new ArrayList<>();
            SECONDCATEGORYFROMTHEFIREBAE = new ArrayList<>();
            PROFILEPICTUREOFSELLER = new ArrayList<>();
            LIVEORNOTARRAY = new ArrayList<>();
            final CustomAdapterAdsGridView rollingadcustomadaptercars = new CustomAdapterAdsGridView(getActivity());
            gridviewoftheads.setAdapter(rollingadcustomadaptercars);
        }


        // The query returns up to thelimittolastnumber keys ≤ endatstringvalue in ascending order,
        // and the loop below walks them from oldest to newest.
        myReftwo.child(selectedcitybythecustomerforview).child(selectedfirstcategoryforcustomersview).orderByKey().limitToLast(thelimittolastnumber).endAt(endatstringvalue).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                int index = 0;
                for (DataSnapshot keys : dataSnapshot.getChildren()) {
                    Log.d("gogo"," for loop car");
                    index++;
                    final String onekey = keys.getKey();
                    // The smallest key of this page bounds the next page.
                    if (index == 1) {
                        endatstringvalue = onekey;
                    }

                    if (!ALLADSKEYARRAY.contains(onekey)) {

                        String year = keys.child("YEAR").getValue().toString();
                        // A "0" prefix so an empty PRICE parses as 0 in the adapter; "250000"
                        // becomes "0250000", which reads as 250000.
                        String price = "0" + keys.child("PRICE").getValue().toString();
                        String make = keys.child("MAKE").getValue().toString();
                        String firstpicture = keys.child("FIRSTPICTURE").getValue().toString();
                        String postingcity = keys.child("POSTING CITY").getValue().toString();
                        String postingfirstcategory = keys.child("POSTING FIRST CATEGORY").getValue().toString();
                        String saleorrent = keys.child("SALEORRENT").getValue().toString();
                        String liveornot = keys.child("LIVE ON NOT").getValue().toString();
                        if (isitsecondentry == 0) {
                            // Fresh mode prepends every field at index 0, so newest-first order
                            // holds across all car lists.
                            CARLISTPRICEARRAY.add(0, price);
                            ALLADSKEYARRAY.add(0, onekey);
                            CARLISTYEARARRAY.add(0, year);
                            CARLISTMAKEEARRAY.add(0, make);
                            FIRSTPICTUREARRAY.add(0, firstpicture);
                            CITYFROMTHEFIREBASE.add(0, postingcity);
                            FIRSTCATEGORYFROMTHEFIREBASE.add(0, postingfirstcategory);
                            LIVEORNOTARRAY.add(0, liveornot);
                            CARLISTSELLFORRENTARRAY.add(0, saleorrent);
                        }
                        if (isitsecondentry == 1) {
                            // Append mode inserts at one fixed index, keeping the page
                            // newest-first after the rows already loaded.
                            CARLISTPRICEARRAY.add(howmanyinthearray, price);
                            ALLADSKEYARRAY.add(howmanyinthearray, onekey);
                            CARLISTYEARARRAY.add(howmanyinthearray, year);
                            CARLISTMAKEEARRAY.add(howmanyinthearray, make);
                            FIRSTPICTUREARRAY.add(howmanyinthearray, firstpicture);
                            CITYFROMTHEFIREBASE.add(howmanyinthearray, postingcity);
                            FIRSTCATEGORYFROMTHEFIREBASE.add(howmanyinthearray, postingfirstcategory);
                            LIVEORNOTARRAY.add(howmanyinthearray, liveornot);
                            CARLISTSELLFORRENTARRAY.add(howmanyinthearray, saleorrent);
                        }
                        CustomAdapterAdsGridView rollingadcustomadaptercars = new CustomAdapterAdsGridView(getActivity());
                        rollingadcustomadaptercars.notifyDataSetChanged();
                        // Redraws the general grid from the shared lists.
                        gridviewoftheads.invalidateViews();
                    }
                }
                homefragmentprogressbar.setVisibility(View.GONE);
                thehousebutton.setEnabled(true);
                thecarbutton.setEnabled(true);
                theotherproductsbutton.setEnabled(true);
                thejobbutton.setEnabled(true);
                theconstructionbutton.setEnabled(true);
                // Fewer than 10 rows and more than one child returned means older ads may remain,
                // so another append round starts from the new bound key.
                if (ALLADSKEYARRAY.size() < 10 && index != 1) {
                    Log.d("gogo"," chainging the limit to last number n looking in the func again");
                    isitsecondentry = 1;
                    howmanyinthearray = ALLADSKEYARRAY.size();
                    fetchpostforcars();

                }
                if (ALLADSKEYARRAY.size() >= 10) {
                    Log.d("gogo"," chainging the limit to last number n giviting it to the scroll listner");
                    activatethescrolllistner = 1;
                    howmanyinthearray = ALLADSKEYARRAY.size();
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }

    /**
     * Same paging as fetchpostforhouses for the current category (callers set OTHER PRODUCT); it
     * fills title, price and picture. This is also the first load started from onCreateView once
     * the city is known.
     */
    public void fetchpostsforotherproducts() {
        thehousebutton.setEnabled(false);
        thecarbutton.setEnabled(false);
        theotherproductsbutton.setEnabled(false);
        thejobbutton.setEnabled(false);
        theconstructionbutton.setEnabled(false);
        Log.d("gogo"," in the other products function");
        activatethescrolllistner = 0;
        if (isitsecondentry == 0) {
            ALLADSKEYARRAY = new ArrayList<>();
            OTHERPRODUCTSTITLEARRAY = new ArrayList<>();
            OTHERPRODUCTSPRICEARRAY = new ArrayList<>();
            OTHERPRODUCTSDESCRIPTIONARRAY = new ArrayList<>();
            FIRSTPICTUREARRAY = new ArrayList<>();
            PHONENUMBEROFSELLERARRAY = new ArrayList<>();
            CITYFROMTHEFIREBASE = new ArrayList<>();
            FIRSTCATEGORYFROMTHEFIREBASE = new ArrayList<>();
            SECONDCATEGORYFROMTHEFIREBAE = new ArrayList<>();
            PROFILEPICTUREOFSELLER = new ArrayList<>();
            LIVEORNOTARRAY = new ArrayList<>();
            final CustomAdapterAdsGridView rollingadcustomadapterotherproducts = new CustomAdapterAdsGridView(getActivity());
            gridviewoftheads.setAdapter(rollingadcustomadapterotherproducts);
        }
        // Returns the page that ends at the stored bound key, in ascending key order.
        myReftwo.child(selectedcitybythecustomerforview).child(selectedfirstcategoryforcustomersview).orderByKey().limitToLast(thelimittolastnumber).endAt(endatstringvalue).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d("gogo"," public void other");
                int index = 0;
                for (DataSnapshot keys : dataSnapshot.getChildren()) {
                    index++;
                    String onekey = keys.getKey();
                    Log.d("gogo"," for loop other + "+index);

                    // The smallest key of the page becomes the next page's inclusive bound.
                    if (index == 1) {
                        endatstringvalue = onekey;
                    }
                    if (!ALLADSKEYARRAY.contains(onekey)) {
                        // The "0" prefix guards the adapter's Double.parseDouble against an empty
                        // PRICE.
                        String price = "0" + keys.child("PRICE").getValue().toString();
                        String title = keys.child("TITLE").getValue().toString();
                        String firstpicture = keys.child("FIRSTPICTURE").getValue().toString();
                        String postingcity = keys.child("POSTING CITY").getValue().toString();
                        String postingfirstcategory = keys.child("POSTING FIRST CATEGORY").getValue().toString();
                        String liveornot = keys.child("LIVE ON NOT").getValue().toString();
                        if (isitsecondentry == 0) {
                            OTHERPRODUCTSPRICEARRAY.add(0, price);
                            ALLADSKEYARRAY.add(0, onekey);
                            OTHERPRODUCTSTITLEARRAY.add(0, title);
                            FIRSTPICTUREARRAY.add(0, firstpicture);
                            CITYFROMTHEFIREBASE.add(0, postingcity);
                            FIRSTCATEGORYFROMTHEFIREBASE.add(0, postingfirstcategory);
                            LIVEORNOTARRAY.add(0, liveornot);
                        }
                        // All lists are inserted at the same index, so adding ALLADSKEYARRAY last
                        // still keeps it aligned with the other lists.
                        if (isitsecondentry == 1) {
                            OTHERPRODUCTSPRICEARRAY.add(howmanyinthearray, price);
                            OTHERPRODUCTSTITLEARRAY.add(howmanyinthearray, title);
                            FIRSTPICTUREARRAY.add(howmanyinthearray, firstpicture);
                            CITYFROMTHEFIREBASE.add(howmanyinthearray, postingcity);
                            FIRSTCATEGORYFROMTHEFIREBASE.add(howmanyinthearray, postingfirstcategory);
                            LIVEORNOTARRAY.add(howmanyinthearray, liveornot);
                            ALLADSKEYARRAY.add(howmanyinthearray, onekey);
                        }
                        CustomAdapterAdsGridView rollingadcustomadapterotherproducts = new CustomAdapterAdsGridView(getActivity());
                        rollingadcustomadapterotherproducts.notifyDataSetChanged();
                        // Redraws the general grid, whose adapter is showing the OTHER PRODUCT
                        // branch.
                        gridviewoftheads.invalidateViews();
                    }

                }
                homefragmentprogressbar.setVisibility(View.GONE);
                thehousebutton.setEnabled(true);
                thecarbutton.setEnabled(true);
                theotherproductsbutton.setEnabled(true);
                thejobbutton.setEnabled(true);
                theconstructionbutton.setEnabled(true);
                // Requests more pages until 10 ads are loaded or a page returns only the bound
                // key.
                if (ALLADSKEYARRAY.size() < 10 && index != 1) {
                    Log.d("gogo"," chainging the limit to last number n looking in the func again");
                    isitsecondentry = 1;
                    howmanyinthearray = ALLADSKEYARRAY.size();
                    fetchpostsforotherproducts();
                }
                // Hands paging over to the general grid's scroll listener.
                if (ALLADSKEYARRAY.size() >= 10) {
                    Log.d("gogo"," chainging the limit to last number n giviting it to the scroll listner");
                    activatethescrolllistner = 1;
                    howmanyinthearray = ALLADSKEYARRAY.size();
                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }

    /**
     * Same paging as fetchpostforhouses for the current category (callers set JOB), filling job
     * fields into the jobs grid. Jobs carry no picture, so FIRSTPICTUREARRAY is neither reset nor
     * filled, and the jobs grid counts rows from JOBLISTTITLEARRAY.
     */
    public void fetchpostsforjobs() {
        thehousebutton.setEnabled(false);
        thecarbutton.setEnabled(false);
        theotherproductsbutton.setEnabled(false);
        thejobbutton.setEnabled(false);
        theconstructionbutton.setEnabled(false);
        Log.d("gogo"," in the jobs function");
        activatethescrolllistner = 0;
        if (isitsecondentry == 0) {
            ALLADSKEYARRAY = new ArrayList<>();
            JOBLISTTITLEARRAY = new ArrayList<>();
            JOBLISTTYPEARRAY = new ArrayList<>();
            JOBLISTCOMPANYARRAY = new ArrayList<>();
            JOBLISTDEADLINEARRAY = new ArrayList<>();
            JOBLISTSALARYARRAY = new ArrayList<>();
            JOBLISTLOCATIONARRAY = new ArrayList<>();
            JOBLISTDESCRIPTIONARRAY = new ArrayList<>();
            JOBLISTDEXPERIENCETYPEARRAY = new ArrayList<>();
            JOBSMMENNUUUTYPEARRAY = new ArrayList<>();
            PHONENUMBEROFSELLERARRAY = new ArrayList<>();
            CITYFROMTHEFIREBASE = new ArrayList<>();
            FIRSTCATEGORYFROMTHEFIREBASE = new ArrayList<>();
            SECONDCATEGORYFROMTHEFIREBAE = new ArrayList<>();
            PROFILEPICTUREOFSELLER = new ArrayList<>();
            LIVEORNOTARRAY = new ArrayList<>();
            final CustomAdapterAdsGridViewjobs rollingadcustomadapterjobs = new CustomAdapterAdsGridViewjobs(getActivity());
            // The jobs grid gets a new adapter in fresh mode; its count comes from
            // JOBLISTTITLEARRAY.
            gridviewoftheadsforjobs.setAdapter(rollingadcustomadapterjobs);
        }
        myReftwo.child(selectedcitybythecustomerforview).child(selectedfirstcategoryforcustomersview).orderByKey().limitToLast(thelimittolastnumber).endAt(endatstringvalue).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                int index = 0;
                for (DataSnapshot keys : dataSnapshot.getChildren()) {
                    Log.d("gogo"," for loop job");
                    index++;
                    final String onekey = keys.getKey();
                    if (index == 1) {
                        // The smallest key of the page bounds the next jobs page.
                        endatstringvalue = onekey;
                    }
                    // Skips keys already present. Each listed field must exist on the ad node,
                    // since getValue() is used without a check.
                    if (!ALLADSKEYARRAY.contains(onekey)) {
                        String company = keys.child("COMPANY").getValue().toString();
                        String experiencetype = keys.child("EXPERIENCE TYPE").getValue().toString();
                        String jobtype = keys.child("JOB TYPE").getValue().toString();
                        String position = keys.child("POSITION").getValue().toString();
                        String liveornot = keys.child("LIVE ON NOT").getValue().toString();
                        String deadline = keys.child("DEADLINE").getValue().toString();
                        String postingfirstcategory = keys.child("POSTING FIRST CATEGORY").getValue().toString();
                        String postingcity = keys.child("POSTING CITY").getValue().toString();
                        if (isitsecondentry == 0) {
                            // Newest-first order by prepending in fresh mode.
                            ALLADSKEYARRAY.add(0, onekey);
                            JOBLISTCOMPANYARRAY.add(0, company);
                            JOBLISTDEADLINEARRAY.add(0, deadline);
                            JOBLISTDEXPERIENCETYPEARRAY.add(0, experiencetype);
                            JOBLISTTYPEARRAY.add(0, jobtype);
                            JOBLISTTITLEARRAY.add(0, position);
                            CITYFROMTHEFIREBASE.add(0, postingcity);
                            LIVEORNOTARRAY.add(0, liveornot);
                            FIRSTCATEGORYFROMTHEFIREBASE.add(0, postingfirstcategory);
                        }
                        if (isitsecondentry == 1) {
                            // Append mode keeps all job lists aligned at howmanyinthearray.
                            ALLADSKEYARRAY.add(howmanyinthearray, onekey);
                            JOBLISTCOMPANYARRAY.add(howmanyinthearray, company);
                            JOBLISTDEADLINEARRAY.add(howmanyinthearray, deadline);
                            JOBLISTDEXPERIENCETYPEARRAY.add(howmanyinthearray, experiencetype);
                            JOBLISTTYPEARRAY.add(howmanyinthearray, jobtype);
                            JOBLISTTITLEARRAY.add(howmanyinthearray, position);
                            CITYFROMTHEFIREBASE.add(howmanyinthearray, postingcity);
                            LIVEORNOTARRAY.add(howmanyinthearray, liveornot);
                            FIRSTCATEGORYFROMTHEFIREBASE.add(howmanyinthearray, postingfirstcategory);
                        }
                        CustomAdapterAdsGridViewjobs rollingadcustomadapterjobs = new CustomAdapterAdsGridViewjobs(getActivity());
                        rollingadcustomadapterjobs.notifyDataSetChanged();
                        // Only the jobs grid is redrawn here.
                        gridviewoftheadsforjobs.invalidateViews();
                    }
                }
                homefragmentprogressbar.setVisibility(View.GONE);
                thehousebutton.setEnabled(true);
                thecarbutton.setEnabled(true);
                theotherproductsbutton.setEnabled(true);
                thejobbutton.setEnabled(true);
                theconstructionbutton.setEnabled(true);

                // Fewer than 10 jobs means another append round, unless the page held only the
                // bound key.
                if (ALLADSKEYARRAY.size() < 10 && index != 1) {
                    Log.d("gogo"," chainging the limit to last number n looking in the func again");
                    isitsecondentry = 1;
                    howmanyinthearray = ALLADSKEYARRAY.size();
                    fetchpostsforjobs();

                }
                // From here the jobs grid's scroll listener requests further pages.
                if (ALLADSKEYARRAY.size() >= 10) {
                    Log.d("gogo"," chainging the limit to last number n giviting it to the scroll listner");
                    activatethescrolllistner = 1;
                    howmanyinthearray = ALLADSKEYARRAY.size();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Same paging as fetchpostforhouses for the current category (callers set BUSINESS), filling
     * title, location and picture for the business grid.
     */
    public void fetchpostsforbusiness() {
        thehousebutton.setEnabled(false);
        thecarbutton.setEnabled(false);
        theotherproductsbutton.setEnabled(false);
        thejobbutton.setEnabled(false);
        theconstructionbutton.setEnabled(false);
        Log.d("gogo"," in the construction function");
        activatethescrolllistner = 0;
        if (isitsecondentry == 0) {
            ALLADSKEYARRAY = new ArrayList<>();
            CONSTRUCTIONLISTTITLEARRAY = new ArrayList<>();
            CONSTRUCTIONLISTLOCATIONARRAY = new ArrayList<>();
            CONSTRUCTIONLISTSELLORRENT = new ArrayList<>();
            CONSTRUCTIONDESCRIPTIONARRAY = new ArrayList<>();
            FIRSTPICTUREARRAY = new ArrayList<>();
            PHONENUMBEROFSELLERARRAY = new ArrayList<>();
            CITYFROMTHEFIREBASE = new ArrayList<>();
            FIRSTCATEGORYFROMTHEFIREBASE = new ArrayList<>();
            SECONDCATEGORYFROMTHEFIREBAE = new ArrayList<>();
            PROFILEPICTUREOFSELLER = new ArrayList<>();
            LIVEORNOTARRAY = new ArrayList<>();
            final CustomAdapterAdsGridViewbusiness rollingadcustomadapterbusiness = new CustomAdapterAdsGridViewbusiness(getActivity());
            gridviewoftheadsforadvertisments.setAdapter(rollingadcustomadapterbusiness);
        }
        // Reads the business page ending at the stored key, oldest key first.
        myReftwo.child(selectedcitybythecustomerforview).child(selectedfirstcategoryforcustomersview).orderByKey().limitToLast(thelimittolastnumber).endAt(endatstringvalue).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                int index = 0;
                for (DataSnapshot keys : dataSnapshot.getChildren()) {
                    Log.d("gogo"," for loop construction");
                    index++;
                    final String onekey = keys.getKey();
                    // The smallest key of the page becomes the next upper bound.
                    if (index == 1) {
                        endatstringvalue = onekey;
                    }
                    if (!ALLADSKEYARRAY.contains(onekey)) {
                        String businesstitletext = keys.child("TITLE").getValue().toString();
                        String businesslocationtext = keys.child("LOCATION").getValue().toString();
                        String firstpicture = keys.child("FIRSTPICTURE").getValue().toString();
                        String postingcity = keys.child("POSTING CITY").getValue().toString();
                        String postingfirstcategory = keys.child("POSTING FIRST CATEGORY").getValue().toString();
                        String liveornot = keys.child("LIVE ON NOT").getValue().toString();
                        if (isitsecondentry == 0) {
                            ALLADSKEYARRAY.add(0, onekey);
                            // Fills CONSTRUCTIONLISTLOCATIONARRAY with the LOCATION value; the
                            // business adapter shows it as the location line.
                            CONSTRUCTIONLISTLOCATIONARRAY.add(0, businesslocationtext);
                            // Title, location and picture lists stay index-aligned with
                            // ALLADSKEYARRAY.
                            CONSTRUCTIONLISTTITLEARRAY.add(0, businesstitletext);
                            FIRSTPICTUREARRAY.add(0, firstpicture);
                            CITYFROMTHEFIREBASE.add(0, postingcity);
                            FIRSTCATEGORYFROMTHEFIREBASE.add(0, postingfirstcategory);
                            LIVEORNOTARRAY.add(0, liveornot);
                        }
                        if (isitsecondentry == 1) {
                            ALLADSKEYARRAY.add(howmanyinthearray, onekey);
                            // Append mode inserts at one fixed index, so each business page is
                            // shown newest first after the existing rows.
                            CONSTRUCTIONLISTLOCATIONARRAY.add(howmanyinthearray, businesslocationtext);
                            CONSTRUCTIONLISTTITLEARRAY.add(howmanyinthearray, businesstitletext);
                            FIRSTPICTUREARRAY.add(howmanyinthearray, firstpicture);
                            CITYFROMTHEFIREBASE.add(howmanyinthearray, postingcity);
                            FIRSTCATEGORYFROMTHEFIREBASE.add(howmanyinthearray, postingfirstcategory);
                            LIVEORNOTARRAY.add(howmanyinthearray, liveornot);
                        }
                        CustomAdapterAdsGridViewbusiness rollingadcustomadapterbusiness = new CustomAdapterAdsGridViewbusiness(getActivity());
                        rollingadcustomadapterbusiness.notifyDataSetChanged();
                        // Redraws only the business grid.
                        gridviewoftheadsforadvertisments.invalidateViews();
                    }
                }
                homefragmentprogressbar.setVisibility(View.GONE);
                thehousebutton.setEnabled(true);
                thecarbutton.setEnabled(true);
                theotherproductsbutton.setEnabled(true);
                thejobbutton.setEnabled(true);
                theconstructionbutton.setEnabled(true);

                // Keeps loading until 10 businesses are shown or a page brings back only the bound
                // key.
                if (ALLADSKEYARRAY.size() < 10 && index != 1) {
                    Log.d("gogo"," chainging the limit to last number n looking in the func again");
                    isitsecondentry = 1;
                    howmanyinthearray = ALLADSKEYARRAY.size();
                    fetchpostsforbusiness();
                }
                // Lets the business grid's scroll listener take over paging.
                if (ALLADSKEYARRAY.size() >= 10) {
                    Log.d("gogo"," chainging the limit to last number n giviting it to the scroll listner");
                    activatethescrolllistner = 1;
                    howmanyinthearray = ALLADSKEYARRAY.size();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * One adapter draws three categories. It checks the static category field on every call, so
     * the count and rows switch as soon as that field changes, and it draws nothing for other
     * categories.
     */
    class CustomAdapterAdsGridView extends BaseAdapter {
        private Context mContext;

        public CustomAdapterAdsGridView(Context c) {
            mContext = c;
        }

        public int getCount() {
            if (selectedfirstcategoryforcustomersview.equals("HOUSE")) {

                // The row count comes from the price or title list of the current category; the
                // other lists of that category are filled at the same indices.
                return HOUSELISTPRICEARRAY.size();
            }
            if (selectedfirstcategoryforcustomersview.equals("CAR")) {

                return CARLISTPRICEARRAY.size();
            }
            if (selectedfirstcategoryforcustomersview.equals("OTHER PRODUCT")) {
                return OTHERPRODUCTSTITLEARRAY.size();
            }

            // For JOB, BUSINESS or a search state the count is 0, so an empty grid is shown.
            return 0;

        }

        public Object getItem(int position) {

            if (selectedfirstcategoryforcustomersview.equals("HOUSE")) {
                return HOUSELISTPRICEARRAY.get(position);
            }
            if (selectedfirstcategoryforcustomersview.equals("CAR")) {
                return CARLISTPRICEARRAY.get(position);
            }
            if (selectedfirstcategoryforcustomersview.equals("OTHER PRODUCT")) {

                return OTHERPRODUCTSTITLEARRAY.get(position);
            }


            // For any other category this falls back to the house price list.
            return HOUSELISTPRICEARRAY.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View grid;
            // Cells are reused, so every branch below sets both text lines and their colours, so a
            // reused cell does not keep an old row's text.
            if (convertView == null) {
                grid = LayoutInflater.from(mContext).inflate(R.layout.adlistmodel, parent, false);
            } else {
                grid = convertView;
            }

            ImageView imageView = (ImageView) grid.findViewById(R.id.theimageforthead);
            final TextView thefirsttext = (TextView) grid.findViewById(R.id.thefirsttextforthead);
            TextView thesecondtext = (TextView) grid.findViewById(R.id.thesecondtextforthead);
            if (selectedfirstcategoryforcustomersview.equals("HOUSE")) {
                if(languageamharicorenglish.equals("AMHARIC")){
                    // Picasso shows the placeholder until the image loads into this cell.
                    Picasso.with(mContext).load(FIRSTPICTUREARRAY.get(position)).placeholder(R.drawable.houseplaceholder).into(imageView);
                    // The "0"-prefixed price parses as a number, and "#,###" groups thousands with
                    // no decimals: "01250000" becomes 1,250,000.
                    double pricevalue = Double.parseDouble(HOUSELISTPRICEARRAY.get(position));
                    String formattedprice = new DecimalFormat("#,###").format(pricevalue);
                    thefirsttext.setText("ቦታ: " + HOUSELISTLOCATIONARRAY.get(position));
                    // Only "YES" shows the price. For houses, SALEORRENT equal to "SALE" picks the
                    // sale label in Amharic, and any other value picks the rent label.
                    if (LIVEORNOTARRAY.get(position).equals("YES")) {
                        if (HOUSEFORSALEORRENTARRAY.get(position).equals("SALE")) {
                            thesecondtext.setText(formattedprice + " ብር" + " - " + "የሚሸጥ");
                            thesecondtext.setTextColor(Color.argb(255, 76, 123, 199));
                        } else {
                            thesecondtext.setText(formattedprice + " ብር" + " - " + "የሚከራይ");
                            thesecondtext.setTextColor(Color.argb(255, 76, 123, 199));
                        }
                    }
                    // A value other than "YES" replaces the price with the sold or rented label in
                    // dark red.
                    if (!LIVEORNOTARRAY.get(position).equals("YES")) {
                        thesecondtext.setText("**ተሽጧል/ተከራይቷል**");
                        thesecondtext.setTextColor(Color.argb(200, 77, 7, 9));
                    }
                }else{
                    Picasso.with(mContext).load(FIRSTPICTUREARRAY.get(position)).placeholder(R.drawable.houseplaceholder).into(imageView);
                    double pricevalue = Double.parseDouble(HOUSELISTPRICEARRAY.get(position));
                    String formattedprice = new DecimalFormat("#,###").format(pricevalue);
                    thefirsttext.setText("Location: " + HOUSELISTLOCATIONARRAY.get(position));
                    if (LIVEORNOTARRAY.get(position).equals("YES")) {
                        // The English house line appends the raw SALEORRENT value after "For ", so
                        // the stored word is shown as it is.
                        thesecondtext.setText(formattedprice + " Birr" + " - For " + HOUSEFORSALEORRENTARRAY.get(position));
                        thesecondtext.setTextColor(Color.argb(255, 76, 123, 199));
                    }
                    if (!LIVEORNOTARRAY.get(position).equals("YES")) {
                        thesecondtext.setText("**SOLD/RENTED**");
                        thesecondtext.setTextColor(Color.argb(200, 77, 7, 9));
                    }
                }
            }
            if (selectedfirstcategoryforcustomersview.equals("CAR")) {
                if(languageamharicorenglish.equals("AMHARIC")){
                    Picasso.with(mContext).load(FIRSTPICTUREARRAY.get(position)).placeholder(R.drawable.carplaceholder).into(imageView);
                    double pricevalue = Double.parseDouble(CARLISTPRICEARRAY.get(position));
                    String formattedprice = new DecimalFormat("#,###").format(pricevalue);
                    thefirsttext.setText(CARLISTYEARARRAY.get(position) + " " + CARLISTMAKEEARRAY.get(position));
                    if (LIVEORNOTARRAY.get(position).equals("YES")) {
                        // Car ads store SALEORRENT as "For Sale" or "For Rent"; any text other
                        // than "For Sale" shows the rent label.
                        if (CARLISTSELLFORRENTARRAY.get(position).equals("For Sale")) {
                            thesecondtext.setText(formattedprice + " ብር" + " - " + "የሚሸጥ");
                            thesecondtext.setTextColor(Color.argb(255, 76, 123, 199));
                        } else {
                            thesecondtext.setText(formattedprice + " ብር" + " - " + "የሚከራይ");
                            thesecondtext.setTextColor(Color.argb(255, 76, 123, 199));
                        }
                    }
                    if (!LIVEORNOTARRAY.get(position).equals("YES")) {
                        thesecondtext.setText("**ተሽጧል/ተከራይቷል**");
                        thesecondtext.setTextColor(Color.argb(200, 77, 7, 9));
                    }
                }else{
                    Picasso.with(mContext).load(FIRSTPICTUREARRAY.get(position)).placeholder(R.drawable.carplaceholder).into(imageView);
                    double pricevalue = Double.parseDouble(CARLISTPRICEARRAY.get(position));
                    String formattedprice = new DecimalFormat("#,###").format(pricevalue);
                    thefirsttext.setText(CARLISTYEARARRAY.get(position) + " " + CARLISTMAKEEARRAY.get(position));
                    if (LIVEORNOTARRAY.get(position).equals("YES")) {
                        if (CARLISTSELLFORRENTARRAY.get(position).equals("For Sale")) {
                            thesecondtext.setText(formattedprice + " Birr" + " - " + "For Sale");
                            thesecondtext.setTextColor(Color.argb(255, 76, 123, 199));
                        } else {
                            thesecondtext.setText(formattedprice + " Birr" + " - " + "For Rent");
                            thesecondtext.setTextColor(Color.argb(255, 76, 123, 199));
                        }
                    }
                    if (!LIVEORNOTARRAY.get(position).equals("YES")) {
                        thesecondtext.setText("**SOLD/RENTED**");
                        thesecondtext.setTextColor(Color.argb(200, 77, 7, 9));
                    }
                }
            }
            if (selectedfirstcategoryforcustomersview.equals("OTHER PRODUCT")) {
                if(languageamharicorenglish.equals("AMHARIC")){
                    // Other products show a title and a price with no sale or rent label.
                    Picasso.with(mContext).load(FIRSTPICTUREARRAY.get(position)).placeholder(R.drawable.otherproductsiconbutton).into(imageView);
                    double pricevalue = Double.parseDouble(OTHERPRODUCTSPRICEARRAY.get(position));
                    String formattedprice = new DecimalFormat("#,###").format(pricevalue);
                    thefirsttext.setText(OTHERPRODUCTSTITLEARRAY.get(position));
                    if (LIVEORNOTARRAY.get(position).equals("YES")) {
                        thesecondtext.setText(formattedprice + " ብር");
                        thesecondtext.setTextColor(Color.argb(255, 76, 123, 199));
                    }
                    if (!LIVEORNOTARRAY.get(position).equals("YES")) {
                        // Other products only have a sold label, with no rented variant.
                        thesecondtext.setText("**ተሽጧል**");
                        thesecondtext.setTextColor(Color.argb(200, 77, 7, 9));
                    }
                }else{
                    Picasso.with(mContext).load(FIRSTPICTUREARRAY.get(position)).placeholder(R.drawable.otherproductsiconbutton).into(imageView);
                    double pricevalue = Double.parseDouble(OTHERPRODUCTSPRICEARRAY.get(position));
                    String formattedprice = new DecimalFormat("#,###").format(pricevalue);
                    thefirsttext.setText(OTHERPRODUCTSTITLEARRAY.get(position));
                    if (LIVEORNOTARRAY.get(position).equals("YES")) {
                        thesecondtext.setText(formattedprice + " Birr");
                        thesecondtext.setTextColor(Color.argb(255, 76, 123, 199));
                    }
                    if (!LIVEORNOTARRAY.get(position).equals("YES")) {
                        thesecondtext.setText("**SOLD**");
                        thesecondtext.setTextColor(Color.argb(200, 77, 7, 9));
                    }
                }
            }

            return grid;
        }

    }

    /**
     * Draws job rows from the job lists and LIVEORNOTARRAY, which fetchpostsforjobs fills at the
     * same indices.
     */
    class CustomAdapterAdsGridViewjobs extends BaseAdapter {
        private Context mContext;

        public CustomAdapterAdsGridViewjobs(Context c) {
            mContext = c;
        }

        public int getCount() {


            // The row count follows the title list, the last job list filled for each row.
            return JOBLISTTITLEARRAY.size();
        }

        public Object getItem(int position) {


            return JOBLISTTITLEARRAY.get(position);


        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View grid;
            if (convertView == null) {
                grid = LayoutInflater.from(mContext).inflate(R.layout.jobssmodell, parent, false);
            } else {
                grid = convertView;
            }


            // Job cells show no image; the five text fields are the title, company, type,
            // experience and deadline.
            final TextView titleofjob = (TextView) grid.findViewById(R.id.textoneforjobs);
            TextView companytittle = (TextView) grid.findViewById(R.id.texttwoforjobs);
            TextView jobtype = (TextView) grid.findViewById(R.id.textthreeforjobs);
            TextView experiencetype = (TextView) grid.findViewById(R.id.textfourforjobs);
            TextView deadline = (TextView) grid.findViewById(R.id.textfiveforjobs);
            Log.d("oooo","IN THE CLASS FOR JOBS:"+JOBLISTTITLEARRAY.size());
            Log.d("oooo","IN THE CLASS FOR JOBS:"+ALLADSKEYARRAY.size());
            if (languageamharicorenglish.equals("AMHARIC")) {
                // A live job shows its title in blue; any other value replaces only the title with
                // a cancelled label, and the other four lines still show.
                if (LIVEORNOTARRAY.get(position).equals("YES")) {
                    titleofjob.setText(JOBLISTTITLEARRAY.get(position));
                    titleofjob.setTextColor(Color.argb(255, 76, 123, 199));
                } else {
                    titleofjob.setText(" **በአስተዋዋቂው ተሰርዟል** ");
                    titleofjob.setTextColor(Color.argb(200, 77, 7, 9));
                }
                companytittle.setText("ቀጣሪ መስሪያ ቤት : " + JOBLISTCOMPANYARRAY.get(position));
                jobtype.setText("የስራው አይነት : " + JOBLISTTYPEARRAY.get(position));
                experiencetype.setText("የስራ ልምድ : " + JOBLISTDEXPERIENCETYPEARRAY.get(position));
                deadline.setText("ለማመልከት የመጨረሻ ቀን: " + JOBLISTDEADLINEARRAY.get(position));
            } else {
                if (LIVEORNOTARRAY.get(position).equals("YES")) {
                    titleofjob.setText(JOBLISTTITLEARRAY.get(position));
                    titleofjob.setTextColor(Color.argb(255, 76, 123, 199));
                } else {
                    titleofjob.setText(" **NO LONGER AVAILABLE** ");
                    titleofjob.setTextColor(Color.argb(200, 77, 7, 9));
                }
                companytittle.setText("Company: " + JOBLISTCOMPANYARRAY.get(position));
                jobtype.setText("Job type: " + JOBLISTTYPEARRAY.get(position));
                experiencetype.setText("Expirience level: " + JOBLISTDEXPERIENCETYPEARRAY.get(position));
                deadline.setText("Deadline: " + JOBLISTDEADLINEARRAY.get(position));
            }


            return grid;
        }

    }

    /**
     * Draws business rows. CONSTRUCTIONLISTLOCATIONARRAY holds each business's LOCATION, which is
     * shown as the second line.
     */
    class CustomAdapterAdsGridViewbusiness extends BaseAdapter {
        private Context mContext;

        public CustomAdapterAdsGridViewbusiness(Context c) {
            mContext = c;
        }

        public int getCount() {


            // The row count comes from the location list, which fetchpostsforbusiness fills at the
            // same indices as the title and picture lists.
            return CONSTRUCTIONLISTLOCATIONARRAY.size();
        }

        public Object getItem(int position) {


            return CONSTRUCTIONLISTLOCATIONARRAY.get(position);


        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View grid;
            if (convertView == null) {
                grid = LayoutInflater.from(mContext).inflate(R.layout.advertismentsmodel, parent, false);
            } else {
                grid = convertView;
            }


            TextView businesstitle = (TextView) grid.findViewById(R.id.businesstitle);
            TextView businesslocation = (TextView) grid.findViewById(R.id.businesslocation);
            ImageView businescoverphoto = (ImageView) grid.findViewById(R.id.businessimageview);

            // Both language branches set the same fields; only the cancelled label differs. A
            // cancelled business keeps its location line but in the dark red colour.
            if (languageamharicorenglish.equals("AMHARIC")) {
                Picasso.with(mContext).load(FIRSTPICTUREARRAY.get(position)).placeholder(R.drawable.businessplaceholder).into(businescoverphoto);
                if (LIVEORNOTARRAY.get(position).equals("YES")) {
                    businesstitle.setText(CONSTRUCTIONLISTTITLEARRAY.get(position));
                    businesslocation.setText(CONSTRUCTIONLISTLOCATIONARRAY.get(position));
                    businesstitle.setTextColor(Color.argb(255, 44, 93, 174));
                    businesslocation.setTextColor(Color.argb(255, 191, 152, 44));
                }
                if (!LIVEORNOTARRAY.get(position).equals("YES")) {
                    businesstitle.setText("**ተሰርዟል**");
                    businesslocation.setText(CONSTRUCTIONLISTLOCATIONARRAY.get(position));
                    businesstitle.setTextColor(Color.argb(200, 77, 7, 9));
                    businesslocation.setTextColor(Color.argb(200, 77, 7, 9));
                }
            } else {
                Picasso.with(mContext).load(FIRSTPICTUREARRAY.get(position)).placeholder(R.drawable.businessplaceholder).into(businescoverphoto);
                if (LIVEORNOTARRAY.get(position).equals("YES")) {
                    businesstitle.setText(CONSTRUCTIONLISTTITLEARRAY.get(position));
                    businesslocation.setText(CONSTRUCTIONLISTLOCATIONARRAY.get(position));
                    businesstitle.setTextColor(Color.argb(255, 44, 93, 174));
                    businesslocation.setTextColor(Color.argb(255, 191, 152, 44));
                }
                if (!LIVEORNOTARRAY.get(position).equals("YES")) {
                    businesstitle.setText("**Canceled**");
                    businesslocation.setText(CONSTRUCTIONLISTLOCATIONARRAY.get(position));
                    businesstitle.setTextColor(Color.argb(200, 77, 7, 9));
                    businesslocation.setTextColor(Color.argb(200, 77, 7, 9));
                }
            }


            return grid;
        }

    }

    /**
     * Shown when the search box is empty on the search key; the dialog only closes and changes no
     * state.
     */
    public void enterakeyword() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Please enter a keyword for your search")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setTitle("ለፍለጋዎ ቁልፍ ቃል ያስገቡ ");
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Stage one of the search. A fixed phrase such as "house for rent" maps straight to a bank
     * keyword ("rent HOUSE") and goes to stage five. Any other input becomes singular and plural
     * tokens and goes to stage two.
     */
    public void searchforresultsfunc() {
        SEARCHKEYWORDARRAY = new ArrayList<>();
        Log.d("qwer", " one "+SEARCHAUTOCHILDARRAY.size()+" "+SEARCHAUTOCHILDARRAY);
        // The phrase check uses the trimmed, lowercased raw text, so a phrase matches only when
        // spelled exactly as listed.
        String searchnow = thesearchedittext.getText().toString().trim().toLowerCase();

        if (searchnow.equals("cars for sale") || searchnow.equals("cars for sell") || searchnow.equals("car for sale") || searchnow.equals("car for sell") || searchnow.equals("የሚሸጥ መኪና") || searchnow.equals("የሚሸጡ መኪኖች") || searchnow.equals("cars for rent") || searchnow.equals("car for rent") || searchnow.equals("የሚከራይ መኪና") || searchnow.equals("የሚከራዩ መኪኖች") || searchnow.equals("house for sell") || searchnow.equals("house for sale") || searchnow.equals("houses for sell") || searchnow.equals("houses for sale") || searchnow.equals("homes for sell") || searchnow.equals("homes for sale") || searchnow.equals("home for sell") || searchnow.equals("home for sale") || searchnow.equals("የሚሸጥ ቤት") || searchnow.equals("የሚሸጡ ቤቶች") || searchnow.equals("house for rent") || searchnow.equals("houses for rent") || searchnow.equals("homes for rent") || searchnow.equals("home for rent") || searchnow.equals("የሚከራይ ቤት") || searchnow.equals("የሚከራዩ ቤቶች")) {

            if (searchnow.equals("house for rent") || searchnow.equals("houses for rent") || searchnow.equals("homes for rent") || searchnow.equals("home for rent") || searchnow.equals("የሚከራይ ቤት") || searchnow.equals("የሚከራዩ ቤቶች")) {
                // A single bank keyword is enough here, so stages two to four are skipped.
                SEARCHKEYWORDARRAY.add("rent HOUSE");
                searchforresultsfuncfive();
            }
            if (searchnow.equals("house for sell") || searchnow.equals("house for sale") || searchnow.equals("houses for sell") || searchnow.equals("houses for sale") || searchnow.equals("homes for sell") || searchnow.equals("homes for sale") || searchnow.equals("home for sell") || searchnow.equals("home for sale") || searchnow.equals("የሚሸጥ ቤት") || searchnow.equals("የሚሸጡ ቤቶች")) {
                SEARCHKEYWORDARRAY.add("sale HOUSE");
                searchforresultsfuncfive();
            }
            if (searchnow.equals("cars for rent") || searchnow.equals("car for rent") || searchnow.equals("የሚከራይ መኪና") || searchnow.equals("የሚከራዩ መኪኖች")) {
                SEARCHKEYWORDARRAY.add("CARSFOR for rent");
                searchforresultsfuncfive();
            }
            if (searchnow.equals("cars for sale") || searchnow.equals("cars for sell") || searchnow.equals("car for sale") || searchnow.equals("car for sell") || searchnow.equals("የሚሸጥ መኪና") || searchnow.equals("የሚሸጡ መኪኖች")) {
                SEARCHKEYWORDARRAY.add("CARSFOR for sale");
                searchforresultsfuncfive();
            }

        } else {
            // Each token is added in both forms. "cars" has more than 2 letters and ends in s, so
            // it gives "car" and "cars", and "toyota" gives "toyota" and "toyotas". Stage two
            // starts after the last token.
            for (int i = 0; i < filterallsearchtext.length; i++) {
                if(filterallsearchtext[i].length() > 2 && filterallsearchtext[i].substring(filterallsearchtext[i].length() - 1).equals("s")){
                    // The stripped token is written back into filterallsearchtext as well as added
                    // to the keyword list.
                    filterallsearchtext[i] = filterallsearchtext[i].substring(0,filterallsearchtext[i].length() - 1);
                    SEARCHKEYWORDARRAY.add(filterallsearchtext[i]);
                    SEARCHKEYWORDARRAY.add(filterallsearchtext[i]+"s");
                    if(i == filterallsearchtext.length - 1){
                        searchforresultsremoveoneletters();
                    }
                }else{
                    SEARCHKEYWORDARRAY.add(filterallsearchtext[i]);
                    SEARCHKEYWORDARRAY.add(filterallsearchtext[i]+"s");
                    if(i == filterallsearchtext.length - 1){
                        searchforresultsremoveoneletters();
                    }
                }
            }
        }
    }

    /**
     * Search stage 2: drops empty and one-letter keywords and stop words. Example: "a" and "as"
     * are both removed, "bus" stays. The copy is the previous list object; the field then gets a
     * new list, so reading the copy stays stable while adding.
     */
    public void searchforresultsremoveoneletters() {
        // The size is taken before the loop, and the loop reads the old list object while the
        // field points at a new one.
        int thenumber = SEARCHKEYWORDARRAY.size();
        ArrayList<String> THISCOPYOFSEARCHKEYWORDARRAY = SEARCHKEYWORDARRAY;
        SEARCHKEYWORDARRAY = new ArrayList<>();
        for (int i = 0; i < thenumber; i++) {
            if (THISCOPYOFSEARCHKEYWORDARRAY.get(i).length() <= 1 || STOPWORDSARRAY.contains(THISCOPYOFSEARCHKEYWORDARRAY.get(i))) {
                // Stage three starts at the last index in either branch, so it runs once per
                // non-empty list; an empty list never reaches stage three.
                if(i == thenumber - 1){
                    Log.d("qwer", " remove else "+i+" "+thenumber);
                    searchforresultsfunctwo();
                }
            } else {
                SEARCHKEYWORDARRAY.add(THISCOPYOFSEARCHKEYWORDARRAY.get(i));
                if(i == thenumber - 1){
                    Log.d("qwer", " remove if "+i+" "+thenumber);
                    searchforresultsfunctwo();
                }
            }
        }
    }

    /**
     * Stage three expands keywords. Each keyword gets two reads of SEARCH OPTIMIZE/<keyword>: the
     * ordered read adds every child key as a further keyword, and the plain read only counts
     * answers and checks whether the node exists.
     */
    public void searchforresultsfunctwo() {
        Log.d("qwer", " two "+SEARCHAUTOCHILDARRAY.size()+" "+SEARCHAUTOCHILDARRAY);
        // No keywords left after filtering means no results, and the no-results dialog is shown.
        if (SEARCHKEYWORDARRAY.size() == 0) {
            noadsfoundbasedonsearch();
        } else {
            searchKeywordsDone = 0;
            searchKeywordsMissed = 0;
            // thenumber is fixed before any callback runs, so keys added by the callbacks are not
            // looked up again in this stage.
            final int thenumber = SEARCHKEYWORDARRAY.size();
            for (int i = 0; i < thenumber; i++) {
                myReftwo.child("SEARCH OPTIMIZE").child(SEARCHKEYWORDARRAY.get(i)).orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Integer childrencount = (int) dataSnapshot.getChildrenCount();
                        searchKeywordsDone++;
                        int index = 0;
                        for (DataSnapshot keys : dataSnapshot.getChildren()) {
                            index++;
                            String onekey = keys.getKey();
                            SEARCHKEYWORDARRAY.add(onekey);
                            // Stage four starts when every ordered read has answered and this is
                            // the last child of the current snapshot.
                            if (searchKeywordsDone == thenumber && index == childrencount) {
                                searchforresultsfunctentry();
                            }
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
                myReftwo.child("SEARCH OPTIMIZE").child(SEARCHKEYWORDARRAY.get(i)).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        searchKeywordsMissed++;
                        // This path starts stage four when the last plain read to answer found no
                        // node, which covers keywords with no expansions.
                        if (!dataSnapshot.exists()) {
                            if (searchKeywordsMissed == thenumber) {
                                searchforresultsfunctentry();
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }

        }


    }

    /**
     * Stage three b adds the opposite singular or plural form of each keyword: "cars" adds "car",
     * and "toyota" adds "toyotas". The bound is fixed at the starting size, so the added forms are
     * not processed again; stage four removes the duplicates.
     */
    public void searchforresultsfunctentry() {
        Log.d("sjsj", " before "+SEARCHKEYWORDARRAY);
        int thenumeber = SEARCHKEYWORDARRAY.size();
        for (int i = 0; i < thenumeber; i++) {
            if(SEARCHKEYWORDARRAY.get(i).length() > 2 && SEARCHKEYWORDARRAY.get(i).substring(SEARCHKEYWORDARRAY.get(i).length() - 1).equals("s")){
                SEARCHKEYWORDARRAY.add(SEARCHKEYWORDARRAY.get(i).substring(0,SEARCHKEYWORDARRAY.get(i).length() - 1));
                // Stage four starts from the last original index in either branch.
                if(i == thenumeber - 1){
                    searchforresultsfunctfour();
                }
            }else{
                SEARCHKEYWORDARRAY.add(SEARCHKEYWORDARRAY.get(i)+"s");
                if(i == thenumeber - 1){
                    searchforresultsfunctfour();
                }
            }
        }
    }

    /**
     * Stage four removes duplicates and stop words while keeping first-seen order: ["car", "cars",
     * "cars", "car", "the"] becomes ["car", "cars"]. It then starts stage five once.
     */
    public void searchforresultsfunctfour() {
        Log.d("qwer", " before "+SEARCHKEYWORDARRAY.size()+" "+SEARCHKEYWORDARRAY);
        alreadyfinishedtwo = "no";
        int thenumeber = SEARCHKEYWORDARRAY.size();
        // The old list is read while the field gets a new one, so the contains check looks only at
        // words already kept.
        ArrayList<String> THISCOPYOFSEARCHKEYWORDARRAY = SEARCHKEYWORDARRAY;
        SEARCHKEYWORDARRAY = new ArrayList<>();
        for (int i = 0; i < thenumeber; i++) {
            if (SEARCHKEYWORDARRAY.contains(THISCOPYOFSEARCHKEYWORDARRAY.get(i)) || STOPWORDSARRAY.contains(THISCOPYOFSEARCHKEYWORDARRAY.get(i))) {
                // alreadyfinishedtwo lets stage five start only once, whichever branch holds the
                // last index.
                if(i == thenumeber - 1 && alreadyfinishedtwo.equals("no")){
                    alreadyfinishedtwo = "yes";
                    searchforresultsfuncfive();
                    Log.d("aer", " after "+SEARCHKEYWORDARRAY.size()+" "+SEARCHKEYWORDARRAY);
                }
            } else {
                SEARCHKEYWORDARRAY.add(THISCOPYOFSEARCHKEYWORDARRAY.get(i));
                if(i == thenumeber - 1 && alreadyfinishedtwo.equals("no")) {
                    alreadyfinishedtwo = "yes";
                    searchforresultsfuncfive();
                    Log.d("aer", " after "+SEARCHKEYWORDARRAY.size()+" "+SEARCHKEYWORDARRAY);
                }
            }
        }
    }

    /**
     * Stage five looks up every keyword under SEARCH BANK ALL/<city>. Each child that has THE
     * CATEGORY becomes key + "space" + category, stored once even when several keywords find the
     * same ad.
     */
    public void searchforresultsfuncfive() {
        Log.d("sjsjy", " five "+SEARCHKEYWORDARRAY);
        alreadyfinishedthree = "no";
        bankLookupsDone = 0;
        bankLookupsMissed = 0;
        // A new hit list for each search, so hits from a previous search are not reused.
        SEARCHAUTOCHILDARRAY = new ArrayList<>();
        for (int i = 0; i < SEARCHKEYWORDARRAY.size(); i++) {
            myReftwo.child("SEARCH BANK ALL").child(selectedcitybythecustomerforview).child(SEARCHKEYWORDARRAY.get(i)).orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Integer childrencount = (int) dataSnapshot.getChildrenCount();
                    bankLookupsDone++;
                    int index = 0;
                    for (DataSnapshot keys : dataSnapshot.getChildren()) {
                        index++;
                        final String onekey = keys.getKey();
                        if (keys.child("THE CATEGORY").exists()) {
                            // The combined string is the unit for deduplication, so the same key
                            // under two categories counts as two hits.
                            if (!SEARCHAUTOCHILDARRAY.contains(onekey+"space"+keys.child("THE CATEGORY").getValue().toString())) {
                                SEARCHAUTOCHILDARRAY.add(onekey+"space"+keys.child("THE CATEGORY").getValue().toString());
                            }
                        }
                        // Ordering starts when every ordered read has answered and this is the
                        // last child of the current snapshot; the flag stops a second start.
                        if (bankLookupsDone == SEARCHKEYWORDARRAY.size() && index == childrencount && alreadyfinishedthree.equals("no")) {
                            alreadyfinishedthree = "yes";
                            searchforresultsputitinorder();
                        }
                    }


                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

            myReftwo.child("SEARCH BANK ALL").child(selectedcitybythecustomerforview).child(SEARCHKEYWORDARRAY.get(i)).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    bankLookupsMissed++;
                    // Covers the case where the last plain read finds no bank node, which the
                    // ordered read's loop cannot reach because it has no children.
                    if(!dataSnapshot.exists()){
                        if (bankLookupsMissed == SEARCHKEYWORDARRAY.size() && alreadyfinishedthree.equals("no")) {
                            alreadyfinishedthree = "yes";
                            searchforresultsputitinorder();
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        }


    }

    /**
     * Sorts the hits, picks the last 18 in sort order as the first window, enters search mode and
     * loads that window in fresh mode.
     */
    public void searchforresultsputitinorder() {
        Log.d("qwer", " six compare "+SEARCHAUTOCHILDARRAY.size()+" "+SEARCHAUTOCHILDARRAY);
        // With no hits the general grid is hidden and the no-results dialog is shown; its OK
        // button shows the grid again.
        if (SEARCHAUTOCHILDARRAY.size() == 0) {
            gridviewoftheads.setVisibility(View.GONE);
            noadsfoundbasedonsearch();
        } else {


            // Example with 25 hits: the window is 7..25, the last 18. With 10 hits it is 0..10.
            if (SEARCHAUTOCHILDARRAY.size() >= 18) {
                searchstartatinteger = SEARCHAUTOCHILDARRAY.size() - 18;
                searchendatinteger = SEARCHAUTOCHILDARRAY.size();
            }
            if (SEARCHAUTOCHILDARRAY.size() < 18) {
                searchstartatinteger = 0;
                searchendatinteger = SEARCHAUTOCHILDARRAY.size();
            }

            // Plain String.compareTo order on the whole "key" + "space" + category string, so hits
            // sort by ad key first.
            Collections.sort(SEARCHAUTOCHILDARRAY, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            // Switches the general grid's scroll listener to search paging.
            beingsearchedornot = 1;
            // No category tab is shown as selected while results are on screen.
            theotherproductsbutton.setImageResource(R.drawable.unselectedothers);
            thehousebutton.setImageResource(R.drawable.unselectedhome);
            thecarbutton.setImageResource(R.drawable.unselectedcar);
            thejobbutton.setImageResource(R.drawable.unselectedjobs);
            theconstructionbutton.setImageResource(R.drawable.constructionunselected);
            // The first window replaces the grid's rows instead of adding to them.
            isitsecondentry = 0;
            searchforresultsfinalfunc();

        }
    }

    /**
     * Loads each hit in [searchstartatinteger, searchendatinteger) by reading
     * <city>/<category>/<key> and builds both display lines in the current language. Results are
     * added by category with the same fresh or append rules as the fetch methods.
     */
    public void searchforresultsfinalfunc() {
        Log.d("yuui", " seven final "+searchstartatinteger+" "+searchendatinteger+" "+isitsecondentry+" "+howmanyinthearray);
        // Scroll paging stays blocked until at least one result arrives and sets the gate back to
        // 1.
        activatethescrolllistner = 0;
        gridviewoftheads.setVisibility(View.VISIBLE);
        gridviewoftheads.bringToFront();
        gridviewoftheadsforjobs.setVisibility(View.GONE);
        gridviewoftheadsforjobs.setEnabled(false);
        gridviewoftheadsforadvertisments.setVisibility(View.GONE);
        gridviewoftheadsforadvertisments.setEnabled(false);
        for ( newindex = searchstartatinteger; newindex < searchendatinteger; newindex++) {
            thehousebutton.setEnabled(false);
            thecarbutton.setEnabled(false);
            theotherproductsbutton.setEnabled(false);
            thejobbutton.setEnabled(false);
            theconstructionbutton.setEnabled(false);

            // The reset runs on every pass of this loop in fresh mode. The reads answer only after
            // the loop ends, so all resets happen before any result is added.
            if (isitsecondentry == 0) {
                ALLADSKEYARRAY = new ArrayList<>();
                FIRSTPICTUREARRAY = new ArrayList<>();
                CITYFROMTHEFIREBASE = new ArrayList<>();
                FIRSTCATEGORYFROMTHEFIREBASE = new ArrayList<>();
                LIVEORNOTARRAY = new ArrayList<>();
                SEARCHFUNCFIRSTDETAILARRAY = new ArrayList<>();
                SEARCHFUNCSECONDDETAILARRAY = new ArrayList<>();
                final CustomAdapterAdsGridViewSearch customAdapterAdsGridViewSearch = new CustomAdapterAdsGridViewSearch(getActivity());
                gridviewoftheads.setAdapter(customAdapterAdsGridViewSearch);
            }
            // Part [1] of the split is the category and part [0] is the ad key, so "k1spaceCAR"
            // reads <city>/CAR/k1.
            myReftwo.child(selectedcitybythecustomerforview).child(SEARCHAUTOCHILDARRAY.get(newindex).split("space")[1]).child(SEARCHAUTOCHILDARRAY.get(newindex).split("space")[0]).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // A hit whose ad node no longer exists is skipped and adds no row.
                    if (dataSnapshot.exists()) {
                        activatethescrolllistner = 1;
                        String cityofthead = dataSnapshot.child("POSTING CITY").getValue().toString();
                        String firstcatgeoryofthead = dataSnapshot.child("POSTING FIRST CATEGORY").getValue().toString();
                        final String onekey = dataSnapshot.getKey();

                        if (firstcatgeoryofthead.equals("HOUSE")) {

                            String location = dataSnapshot.child("LOCATION").getValue().toString();
                            // The price gets the same "0" prefix guard and is formatted here,
                            // because the search adapter prints prebuilt strings.
                            String price = "0" + dataSnapshot.child("PRICE").getValue().toString();
                            double pricevalue = Double.parseDouble(price);
                            String formattedprice = new DecimalFormat("#,###").format(pricevalue);
                            String firstpicture = dataSnapshot.child("FIRSTPICTURE").getValue().toString();
                            String liveornot = dataSnapshot.child("LIVE ON NOT").getValue().toString();
                            String saleorrent = dataSnapshot.child("SALEORRENT").getValue().toString();

                            if (isitsecondentry == 0) {
                                if(languageamharicorenglish.equals("AMHARIC")){
                                    CITYFROMTHEFIREBASE.add(0, cityofthead);
                                    FIRSTCATEGORYFROMTHEFIREBASE.add(0, firstcatgeoryofthead);
                                    ALLADSKEYARRAY.add(0, onekey);
                                    FIRSTPICTUREARRAY.add(0, firstpicture);
                                    LIVEORNOTARRAY.add(0, liveornot);
                                    SEARCHFUNCFIRSTDETAILARRAY.add(0, "ቦታ: " + location);
                                    // House SALEORRENT values are matched as "SALE" and "RENT";
                                    // any other value adds no second detail line.
                                    if (saleorrent.equals("SALE")) {
                                        SEARCHFUNCSECONDDETAILARRAY.add(0, formattedprice + " ብር" + " - " + "የሚሸጥ");
                                    }
                                    if (saleorrent.equals("RENT")) {
                                        SEARCHFUNCSECONDDETAILARRAY.add(0, formattedprice + " ብር" + " - " + "የሚከራይ");
                                    }
                                }else{
                                    CITYFROMTHEFIREBASE.add(0, cityofthead);
                                    FIRSTCATEGORYFROMTHEFIREBASE.add(0, firstcatgeoryofthead);
                                    ALLADSKEYARRAY.add(0, onekey);
                                    FIRSTPICTUREARRAY.add(0, firstpicture);
                                    LIVEORNOTARRAY.add(0, liveornot);
                                    SEARCHFUNCFIRSTDETAILARRAY.add(0, "Location: " + location);
                                    if (saleorrent.equals("SALE")) {
                                        SEARCHFUNCSECONDDETAILARRAY.add(0, formattedprice + " Birr" + " - " + "For Sale");
                                    }
                                    if (saleorrent.equals("RENT")) {
                                        SEARCHFUNCSECONDDETAILARRAY.add(0, formattedprice + " Birr" + " - " + "For Rent");
                                    }
                                }
                            }
                            if (isitsecondentry == 1) {
                                if(languageamharicorenglish.equals("AMHARIC")){
                                    CITYFROMTHEFIREBASE.add(howmanyinthearray, cityofthead);
                                    FIRSTCATEGORYFROMTHEFIREBASE.add(howmanyinthearray, firstcatgeoryofthead);
                                    ALLADSKEYARRAY.add(howmanyinthearray, onekey);
                                    FIRSTPICTUREARRAY.add(howmanyinthearray, firstpicture);
                                    LIVEORNOTARRAY.add(howmanyinthearray, liveornot);
                                    SEARCHFUNCFIRSTDETAILARRAY.add(howmanyinthearray, "ቦታ: " + location);
                                    if (saleorrent.equals("SALE")) {
                                        SEARCHFUNCSECONDDETAILARRAY.add(howmanyinthearray, formattedprice + " ብር" + " - " + "የሚሸጥ");
                                    }
                                    if (saleorrent.equals("RENT")) {
                                        SEARCHFUNCSECONDDETAILARRAY.add(howmanyinthearray, formattedprice + " ብር" + " - " + "የሚከራይ");
                                    }
                                }else{
                                    CITYFROMTHEFIREBASE.add(howmanyinthearray, cityofthead);
                                    FIRSTCATEGORYFROMTHEFIREBASE.add(howmanyinthearray, firstcatgeoryofthead);
                                    ALLADSKEYARRAY.add(howmanyinthearray, onekey);
                                    FIRSTPICTUREARRAY.add(howmanyinthearray, firstpicture);
                                    LIVEORNOTARRAY.add(howmanyinthearray, liveornot);
                                    SEARCHFUNCFIRSTDETAILARRAY.add(howmanyinthearray, "Location: " + location);
                                    if (saleorrent.equals("SALE")) {
                                        SEARCHFUNCSECONDDETAILARRAY.add(howmanyinthearray, formattedprice + " Birr" + " - " + "For Sale");
                                    }
                                    if (saleorrent.equals("RENT")) {
                                        SEARCHFUNCSECONDDETAILARRAY.add(howmanyinthearray, formattedprice + " Birr" + " - " + "For Rent");
                                    }
                                }
                            }
                        }


                        // Car hits store year and make as the first line. The English line appends
                        // the raw SALEORRENT text, and the Amharic line maps "For Sale" and "For
                        // Rent".
                        if (firstcatgeoryofthead.equals("CAR")) {

                            String price = "0" + dataSnapshot.child("PRICE").getValue().toString();
                            double pricevalue = Double.parseDouble(price);
                            String formattedprice = new DecimalFormat("#,###").format(pricevalue);
                            String year = dataSnapshot.child("YEAR").getValue().toString();
                            String make = dataSnapshot.child("MAKE").getValue().toString();
                            String firstpicture = dataSnapshot.child("FIRSTPICTURE").getValue().toString();
                            String liveornot = dataSnapshot.child("LIVE ON NOT").getValue().toString();
                            String saleorrent = dataSnapshot.child("SALEORRENT").getValue().toString();
                            if (isitsecondentry == 0) {
                                if(languageamharicorenglish.equals("AMHARIC")){
                                    CITYFROMTHEFIREBASE.add(0, cityofthead);
                                    FIRSTCATEGORYFROMTHEFIREBASE.add(0, firstcatgeoryofthead);
                                    ALLADSKEYARRAY.add(0, onekey);
                                    FIRSTPICTUREARRAY.add(0, firstpicture);
                                    LIVEORNOTARRAY.add(0, liveornot);
                                    SEARCHFUNCFIRSTDETAILARRAY.add(0, year + " " + make);
                                    if (saleorrent.equals("For Sale")) {
                                        SEARCHFUNCSECONDDETAILARRAY.add(0, formattedprice + " ብር" + " - " + "የሚሸጥ");
                                    }
                                    if (saleorrent.equals("For Rent")) {
                                        SEARCHFUNCSECONDDETAILARRAY.add(0, formattedprice + " ብር" + " - " + "የሚከራይ");
                                    }
                                }else{
                                    CITYFROMTHEFIREBASE.add(0, cityofthead);
                                    FIRSTCATEGORYFROMTHEFIREBASE.add(0, firstcatgeoryofthead);
                                    ALLADSKEYARRAY.add(0, onekey);
                                    FIRSTPICTUREARRAY.add(0, firstpicture);
                                    LIVEORNOTARRAY.add(0, liveornot);
                                    SEARCHFUNCFIRSTDETAILARRAY.add(0, year + " " + make);
                                    // The stored "For Sale" or "For Rent" text is used as it is
                                    // after the price.
                                    SEARCHFUNCSECONDDETAILARRAY.add(0, formattedprice + " Birr" + " - " + saleorrent);
                                }
                            }
                            if (isitsecondentry == 1) {
                                if(languageamharicorenglish.equals("AMHARIC")){
                                    CITYFROMTHEFIREBASE.add(howmanyinthearray, cityofthead);
                                    FIRSTCATEGORYFROMTHEFIREBASE.add(howmanyinthearray, firstcatgeoryofthead);
                                    ALLADSKEYARRAY.add(howmanyinthearray, onekey);
                                    FIRSTPICTUREARRAY.add(howmanyinthearray, firstpicture);
                                    LIVEORNOTARRAY.add(howmanyinthearray, liveornot);
                                    SEARCHFUNCFIRSTDETAILARRAY.add(howmanyinthearray, year + " " + make);
                                    if (saleorrent.equals("For Sale")) {
                                        SEARCHFUNCSECONDDETAILARRAY.add(howmanyinthearray, formattedprice + " ብር" + " - " + "የሚሸጥ");
                                    }
                                    if (saleorrent.equals("For Rent")) {
                                        SEARCHFUNCSECONDDETAILARRAY.add(howmanyinthearray, formattedprice + " ብር" + " - " + "የሚከራይ");
                                    }
                                }else{
                                    CITYFROMTHEFIREBASE.add(howmanyinthearray, cityofthead);
                                    FIRSTCATEGORYFROMTHEFIREBASE.add(howmanyinthearray, firstcatgeoryofthead);
                                    ALLADSKEYARRAY.add(howmanyinthearray, onekey);
                                    FIRSTPICTUREARRAY.add(howmanyinthearray, firstpicture);
                                    LIVEORNOTARRAY.add(howmanyinthearray, liveornot);
                                    SEARCHFUNCFIRSTDETAILARRAY.add(howmanyinthearray, year + " " + make);
                                    SEARCHFUNCSECONDDETAILARRAY.add(howmanyinthearray, formattedprice + " Birr" + " - " + saleorrent);
                                }
                            }
                        }

                        // Other products show the title and the formatted price.
                        if (firstcatgeoryofthead.equals("OTHER PRODUCT")) {

                            String price = "0" + dataSnapshot.child("PRICE").getValue().toString();
                            double pricevalue = Double.parseDouble(price);
                            String formattedprice = new DecimalFormat("#,###").format(pricevalue);
                            String title = dataSnapshot.child("TITLE").getValue().toString();
                            String firstpicture = dataSnapshot.child("FIRSTPICTURE").getValue().toString();
                            String liveornot = dataSnapshot.child("LIVE ON NOT").getValue().toString();
                            if (isitsecondentry == 0) {
                                if(languageamharicorenglish.equals("AMHARIC")){
                                    CITYFROMTHEFIREBASE.add(0, cityofthead);
                                    FIRSTCATEGORYFROMTHEFIREBASE.add(0, firstcatgeoryofthead);
                                    ALLADSKEYARRAY.add(0, onekey);
                                    FIRSTPICTUREARRAY.add(0, firstpicture);
                                    LIVEORNOTARRAY.add(0, liveornot);
                                    SEARCHFUNCFIRSTDETAILARRAY.add(0, title);
                                    SEARCHFUNCSECONDDETAILARRAY.add(0, formattedprice + " ብር");
                                }else{
                                    CITYFROMTHEFIREBASE.add(0, cityofthead);
                                    FIRSTCATEGORYFROMTHEFIREBASE.add(0, firstcatgeoryofthead);
                                    ALLADSKEYARRAY.add(0, onekey);
                                    FIRSTPICTUREARRAY.add(0, firstpicture);
                                    LIVEORNOTARRAY.add(0, liveornot);
                                    SEARCHFUNCFIRSTDETAILARRAY.add(0, title);
                                    SEARCHFUNCSECONDDETAILARRAY.add(0, formattedprice + " Birr");
                                }
                            }
                            if (isitsecondentry == 1) {
                                if(languageamharicorenglish.equals("AMHARIC")){
                                    CITYFROMTHEFIREBASE.add(howmanyinthearray, cityofthead);
                                    FIRSTCATEGORYFROMTHEFIREBASE.add(howmanyinthearray, firstcatgeoryofthead);
                                    ALLADSKEYARRAY.add(howmanyinthearray, onekey);
                                    FIRSTPICTUREARRAY.add(howmanyinthearray, firstpicture);
                                    LIVEORNOTARRAY.add(howmanyinthearray, liveornot);
                                    SEARCHFUNCFIRSTDETAILARRAY.add(howmanyinthearray, title);
                                    SEARCHFUNCSECONDDETAILARRAY.add(howmanyinthearray, formattedprice + " ብር");
                                }else{
                                    CITYFROMTHEFIREBASE.add(howmanyinthearray, cityofthead);
                                    FIRSTCATEGORYFROMTHEFIREBASE.add(howmanyinthearray, firstcatgeoryofthead);
                                    ALLADSKEYARRAY.add(howmanyinthearray, onekey);
                                    FIRSTPICTUREARRAY.add(howmanyinthearray, firstpicture);
                                    LIVEORNOTARRAY.add(howmanyinthearray, liveornot);
                                    SEARCHFUNCFIRSTDETAILARRAY.add(howmanyinthearray, title);
                                    SEARCHFUNCSECONDDETAILARRAY.add(howmanyinthearray, formattedprice + " Birr");
                                }
                            }
                        }



                        // Job hits have no picture, so a fixed image address chosen by language is
                        // stored; the search adapter shows a bundled drawable only when the stored
                        // value is "EMPTY".
                        if(firstcatgeoryofthead.equals("JOB")){
                            String company = dataSnapshot.child("COMPANY").getValue().toString();
                            String position = dataSnapshot.child("POSITION").getValue().toString();
                            String liveornot = dataSnapshot.child("LIVE ON NOT").getValue().toString();

                            if (isitsecondentry == 0) {
                                if(languageamharicorenglish.equals("AMHARIC")){
                                    CITYFROMTHEFIREBASE.add(0, cityofthead);
                                    FIRSTCATEGORYFROMTHEFIREBASE.add(0, firstcatgeoryofthead);
                                    ALLADSKEYARRAY.add(0, onekey);
                                    FIRSTPICTUREARRAY.add(0, "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/newjobopeningamharic.png?alt=media&token=YOUR_AMHARIC_IMAGE_TOKEN");
                                    LIVEORNOTARRAY.add(0, liveornot);
                                    // Jobs show the position as the first line and the company as
                                    // the second.
                                    SEARCHFUNCFIRSTDETAILARRAY.add(0, position);
                                    SEARCHFUNCSECONDDETAILARRAY.add(0, company);
                                }else{
                                    CITYFROMTHEFIREBASE.add(0, cityofthead);
                                    FIRSTCATEGORYFROMTHEFIREBASE.add(0, firstcatgeoryofthead);
                                    ALLADSKEYARRAY.add(0, onekey);
                                    FIRSTPICTUREARRAY.add(0, "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/newjobopening.png?alt=media&token=YOUR_ENGLISH_IMAGE_TOKEN");
                                    LIVEORNOTARRAY.add(0, liveornot);
                                    SEARCHFUNCFIRSTDETAILARRAY.add(0, position);
                                    SEARCHFUNCSECONDDETAILARRAY.add(0, company);
                                }

                            }
                            if (isitsecondentry == 1) {
                                if(languageamharicorenglish.equals("AMHARIC")){
                                    CITYFROMTHEFIREBASE.add(howmanyinthearray, cityofthead);
                                    FIRSTCATEGORYFROMTHEFIREBASE.add(howmanyinthearray, firstcatgeoryofthead);
                                    ALLADSKEYARRAY.add(howmanyinthearray, onekey);
                                    FIRSTPICTUREARRAY.add(howmanyinthearray, "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/newjobopeningamharic.png?alt=media&token=YOUR_AMHARIC_IMAGE_TOKEN");
                                    LIVEORNOTARRAY.add(howmanyinthearray, liveornot);
                                    SEARCHFUNCFIRSTDETAILARRAY.add(howmanyinthearray, position);
                                    SEARCHFUNCSECONDDETAILARRAY.add(howmanyinthearray, company);
                                }else{
                                    CITYFROMTHEFIREBASE.add(howmanyinthearray, cityofthead);
                                    FIRSTCATEGORYFROMTHEFIREBASE.add(howmanyinthearray, firstcatgeoryofthead);
                                    ALLADSKEYARRAY.add(howmanyinthearray, onekey);
                                    FIRSTPICTUREARRAY.add(howmanyinthearray, "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/newjobopening.png?alt=media&token=YOUR_ENGLISH_IMAGE_TOKEN");
                                    LIVEORNOTARRAY.add(howmanyinthearray, liveornot);
                                    SEARCHFUNCFIRSTDETAILARRAY.add(howmanyinthearray, position);
                                    SEARCHFUNCSECONDDETAILARRAY.add(howmanyinthearray, company);
                                }
                            }

                        }



                        // Business hits show the title and the location in both languages.
                        if (firstcatgeoryofthead.equals("BUSINESS")) {

                            String location = dataSnapshot.child("LOCATION").getValue().toString();
                            String title = dataSnapshot.child("TITLE").getValue().toString();
                            String firstpicture = dataSnapshot.child("FIRSTPICTURE").getValue().toString();
                            String liveornot = dataSnapshot.child("LIVE ON NOT").getValue().toString();


                            if (isitsecondentry == 0) {
                                if(languageamharicorenglish.equals("AMHARIC")){
                                    CITYFROMTHEFIREBASE.add(0, cityofthead);
                                    FIRSTCATEGORYFROMTHEFIREBASE.add(0, firstcatgeoryofthead);
                                    ALLADSKEYARRAY.add(0, onekey);
                                    FIRSTPICTUREARRAY.add(0, firstpicture);
                                    LIVEORNOTARRAY.add(0, liveornot);
                                    SEARCHFUNCFIRSTDETAILARRAY.add(0, title);
                                    SEARCHFUNCSECONDDETAILARRAY.add(0, location);
                                }else{
                                    CITYFROMTHEFIREBASE.add(0, cityofthead);
                                    FIRSTCATEGORYFROMTHEFIREBASE.add(0, firstcatgeoryofthead);
                                    ALLADSKEYARRAY.add(0, onekey);
                                    FIRSTPICTUREARRAY.add(0, firstpicture);
                                    LIVEORNOTARRAY.add(0, liveornot);
                                    SEARCHFUNCFIRSTDETAILARRAY.add(0, title);
                                    SEARCHFUNCSECONDDETAILARRAY.add(0, location);
                                }
                            }
                            if (isitsecondentry == 1) {
                                if(languageamharicorenglish.equals("AMHARIC")){
                                    CITYFROMTHEFIREBASE.add(howmanyinthearray, cityofthead);
                                    FIRSTCATEGORYFROMTHEFIREBASE.add(howmanyinthearray, firstcatgeoryofthead);
                                    ALLADSKEYARRAY.add(howmanyinthearray, onekey);
                                    FIRSTPICTUREARRAY.add(howmanyinthearray, firstpicture);
                                    LIVEORNOTARRAY.add(howmanyinthearray, liveornot);
                                    SEARCHFUNCFIRSTDETAILARRAY.add(howmanyinthearray, title);
                                    SEARCHFUNCSECONDDETAILARRAY.add(howmanyinthearray, location);
                                }else{
                                    CITYFROMTHEFIREBASE.add(howmanyinthearray, cityofthead);
                                    FIRSTCATEGORYFROMTHEFIREBASE.add(howmanyinthearray, firstcatgeoryofthead);
                                    ALLADSKEYARRAY.add(howmanyinthearray, onekey);
                                    FIRSTPICTUREARRAY.add(howmanyinthearray, firstpicture);
                                    LIVEORNOTARRAY.add(howmanyinthearray, liveornot);
                                    SEARCHFUNCFIRSTDETAILARRAY.add(howmanyinthearray, title);
                                    SEARCHFUNCSECONDDETAILARRAY.add(howmanyinthearray, location);
                                }
                            }
                        }



                        // Each arriving hit redraws the grid, hides the progress bar and enables
                        // the tabs again.
                        CustomAdapterAdsGridViewSearch customAdapterAdsGridViewSearch = new CustomAdapterAdsGridViewSearch(getActivity());
                        customAdapterAdsGridViewSearch.notifyDataSetChanged();
                        gridviewoftheads.invalidateViews();
                        homefragmentprogressbar.setVisibility(View.GONE);
                        thehousebutton.setEnabled(true);
                        thecarbutton.setEnabled(true);
                        theotherproductsbutton.setEnabled(true);
                        thejobbutton.setEnabled(true);
                        theconstructionbutton.setEnabled(true);
                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }


    }

    /**
     * Draws search rows from the prebuilt detail strings. It chooses by language only for the sold
     * label and for the image used when a picture value is "EMPTY".
     */
    class CustomAdapterAdsGridViewSearch extends BaseAdapter {
        private Context mContext;

        public CustomAdapterAdsGridViewSearch(Context c) {
            mContext = c;
        }

        public int getCount() {


            // The row count follows the first detail list, which every result category fills.
            return SEARCHFUNCFIRSTDETAILARRAY.size();
        }

        public Object getItem(int position) {


            return SEARCHFUNCFIRSTDETAILARRAY.get(position);


        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View grid;
            if (convertView == null) {
                grid = LayoutInflater.from(mContext).inflate(R.layout.adlistmodel, parent, false);
            } else {
                grid = convertView;
            }


            ImageView imageheretakethepicture = (ImageView) grid.findViewById(R.id.theimageforthead);
            TextView tvoneinmodel = (TextView) grid.findViewById(R.id.thefirsttextforthead);
            TextView tvtwoinmodel = (TextView) grid.findViewById(R.id.thesecondtextforthead);

            if(languageamharicorenglish.equals("AMHARIC")){
                tvoneinmodel.setText(SEARCHFUNCFIRSTDETAILARRAY.get(position));
                // Live rows show the second detail line in blue; other values replace it with the
                // sold or cancelled label in dark red.
                if (LIVEORNOTARRAY.get(position).equals("YES")) {
                    tvtwoinmodel.setText(SEARCHFUNCSECONDDETAILARRAY.get(position));
                    tvtwoinmodel.setTextColor(Color.argb(255, 59, 108, 151));
                }
                if (!LIVEORNOTARRAY.get(position).equals("YES")) {
                    tvtwoinmodel.setText("**ተሽጧል/ተሰርዟል**");
                    tvtwoinmodel.setTextColor(Color.argb(200, 77, 7, 9));
                }

                // "EMPTY" as a picture value shows a bundled image instead of starting a Picasso
                // request.
                if (FIRSTPICTUREARRAY.get(position).equals("EMPTY")) {
                    imageheretakethepicture.setImageDrawable(getResources().getDrawable(R.drawable.newjobopeningamharic));
                }
                if (!FIRSTPICTUREARRAY.get(position).equals("EMPTY")) {
                    Picasso.with(mContext).load(FIRSTPICTUREARRAY.get(position)).placeholder(R.drawable.otherproductsiconbutton).into(imageheretakethepicture);
                }
            }else{
                tvoneinmodel.setText(SEARCHFUNCFIRSTDETAILARRAY.get(position));
                if (LIVEORNOTARRAY.get(position).equals("YES")) {
                    tvtwoinmodel.setText(SEARCHFUNCSECONDDETAILARRAY.get(position));
                    tvtwoinmodel.setTextColor(Color.argb(255, 59, 108, 151));
                }
                if (!LIVEORNOTARRAY.get(position).equals("YES")) {
                    tvtwoinmodel.setText("**Sold/Canceled**");
                    tvtwoinmodel.setTextColor(Color.argb(200, 77, 7, 9));
                }

                if (FIRSTPICTUREARRAY.get(position).equals("EMPTY")) {
                    imageheretakethepicture.setImageDrawable(getResources().getDrawable(R.drawable.newjobopening));
                }
                if (!FIRSTPICTUREARRAY.get(position).equals("EMPTY")) {
                    Picasso.with(mContext).load(FIRSTPICTUREARRAY.get(position)).placeholder(R.drawable.otherproductsiconbutton).into(imageheretakethepicture);
                }
            }

            return grid;
        }

    }

    /**
     * No-results dialog used by stages three and six. setCancelable(false) forces the OK button,
     * which shows the general grid again after it was hidden for an empty hit list.
     */
    public void noadsfoundbasedonsearch() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("No search results found")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        gridviewoftheads.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                }).setTitle("በፍለጋው መሰረት የተገኙ ማስታወቂያዎች የሉም");
        AlertDialog alert = builder.create();
        alert.show();
    }
}
