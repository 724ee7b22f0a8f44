/*
 * Lists the signed-in user's own ads: it reads their STUFF I POSTED entries, looks up each ad
 * under city/category/key, and builds seven parallel lists that CustomAdapterMyAds draws as rows.
 * Entries whose ad no longer exists are deleted as they are found. A countdown in adsleft hides
 * the spinner once every entry has been handled, and shows a notice when no row was added. Tapping
 * a row offers options that pass the chosen ad to other screens through static fields, or set LIVE
 * ON NOT to NO.
 */
package com.dranolin.amoge.dranolin;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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

/**
 * The account tab of Thehomepage: the user's own ads from STUFF I POSTED/<uid>, shown as the
 * watchlist shows them. A tap offers viewing the ad, editing a job ad (EditJobAd) and marking the ad
 * no longer available; a button opens ContactUs.
 */
public class accountfragment extends Fragment {
    /** "YES" makes the next Thehomepage open on this tab; Thehomepage puts it back to "NO". */
    public static String gototheaccounttabinstead = "NO";
    /** The ad EditJobAd edits. */
    public static String editingcityglobal = "";
    /**
     * Set together with editingcityglobal and editingkeyglobal just before EditJobAd is started.
     */
    public static String editingcategoryglobal = "";
    public static String editingkeyglobal = "";

    private TextView myadstext, nothingpostedtextview;
    private Button contactusbutton;
    private GridView gridviewofmyads;
    private ProgressBar accountfragmentprogressbar;
    /**
     * Becomes AMHARIC when the account's language is Amharic, which makes getView choose the
     * Amharic job picture.
     */
    String languageamharicorenglish = "";
    /**
     * Counts the entries whose lookup has not finished; each entry, valid or not, lowers it once
     * through onelessad.
     */
    private int adsleft;
    DatabaseReference myReftwo = FirebaseDatabase.getInstance().getReference();

    /** One entry per row shown, all in the same order. */
    ArrayList<String> CITYARRAY = new ArrayList<String>();
    /**
     * Index i of each of these lists belongs to the same row, and the adapter and click handler
     * read them by position.
     */
    ArrayList<String> CATEGORYARRAY = new ArrayList<String>();
    ArrayList<String> KEYARRAY = new ArrayList<String>();
    ArrayList<String> FIRSTDETAILARRAY = new ArrayList<String>();
    ArrayList<String> SECONDDETAILARRAY = new ArrayList<String>();
    ArrayList<String> THIRDDETAILARRAY = new ArrayList<String>();
    ArrayList<String> THEFIRSTPICTUREARRAY = new ArrayList<String>();

    public accountfragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_accountfragment, container, false);
        myadstext = (TextView) rootView.findViewById(R.id.myadstext);
        nothingpostedtextview = (TextView) rootView.findViewById(R.id.nothingpostedtextview);
        contactusbutton = (Button) rootView.findViewById(R.id.contactusbutton);
        gridviewofmyads = (GridView) rootView.findViewById(R.id.gridviewofmyads);
        accountfragmentprogressbar = (ProgressBar) rootView.findViewById(R.id.accountfragmentprogressbar);
        // Stays hidden until onelessad finds that no row was added.
        nothingpostedtextview.setVisibility(View.GONE);

        // The adapter reads the fragment's lists directly, so each change is followed by
        // notifyDataSetChanged.
        final CustomAdapterMyAds adapter = new CustomAdapterMyAds(getActivity());
        gridviewofmyads.setAdapter(adapter);

        // The tab expects a signed-in user, since getUid is called straight on the current user.
        final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        myReftwo.child("ACCOUNT INFO").child(uid).child("LANGUAGE").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists() && dataSnapshot.getValue().toString().trim().equals("AMHARIC")) {
                    languageamharicorenglish = "AMHARIC";
                    myadstext.setText("የእኔ ማስታወቂያዎች");
                    nothingpostedtextview.setText("እስካሁን ምንም ማስታወቂያ አልለጠፉም!");
                    contactusbutton.setText("ያግኙን");
                    // Redraws the rows so job rows switch to the Amharic picture.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        // Children come in push-key order and each row is put at the front, so when the ad answers
        // come back in request order the newest entry ends up first.
        myReftwo.child("STUFF I POSTED").child(uid).orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The count is set before the loop so that every entry, including skipped ones,
                // calls onelessad exactly once; with no entries it is called once directly, taking
                // the count to -1.
                adsleft = (int) dataSnapshot.getChildrenCount();
                if (adsleft == 0) {
                    onelessad();
                }
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    final String entry = data.getKey();
                    final String city = text(data, "CITY SELECTED");
                    final String category = text(data, "FIRST CATEGORY");
                    final String key = text(data, "KEY");
                    // An entry missing any of the three fields cannot locate an ad, so it only
                    // counts down.
                    if (city.isEmpty() || category.isEmpty() || key.isEmpty()) {
                        onelessad();
                        continue;
                    }
                    myReftwo.child(city).child(category).child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot ad) {
                            if (ad.exists()) {
                                addrow(city, category, key, ad);
                                adapter.notifyDataSetChanged();
                            } else {
                                // The ad is gone, so its entry is dropped.
                                myReftwo.child("STUFF I POSTED").child(uid).child(entry).setValue(null);
                            }
                            // Counts down whether the ad was found or its entry was dropped.
                            onelessad();
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        gridviewofmyads.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with the lists because getCount returns the size of KEYARRAY.
                showoptions(CITYARRAY.get(position), CATEGORYARRAY.get(position), KEYARRAY.get(position));
            }
        });

        contactusbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ContactUs.class));
            }
        });

        return rootView;
    }

    /** Once every entry has been looked at, the spinner goes and an empty list says so. */
    private void onelessad() {
        // With three entries the count goes 2, 1, 0 and the third answer hides the spinner; with
        // none it goes to -1 and does the same.
        adsleft--;
        if (adsleft <= 0) {
            accountfragmentprogressbar.setVisibility(View.GONE);
            if (KEYARRAY.isEmpty()) {
                nothingpostedtextview.setVisibility(View.VISIBLE);
                nothingpostedtextview.bringToFront();
            }
        }
    }

    /** The row texts are the watchlist's, per category; the newest entry goes first. */
    private void addrow(String city, String category, String key, DataSnapshot ad) {
        // Rows use the first picture by default; job rows use the marker JOB, which getView turns
        // into a built-in picture.
        String first, second, third, picture = text(ad, "FIRSTPICTURE");
        if (category.equals("JOB")) {
            first = text(ad, "POSITION");
            second = text(ad, "EXPERIENCE TYPE");
            third = text(ad, "JOB TYPE");
            picture = "JOB";
        } else if (category.equals("HOUSE")) {
            first = price(ad);
            // For example "3 Bedrooms / 2 Bathrooms - RENT".
            second = text(ad, "BEDROOMS") + " Bedrooms / " + text(ad, "BATHROOMS") + " Bathrooms - " + text(ad, "SALEORRENT");
            third = "Location: " + text(ad, "LOCATION");
        } else if (category.equals("CAR")) {
            first = price(ad);
            second = text(ad, "YEAR") + " " + text(ad, "MAKE") + " - " + text(ad, "SALEORRENT");
            third = text(ad, "TRANSMISSION") + " transmission";
        } else if (category.equals("BUSINESS")) {
            first = text(ad, "TITLE");
            second = text(ad, "LOCATION");
            third = "-";
        } else {
            first = price(ad);
            second = text(ad, "TITLE");
            third = text(ad, "DESCRIPTION");
        }
        // Inserting at index 0 in all seven lists keeps them aligned and puts the latest row
        // first.
        CITYARRAY.add(0, city);
        CATEGORYARRAY.add(0, category);
        KEYARRAY.add(0, key);
        FIRSTDETAILARRAY.add(0, first);
        SECONDDETAILARRAY.add(0, second);
        THIRDDETAILARRAY.add(0, third);
        THEFIRSTPICTUREARRAY.add(0, picture);
    }

    /**
     * A missing field reads as an empty string, so callers never get null.
     */
    private static String text(DataSnapshot snapshot, String field) {
        Object value = snapshot.child(field).getValue();
        return value == null ? "" : value.toString();
    }

    /**
     * The leading "0" lets an empty price parse as 0, giving "0 Birr"; "250000" gives "250,000
     * Birr", and text that still fails to parse, such as "-5" read as "0-5", is shown as it
     * stands.
     */
    private static String price(DataSnapshot ad) {
        try {
            return new DecimalFormat("#,###").format(Double.parseDouble("0" + text(ad, "PRICE"))) + " Birr";
        } catch (NumberFormatException e) {
            return text(ad, "PRICE");
        }
    }

    private void showoptions(final String city, final String category, final String key) {
        final String view = "View the ad", edit = "Edit the ad", mark = "Mark as no longer available";
        // Only job ads get the edit option, so choices are compared by their text rather than by
        // their index.
        final String[] options = category.equals("JOB") ? new String[]{view, edit, mark} : new String[]{view, mark};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (options[which].equals(view)) {
                    // These homefragment statics are what the detail pages read to find the ad to
                    // show.
                    homefragment.selectedcitybythecustomerforview = city;
                    homefragment.selectedfirstcategoryforcustomersview = category;
                    homefragment.theglobalkeyforviewing = key;
                    if (category.equals("JOB")) {
                        startActivity(new Intent(getActivity(), JobAdDetailPageActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), AdDetailPageActivity.class));
                    }
                }
                if (options[which].equals(edit)) {
                    editingcityglobal = city;
                    editingcategoryglobal = category;
                    editingkeyglobal = key;
                    startActivity(new Intent(getActivity(), EditJobAd.class));
                }
                if (options[which].equals(mark)) {
                    marknolongeravailable(city, category, key);
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).setTitle("").create();
        builder.show();
    }

    /** LIVE ON NOT "NO" is what the home lists and search show as sold, no longer available or canceled. */
    private void marknolongeravailable(String city, String category, String key) {
        // The ad is read first so the write below only happens while the ad still exists.
        final DatabaseReference ad = myReftwo.child(city).child(category).child(key);
        ad.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Writing to a deleted ad would leave a node with only this field.
                if (!dataSnapshot.exists()) {
                    return;
                }
                // Only this field changes; the rest of the ad stays as it was.
                ad.child("LIVE ON NOT").setValue("NO");
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Your ad is now marked as no longer available")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }).setTitle("").create();
                builder.show();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /** Draws the rows into the watchlist's cell layout. */
    class CustomAdapterMyAds extends BaseAdapter {
        /**
         * Used to inflate the rows and to give Picasso its context.
         */
        private Context mContext;

        public CustomAdapterMyAds(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            return KEYARRAY.size();
        }

        @Override
        public Object getItem(int position) {
            return KEYARRAY.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its layout and only gets new texts and a new picture.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.watchlistmodel, parent, false);
            }
            ImageView theimageee = (ImageView) convertView.findViewById(R.id.theimagefortheadwatchlist);
            ((TextView) convertView.findViewById(R.id.textoneforwatchlist)).setText(FIRSTDETAILARRAY.get(position));
            ((TextView) convertView.findViewById(R.id.texttwoforwatchlist)).setText(SECONDDETAILARRAY.get(position));
            ((TextView) convertView.findViewById(R.id.textthreeforwatchlist)).setText(THIRDDETAILARRAY.get(position));

            String picture = THEFIRSTPICTUREARRAY.get(position);
            // Cancelling the request tied to a recycled view stops an image still loading for an
            // earlier row from landing in this one.
            Picasso.with(mContext).cancelRequest(theimageee);
            if (picture.equals("JOB")) {
                theimageee.setImageResource(languageamharicorenglish.equals("AMHARIC")
                        ? R.drawable.newjobopeningamharic : R.drawable.newjobopening);
            } else if (picture.isEmpty() || picture.equals("EMPTY")) {
                theimageee.setImageDrawable(null);
            } else {
                Picasso.with(mContext).load(picture).into(theimageee);
            }
            return convertView;
        }
    }
}
