/*
 * Shows the signed-in user's conversation list in a grid, reading the entries under THE CONVOS for
 * that user from Firebase and paging in lower-keyed ones as the user scrolls. onCreateView reads
 * the language setting, checks for an empty node, finds the highest key and hands it to
 * fetchpostsformessagefragment, which fills sixteen parallel lists that the inner adapter draws
 * row by row. Paging state lives in shared fields: the key that bounds the next query, a flag
 * telling a first load from a load-more, the insert index for appended rows, and a gate that holds
 * back scroll loads until a fetch has handled a row. A tap copies the row's values into static
 * fields of AdDetailPageActivity and opens SendingMessageActivity.
 */
package com.dranolin.amoge.dranolin;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class messagesfragment extends Fragment {
    private TextView languagemessagestext;


    private TextView nothinginmessagestextview;
    private ProgressBar messagesfragmentprogressbar;

    /**
     * Upper key bound for the next page query. It is set to the highest key before the first load
     * and to the lowest key of each page afterward, so it equals the node's lowest key once every
     * page is loaded, which the scroll listener uses to stop.
     */
    String endatstringvalue = "";
    /**
     * 0 means the next fetch rebuilds the lists and prepends rows; 1 means it inserts rows after
     * the ones already shown.
     */
    int isitsecondentry = 0;
    /**
     * Insert index for the rows of a load-more page, set to the list size just before that fetch
     * so every new row lands after the rows already shown.
     */
    int howmanyinthearray = 0;
    /**
     * Gate for scroll loads: fetch sets it to 0 on entry and it goes back to 1 once the page's
     * callback handles a row, so scrolling while a fetch is pending starts no second one.
     */
    int activatethescrolllistner = 0;


    private GridView gridviewofthemessages;
    /**
     * Only ever set to "AMHARIC" by the language callback; while it stays empty, the English texts
     * are chosen.
     */
    String languageamharicorenglish = "";


    /**
     * Parallel lists: index i of each list belongs to the same conversation row, so every insert,
     * set or reset has to touch all sixteen alike. Row 0 holds the highest key.
     */
    ArrayList<String> SELLERSFACEARRAY = new ArrayList<String>();
    ArrayList<String> SELLERSNAMEARRAY = new ArrayList<String>();
    ArrayList<String> BUYERSFACEARRAY = new ArrayList<String>();
    ArrayList<String> BUYERSNAMEARRAY = new ArrayList<String>();


    ArrayList<String> THEMESSAGEARRAY = new ArrayList<String>();
    ArrayList<String> FIRSTPICTUREARRAY = new ArrayList<String>();
    ArrayList<String> ADTITLEARRAY = new ArrayList<String>();
    ArrayList<String> ADVERTISERSUIDARRAY = new ArrayList<String>();
    ArrayList<String> MESSAGEFRAGMENTPHOTOARRAY = new ArrayList<String>();
    ArrayList<String> MESSAGEFRAGMENTNAMEARRAY = new ArrayList<String>();
    ArrayList<String> CITYARRAY = new ArrayList<String>();
    ArrayList<String> CATEGORYARRAY = new ArrayList<String>();
    ArrayList<String> KEYARRAY = new ArrayList<String>();
    ArrayList<String> BUYERSUIDARRAY = new ArrayList<String>();
    ArrayList<String> READORNOTARRAY = new ArrayList<String>();
    /**
     * Conversation identifiers that keep one row per conversation; indexOf on this list gives the
     * row to update.
     */
    ArrayList<String> UNIQUECONVOIDENTIFER = new ArrayList<String>();


    FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Root reference shared by the queries below.
     */
    DatabaseReference myReftwo = database.getReference();


    public messagesfragment() {
        // Required empty public constructor
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_messagesfragment, container, false);


        FirebaseAuth mAuth = FirebaseAuth.getInstance();

        // Assumes a signed-in user; a null from getCurrentUser() would throw here.
        final String currentuid = mAuth.getCurrentUser().getUid();

        gridviewofthemessages = (GridView) view.findViewById(R.id.gridviewofthemessages);

        languagemessagestext = (TextView) view.findViewById(R.id.languagemessagestext);

        nothinginmessagestextview = (TextView) view.findViewById(R.id.nothinginmessagestextview);
        // Stays hidden unless the empty check below finds no conversations.
        nothinginmessagestextview.setVisibility(View.GONE);


        messagesfragmentprogressbar = (ProgressBar) view.findViewById(R.id.messagesfragmentprogressbar);
        // Stays visible until a page fetch completes or the empty check hides it.
        messagesfragmentprogressbar.setVisibility(View.VISIBLE);
        messagesfragmentprogressbar.bringToFront();





        // The adapter keeps no copies; it reads the fragment's list fields on each call, so the
        // lists reassigned later in fetch are the ones it draws.
        CustomAdapterAdsGridViewmessages messagesadapter = new CustomAdapterAdsGridViewmessages(getActivity());
        gridviewofthemessages.setAdapter(messagesadapter);



        myReftwo.child("ACCOUNT INFO").child(currentuid).child("LANGUAGE").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The LANGUAGE value has to exist, since getValue() is null for an absent node and
                // toString() would then throw.
                String thelanguagetext = dataSnapshot.getValue().toString().trim();



                if(thelanguagetext.equals("AMHARIC")) {
                    languageamharicorenglish = "AMHARIC";
                    // Amharic header text.
                    languagemessagestext.setText("\u1218\u120d\u12a5\u12ad\u1276\u127d");

                }

                else
                {
                    languagemessagestext.setText("MY MESSAGES");

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // A separate one-time read of the whole node, used only to detect that it is absent; when
        // it exists, this does nothing and the page fetch hides the progress bar instead.
        FirebaseDatabase.getInstance().getReference().child("THE CONVOS").child(currentuid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange (DataSnapshot dataSnapshot){

                if (!dataSnapshot.exists()) {

                    nothinginmessagestextview.setVisibility(View.VISIBLE);
                    nothinginmessagestextview.bringToFront();

                    // Reads the field set by the language callback; if that callback has not run
                    // yet, the English text is chosen.
                    if(languageamharicorenglish.equals("AMHARIC")) {
                        nothinginmessagestextview.setText("\u12a5\u1235\u12a8\u12a0\u1201\u1295 \u12e8\u120b\u12a9\u1275 \u12c8\u12ed\u121d \u12e8\u12f0\u1228\u1235\u12ce\u1275 \u1218\u120d\u12a5\u12ad\u1275 \u12e8\u1208\u121d!");
                        messagesfragmentprogressbar.setVisibility(View.GONE);
                    }

                    else
                    {
                        nothinginmessagestextview.setText("You haven't sent or received any messages yet!");
                        messagesfragmentprogressbar.setVisibility(View.GONE);
                    }



                }
            }
            @Override
            public void onCancelled (DatabaseError databaseError){

            }

        });

        // Ordering by key and keeping the last gives the single highest key, which becomes the
        // upper bound, so the first page holds up to the 35 highest keys. The loop body runs at
        // most once, and not at all for an empty node.
        myReftwo.child("THE CONVOS").child(currentuid).orderByKey().limitToLast(1). addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d("gogo", " first setting values");

                for (DataSnapshot topcard : dataSnapshot.getChildren()) {
                    String keyofthecard = topcard.getKey();
                    endatstringvalue = keyofthecard;
                    // Marks a first load so fetch rebuilds the lists from zero rows.
                    isitsecondentry = 0;
                    fetchpostsformessagefragment();


                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        gridviewofthemessages.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }


            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount,
                    final int totalItemCount) {
                // True once the last row is on screen: with 35 rows, first visible 30 and 5
                // visible gives 35 >= 35. The size check skips an empty list before the first page
                // arrives.
                if(firstVisibleItem+visibleItemCount>=SELLERSFACEARRAY.size()&&SELLERSFACEARRAY.size()>=1) {
                    // Fetches the node's lowest key; if it equals endatstringvalue, the page
                    // holding it is already loaded and nothing more is fetched.
                    myReftwo.child("THE CONVOS").child(currentuid).orderByKey().limitToFirst(1).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            for (DataSnapshot topcard : dataSnapshot.getChildren()) {
                                String keyofthecard = topcard.getKey();
                                if (!keyofthecard.equals(endatstringvalue)) {
                                    // Holds back a second load while a fetch is pending, or after
                                    // a page that had no entries.
                                    if (activatethescrolllistner == 1) {
                                        // Re-tests the values captured at scroll time against the
                                        // current size; if a load has grown the list since, the
                                        // test fails and no extra load starts.
                                        if (firstVisibleItem + visibleItemCount >= SELLERSFACEARRAY.size())  // isLastItem
                                        {
                                            Toast.makeText(getActivity(), "Loading...", Toast.LENGTH_SHORT).show();
                                            Log.d("gogo", " loading more");
                                            isitsecondentry = 1;
                                            // The new page's rows are inserted at this index,
                                            // after all current rows.
                                            howmanyinthearray=SELLERSFACEARRAY.size();
                                            fetchpostsformessagefragment();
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


        gridviewofthemessages.setOnItemClickListener(    new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, final int i, long id) {


                // Copies the tapped row's values from the parallel lists into static fields of
                // AdDetailPageActivity; i is the grid position, which getView uses directly as the
                // list index.
                AdDetailPageActivity.sendingmessagestheglobalmessagefragmentname=MESSAGEFRAGMENTNAMEARRAY.get(i);
                AdDetailPageActivity.sendingmessagestheglobalmessagefragmentface=MESSAGEFRAGMENTPHOTOARRAY.get(i);
                AdDetailPageActivity.sendingmessagetheglobalsellersface=SELLERSFACEARRAY.get(i);
                AdDetailPageActivity.sendingmessagestheglobalsellersname=SELLERSNAMEARRAY.get(i);
                AdDetailPageActivity.sendingmessagestheglobaltitle=ADTITLEARRAY.get(i);
                AdDetailPageActivity.sendingmessagestheglobaladvertisersuid=ADVERTISERSUIDARRAY.get(i);
                AdDetailPageActivity.sendingmessagestheglobalthebuyersuid=BUYERSUIDARRAY.get(i);
                AdDetailPageActivity.sendingmessagestheglobalthecity=CITYARRAY.get(i);
                AdDetailPageActivity.sendingmessagestheglobalthecategory=CATEGORYARRAY.get(i);
                AdDetailPageActivity.sendingmessagestheglobalthekey=KEYARRAY.get(i);
                AdDetailPageActivity.sendingmessagestheglobalbuyersface=BUYERSFACEARRAY.get(i);
                AdDetailPageActivity.sendingmessagestheglobalthebuyersname=BUYERSNAMEARRAY.get(i);



                FirebaseAuth mAuth = FirebaseAuth.getInstance();
                String currentuid= mAuth.getCurrentUser().getUid();

                // Deletes this conversation's entry under COUNTMESSAGE for the current user, since
                // setValue(null) removes the value in Firebase.
                myReftwo.child("COUNTMESSAGE").child(currentuid).child(UNIQUECONVOIDENTIFER.get(i)).setValue(null);




                // JOB rows pass "EMPTY" as the first picture whatever value is stored; every other
                // category passes the stored value.
                if(CATEGORYARRAY.get(i).equals("JOB"))
                {
                    AdDetailPageActivity.sendingmessagestheglobalfirstpicture="EMPTY";
                }

                if(!CATEGORYARRAY.get(i).equals("JOB"))
                {
                    AdDetailPageActivity.sendingmessagestheglobalfirstpicture=FIRSTPICTUREARRAY.get(i);
                }






                // Started only after all the static fields above are set.
                Intent ThePost = new Intent(getActivity(), SendingMessageActivity.class);



                startActivity(ThePost);


            }
        });


        return view;
    }


    /**
     * Adapter over the fragment's parallel lists; the count comes from MESSAGEFRAGMENTPHOTOARRAY,
     * so every other list read in getView must be at least that long.
     */
    class CustomAdapterAdsGridViewmessages extends BaseAdapter {

        private Context mContext;

        public CustomAdapterAdsGridViewmessages(Context c ) {
            mContext = c;
        }
        @Override
        public int getCount() {
            return MESSAGEFRAGMENTPHOTOARRAY.size();
        }

        @Override
        public Object getItem(int i) {
            return MESSAGEFRAGMENTPHOTOARRAY.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is just the position.
            return i;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            // Reuses a recycled row view when given one; every field below is set on each call so
            // nothing from the row it showed before remains.
            if (convertView == null) {
                // if it's not recycled, initialize some attributes

                LayoutInflater inflater = LayoutInflater.from(mContext);
                convertView = inflater.inflate(R.layout.messagefragmentmodel, parent,false);


            }



            final ImageView messagefragmentfaceimage = (ImageView) convertView
                    .findViewById(R.id.messagefragmentfaceimage);

            final ImageView messagefragmentfirstimage = (ImageView) convertView
                    .findViewById(R.id.messagefragmentfirstimage);

            final TextView messagefragmentnametext = (TextView) convertView
                    .findViewById(R.id.messagefragmentnametext);
            final TextView messagefragmenttitletext = (TextView) convertView
                    .findViewById(R.id.messagefragmenttitletext);

            Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
            Typeface defaylttypeface = Typeface.defaultFromStyle(Typeface.NORMAL);



            // Rows whose read flag is "NO" are bold; the second branch resets the normal weight,
            // needed because a recycled view may still be bold.
            if(READORNOTARRAY.get(position).equals("NO")) {
                messagefragmentnametext.setTypeface(boldTypeface);
                messagefragmenttitletext.setTypeface(boldTypeface);


            }


            if(!READORNOTARRAY.get(position).equals("NO")) {
                messagefragmentnametext.setTypeface(defaylttypeface);
                messagefragmenttitletext.setTypeface(defaylttypeface);


            }


            // "EMPTY" marks a missing photo and shows the default face icon; otherwise Picasso
            // loads the URL with that icon as placeholder.
            if(MESSAGEFRAGMENTPHOTOARRAY.get(position).equals("EMPTY")) {
                messagefragmentfaceimage.setImageResource(R.drawable.faceicon);

            }




            if(!MESSAGEFRAGMENTPHOTOARRAY.get(position).equals("EMPTY")) {
                Picasso.with(getActivity()).load(MESSAGEFRAGMENTPHOTOARRAY.get(position)).placeholder(R.drawable.faceicon).into(messagefragmentfaceimage);

            }

            // For "EMPTY", any pending load into this recycled ImageView is cancelled and the
            // image cleared, so a picture meant for another row neither stays nor arrives late.
            if(!FIRSTPICTUREARRAY.get(position).equals("EMPTY")) {
                Picasso.with(getActivity()).load(FIRSTPICTUREARRAY.get(position)).into(messagefragmentfirstimage);

            } else {
                Picasso.with(getActivity()).cancelRequest(messagefragmentfirstimage);
                messagefragmentfirstimage.setImageDrawable(null);
            }





            messagefragmentnametext.setText(MESSAGEFRAGMENTNAMEARRAY.get(position));

            // The second line shows the message text, not the ad title.
            messagefragmenttitletext.setText(THEMESSAGEARRAY.get(position));


            return convertView;
        }
    }



    /**
     * Loads one page of up to 35 entries with keys up to endatstringvalue and merges them into the
     * parallel lists. The caller sets isitsecondentry, and howmanyinthearray for a load-more,
     * before calling. The result arrives asynchronously and the grid is redrawn after each handled
     * row.
     */
    public void fetchpostsformessagefragment() {



        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        String currentuid = mAuth.getCurrentUser().getUid();

        // Closes the scroll gate until the callback handles a row.
        activatethescrolllistner=0;


        if(isitsecondentry==0) {


            // A first load replaces every list with a new empty one so the rebuild starts from
            // zero rows; the adapter sees the new lists through the fields.
            THEMESSAGEARRAY = new ArrayList<String>();

            FIRSTPICTUREARRAY = new ArrayList<String>();

            MESSAGEFRAGMENTPHOTOARRAY = new ArrayList<String>();

            MESSAGEFRAGMENTNAMEARRAY = new ArrayList<String>();

            ADTITLEARRAY = new ArrayList<String>();

            ADVERTISERSUIDARRAY = new ArrayList<String>();

            CITYARRAY = new ArrayList<String>();

            CATEGORYARRAY = new ArrayList<String>();

            KEYARRAY = new ArrayList<String>();

            BUYERSUIDARRAY = new ArrayList<String>();

            UNIQUECONVOIDENTIFER = new ArrayList<String>();

            SELLERSFACEARRAY = new ArrayList<String>();

            SELLERSNAMEARRAY = new ArrayList<String>();

            BUYERSFACEARRAY = new ArrayList<String>();

            BUYERSNAMEARRAY = new ArrayList<String>();

            READORNOTARRAY = new ArrayList<String>();

        }

        // endAt is inclusive, so the previous page's lowest entry comes back as this page's
        // highest; its identifier is already listed, so no second row is added. Children arrive in
        // ascending key order.
        myReftwo.child("THE CONVOS").child(currentuid).orderByKey().limitToLast(35).endAt(endatstringvalue).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                int counter = 0;

                for (DataSnapshot topcard : dataSnapshot.getChildren()) {


                    counter++;
                    String keyofthecard = topcard.getKey();

                    // The first child holds the page's lowest key; saving it makes it the next
                    // page's upper bound. With keys k1..k50, the first page k16..k50 leaves k16;
                    // the next, endAt(k16), gives k1..k16 and leaves k1, which matches
                    // limitToFirst(1) and stops further loads.
                    if (counter == 1) {

                        endatstringvalue = keyofthecard;

                    }


                    // Each entry must hold every child read here, since getValue() is null for an
                    // absent child and toString() would throw.
                    final String theuniqueconvoidentifier = topcard.child("UNIQUE CONVO IDENTIFIER").getValue().toString();

                    // Only the first entry seen for a conversation in key order adds a row; later
                    // entries of the same conversation go to the update branch below.
                    if (!UNIQUECONVOIDENTIFER.contains(theuniqueconvoidentifier)) {


                        final String themessagefragmentface = topcard.child("MESSAGE FRAGMENT FACE").getValue().toString();
                        final String themessagefragmentname = topcard.child("MESSAGE FRAGMENT NAME").getValue().toString();

                        final String theadtitle = topcard.child("AD TITLE").getValue().toString();

                        final String themessage = topcard.child("MESSAGE").getValue().toString();

                        final String thefirstpicture = topcard.child("FIRST PICTURE").getValue().toString();

                        final String thecity = topcard.child("CITY").getValue().toString();

                        final String thecategory = topcard.child("CATEGORY").getValue().toString();

                        final String thekey = topcard.child("KEY").getValue().toString();

                        final String theseller = topcard.child("SELLER UID").getValue().toString();

                        final String thebuyersuid = topcard.child("BUYERS UID").getValue().toString();

                        final String thesellersface = topcard.child("SELLERS FACE").getValue().toString();

                        final String thesellersname = topcard.child("SELLERS NAME").getValue().toString();

                        final String thebuyersface = topcard.child("BUYERS FACE").getValue().toString();

                        final String thebuyersname = topcard.child("BUYERS NAME").getValue().toString();


                        final String thereadornot = topcard.child("READ OR NOT").getValue().toString();





                        if (isitsecondentry == 0) {

                            // Each row goes to index 0, and since children arrive in ascending key
                            // order, the highest key ends at row 0: k16, k17 up to k50 leave k50
                            // first and k16 last.
                            UNIQUECONVOIDENTIFER.add(0, theuniqueconvoidentifier);
                            SELLERSFACEARRAY.add(0, thesellersface);
                            SELLERSNAMEARRAY.add(0, thesellersname);
                            BUYERSFACEARRAY.add(0, thebuyersface);
                            BUYERSNAMEARRAY.add(0, thebuyersname);
                            THEMESSAGEARRAY.add(0, themessage);
                            FIRSTPICTUREARRAY.add(0, thefirstpicture);
                            MESSAGEFRAGMENTPHOTOARRAY.add(0, themessagefragmentface);
                            MESSAGEFRAGMENTNAMEARRAY.add(0, themessagefragmentname);
                            CITYARRAY.add(0, thecity);
                            CATEGORYARRAY.add(0, thecategory);
                            KEYARRAY.add(0, thekey);
                            ADVERTISERSUIDARRAY.add(0, theseller);
                            BUYERSUIDARRAY.add(0, thebuyersuid);
                            ADTITLEARRAY.add(0, theadtitle);
                            READORNOTARRAY.add(0, thereadornot);




                        }


                        if (isitsecondentry == 1) {


                            // All rows of this page are inserted at the same index, so each pushes
                            // the one before it down: with 35 rows shown, k1 goes to 35, then k2
                            // takes 35 and moves k1 to 36, ending with k15 at 35 and k1 at 49,
                            // still highest key first.
                            UNIQUECONVOIDENTIFER.add(howmanyinthearray, theuniqueconvoidentifier);
                            SELLERSFACEARRAY.add(howmanyinthearray, thesellersface);
                            SELLERSNAMEARRAY.add(howmanyinthearray, thesellersname);
                            BUYERSFACEARRAY.add(howmanyinthearray, thebuyersface);
                            BUYERSNAMEARRAY.add(howmanyinthearray, thebuyersname);
                            THEMESSAGEARRAY.add(howmanyinthearray, themessage);
                            FIRSTPICTUREARRAY.add(howmanyinthearray, thefirstpicture);
                            MESSAGEFRAGMENTPHOTOARRAY.add(howmanyinthearray, themessagefragmentface);
                            MESSAGEFRAGMENTNAMEARRAY.add(howmanyinthearray, themessagefragmentname);
                            CITYARRAY.add(howmanyinthearray, thecity);
                            CATEGORYARRAY.add(howmanyinthearray, thecategory);
                            KEYARRAY.add(howmanyinthearray, thekey);
                            ADVERTISERSUIDARRAY.add(howmanyinthearray, theseller);
                            BUYERSUIDARRAY.add(howmanyinthearray, thebuyersuid);
                            ADTITLEARRAY.add(howmanyinthearray, theadtitle);
                            READORNOTARRAY.add(howmanyinthearray, thereadornot);





                        }


                        CustomAdapterAdsGridViewmessages messagesadapter = new CustomAdapterAdsGridViewmessages(getActivity());
                        messagesadapter.notifyDataSetInvalidated();
                        // Redraws the visible rows from the current list contents.
                        gridviewofthemessages.invalidateViews();


                        // Reopens the scroll gate now that a row was handled.
                        activatethescrolllistner = 1;
                    }


                    // This is also reached right after an insert above, because the identifier was
                    // just added; it then rewrites the same values. For a conversation already
                    // shown, it overwrites the listed fields at that row when the row came from
                    // this page. A row from an earlier page holds a newer message and is kept.
                    if (isitsecondentry == 1 && UNIQUECONVOIDENTIFER.indexOf(theuniqueconvoidentifier) < howmanyinthearray) {
                        activatethescrolllistner = 1;
                    } else if (UNIQUECONVOIDENTIFER.contains(theuniqueconvoidentifier)) {


                        // Re-reads only these nine fields; ad title, first picture, city, category
                        // and both uids keep the values from when the row was added.
                        final String thekey = topcard.child("KEY").getValue().toString();
                        final String themessagefragmentface = topcard.child("MESSAGE FRAGMENT FACE").getValue().toString();
                        final String themessagefragmentname = topcard.child("MESSAGE FRAGMENT NAME").getValue().toString();
                        final String themessage = topcard.child("MESSAGE").getValue().toString();
                        final String thesellersface = topcard.child("SELLERS FACE").getValue().toString();
                        final String thesellersname = topcard.child("SELLERS NAME").getValue().toString();
                        final String thebuyersface = topcard.child("BUYERS FACE").getValue().toString();
                        final String thebuyersname = topcard.child("BUYERS NAME").getValue().toString();
                        final String thereadornot = topcard.child("READ OR NOT").getValue().toString();

                        // Row of this conversation; the contains check above means it is never -1.
                        Integer position = UNIQUECONVOIDENTIFER.indexOf(theuniqueconvoidentifier);


                        UNIQUECONVOIDENTIFER.set(position, theuniqueconvoidentifier);
                        SELLERSFACEARRAY.set(position, thesellersface);
                        SELLERSNAMEARRAY.set(position, thesellersname);
                        BUYERSFACEARRAY.set(position, thebuyersface);
                        BUYERSNAMEARRAY.set(position, thebuyersname);
                        THEMESSAGEARRAY.set(position, themessage);
                        MESSAGEFRAGMENTPHOTOARRAY.set(position, themessagefragmentface);
                        MESSAGEFRAGMENTNAMEARRAY.set(position, themessagefragmentname);
                        KEYARRAY.set(position, thekey);
                        READORNOTARRAY.set(position, thereadornot);


                        CustomAdapterAdsGridViewmessages messagesadapter = new CustomAdapterAdsGridViewmessages(getActivity());
                        messagesadapter.notifyDataSetInvalidated();
                        gridviewofthemessages.invalidateViews();


                        activatethescrolllistner = 1;
                    }


                }


                // Hidden after every page, whether or not the page had any entries.
                messagesfragmentprogressbar.setVisibility(View.GONE);


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

}
