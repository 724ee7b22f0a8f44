/*
 * Hosts a bottom navigation bar above one content container and swaps a new fragment into that
 * container for each tab tapped. On creation it reads the static flag on accountfragment to pick
 * the first fragment, and resets that flag so it only affects this one start; otherwise it shows
 * the home fragment. When a user is signed in, it reads that user's LANGUAGE value once from
 * ACCOUNT INFO, the node the first-time setup screen writes. If that value is AMHARIC, it relabels
 * all five tabs in Amharic.
 */
package com.dranolin.amoge.dranolin;

import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Thehomepage extends AppCompatActivity {

    FirebaseDatabase database = FirebaseDatabase.getInstance();

    /**
     * Root reference, so the language lookup below can walk down to ACCOUNT INFO, then the uid,
     * then LANGUAGE.
     */
    DatabaseReference myReftwo = database.getReference();
    public static String GotoTheAccountPage="NO";
    private TextView mTextMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thehomepage);
        //this code below will set the color of the navigation bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.d("jkls","THE API NUMBER:"+Build.VERSION.SDK_INT);
            getWindow().setNavigationBarColor(Color.rgb(0, 0, 0));
        }

        // The flag goes back to NO before the fragment is shown, so a later creation of this
        // activity opens the home tab unless something sets the flag to YES again.
        if(accountfragment.gototheaccounttabinstead.equals("YES")){
            accountfragment.gototheaccounttabinstead="NO";

            accountfragment newFragment = new accountfragment();

            // replace removes whatever fragment the container already holds, so exactly one tab's
            // fragment is visible at a time.
            getFragmentManager().beginTransaction().replace(R.id.contentLayout,newFragment).commit();


        }else {
            homefragment newFragment = new homefragment();

            getFragmentManager().beginTransaction().replace(R.id.contentLayout,newFragment).commit();

        }

        final BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationViewHelper.disableShiftMode(navigation);

        // The listener is a field initialised when the activity object is constructed, so it
        // already exists here even though it is declared further down.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // With no signed-in user there is no uid to look up, so the tabs keep the titles from the
        // menu resource.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {


            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

            // A single-value listener reads LANGUAGE once and then detaches, so later changes to
            // the stored language only affect the labels the next time this activity is created.
            myReftwo.child("ACCOUNT INFO").child(uid).child("LANGUAGE").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // Trimming lets a stored value with surrounding spaces still match; any other
                    // value, such as ENGLISH, leaves the default titles in place.
                    if(dataSnapshot.getValue().toString().trim().equals("AMHARIC")){

                        Menu m =   navigation.getMenu();

                        MenuItem itemOne = m.findItem(R.id.navigation_home);
                        MenuItem itemTwo = m.findItem(R.id.navigation_watchlist);
                        MenuItem itemThree = m.findItem(R.id.navigation_post);
                        MenuItem itemFour = m.findItem(R.id.navigation_messaging);
                        MenuItem itemFive = m.findItem(R.id.navigation_account);

                        itemOne.setTitle("ለእይታ");
                        itemTwo.setTitle("የመረጥካቸው");
                        itemThree.setTitle("ፖስት");
                        itemFour.setTitle("መልእክቶች");
                        itemFive.setTitle("አካውንት");

                    }


                }

                // If the read fails or is refused, nothing happens and the tabs keep their default
                // titles.
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }

    }
    //this will handle our clicks on the bottom navigation bar.
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each tap builds a brand new fragment instance rather than reusing one, so a tab's
            // fragment starts fresh every time it is selected.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    homefragment homefragmentx = new homefragment();
                    FragmentManager hfm = getFragmentManager();
                    hfm.beginTransaction().replace(R.id.contentLayout,homefragmentx).commit();

                    // Returning true tells the navigation bar to show this item as selected.
                    return true;
                case R.id.navigation_watchlist:

                    watchlistfragment watchlistfragment = new watchlistfragment();
                    FragmentManager wfm = getFragmentManager();
                    wfm.beginTransaction().replace(R.id.contentLayout,watchlistfragment).commit();


                    return true;

                case R.id.navigation_post:
                    postfragemnt postfragemntx = new postfragemnt();
                    FragmentManager hfm2 = getFragmentManager();
                    hfm2.beginTransaction().replace(R.id.contentLayout,postfragemntx).commit();
                    return true;
                case R.id.navigation_messaging:
                    messagesfragment messagesfragment = new messagesfragment();
                    FragmentManager hfm3 = getFragmentManager();
                    hfm3.beginTransaction().replace(R.id.contentLayout,messagesfragment).commit();

                    return true;
                case R.id.navigation_account:

                    accountfragment accountfragment2 = new accountfragment();
                    FragmentManager hfm4 = getFragmentManager();
                    hfm4.beginTransaction().replace(R.id.contentLayout,accountfragment2).commit();

                    return true;
            }
            // An id that matches no case returns false, so the bar keeps its current selection.
            return false;
        }

    };





}
