/*
 * Shows one job ad from the Firebase database and lets the user share it, report it or add it to a
 * watchlist. The ad is found by the city, first category and key held in static fields on
 * homefragment, and each database path below is built from those three values. onCreate reads the
 * user's language, wires the views and buttons, and fills the text views from a single read of the
 * ad node. onStart runs on every start: it adds one to the ad's view count, refreshes the
 * watchlist star, shows how long ago the ad was posted and loads the advertiser's picture. These
 * reads finish in callbacks at different times, so fields such as the language flag and the
 * advertiser's uid hold their empty starting values until their own read returns.
 */
package com.dranolin.amoge.dranolin;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class JobAdDetailPageActivity extends AppCompatActivity {
    /**
     * Holds the advertiser's PROFILE PIC value from the account read in onStart. The text EMPTY
     * means the default face icon is used instead of a download.
     */
    String theprofilepicurl="";
    /**
     * Set from the ad's THE NAME child when the ad loads, and shown after the "Posted by" label.
     */
    String THENAME="";
    String THETITLE="";
    /**
     * Becomes AMHARIC only when the account's LANGUAGE value is AMHARIC. Any other value leaves it
     * empty, and the ad display then takes its English branch.
     */
    String languageamharicorenglish="";
    FirebaseDatabase database=FirebaseDatabase.getInstance();

     /**
      * Root reference shared by the listeners and click handlers. fetchpostsforwatchlist declares
      * its own local reference with the same name.
      */
     DatabaseReference myReftwo=database.getReference();
    private TextView languagejobssheader;
    private Button cancelthreedotmenujobs;
    private RelativeLayout shareandreportelativelayoutforjobs;
    private Button sharethisjobbutton;
    private Button reporttheadvertiserbutton;
    private RelativeLayout thejobsdetailrelativelayout;
    private ImageView thefaceoftheselllerforjobs;
    private TextView numberofviewstextviewforjobs;
    private TextView timeframetextviewforjobs;
    private TextView pricetextviewforjobs;
    private TextView thefirstcontenttextviewforjobs;
    private TextView thesecondcontenttextviewforjobs;
    private TextView thethirdcontenttextviewforjobs;
    private TextView membersincetextviewforjobs;
    private TextView thesellersnametextviewforjobs;
    private TextView thefourthcontenttextviewforjobs;
    private TextView thefifthhcontenttextviewforjobs;
    private TextView thesixthhcontenttextviewforjobs;
    private TextView deadlinetextonjobdetail;
    private ProgressBar jobaddetailprogressbar;
    private LinearLayout thelinearlayoutthatshouldalwayssshsoww;
    private ImageView backtothelistbuttonjobs;
  private ImageView shareandreportbuttonforjobs;
    private ImageView favouritebuttonforjobs;
    /**
     * Filled from the ad's PHONE NUMBER child when the ad node is read in onCreate.
     */
    String thephonenumbertobecalled="";
    String thekeyofthefavoredforjobs="";
    /**
     * Set in onStart from the ad's KEYFORPROFILPICTURE child. It selects the ACCOUNT INFO node for
     * the picture and goes into any report. It stays empty until that read returns.
     */
    String theuiddoftheadvertiser="";
    /**
     * Star state as the text HIGHLIGHTED or NOTHIGHLIGHTED. A click toggles it, and a watchlist
     * check can only move it to HIGHLIGHTED.
     */
    String thefavouritebuttondrawablename="NOTHIGHLIGHTED";
    /**
     * The account's LANGUAGE value with surrounding spaces trimmed, compared against AMHARIC.
     */
    String theirdefaultlanguage="";



    /**
     * Builds the page once the ad key is known. The language read and the ad read are started here
     * and return later, after this method has finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_ad_detail_page);

        // The ad to show is chosen only through the static fields on homefragment: city, first
        // category and key. With no key there is nothing to load, so the home page is started,
        // this page finishes and all setup below is skipped.
        if(homefragment.theglobalkeyforviewing.equals("")){
            Intent i = new Intent(JobAdDetailPageActivity.this, Thehomepage.class);
            startActivity(i);
            finish();
        }else {

            String uid;

            FirebaseAuth auth = FirebaseAuth.getInstance();

            // A signed-in user is required here. The uid selects the account whose LANGUAGE node
            // is read.
            uid= auth.getCurrentUser().getUid();

            // One-time read. Firebase runs its callback on the main thread after onCreate returns,
            // so the three buttons it relabels are already found by then. When the language is not
            // AMHARIC, the labels from the layout stay.
            myReftwo.child("ACCOUNT INFO").child(uid).child("LANGUAGE").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // getValue() is called without a check, so the LANGUAGE node is expected to
                    // exist.
                    theirdefaultlanguage =dataSnapshot.getValue().toString().trim();
                    if(theirdefaultlanguage.equals("AMHARIC")) {
                        languageamharicorenglish="AMHARIC";
                        sharethisjobbutton.setText("\u12ed\u1205\u1295 \u121b\u1235\u1273\u12c8\u1242\u12eb \u1208\u120c\u120e\u127d \u12eb\u130b\u1229");
                        reporttheadvertiserbutton.setText("\u1270\u1308\u1262 \u12eb\u120d\u1206\u1290 \u121b\u1235\u1273\u12c8\u1242\u12eb \u122a\u1356\u122d\u1275 \u12eb\u12f5\u122d\u1309");
                        cancelthreedotmenujobs.setText("\u121b\u1325\u134a\u12eb");

                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // only for lollipop and newer versions
                Log.d("jkls", "THE API NUMBER:" + Build.VERSION.SDK_INT);

                // On API 21 and above the navigation bar is set to black. Older versions keep
                // their default.
                getWindow().setNavigationBarColor(Color.rgb(0, 0, 0));

            }

            // This layout is shown and raised above its siblings when the page opens.
            thelinearlayoutthatshouldalwayssshsoww = (LinearLayout) findViewById(R.id.thelinearlayoutthatshouldalwayssshsoww);
            thelinearlayoutthatshouldalwayssshsoww.setVisibility(View.VISIBLE);
            thelinearlayoutthatshouldalwayssshsoww.bringToFront();

            thefaceoftheselllerforjobs = (ImageView) findViewById(R.id.thefaceoftheselllerforjobs);
            // The spinner is shown until the ad read fills the text. Both language branches of
            // that read hide it again.
            jobaddetailprogressbar = (ProgressBar) findViewById(R.id.jobaddetailprogressbar);
            jobaddetailprogressbar.setVisibility(View.VISIBLE);
            jobaddetailprogressbar.bringToFront();
            backtothelistbuttonjobs = (ImageView) findViewById(R.id.backtothelistbuttonjobs);
            languagejobssheader = (TextView) findViewById(R.id.languagejobssheader);
            numberofviewstextviewforjobs = (TextView) findViewById(R.id.numberofviewstextviewforjobs);
            timeframetextviewforjobs = (TextView) findViewById(R.id.timeframetextviewforjobs);
            pricetextviewforjobs = (TextView) findViewById(R.id.pricetextviewforjobs);
            thefirstcontenttextviewforjobs = (TextView) findViewById(R.id.thefirstcontenttextviewforjobs);
            thesecondcontenttextviewforjobs = (TextView) findViewById(R.id.thesecondcontenttextviewforjobs);
            thethirdcontenttextviewforjobs = (TextView) findViewById(R.id.thethirdcontenttextviewforjobs);
            thefourthcontenttextviewforjobs = (TextView) findViewById(R.id.thefourthcontenttextviewforjobs);
            thefifthhcontenttextviewforjobs = (TextView) findViewById(R.id.thefifthhcontenttextviewforjobs);
            thesellersnametextviewforjobs = (TextView) findViewById(R.id.thesellersnametextviewforjobs);
            membersincetextviewforjobs = (TextView) findViewById(R.id.membersincetextviewforjobs);
            thesixthhcontenttextviewforjobs = (TextView) findViewById(R.id.thesixthhcontenttextviewforjobs);
            deadlinetextonjobdetail = (TextView) findViewById(R.id.deadlinetextonjobdetail);
            favouritebuttonforjobs = (ImageView) findViewById(R.id.favouritebuttonforjobs);

            // the share and report the advertiser relative layout

            sharethisjobbutton = (Button) findViewById(R.id.sharethisjobbutton);

            reporttheadvertiserbutton = (Button) findViewById(R.id.reporttheadvertiserbutton);
            // the share or report menu button


            shareandreportbuttonforjobs = (ImageView) findViewById(R.id.shareandreportbuttonforjobs);

            shareandreportbuttonforjobs.setVisibility(View.VISIBLE);

            shareandreportbuttonforjobs.bringToFront();



            // The share and report panel starts hidden. The three-dot icon shows it, and Cancel,
            // Share and Report each hide it again.
            shareandreportelativelayoutforjobs = (RelativeLayout) findViewById(R.id.shareandreportelativelayoutforjobs);

            shareandreportelativelayoutforjobs.setVisibility(View.GONE);

            thejobsdetailrelativelayout = (RelativeLayout) findViewById(R.id.thejobsdetailrelativelayout);

            cancelthreedotmenujobs = (Button) findViewById(R.id.cancelthreedotmenujobs);

            backtothelistbuttonjobs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The back arrow behaves exactly like the system Back key.
                    onBackPressed();

                }
            });

            shareandreportbuttonforjobs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // bringToFront keeps the panel drawn above the detail layout while it is open.
                    shareandreportelativelayoutforjobs.setVisibility(View.VISIBLE);

                    shareandreportelativelayoutforjobs.bringToFront();
                }
            });


            cancelthreedotmenujobs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    shareandreportelativelayoutforjobs.setVisibility(View.GONE);

                }
            });

            sharethisjobbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The permission request does not block. The capture below runs in this same
                    // click either way, and any failure there is caught and told in a dialog.
                    if (!checkPermissionsArray(Permissions.PERMISSIONS)) {
                        verifyPermissions(Permissions.PERMISSIONS);
                    }



                    // The toast is raised before the slow capture and file write that follow in
                    // the same click.
                    Toast.makeText(getApplication(), "Putting content together...", Toast.LENGTH_LONG).show();

                    shareandreportelativelayoutforjobs.setVisibility(View.GONE);
                    Date now= new Date();
                    // DateFormat.format uses hh as a 12-hour field with no AM or PM marker. The
                    // result names the screenshot file as year-month-day_hour-minute-second.
                    CharSequence formattednow=DateFormat.format("yyyy-MM-dd_hh-mm-ss",now);

                    try {
                        //create a file to write bitmap data
                        String filePath = Environment.getExternalStorageDirectory().toString() + "/" + formattednow + ".jpg";
                        View v1 = getWindow().getDecorView().getRootView();
                        // The drawing cache is switched on only long enough to grab the whole
                        // window. createBitmap copies it first, because turning the cache off
                        // destroys the cached bitmap.
                        v1.setDrawingCacheEnabled(true);
                        Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
                        v1.setDrawingCacheEnabled(false);


                        File file = new File(filePath);
                        // try-with-resources closes the stream even if compress or flush throws.
                        // The outer catch then reports the failure.
                        try (FileOutputStream ostream = new FileOutputStream(file)) {
                            // Quality 100 is the highest JPEG setting, which gives the largest
                            // file.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                            ostream.flush();
                        }
                        // The share intent carries the screenshot as a file Uri along with fixed
                        // subject and body text. Its image/jpg type limits the chooser to apps
                        // that accept images.
                        Uri uri = Uri.fromFile(file);
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_SUBJECT,"Check this out!");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.putExtra(Intent.EXTRA_TEXT,"Check out this job opening on AfroTie! \n  \nDownload the app and get access to currently available jobs,houses,cars and other products! \n \n https://play.google.com/store/apps/details?id=com.dranolin.amoge.dranolin");
                        share.setType("image/jpg");
                        startActivity(Intent.createChooser(share, "Pick a contact to share this job with"));
                    } catch (Throwable e) {
                        // Any failure while capturing, writing or sharing ends here. No chooser is
                        // shown, and the dialog tells the user that sharing failed.
                        e.printStackTrace();
                        new AlertDialog.Builder(JobAdDetailPageActivity.this).setTitle("Error")
                                .setMessage("Unable to share this job, allow storage access and try again")
                                .setPositiveButton("OK", null).show();
                    }

                }
            });

            reporttheadvertiserbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The report dialog is opened first, and then the panel behind it is hidden.
                    reporttheadvertiseralert();

                    shareandreportelativelayoutforjobs.setVisibility(View.GONE);
                }
            });


            favouritebuttonforjobs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uid;
                    FirebaseAuth auth = FirebaseAuth.getInstance();
                    // The watchlist is stored per user under WATCHLIST/uid, one child for each ad
                    // key.
                    uid = auth.getCurrentUser().getUid();


                    // The text state decides between adding and removing. Each click flips it, so
                    // two clicks in a row add the ad and then delete it.
                    if (thefavouritebuttondrawablename.equals("NOTHIGHLIGHTED")) {

                        thefavouritebuttondrawablename = "HIGHLIGHTED";

                        // The entry stores the city, category and key, which are enough to rebuild
                        // the ad's database path from the watchlist.
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("CITY SELECTED", homefragment.selectedcitybythecustomerforview);
                        map.put("FIRST CATEGORY", homefragment.selectedfirstcategoryforcustomersview);
                        map.put("KEY", homefragment.theglobalkeyforviewing);


                        myReftwo.child("WATCHLIST").child(uid).child(homefragment.theglobalkeyforviewing).setValue(map);
                        // Re-reads the entry just written. If it exists, the star is set to the
                        // highlighted state the lines below also set.
                        fetchpostsforwatchlist();

                        favouritebuttonforjobs.setImageResource(R.drawable.highlightedstaricon);


                        Toast.makeText(getApplication(), "Added to watchlist", Toast.LENGTH_SHORT).show();


                    } else if (thefavouritebuttondrawablename.equals("HIGHLIGHTED")) {

                        thefavouritebuttondrawablename = "NOTHIGHLIGHTED";

                        // Setting the value to null deletes the watchlist child for this ad key.
                        myReftwo.child("WATCHLIST").child(uid).child(homefragment.theglobalkeyforviewing).setValue(null);

                        favouritebuttonforjobs.setImageResource(R.drawable.staricon);

                        Toast.makeText(getApplication(), "Removed from watchlist", Toast.LENGTH_SHORT).show();

                    }


                }
            });


            // One read of the ad node at city/category/key. Every child read below is expected to
            // exist, because getValue() is followed by toString() with no check.
            myReftwo.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview).child(homefragment.theglobalkeyforviewing).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    String COMPANY = dataSnapshot.child("COMPANY").getValue().toString();

                    String DEADLINE = dataSnapshot.child("DEADLINE").getValue().toString();

                    String THEVIEW = dataSnapshot.child("VIEW").getValue().toString();

                    String POSITION = dataSnapshot.child("POSITION").getValue().toString();

                    thephonenumbertobecalled = dataSnapshot.child("PHONE NUMBER").getValue().toString();

                    String EXPERIENCETYPE = dataSnapshot.child("EXPERIENCE TYPE").getValue().toString();

                    String JOBTYPE = dataSnapshot.child("JOB TYPE").getValue().toString();

                    String SALARY = dataSnapshot.child("SALARY").getValue().toString();

                    String JOBLOCATION = dataSnapshot.child("JOB LOCATION").getValue().toString();

                    String DESCRIPTION = dataSnapshot.child("DESCRIPTION").getValue().toString();

                    // Combines the position, job type and experience level. For example,
                    // Accountant, Full time and Senior give "Accountant (Full time - Senior)".
                    THETITLE = POSITION + " ("+JOBTYPE+" - "+EXPERIENCETYPE+")";

                    String MEMBERSINCE = dataSnapshot.child("MEMBER SINCE").getValue().toString();
                    THENAME = dataSnapshot.child("THE NAME").getValue().toString();

                    // The flag is read at the moment this callback runs. If the language read has
                    // not returned yet, the English labels are used.
                    if (languageamharicorenglish.equals("AMHARIC")) {
                        languagejobssheader.setText("\u12ad\u134d\u1275 \u12e8\u1225\u122b  \u121b\u1235\u1273\u12c8\u1242\u12eb");
                        thesellersnametextviewforjobs.setText("\u12a0\u1235\u1270\u12cb\u12cb\u1242\u12cd: "+THENAME);
                        membersincetextviewforjobs.setText("\u12e8\u1270\u1218\u12d8\u1308\u1261\u1260\u1275 \u1240\u1295: "+MEMBERSINCE);
                        numberofviewstextviewforjobs.setText(THEVIEW+" \u130a\u12dc \u1273\u12ed\u1276\u12a0\u120d");
                        pricetextviewforjobs.setText(POSITION);
                        thefirstcontenttextviewforjobs.setText("\u1240\u1323\u122a \u1218\u1235\u122a\u12eb \u1264\u1275 : "+COMPANY);
                        thesecondcontenttextviewforjobs.setText("\u1270\u1348\u120b\u130a \u12e8\u1235\u122b \u120d\u121d\u12f5 : "+EXPERIENCETYPE);
                        thethirdcontenttextviewforjobs.setText("\u12e8\u1235\u122b \u12a0\u12ed\u1290\u1275 : "+JOBTYPE);
                        thefourthcontenttextviewforjobs.setText("\u12f0\u1218\u12c8\u12dd : "+SALARY);
                        thefifthhcontenttextviewforjobs.setText("\u12e8\u1235\u122b \u1266\u1273 : "+JOBLOCATION);
                        thesixthhcontenttextviewforjobs.setText(DESCRIPTION);
                        deadlinetextonjobdetail.setText("\u1208\u121b\u1218\u120d\u12a8\u1275 \u12e8\u1218\u1328\u1228\u123b \u1240\u1295: "+DEADLINE);
                        jobaddetailprogressbar.setVisibility(View.GONE);
                    } else {
                        languagejobssheader.setText("New job opening");
                        thesellersnametextviewforjobs.setText("Posted by: "+THENAME);
                        membersincetextviewforjobs.setText("Member since: "+MEMBERSINCE);
                        // VIEW is shown as stored. For example, 41 gives "Seen 41 times".
                        numberofviewstextviewforjobs.setText("Seen "+THEVIEW+" times");
                        pricetextviewforjobs.setText(POSITION);
                        thefirstcontenttextviewforjobs.setText("Hiring Company : "+COMPANY);
                        thesecondcontenttextviewforjobs.setText("Experience level : "+EXPERIENCETYPE);
                        thethirdcontenttextviewforjobs.setText("Job type : "+JOBTYPE);
                        thefourthcontenttextviewforjobs.setText("Salary : "+SALARY);
                        thefifthhcontenttextviewforjobs.setText("Job location : "+JOBLOCATION);
                        thesixthhcontenttextviewforjobs.setText(DESCRIPTION);
                        deadlinetextonjobdetail.setText("Deadline: "+DEADLINE);
                        jobaddetailprogressbar.setVisibility(View.GONE);
                    }


                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

    }
    /**
     * Lights the star when this user's watchlist has an entry for the current ad key. It never
     * switches the star off, so with no entry the current state stays as it is.
     */
    public void  fetchpostsforwatchlist() {
        String uid;
        FirebaseAuth auth = FirebaseAuth.getInstance();
        uid = auth.getCurrentUser().getUid();

        FirebaseDatabase databasev = FirebaseDatabase.getInstance();

        DatabaseReference myReftwo =databasev.getReference();


        myReftwo.child("WATCHLIST").child(uid).child(homefragment.theglobalkeyforviewing).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // exists() is false when the node is missing, which is the only case that leaves
                // the star unchanged.
                if(dataSnapshot.exists()){
                    favouritebuttonforjobs.setImageResource(R.drawable.highlightedstaricon);
                    thefavouritebuttondrawablename="HIGHLIGHTED";

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }



    /**
     * Runs after onCreate and again each time the page returns to the foreground, so every start
     * adds another view and repeats the reads below.
     */
    @Override
    public void onStart() {
        super.onStart();


        // The same empty-key check as in onCreate is repeated here before any database path is
        // built from the key.
        if (homefragment.theglobalkeyforviewing.equals("")) {
            Intent i = new Intent(JobAdDetailPageActivity.this, Thehomepage.class);
            startActivity(i);
        }else {

            FirebaseDatabase databasevieww = FirebaseDatabase.getInstance();

            DatabaseReference myRefview = databasevieww.getReference();

            // Counts a view by reading VIEW and writing back one more. The value must be integer
            // text: a stored 41 is parsed and written back as the number 42.
            myRefview.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview).child(homefragment.theglobalkeyforviewing).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    int viewsofpostsbefore = Integer.parseInt(dataSnapshot.child("VIEW").getValue().toString());

                    viewsofpostsbefore = viewsofpostsbefore + 1;

                    myReftwo.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview).child(homefragment.theglobalkeyforviewing).child("VIEW").setValue(viewsofpostsbefore);

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

            // Refreshes the star so it matches the watchlist each time the page starts.
            fetchpostsforwatchlist();


            // Works out how long ago the ad was posted and shows that in the time text view in
            // Amharic, whatever the language setting.
            myReftwo.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview).child(homefragment.theglobalkeyforviewing).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    Date c = new Date();

                    c = Calendar.getInstance().getTime();

                    // MM/dd/yyyy matches the layout that POSTING TIME is split with below, so the
                    // two strings can be compared directly.
                    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");

                    String datenow = df.format(c);

                    String checktheyear = datenow.split("/")[2];

                    SimpleDateFormat formatter = new SimpleDateFormat("hh");

                    String datenowhour = formatter.format(c);

                    SimpleDateFormat formattermin = new SimpleDateFormat("mm");

                    String datenowminute = formattermin.format(c);


                    SimpleDateFormat dforday = new SimpleDateFormat("dd");

                    String datenowday = dforday.format(c);

                    SimpleDateFormat dformonth = new SimpleDateFormat("MM");

                    String datenowmonth = dformonth.format(c);


                    // POSTING TIME is expected as month/day/year text. Splitting on the slash
                    // gives the month at index 0, the day at 1 and the year at 2.
                    String POSTINGTIMEFORJOBsLISTING = dataSnapshot.child("POSTING TIME").getValue().toString();

                    String monthsofposting = POSTINGTIMEFORJOBsLISTING.split("/")[0];

                    String daysofposting = POSTINGTIMEFORJOBsLISTING.split("/")[1];

                    String yearsofposting = POSTINGTIMEFORJOBsLISTING.split("/")[2];


                    // The same full date text means the ad was posted today, and the fixed
                    // same-day label is shown.
                    if (datenow.equals(POSTINGTIMEFORJOBsLISTING)) {

                        timeframetextviewforjobs.setText("\u12db\u122c \u12e8\u1270\u1208\u1320\u1348");


                    } else if (!datenow.equals(POSTINGTIMEFORJOBsLISTING)) {



                        // Same month and year: the day numbers are subtracted. A difference of
                        // exactly 1 shows a fixed label; for example, posted on day 03 and viewed
                        // on day 10 shows a count of 7 days.
                        if(datenowmonth.equals(monthsofposting)&&checktheyear.equals(yearsofposting)){


                            int tommorowchecker = (Integer.parseInt(datenowday)) - (Integer.parseInt(daysofposting));

                            if (tommorowchecker == 1) {

                                timeframetextviewforjobs.setText("\u1275\u120b\u1295\u1275\u1293 \u12e8\u1270\u1208\u1320\u1348");

                            } else {

                                int datenowdayint = Integer.parseInt(datenowday);
                                int daysofpostingint = Integer.parseInt(daysofposting);


                                int timeframe = datenowdayint - daysofpostingint;

                                timeframetextviewforjobs.setText("\u12a8 " + timeframe + " \u1240\u1295 \u1260\u134a\u1275 \u12e8\u1270\u1208\u1320\u1348");



                            }

                        }else if (!datenow.equals(POSTINGTIMEFORJOBsLISTING)&&!datenowmonth.equals(monthsofposting)&&checktheyear.equals(yearsofposting)){


                            // Same year, different month: the month numbers are subtracted. For
                            // example, posted in month 01 and viewed in month 05 shows 4 months.
                            int monthspassed = Integer.parseInt(datenowmonth)-Integer.parseInt(monthsofposting);

                            if(monthspassed==1){


                                // With exactly one month between, the days are counted as if the
                                // posting month had 31 days. For example, posted 03/25 and viewed
                                // 04/02 gives 2 + (31 - 25) = 8 days.
                                int daysspassed1 = Integer.parseInt(datenowday)+(31-Integer.parseInt(daysofposting)) ;


                                timeframetextviewforjobs.setText("\u12a8 " + daysspassed1 + " \u1240\u1295 \u1260\u134a\u1275 \u12e8\u1270\u1208\u1320\u1348");


                            }else if(monthspassed!=1){

                                timeframetextviewforjobs.setText("\u12a8 " + monthspassed + " \u12c8\u122d \u1260\u134a\u1275 \u12e8\u1270\u1208\u1320\u1348");

                            }

                        }else if (!datenow.equals(POSTINGTIMEFORJOBsLISTING)&&!checktheyear.equals(yearsofposting)){


                            // Across years, each date becomes a day count from a 2016 base, using
                            // 30-day months and 365-day years. The base cancels out in the
                            // difference. For example, posted 12/25 of one year and viewed 01/10
                            // of the next gives (0*30 + 10 + 365) - (11*30 + 25) = 20 days.
                            int yearsspassed = Integer.parseInt(yearsofposting)-2016;

                            int yearsnow = Integer.parseInt(checktheyear)-2016;


                            int daysspassed1 = (((Integer.parseInt(monthsofposting))-1)*30)+Integer.parseInt(daysofposting)+(yearsspassed*365);


                            int daysspassed2 = (((Integer.parseInt(datenowmonth))-1)*30)+(Integer.parseInt(datenowday))+(yearsnow*365);

                            int thedifferenceindaysbetween = daysspassed2-daysspassed1;


                            // Integer division gives whole months. A difference under 30 days,
                            // such as the 20 days in the example above, shows as days instead.
                            int monthspassed=thedifferenceindaysbetween/30;

                            // The month count is written first. It is replaced by the day count
                            // when fewer than 30 days have passed.
                            timeframetextviewforjobs.setText("\u12a8 " + monthspassed + " \u12c8\u122d \u1260\u134a\u1275 \u12e8\u1270\u1208\u1320\u1348");
                            if (monthspassed == 0) {
                                timeframetextviewforjobs.setText("\u12a8 " + thedifferenceindaysbetween + " \u1240\u1295 \u1260\u134a\u1275 \u12e8\u1270\u1208\u1320\u1348");
                            }

                        }

                    }


                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

            // The advertiser's uid is stored in the ad under KEYFORPROFILPICTURE. A second, nested
            // read of ACCOUNT INFO for that uid then supplies the picture.
            myReftwo.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview).child(homefragment.theglobalkeyforviewing).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    theuiddoftheadvertiser =dataSnapshot.child("KEYFORPROFILPICTURE").getValue().toString();




                    myReftwo.child("ACCOUNT INFO").child(theuiddoftheadvertiser).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            theprofilepicurl = dataSnapshot.child("PROFILE PIC").getValue().toString();

                            // EMPTY is the marker for no uploaded picture, so the bundled icon is
                            // used and nothing is downloaded.
                            if (theprofilepicurl.equals("EMPTY")) {

                                thefaceoftheselllerforjobs.setImageResource(R.drawable.newfaceicon);

                            } else {
                                // Picasso shows the default face icon as a placeholder while the
                                // picture at this address loads.
                                Picasso.with(JobAdDetailPageActivity.this).load(theprofilepicurl).placeholder(R.drawable.newfaceicon).into(thefaceoftheselllerforjobs);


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

        }



    }

//the ability to report advertisers to us
    public void reporttheadvertiseralert(){


        // Asks for a report reason in a dialog. Submit with an empty reason reopens the dialog
        // through missingdetais; any other reason is stored as a new report.
        AlertDialog.Builder alertadd = new AlertDialog.Builder(this);

        alertadd.setTitle("REPORT INAPPROPRIATE JOB OR ADVERTISER");

        final EditText input = new EditText(this);

        // setHeight takes pixels, so the box is 400 pixels tall on any screen density.
        input.setHeight(400);

        input.setHint("Brief description on why this ad or advertiser is inappropriate");

        input.setBackgroundResource(R.drawable.descriptionbox);

        input.setGravity(Gravity.NO_GRAVITY);


        alertadd.setView(input);

        alertadd.setPositiveButton("Submit", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                final String reportmessage = input.getText().toString();

                // Only an exactly empty string counts as missing. Text made only of spaces is not
                // trimmed and is sent.
                if (reportmessage.equals("")) {
                    missingdetais();
                } else {

                    String CURRENT_UID;
                    FirebaseAuth auth = FirebaseAuth.getInstance();
                    CURRENT_UID= auth.getCurrentUser().getUid();

                    String phonenumberofuser = auth.getCurrentUser().getPhoneNumber();



                    Date c = new Date();

                    c = Calendar.getInstance().getTime();

                    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");

                    String datenow = df.format(c);

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("REPORTED AD CITY",homefragment.selectedcitybythecustomerforview);
                    map.put("REPORTED AD CATEGORY",homefragment.selectedfirstcategoryforcustomersview);
                    map.put("REPORTED AD KEY", homefragment.theglobalkeyforviewing);
                    // The advertiser's phone is always sent as the literal text NONE. The
                    // advertiser is identified by uid, which is still empty if the onStart read
                    // has not returned.
                    map.put("REPORTED ADVERTISER PHONE",  "NONE");
                    map.put("REPORTED ADVERTISER UID ", theuiddoftheadvertiser);
                    // The report date uses the same MM/dd/yyyy layout as the posting time.
                    map.put("REPORTED DATE", datenow);

                    map.put("THE PERSON WHO REPORTED PHONE", phonenumberofuser);
                    map.put("THE PERSON WHO REPORTED UID", CURRENT_UID);
                    map.put("REPORT MESSAGE", reportmessage);

                    // push() creates a new, unique child under REPORTED ITEMS, so reports never
                    // overwrite one another.
                    myReftwo.child("REPORTED ITEMS").push().setValue(map);

                    // The thank-you dialog appears as soon as the write is queued. Its success is
                    // not awaited.
                    reportsent();
                }
            }

        });

        // Cancel only closes the dialog, and no report is written.
        alertadd.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dlg, int sumthin) {
            }

        });

        alertadd.show();

    }


    /**
     * Shown when the report reason is empty. OK builds a fresh report dialog with a new, empty
     * text box, so any earlier input is gone.
     */
    public void missingdetais(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Brief description required")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                        reporttheadvertiseralert();

                    }
                }).setTitle("Missing details")
                .create();

        builder.show();
    }
    public void invalidrequest(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Unable to send message to your own ad")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();

                    }
                }).setTitle("Invalid request")
                .create();

        builder.show();
    }
    /**
     * Confirms a submitted report. Its OK button only closes the dialog.
     */
    public void reportsent(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("We have zero tolerance on inappropriate ads and advertisers. We will make sure to follow up on your report")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();


                    }
                }).setTitle("Thank you")
                .create();

        builder.show();
    }

    /**
     * Starts the system permission prompt with request code 1. The call returns at once without
     * waiting for the user's answer.
     */
    public  void verifyPermissions(String[] permissions){

        ActivityCompat.requestPermissions(
                this,
                permissions,
                1
        );

    }
    /**
     * Returns true only when every permission in the array is granted, and stops at the first one
     * that is not. An empty array returns true.
     */
    public  boolean checkPermissionsArray(String[] permissions ){
        for (int i =0 ; i<permissions.length; i++){
            String check= permissions[i];
            if (!checkPermissions(check ) ){
                return false;
            }
        }
        return true;
    }

    /**
     * Maps the support library's check result to a boolean: true only for PERMISSION_GRANTED.
     */
    public boolean checkPermissions(String permission){

        int permissionRequest=ActivityCompat.checkSelfPermission(this,permission );

        if (permissionRequest!= PackageManager.PERMISSION_GRANTED ){
            return false;
        }else {

            return true;
        }

    }



}
