/*
 * Shows the signed-in user's saved ads in a grid. onCreateView starts three one-shot Realtime
 * Database reads keyed by the user's uid: one for the LANGUAGE setting, which picks the header and
 * empty-state text; one that shows a message when the WATCHLIST node is absent; and one that walks
 * the watchlist entries. Each entry names a city, a first category and a key, which together give
 * the ad's path at the database root. The ad is read there and, if it still exists, its fields
 * become one grid row; otherwise the entry is deleted. Rows live in seven parallel lists shared by
 * the callbacks, the inner adapter and the click listener, and all of them must stay
 * index-aligned.
 */
package com.dranolin.amoge.dranolin;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class watchlistfragment extends Fragment {
    private TextView nothinginwatchlisttextview,languagemywatchlisttext;
    private GridView gridviewofthewatchlist;
    private ProgressBar watchlistfragmentprogressbar;

    /**
     * Set to AMHARIC only by the LANGUAGE read. Until then, or when the stored language is
     * anything else, it does not equal AMHARIC, so the English branches are taken.
     */
    String languageamharicorenglish="";

    FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Root reference: ad paths are built from it as city / first category / key, and watchlist
     * entries as WATCHLIST / uid.
     */
    DatabaseReference myReftwo = database.getReference();

    /**
     * Display lists, one entry per grid row. FIRSTDETAIL is the first line (a price string for
     * most categories), SECOND and THIRD are the other two lines, and the picture list holds the
     * image source string.
     */
    ArrayList<String> THEFIRSTPICTUREARRAY = new ArrayList<String>();
    ArrayList<String> FIRSTDETAILARRAY = new ArrayList<String>();
    ArrayList<String> SECONDDETAILARRAY = new ArrayList<String>();
    ArrayList<String> THIRDDETAILARRAY = new ArrayList<String>();

    /**
     * Path lists, index-aligned with the display lists. A row's city, first category and key are
     * read back from the same position by getView and by the click listener.
     */
    ArrayList<String> CITYTOBEPASSEDARRAY = new ArrayList<String>();
    ArrayList<String> FIRSTCATEGORYTOBEPASSEDARRAY = new ArrayList<String>();
    ArrayList<String> THEKEYTOBEPASSEDARRAY = new ArrayList<String>();

    /**
     * Fragment needs a public no-argument constructor so the framework can recreate it.
     */
    public watchlistfragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_watchlistfragment, container, false);

        watchlistfragmentprogressbar = (ProgressBar)rootView.findViewById(R.id.watchlistfragmentprogressbar);
        // The bar stays up until the main watchlist read returns or fails, and bringToFront keeps
        // it drawn above the grid.
        watchlistfragmentprogressbar.setVisibility(View.VISIBLE);
        watchlistfragmentprogressbar.bringToFront();

        gridviewofthewatchlist = (GridView)rootView.findViewById(R.id.gridviewofthewatchlist);
        languagemywatchlisttext = (TextView)rootView.findViewById(R.id.languagemywatchlisttext);
        nothinginwatchlisttextview = (TextView)rootView.findViewById(R.id.nothinginwatchlisttextview);
        nothinginwatchlisttextview.setVisibility(View.GONE);

        // getCurrentUser is dereferenced directly, so this screen expects a signed-in user. The
        // uid keys both the language setting and the watchlist.
        String userid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        myReftwo.child("ACCOUNT INFO").child(userid).child("LANGUAGE").addListenerForSingleValueEvent(

                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        // Only a stored value equal to AMHARIC after trimming switches the
                        // language. Otherwise the field is left as it was and the header gets the
                        // English text.
                        if (dataSnapshot.getValue().toString().trim().equals("AMHARIC")){

                            languageamharicorenglish = "AMHARIC";

                            languagemywatchlisttext.setText("እኔ የመረጥኳቸው");
                        }
                        else{
                            languagemywatchlisttext.setText("MY WATCHLIST");
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                }

        );


        // This read only tests whether the user has a watchlist node at all; the entries
        // themselves come from the ordered read further down.
        DatabaseReference watchlistref = FirebaseDatabase.getInstance().getReference().child("WATCHLIST").child(userid);


        watchlistref.addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Only the missing-node case is handled here. When entries exist nothing
                        // happens in this callback, and the grid is filled by the other read.
                        if (!dataSnapshot.exists()) {

                            nothinginwatchlisttextview.setVisibility(View.VISIBLE);
                            nothinginwatchlisttextview.bringToFront();

                            // Reads the language field as the LANGUAGE callback has left it. If
                            // that callback has not run yet, the English message is shown.
                            if (languageamharicorenglish.equals("AMHARIC")){

                                nothinginwatchlisttextview.setText("\u12a5\u1235\u12a8\u12a0\u1201\u1295 \u12e8\u1218\u1228\u1321\u12a0\u1278\u12cd \u121b\u1235\u1273\u12c8\u1242\u12eb\u12ce\u127d \u12e8\u1209\u121d!");
                                watchlistfragmentprogressbar.setVisibility(View.GONE);

                            }
                            else{
                                nothinginwatchlisttextview.setText("You don't have any ads in your watchlist!");
                                watchlistfragmentprogressbar.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                }
        );


        watchlistfragment.CustomAdapterAdsGridViewwl adapterViewAndroid = new watchlistfragment.CustomAdapterAdsGridViewwl(getActivity());
        gridviewofthewatchlist.setAdapter(adapterViewAndroid);

        // Fresh lists make each onCreateView start with an empty grid, dropping rows this fragment
        // instance may still hold. The adapter reads the outer fields on every call, so it sees
        // these new lists even though it was created just above.
        FIRSTDETAILARRAY = new ArrayList<String>();
        SECONDDETAILARRAY = new ArrayList<String>();
        THIRDDETAILARRAY = new ArrayList<String>();
        THEFIRSTPICTUREARRAY = new ArrayList<String>();

        CITYTOBEPASSEDARRAY = new ArrayList<String>();
        FIRSTCATEGORYTOBEPASSEDARRAY = new ArrayList<String>();
        THEKEYTOBEPASSEDARRAY = new ArrayList<String>();

        final String currentuseruiddd = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // orderByKey requests the entries in key order, but rows are appended inside the nested
        // callbacks below, in the order those callbacks run.
        myReftwo.child("WATCHLIST").child(currentuseruiddd).orderByKey().addListenerForSingleValueEvent(

                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        for (DataSnapshot data : dataSnapshot.getChildren()){

                            // The three values form the ad's path at the root. For example, city
                            // C, first category CAR and key K point at C / CAR / K.
                            final String CITYSELECTED = data.child("CITY SELECTED").getValue().toString();
                            final String FIRSTCATEGORY = data.child("FIRST CATEGORY").getValue().toString();
                            final String KEY = data.child("KEY").getValue().toString();


                            // The snapshot from this outer read, dataSnapshottt, is the one whose
                            // fields fill the row below.
                            myReftwo.child(CITYSELECTED).child(FIRSTCATEGORY).child(KEY).addListenerForSingleValueEvent(

                                    new ValueEventListener() {
                                        @Override
                                        public void onDataChange(final DataSnapshot dataSnapshottt) {

                                            // Re-read the ad only to check it still exists; stale watchlist entries are removed
                                            FirebaseDatabase.getInstance().getReference().child(CITYSELECTED).child(FIRSTCATEGORY).child(KEY).addListenerForSingleValueEvent(
                                                    new ValueEventListener() {
                                                        @Override
                                                        public void onDataChange(DataSnapshot dataSnapshot) {


                                                            if (dataSnapshot.exists()){
                                                                // Filled beside the detail lists, only for ads that
                                                                // still exist, so each row keeps its own path.
                                                                CITYTOBEPASSEDARRAY.add(CITYSELECTED);
                                                                FIRSTCATEGORYTOBEPASSEDARRAY.add(FIRSTCATEGORY);
                                                                THEKEYTOBEPASSEDARRAY.add(KEY);

                                                                // Each category branch appends exactly one value to
                                                                // each of the four display lists, matching the
                                                                // single entry just added to each path list. The
                                                                // categories matched are HOUSE, CAR, BUSINESS, OTHER
                                                                // PRODUCT, CONSTRUCTION and JOB.
                                                                if (FIRSTCATEGORY.equals("HOUSE")){
                                                                    // The leading 0 keeps the value numeric for getView.
                                                                    // A PRICE of 1500 becomes 01500, which parses to
                                                                    // 1500.0 and is shown as 1,500 Birr; an empty PRICE
                                                                    // becomes 0 and parses to zero.
                                                                    String price = "0" + dataSnapshottt.child("PRICE").getValue().toString();
                                                                    String bedrooms = dataSnapshottt.child("BEDROOMS").getValue().toString();
                                                                    String bathrooms = dataSnapshottt.child("BATHROOMS").getValue().toString();
                                                                    String rentorsale = dataSnapshottt.child("SALEORRENT").getValue().toString();
                                                                    final String location = dataSnapshottt.child("LOCATION").getValue().toString();
                                                                    final String thebitmap = dataSnapshottt.child("FIRSTPICTURE").getValue().toString();

                                                                    FIRSTDETAILARRAY.add(price);
                                                                    // With BEDROOMS 3, BATHROOMS 2 and SALEORRENT value
                                                                    // S, the second line reads 3 Bedrooms / 2 Bathrooms
                                                                    // - S.
                                                                    SECONDDETAILARRAY.add(bedrooms + " Bedrooms / " + bathrooms + " Bathrooms - "  + rentorsale);
                                                                    THIRDDETAILARRAY.add("Location: " + location);
                                                                    THEFIRSTPICTUREARRAY.add(thebitmap);

                                                                    // Setting a new adapter makes the grid rebuild from
                                                                    // the lists, which now hold one more row. The same
                                                                    // step follows each category branch.
                                                                    watchlistfragment.CustomAdapterAdsGridViewwl adapterViewAndroid = new watchlistfragment.CustomAdapterAdsGridViewwl(getActivity());
                                                                    gridviewofthewatchlist.setAdapter(adapterViewAndroid);
                                                                }

                                                                if (FIRSTCATEGORY.equals("CAR")){

                                                                    String price = "0" + dataSnapshottt.child("PRICE").getValue().toString();
                                                                    String year = dataSnapshottt.child("YEAR").getValue().toString();
                                                                    String make = dataSnapshottt.child("MAKE").getValue().toString();
                                                                    String rentorsale = dataSnapshottt.child("SALEORRENT").getValue().toString();
                                                                    final String transmission = dataSnapshottt.child("TRANSMISSION").getValue().toString();
                                                                    final String thebitmap = dataSnapshottt.child("FIRSTPICTURE").getValue().toString();

                                                                    FIRSTDETAILARRAY.add(price);
                                                                    SECONDDETAILARRAY.add(year + " " + make + " - "  + rentorsale);
                                                                    THIRDDETAILARRAY.add(transmission + " transmission");
                                                                    THEFIRSTPICTUREARRAY.add(thebitmap);

                                                                    watchlistfragment.CustomAdapterAdsGridViewwl adapterViewAndroid = new watchlistfragment.CustomAdapterAdsGridViewwl(getActivity());
                                                                    gridviewofthewatchlist.setAdapter(adapterViewAndroid);
                                                                }

                                                                if (FIRSTCATEGORY.equals("BUSINESS")){

                                                                    final String location = dataSnapshottt.child("LOCATION").getValue().toString();
                                                                    final String title = dataSnapshottt.child("TITLE").getValue().toString();
                                                                    dataSnapshottt.child("SALEORRENT").getValue().toString();
                                                                    final String thebitmap = dataSnapshottt.child("FIRSTPICTURE").getValue().toString();

                                                                    // BUSINESS rows start with TITLE rather than a
                                                                    // price, and the third line gets a dash placeholder.
                                                                    // getView shows these texts as stored, without
                                                                    // number formatting.
                                                                    FIRSTDETAILARRAY.add(title);
                                                                    SECONDDETAILARRAY.add(location);
                                                                    THIRDDETAILARRAY.add("-");
                                                                    THEFIRSTPICTUREARRAY.add(thebitmap);

                                                                    watchlistfragment.CustomAdapterAdsGridViewwl adapterViewAndroid = new watchlistfragment.CustomAdapterAdsGridViewwl(getActivity());
                                                                    gridviewofthewatchlist.setAdapter(adapterViewAndroid);
                                                                }

                                                                if (FIRSTCATEGORY.equals("OTHER PRODUCT")){

                                                                    String price = "0" + dataSnapshottt.child("PRICE").getValue().toString();
                                                                    String title = dataSnapshottt.child("TITLE").getValue().toString();
                                                                    String description = dataSnapshottt.child("DESCRIPTION").getValue().toString();
                                                                    final String thebitmap = dataSnapshottt.child("FIRSTPICTURE").getValue().toString();

                                                                    // OTHER PRODUCT rows carry the price first, then the
                                                                    // title and description as the second and third
                                                                    // lines.
                                                                    FIRSTDETAILARRAY.add(price);
                                                                    SECONDDETAILARRAY.add(title);
                                                                    THIRDDETAILARRAY.add(description);
                                                                    THEFIRSTPICTUREARRAY.add(thebitmap);

                                                                    watchlistfragment.CustomAdapterAdsGridViewwl adapterViewAndroid = new watchlistfragment.CustomAdapterAdsGridViewwl(getActivity());
                                                                    gridviewofthewatchlist.setAdapter(adapterViewAndroid);

                                                                }

                                                                if (FIRSTCATEGORY.equals("CONSTRUCTION")){

                                                                    final String price = "0" + dataSnapshottt.child("PRICE").getValue().toString();
                                                                    final String title = dataSnapshottt.child("TITLE").getValue().toString();
                                                                    String rentorsale = dataSnapshottt.child("SALEORRENT").getValue().toString();
                                                                    final String thebitmap = dataSnapshottt.child("FIRSTPICTURE").getValue().toString();

                                                                    // CONSTRUCTION rows carry the price first, then the
                                                                    // title, with the SALEORRENT value as the third
                                                                    // line.
                                                                    FIRSTDETAILARRAY.add(price);
                                                                    SECONDDETAILARRAY.add(title);
                                                                    THIRDDETAILARRAY.add(rentorsale);
                                                                    THEFIRSTPICTUREARRAY.add(thebitmap);

                                                                    watchlistfragment.CustomAdapterAdsGridViewwl adapterViewAndroid = new watchlistfragment.CustomAdapterAdsGridViewwl(getActivity());
                                                                    gridviewofthewatchlist.setAdapter(adapterViewAndroid);
                                                                }

                                                                if (FIRSTCATEGORY.equals("JOB")){


                                                                    final String POSITION = dataSnapshottt.child("POSITION").getValue().toString();
                                                                    final String EXPERIENCETYPE = dataSnapshottt.child("EXPERIENCE TYPE").getValue().toString();
                                                                    final String JOBTYPE = dataSnapshottt.child("JOB TYPE").getValue().toString();
                                                                    // JOB rows have no picture source. The word JOB
                                                                    // fills the picture slot only to keep the lists
                                                                    // aligned; getView shows a bundled job drawable
                                                                    // instead.
                                                                    final String PIC = "JOB";


                                                                    FIRSTDETAILARRAY.add(POSITION);
                                                                    SECONDDETAILARRAY.add(EXPERIENCETYPE);
                                                                    THIRDDETAILARRAY.add(JOBTYPE);
                                                                    THEFIRSTPICTUREARRAY.add(PIC);


                                                                    watchlistfragment.CustomAdapterAdsGridViewwl adapterViewAndroid = new watchlistfragment.CustomAdapterAdsGridViewwl(getActivity());
                                                                    gridviewofthewatchlist.setAdapter(adapterViewAndroid);
                                                                }
                                                            }
                                                            else{

                                                                // When the ad is gone, the child named KEY under
                                                                // this user's watchlist is set to null, which
                                                                // deletes it. No path or display entry was added for
                                                                // it, so the lists stay aligned.
                                                                Log.d("watchdelete", " " + KEY);
                                                                myReftwo.child("WATCHLIST").child(currentuseruiddd).child(KEY).setValue(null);

                                                            }
                                                        }

                                                        @Override
                                                        public void onCancelled(DatabaseError databaseError) {

                                                        }
                                                    }
                                            );





                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                        }
                                    }
                            );
                        }

                        // Runs as soon as the loop has started the per-entry reads, before they
                        // return, so rows keep appearing after the bar is hidden.
                        watchlistfragmentprogressbar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A cancelled main read hides the bar and asks the user to reconnect; no
                        // rows are added in this case.
                        watchlistfragmentprogressbar.setVisibility(View.GONE);
                        new AlertDialog.Builder(getActivity()).setMessage("Please connect to the internet and try again")
                                .setPositiveButton("OK", null).setTitle("").show();
                    }
                }

        );






















        gridviewofthewatchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Position indexes the path lists, which line up with the adapter's rows. The
                // chosen ad's path is left in homefragment's static fields, since the Intents
                // below carry no extras.
                homefragment.selectedcitybythecustomerforview = CITYTOBEPASSEDARRAY.get(position);
                homefragment.selectedfirstcategoryforcustomersview = FIRSTCATEGORYTOBEPASSEDARRAY.get(position);

                homefragment.theglobalkeyforviewing = THEKEYTOBEPASSEDARRAY.get(position);

                // JOB ads open their own detail screen; every other category opens the general
                // one.
                if (FIRSTCATEGORYTOBEPASSEDARRAY.get(position).equals("JOB")){
                    Intent j = new Intent(getActivity() ,JobAdDetailPageActivity.class);
                    startActivity(j);
                }
                else{
                    Intent j = new Intent(getActivity() ,AdDetailPageActivity.class);
                    startActivity(j);
                }
            }

        });

        return rootView;
    }


    /**
     * Non-static inner adapter, so it reads the fragment's current lists and language field
     * directly and uses the fragment's getResources for drawables.
     */
    class CustomAdapterAdsGridViewwl extends BaseAdapter {

        private Context mContext;

        public CustomAdapterAdsGridViewwl(Context c){
            mContext = c;
        }

        @Override
        public int getCount() {
            // Row count follows FIRSTDETAILARRAY. The other lists are read at the same index, so
            // they must be at least as long.
            return FIRSTDETAILARRAY.size();
        }

        @Override
        public Object getItem(int position) {
            return FIRSTDETAILARRAY.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position serves as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            TextView textone,texttwo,textthree;
            ImageView theimageee;


            // Reuses a recycled row view when the grid provides one. Each category reaches a
            // branch below that sets all three texts, so leftovers from a reused row are
            // overwritten.
            if(convertView == null) {

                convertView = LayoutInflater.from(mContext).inflate(R.layout.watchlistmodel, parent, false);

            }

            Log.d("jkls", "INSIDE THE ADAPTERRR: ADAPTERRR");

            theimageee = (ImageView) convertView.findViewById(R.id.theimagefortheadwatchlist);
            textone = (TextView) convertView.findViewById(R.id.textoneforwatchlist);
            texttwo = (TextView)convertView.findViewById(R.id.texttwoforwatchlist);
            textthree = (TextView)convertView.findViewById(R.id.textthreeforwatchlist);


            // The category stored at this position, not the display text, decides how the row is
            // filled.
            if (FIRSTCATEGORYTOBEPASSEDARRAY.get(position).equals("JOB")){

                // Job rows get a bundled drawable chosen by the language field, and their third
                // line is left blank.
                if (languageamharicorenglish.equals("AMHARIC")){

                    theimageee.setImageDrawable(getResources().getDrawable(R.drawable.newjobopeningamharic));
                }
                else{
                    theimageee.setImageDrawable(getResources().getDrawable(R.drawable.newjobopening));

                }


                textone.setText(FIRSTDETAILARRAY.get(position));
                texttwo.setText(SECONDDETAILARRAY.get(position));
                textthree.setText("");

            }

            if (FIRSTCATEGORYTOBEPASSEDARRAY.get(position).equals("ADVERTISMENT")){


                textone.setText(FIRSTDETAILARRAY.get(position));
                texttwo.setText(SECONDDETAILARRAY.get(position));
                textthree.setText(THIRDDETAILARRAY.get(position));

                Picasso.with(mContext)
                        .load(THEFIRSTPICTUREARRAY.get(position))
                        .into(theimageee);
            }

            // BUSINESS rows show title, location and the dash as stored, and load the picture
            // string with Picasso.
            if (FIRSTCATEGORYTOBEPASSEDARRAY.get(position).equals("BUSINESS")){

                textone.setText(FIRSTDETAILARRAY.get(position));
                texttwo.setText(SECONDDETAILARRAY.get(position));
                textthree.setText(THIRDDETAILARRAY.get(position));

                Picasso.with(mContext)
                        .load(THEFIRSTPICTUREARRAY.get(position))
                        .into(theimageee);

            }




            // Every category except BUSINESS and JOB goes through price formatting. This includes
            // ADVERTISMENT, so the text set above is overwritten here. BUSINESS and JOB are
            // excluded because their first detail holds TITLE or POSITION, which would not parse
            // as a number.
            if ((!FIRSTCATEGORYTOBEPASSEDARRAY.get(position).equals("BUSINESS")) && (!FIRSTCATEGORYTOBEPASSEDARRAY.get(position).equals("JOB"))){

                // For example, 01234567 parses to 1234567.0, and the #,### pattern groups it as
                // 1,234,567, shown as 1,234,567 Birr. The pattern has no decimal part, so any
                // fraction is rounded away.
                double resulttt = (Double.parseDouble(FIRSTDETAILARRAY.get(position)));

                DecimalFormat formatter = new DecimalFormat("#,###");
                String moneyString2 = formatter.format(resulttt);


                textone.setText(moneyString2 + " Birr");
                texttwo.setText(SECONDDETAILARRAY.get(position));
                textthree.setText(THIRDDETAILARRAY.get(position));

                Picasso.with(mContext)
                        .load(THEFIRSTPICTUREARRAY.get(position))
                        .into(theimageee);
            }


            return convertView;
        }
    }

}
