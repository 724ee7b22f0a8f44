/*
 * Shows one classified ad from the realtime database and lets the viewer page through its
 * pictures, call or message the advertiser, save the ad to a watchlist, share a screenshot of it
 * and report it. onCreate first checks that homefragment's static ad key is set. It then starts
 * several independent one-shot reads: the viewer's language, the view counter, the viewer's
 * watchlist entry and the ad record at city/category/key, whose category decides which fields are
 * read and how they are laid out. The arrow, call and message buttons stay disabled until that ad
 * record has filled the screen. onStart adds reads for the viewer's own name and picture, the
 * posting-age text and the advertiser's picture. The message button copies the collected values
 * into public static fields before it starts SendingMessageActivity.
 */
package com.dranolin.amoge.dranolin;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Works on one ad at a time, named by homefragment's static key, city and category fields. Every
 * database path below is built from those three values at the moment it is needed, so they are
 * read again in onCreate, in onStart and in each click handler rather than copied once.
 */
public class AdDetailPageActivity extends AppCompatActivity {
    //THE THINGS BEIGN SEND TO THE SENDMESSAGEACTIVITY
    public static String sendingmessagestheglobalbuyersface="";
    public static String sendingmessagestheglobalthebuyersname="";
    /**
     * All of these start as "" and stay that way until the message button passes both of its
     * checks. The title is stored with a "Message about : " prefix, and the buyer uid is taken
     * from FirebaseAuth at click time rather than from a saved field.
     */
    public static String sendingmessagestheglobalfirstpicture="",sendingmessagestheglobaltitle="",
    sendingmessagestheglobalthecity="",sendingmessagestheglobalthecategory="",
    sendingmessagestheglobalthekey="",sendingmessagestheglobaladvertisersuid="",
    sendingmessagestheglobalthebuyersuid="",sendingmessagetheglobalsellersface="",
    sendingmessagestheglobalsellersname="",
    sendingmessagestheglobalmessagefragmentname="",
    sendingmessagestheglobalmessagefragmentface="";
    /**
     * Per-ad values. The category listener in onCreate fills THENAME, THETITLE and FIRSTPICTURE,
     * and the advertiser read in onStart fills theprofilepicurl. The message button copies them
     * into the static hand-off fields, so theprofilepicurl is still "" if the button is pressed
     * before the advertiser read has returned.
     */
    String theprofilepicurl="",FIRSTPICTURE="",THENAME="",THETITLE="";

    /**
     * Each instance takes the shared database instance and a reference to its root. All reads and
     * writes in this activity go through child paths under this root, except
     * fetchpostsforwatchlist, which builds its own reference to the same root.
     */
    FirebaseDatabase database=FirebaseDatabase.getInstance();
    DatabaseReference myReftwo=database.getReference();

    /**
     * Text views that show the ad. Which of the four content views are used, and which are hidden
     * with GONE, depends on the category branch that fills them.
     */
    private TextView pricetextview,numberofviewstextview,timeframetextview,thesellersnametextview,
            membersincetextview,thefirstcontenttextview,
            thesecondcontenttextview,thethirdcontenttextview,thefourthcontenttextview;
    /**
     * The two arrow image views page through ALLPICTURESARRAY, and favouritebutton doubles as the
     * watchlist star whose image tracks thefavouritebuttondrawablename.
     */
    private ImageView thefaceoftheselller,thedetailpageimageview,previouspicturebutton,
            nextpicturebutton,locationimageview,shareandreportbutton,backtothelistbutton,
            favouritebutton;
    /**
     * The message and call buttons are disabled in onCreate and enabled again by the category
     * listener. The share, report and cancel buttons live inside the hidden share/report box.
     */
    private Button messagethesellerbutton,callthesellerbutton,sharethisadbutton,reportthisadbutton,
            cancelthreedotmenu;

    /**
     * Shown and raised to the front in onCreate, and hidden by whichever category listener fills
     * the screen. If no category branch runs, it stays visible.
     */
    private ProgressBar addetailpageetprogressbar;
    /**
     * Raised together with the progress bar during setup so the loading area is not covered by
     * other children of the layout.
     */
    private LinearLayout linearlayouttoalwaysshow;
    private RelativeLayout shareandreportelativelayout;
    //THE COUNTER VARIABLE
    public static int addingpictures;
    /**
     * Label drawn over the picture with the "position/size" text. Each category listener brings it
     * to the front after the first picture is loaded.
     */
    private TextView onelabelstring;
    /**
     * Picture URLs of the current ad in slot order, with slots stored as "EMPTY" skipped. onCreate
     * replaces it with a new list before the ad is read, because this static list would otherwise
     * still hold the previous ad's pictures and the new ones would be appended after them.
     */
    public static ArrayList<String> ALLPICTURESARRAY=new ArrayList<>();

    /**
     * thefavouritebuttondrawablename mirrors the star icon. It is "HIGHLIGHTED" when the ad is on
     * the viewer's watchlist and "NOTHIGHLIGHTED" otherwise. The click handler branches on this
     * string, so it must change together with the image. theirdefaultlanguage stays null until the
     * language read returns. languageamharicorenglish starts as "" and becomes "AMHARIC" only for
     * Amharic readers.
     */
    String languageamharicorenglish="",theirdefaultlanguage,thefavouritebuttondrawablename="NOTHIGHLIGHTED";
    /**
     * Set in onStart from the ad's KEYFORPROFILPICTURE value. The message button and the report
     * record both read it.
     */
    String theuiddoftheadvertiser;
    /**
     * Filled from the ad's PHONE NUMBER by the category listener. The call button treats "" as a
     * number that could not be obtained and shows an error dialog instead of dialling.
     */
    String thephonenumbertobecalled="";
    String thekeyofthefavored="";

    private float x1, x2;
    static final int MIN_DISTANCE = 150;
    private GestureDetector gestureDetector;


    /**
     * Builds the gesture detector around a GestureListener. The listener sorts each fling into
     * onSwipeRight or onSwipeLeft by its horizontal direction.
     */
    public AdDetailPageActivity(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());

    }
    public AdDetailPageActivity() { }

    /**
     * Hands the touch event to the detector, which calls GestureListener when it recognises a
     * gesture. The detector's return value is passed back so the caller knows whether the event
     * was consumed.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    //HELPS WITH KNOWING WIPE ACTION
    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Both thresholds are 0, so any fling with some horizontal distance and some horizontal
         * speed passes the second check in onFling.
         */
        private static final int SWIPE_DISTANCE_THRESHOLD = 0;
        private static final int SWIPE_VELOCITY_THRESHOLD = 0;

        /**
         * Returning true from onDown tells the detector to keep tracking the gesture. If it
         * returned false, the detector would not go on to report the fling.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * e1 is where the finger went down and e2 is where it lifted. For example, down at
         * x=100,y=200 and up at x=300,y=230 gives diffX=200 and diffY=30. The move counts as
         * horizontal, diffX is positive, and onSwipeRight runs. A fling from x=300 to x=100 gives
         * diffX=-200, and onSwipeLeft runs. A fling that is mostly vertical returns false and
         * calls neither.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
            boolean result = false;
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();

            //THE HORIZONTAL MOVEMENT IS BIGGER THAN THE VERTICAL ONE
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_DISTANCE_THRESHOLD
                        && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {

                    //AFTER THE NEX X PASSES THE OLD X , IT IS THEREFORE ASCENDING AND ITS
                    //A RIGHT WIPE
                    if (diffX > 0) {
                        onSwipeRight();
                    }
                    else
                    {
                        onSwipeLeft();
                    }
                    // true reports the fling as handled only when one of the two swipe hooks was
                    // called.
                    result = true;
                }
            }
            return result;
        }

    }

    /**
     * Called by GestureListener when a fling moves to the right.
     */
    public void onSwipeRight() {
    }

    /**
     * Called by GestureListener when a fling moves to the left.
     */
    public void onSwipeLeft() {
    }
    /**
     * Builds the screen and starts the one-shot reads that fill it. All views are looked up, and
     * the arrow, call and message buttons are disabled, before the ad read starts, so none of them
     * can act on a missing phone number or an empty picture list. The matching category block at
     * the end registers the listener that fills the texts, collects the pictures and enables those
     * buttons again. All the listeners run later on the main thread, after onCreate has returned.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_detail_page);


        // With no key chosen there is nothing to load, so this goes to the home page, finishes
        // and none of the setup below runs.
        if(homefragment.theglobalkeyforviewing.equals(""))
        {
            Intent backtohomepage=new Intent(AdDetailPageActivity.this,Thehomepage.class);
            startActivity(backtohomepage);
            // finish() also takes this empty screen off the back stack, so pressing back on the
            // home page does not come back to a detail page with nothing to show.
            finish();
        }
        //A KEY HAS BEEN SELECTED FOR VIEWING
        else
        {

            //GETTING THE DEFAULT LANGUAGE FIRST
            final String uid=FirebaseAuth.getInstance().getCurrentUser().getUid();
            // Reads the viewer's LANGUAGE node once. The read needs a signed-in user, because
            // getUid() is called on getCurrentUser() without a null check.
            myReftwo.child("ACCOUNT INFO").child(uid).child("LANGUAGE").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The stored value is trimmed before it is compared, so surrounding spaces do
                    // not matter, and any value other than "AMHARIC" takes the second branch. This
                    // listener also sets languageamharicorenglish, which the ad listeners check
                    // when they fire. Which language branch they take therefore depends on whether
                    // this read has already returned when the ad record arrives.
                    theirdefaultlanguage=dataSnapshot.getValue().toString().trim();
                    if(theirdefaultlanguage.equals("AMHARIC"))
                    {
                        languageamharicorenglish="AMHARIC";
                        // Only this branch sets the share, report and cancel labels. In the other
                        // branch those three keep the text from the layout, and only the call and
                        // message labels are set.
                        callthesellerbutton.setText("\u12c8\u12f0 \u12a0\u1235\u1270\u12cb\u12cb\u1242\u12c9 \u12ed\u12f0\u12cd\u1209");
                        messagethesellerbutton.setText("\u12c8\u12f0 \u12a0\u1235\u1270\u12cb\u12cb\u1242\u12c9 \u1218\u120d\u12a5\u12ad\u1275 \u12ed\u120b\u12a9");
                        sharethisadbutton.setText("\u12ed\u1205\u1295 \u121b\u1235\u1273\u12c8\u1242\u12eb \u1208\u120c\u120e\u127d \u12eb\u130b\u1229");
                        reportthisadbutton.setText("\u1270\u1308\u1262 \u12eb\u120d\u1206\u1290 \u121b\u1235\u1273\u12c8\u1242\u12eb \u122a\u1356\u122d\u1275 \u12eb\u12f5\u122d\u1309");
                        cancelthreedotmenu.setText("\u121b\u1325\u134a\u12eb");
                    }
                    if(!theirdefaultlanguage.equals("AMHARIC"))
                    {
                        callthesellerbutton.setText("Call the advertiser");
                        messagethesellerbutton.setText("Message the advertiser");

                    }


                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });


            // setNavigationBarColor exists only from API 21 (LOLLIPOP), so the call is guarded by
            // the version check. The colour built by rgb(0,0,0) is opaque black.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.d("jkls","THE API NUMBER:"+Build.VERSION.SDK_INT);
                Window window = this.getWindow();
                int color=Color.rgb (0,0,0);
                window.setNavigationBarColor(color);

            }

            // Starts at the first picture. The ad listener shows FIRSTPICTURE and labels it "1/n"
            // based on this value.
            addingpictures=1;
            backtothelistbutton=findViewById(R.id.backtothelistbutton);


            //ALL THE BUTTONSD ETC
            locationimageview=findViewById(R.id.locationimageview);
            // Hidden here and made visible again only in the BUSINESS block.
            locationimageview.setVisibility(View.GONE);

            messagethesellerbutton=findViewById(R.id.messagethesellerbutton);
            callthesellerbutton=findViewById(R.id.callthesellerbutton);
            nextpicturebutton=findViewById(R.id.nextpicturebutton);
            previouspicturebutton=findViewById(R.id.previouspicturebutton);

            //DISABLING THEM FIRST
            nextpicturebutton.setEnabled(false);
            previouspicturebutton.setEnabled(false);
            messagethesellerbutton.setEnabled(false);
            callthesellerbutton.setEnabled(false);

            //PUTTING THEM IN THE FOREGROUND
            previouspicturebutton.bringToFront();
            nextpicturebutton.bringToFront();


            //HANDLING THE PROGRESS BAR
            linearlayouttoalwaysshow=findViewById(R.id.linearlayouttoalwaysshow);
            addetailpageetprogressbar=findViewById(R.id.addetailpageetprogressbar);
            // Together with the layout below it, the progress bar is raised above the other views
            // so the loading state is visible while the reads run.
            addetailpageetprogressbar.setVisibility(View.VISIBLE);
            addetailpageetprogressbar.bringToFront();
            linearlayouttoalwaysshow.setVisibility(View.VISIBLE);
            linearlayouttoalwaysshow.bringToFront();


            thedetailpageimageview=findViewById(R.id.thedetailpageimageview);
            thefaceoftheselller=findViewById(R.id.thefaceoftheselller);
            numberofviewstextview=findViewById(R.id.numberofviewstextview);
            timeframetextview=findViewById(R.id.timeframetextview);
            pricetextview=findViewById(R.id.pricetextview);
            thefirstcontenttextview=findViewById(R.id.thefirstcontenttextview);
            thesecondcontenttextview=findViewById(R.id.thesecondcontenttextview);
            thethirdcontenttextview=findViewById(R.id.thethirdcontenttextview);
            thefourthcontenttextview=findViewById(R.id.thefourthcontenttextview);
            onelabelstring=findViewById(R.id.onelabelstring);
            thesellersnametextview=findViewById(R.id.thesellersnametextview);
            membersincetextview=findViewById(R.id.membersincetextview);
            // A fresh, empty list for this ad. The category listener appends to it once the record
            // arrives.
            ALLPICTURESARRAY=new ArrayList<>();


            //INITAILZING THE FAVOURITE BUTTON
            favouritebutton=findViewById(R.id.favouritebutton);


            //THE THREE DOT MENU BOX
            shareandreportbutton=findViewById(R.id.shareandreportbutton);
            // Kept above the picture so the three-dot button stays reachable.
            shareandreportbutton.bringToFront();
            sharethisadbutton=findViewById(R.id.sharethisadbutton);
            reportthisadbutton=findViewById(R.id.reportthisadbutton);
            cancelthreedotmenu=findViewById(R.id.cancelthreedotmenu);
            shareandreportelativelayout=findViewById(R.id.shareandreportelativelayout);
            // The share/report box starts hidden. The three-dot button shows it, and each of its
            // three buttons hides it again.
            shareandreportelativelayout.setVisibility(View.GONE);

            // Next arrow. It does nothing at the last picture or when there are no pictures. With
            // three pictures at position 2, the counter becomes 3, list index 2 is loaded and the
            // label reads "3/3". A further tap returns at the guard, because the position now
            // equals the size.
            nextpicturebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(addingpictures==ALLPICTURESARRAY.size()||ALLPICTURESARRAY.size()==0)
                    {
                        return;
                    }

                    // The counter is raised before loading. The list is zero-based, which is why
                    // each get below uses addingpictures-1.
                    addingpictures++;
                    //GETtING THE INFORMATION
                    if(homefragment.selectedfirstcategoryforcustomersview.equals("HOUSE"))
                    {
                        Picasso.with(AdDetailPageActivity.this)
                                .load(ALLPICTURESARRAY.get(addingpictures-1))
                                .placeholder(R.drawable.houseplaceholder)
                                .into(thedetailpageimageview);
                    }
                    if(homefragment.selectedfirstcategoryforcustomersview.equals("CAR"))
                    {
                        Picasso.with(AdDetailPageActivity.this)
                                .load(ALLPICTURESARRAY.get(addingpictures-1))
                                .placeholder(R.drawable.carplaceholder)
                                .into(thedetailpageimageview);

                    }
                    if(homefragment.selectedfirstcategoryforcustomersview.equals("ADVERTISMENT")||
                            homefragment.selectedfirstcategoryforcustomersview.equals("CONSTRUCTION"))
                    {
                        Picasso.with(AdDetailPageActivity.this)
                                .load(ALLPICTURESARRAY.get(addingpictures-1))
                                .into(thedetailpageimageview);
                    }
                    if(homefragment.selectedfirstcategoryforcustomersview.equals("OTHER PRODUCT"))
                    {
                        Picasso.with(AdDetailPageActivity.this)
                                .load(ALLPICTURESARRAY.get(addingpictures-1))
                                .placeholder(R.drawable.otherproductsiconbutton)
                                .into(thedetailpageimageview);
                    }
                    if(homefragment.selectedfirstcategoryforcustomersview.equals("BUSINESS"))
                    {
                        Picasso.with(AdDetailPageActivity.this)
                                .load(ALLPICTURESARRAY.get(addingpictures-1))
                                .placeholder(R.drawable.businessplaceholder)
                                .into(thedetailpageimageview);
                    }

                    // The label is rewritten after each step, for example "2/5".
                    onelabelstring.setText(addingpictures+"/"+ALLPICTURESARRAY.size());
                }
            });
            // Previous arrow, the mirror of the next arrow. It stops at position 1. With three
            // pictures at position 2, the counter drops to 1, index 0 is loaded and the label
            // reads "1/3".
            previouspicturebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(addingpictures==1||ALLPICTURESARRAY.size()==0)
                    {
                        return;
                    }

                    // The counter is lowered first, so the get below reads the picture one slot
                    // earlier in the list.
                    addingpictures--;
                    //GETtING THE INFORMATION
                    if(homefragment.selectedfirstcategoryforcustomersview.equals("HOUSE"))
                    {
                        Picasso.with(AdDetailPageActivity.this)
                                .load(ALLPICTURESARRAY.get(addingpictures-1))
                                .placeholder(R.drawable.houseplaceholder)
                                .into(thedetailpageimageview);
                    }
                    if(homefragment.selectedfirstcategoryforcustomersview.equals("CAR"))
                    {
                        Picasso.with(AdDetailPageActivity.this)
                                .load(ALLPICTURESARRAY.get(addingpictures-1))
                                .placeholder(R.drawable.carplaceholder)
                                .into(thedetailpageimageview);

                    }
                    if(homefragment.selectedfirstcategoryforcustomersview.equals("ADVERTISMENT")||
                            homefragment.selectedfirstcategoryforcustomersview.equals("CONSTRUCTION"))
                    {
                        Picasso.with(AdDetailPageActivity.this)
                                .load(ALLPICTURESARRAY.get(addingpictures-1))
                                .into(thedetailpageimageview);
                    }
                    if(homefragment.selectedfirstcategoryforcustomersview.equals("OTHER PRODUCT"))
                    {
                        Picasso.with(AdDetailPageActivity.this)
                                .load(ALLPICTURESARRAY.get(addingpictures-1))
                                .placeholder(R.drawable.otherproductsiconbutton)
                                .into(thedetailpageimageview);
                    }
                    if(homefragment.selectedfirstcategoryforcustomersview.equals("BUSINESS"))
                    {
                        Picasso.with(AdDetailPageActivity.this)
                                .load(ALLPICTURESARRAY.get(addingpictures-1))
                                .placeholder(R.drawable.businessplaceholder)
                                .into(thedetailpageimageview);
                    }
                    // The label tracks the new position the same way as the next arrow does.
                    onelabelstring.setText(addingpictures+"/"+ALLPICTURESARRAY.size());

                }
            });

            //INCREMENTING THR VIEW COUNT
            //GETTING THE COUNT
            myReftwo.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview)
                    .child(homefragment.theglobalkeyforviewing)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // Reads the whole ad once and writes VIEW back as the stored count
                            // plus one, stored as an integer. For example, "41" becomes 42. This
                            // runs on every onCreate that has a key, so each time the screen is
                            // opened counts one view. parseInt throws inside this callback if VIEW
                            // is missing or is not a whole number.
                            Integer getviews=Integer.parseInt(dataSnapshot.child("VIEW").getValue().toString());
                            Integer incremntedviewnumberby1=getviews+1;
                            myReftwo.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview)
                                    .child(homefragment.theglobalkeyforviewing)
                                    .child("VIEW").setValue(incremntedviewnumberby1);
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
            // Sets the star from the watchlist. This read runs alongside the others, so the star
            // can turn highlighted a moment after the page is drawn.
            fetchpostsforwatchlist();

            // Share button. It hides the menu box, asks for the storage permissions if they are
            // not all granted, captures the window as a bitmap, saves it as a JPEG at the root of
            // external storage and offers it through the system share chooser.
            sharethisadbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareandreportelativelayout.setVisibility(View.GONE);
                    // requestPermissions only shows the system prompt and returns at once, so this
                    // click carries on without waiting for the answer. If writing the file is
                    // refused, the catch below shows the dialog that asks the user to allow
                    // storage and try again.
                    if(!checkPermissionsArray(Permissions.PERMISSIONS))
                    {
                        verifyPermissions(Permissions.PERMISSIONS);
                    }
                    Toast.makeText(getApplication(),"Putting content together...",Toast.LENGTH_LONG).show();
                    Date now = new Date();
                    // The time stamp becomes the file name, so captures made in different seconds
                    // are saved as separate files.
                    CharSequence formattednow=DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);
                    try {
                        // create bitmap screen capture
                        String mPath = Environment.getExternalStorageDirectory().toString() + "/" +formattednow + ".jpg";
                        // The root of the decor view covers the whole window, so the image
                        // contains everything on screen, including the button bars, not just the
                        // ad. The drawing cache is switched on only long enough for
                        // Bitmap.createBitmap to copy it. After that the copy does not depend on
                        // the cache.
                        View v1 = getWindow().getDecorView().getRootView();
                        v1.setDrawingCacheEnabled(true);
                        Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
                        v1.setDrawingCacheEnabled(false);

                        File imageFile = new File(mPath);

                        // try-with-resources closes the stream even if compress throws. Quality
                        // 100 is the highest JPEG setting, which gives the largest file.
                        try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
                            int quality = 100;
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                            outputStream.flush();
                        }

                        // The saved file goes out as EXTRA_STREAM with type image/jpg, and the
                        // message text depends on the category. CONSTRUCTION matches none of the
                        // three text checks, so its share carries only the subject and the image.
                        Uri uri = Uri.fromFile(imageFile);
                        final Intent intent = new Intent();

                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_SUBJECT,"Check this out!");
                        if(homefragment.selectedfirstcategoryforcustomersview.equals("HOUSE"))
                        {
                            intent.putExtra(Intent.EXTRA_TEXT,"Check out this house on AfroTie! \n  " +
                                    "\nDownload the app and get access to currently available jobs,houses,cars and other products! " +
                                    "\n \nhttps://play.google.com/store/apps/details?id=com.dranolin.amoge.dranolin");
                        }if(homefragment.selectedfirstcategoryforcustomersview.equals("CAR"))
                        {
                            intent.putExtra(Intent.EXTRA_TEXT,"Check out this car on AfroTie! \n  " +
                                    "\nDownload the app and get access to currently available jobs,houses,cars and other products! " +
                                    "\n \nhttps://play.google.com/store/apps/details?id=com.dranolin.amoge.dranolin");
                        }if(homefragment.selectedfirstcategoryforcustomersview.equals("ADVERTISMENT")||
                                homefragment.selectedfirstcategoryforcustomersview.equals("BUSINESS")||
                                homefragment.selectedfirstcategoryforcustomersview.equals("OTHER PRODUCT"))
                        {
                            intent.putExtra(Intent.EXTRA_TEXT,"Check out this ad on AfroTie! \n  " +
                                    "\nDownload the app and get access to currently available jobs,houses,cars and other products! " +
                                    "\n \nhttps://play.google.com/store/apps/details?id=com.dranolin.amoge.dranolin");
                        }
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType("image/jpg");
                        // createChooser makes the system show the app picker each time instead of
                        // reusing a default app.
                        startActivity(Intent.createChooser(intent, "Pick a contact to share this ad with"));
                    } catch (Throwable e) {
                        // Several error may come out with file handling or OOM
                        e.printStackTrace();
                        // Throwable is caught, so an OutOfMemoryError from the bitmap copy ends
                        // here as well as file and share errors. In every case the user sees one
                        // fixed dialog.
                        new AlertDialog.Builder(AdDetailPageActivity.this).setTitle("Error")
                                .setMessage("Unable to share this ad, allow storage access and try again")
                                .setPositiveButton("OK", null).show();
                    }
                }
            });
            backtothelistbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow behaves the same as the system back key and returns to the
                    // screen that opened this one.
                    onBackPressed();
                }
            });
            //report the advertisers
            reportthisadbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the report dialog first, then hides the three-dot box behind it.
                    reporttheadvertiseralert();
                    shareandreportelativelayout.setVisibility(View.GONE);

                }
            });
            //CANCEL FOR THE THREE DOT MENU
            cancelthreedotmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the box without doing anything else.
                    shareandreportelativelayout.setVisibility(View.GONE);
                }
            });


            //BUTTONS
            shareandreportbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //ON THE GUEST ACCOUNT THE PICTURE BEING SHOWN IS SWAPPED WITH THE FIRST PICTURE
                    final String uid=FirebaseAuth.getInstance().getCurrentUser().getUid();
                    // Only for the one hard-coded account uid. When the picture on screen is at
                    // position 2, 3 or 4, its URL is written into the ad's FIRSTPICTURE and the
                    // old first URL is written into that position's slot. The lead picture is
                    // therefore swapped in the database. For example, at position 3 FIRSTPICTURE
                    // gets list index 2 and THIRDPICTURE gets index 0. Positions 1 and 5 to 8
                    // write nothing. For every account, the menu box opens afterwards.
                    if(uid.equals("Y2czfP3Zr1b6GBltyqx0GNHccVw1"))
                    {
                        // Logs the current position before the swap checks.
                        Log.d("avds","n: "+addingpictures);
                        if(addingpictures==2)
                        {
                            myReftwo.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview)
                                    .child(homefragment.theglobalkeyforviewing)
                                    .child("FIRSTPICTURE").setValue(ALLPICTURESARRAY.get(1));
                            myReftwo.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview)
                                    .child(homefragment.theglobalkeyforviewing)
                                    .child("SECONDPICTURE").setValue(ALLPICTURESARRAY.get(0));

                        }
                        if(addingpictures==3)
                        {
                            myReftwo.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview)
                                    .child(homefragment.theglobalkeyforviewing)
                                    .child("FIRSTPICTURE").setValue(ALLPICTURESARRAY.get(2));
                            myReftwo.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview)
                                    .child(homefragment.theglobalkeyforviewing)
                                    .child("THIRDPICTURE").setValue(ALLPICTURESARRAY.get(0));

                        }
                        if(addingpictures==4)
                        {
                            myReftwo.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview)
                                    .child(homefragment.theglobalkeyforviewing)
                                    .child("FIRSTPICTURE").setValue(ALLPICTURESARRAY.get(3));
                            myReftwo.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview)
                                    .child(homefragment.theglobalkeyforviewing)
                                    .child("FOURTHPICTURE").setValue(ALLPICTURESARRAY.get(0));

                        }
                    }
                    // Shows the three-dot box on top of the other views.
                    shareandreportelativelayout.setVisibility(View.VISIBLE);
                    shareandreportelativelayout.bringToFront();
                }
            });

            callthesellerbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty number means the ad listener stored an empty PHONE NUMBER, and the
                    // error dialog then follows the viewer's language. Any other value goes to
                    // ACTION_DIAL, which opens the dialer with the number filled in but leaves
                    // placing the call to the user.
                    if(thephonenumbertobecalled.equals(""))
                    {
                        if(theirdefaultlanguage.equals("AMHARIC")) {
                            errorgettingphonenumberamharic();
                        }
                        else
                        {
                            errorgettingphonenumberenglish();
                        }

                    }
                    else
                    {
                        //THHEN WE PASS THHE PHONE NUMBER ON
                        Intent intent=new Intent(Intent.ACTION_DIAL);
                        // The tel: scheme makes the dialer accept the string as a phone number.
                        intent.setData(Uri.parse("tel:"+thephonenumbertobecalled));
                        startActivity(intent);
                    }

                }
            });
//MEESNGER BUTTON
            messagethesellerbutton.setOnClickListener(new View.OnClickListener() {
                // Checks run in order. An advertiser uid equal to the hard-coded account uid shows
                // cantreceivemessage. One equal to the viewer's own uid shows invalidrequest.
                // Otherwise every hand-off value is copied and the message screen opens.
                // theuiddoftheadvertiser comes from the ad read in onStart.
                @Override
                public void onClick(View v) {
                    //THE GUEST ACCOUNT CAN'T RECEIVE MESSAGES
                    if(theuiddoftheadvertiser.equals("Y2czfP3Zr1b6GBltyqx0GNHccVw1"))
                    {
                        cantreceivemessage();
                    }
                    else
                    {

                        //OBTAINING THE UID
                        final String uid=FirebaseAuth.getInstance().getCurrentUser().getUid();
                        //IF THE UID OF THE SELLER IS NOT EUQAL TO THE BUYERS UID WE PROCEED
                        if(theuiddoftheadvertiser.equals(uid))
                        {
                            //THEN THIS IS AN INVALID REQUEST,YOU CANNOT SEND A MESSAGE TO YOUR OWN AD
                            invalidrequest();
                        }
                        else if(!theuiddoftheadvertiser.equals(uid))
                        {
                            //THE THINGS TO BE SENT
                            sendingmessagestheglobalmessagefragmentname = THENAME;
                            // The seller's face and name are written to two pairs of fields with
                            // the same values. The city, category and key written below are the
                            // three parts that identify the ad.
                            sendingmessagestheglobalmessagefragmentface = theprofilepicurl;
                            sendingmessagetheglobalsellersface = theprofilepicurl;
                            sendingmessagestheglobalsellersname = THENAME;
                            sendingmessagestheglobalfirstpicture = FIRSTPICTURE;
                            sendingmessagestheglobaltitle = "Message about : " + THETITLE;
                            sendingmessagestheglobalthecity = homefragment.selectedcitybythecustomerforview;
                            sendingmessagestheglobalthecategory = homefragment.selectedfirstcategoryforcustomersview;
                            sendingmessagestheglobalthekey = homefragment.theglobalkeyforviewing;
                            sendingmessagestheglobaladvertisersuid = theuiddoftheadvertiser;
                            sendingmessagestheglobalthebuyersuid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                            // This Intent carries no extras. Everything the next screen gets
                            // travels through the static fields set just above, which is why they
                            // are all written before startActivity.
                            Intent senddingamessage = new Intent(AdDetailPageActivity.this, SendingMessageActivity.class);
                            startActivity(senddingamessage);

                        }
                    }
                }
            });
            //function to handle ad add to this section
            favouritebutton.setOnClickListener(new View.OnClickListener() {
                // Toggles the ad on the viewer's watchlist. The branch is chosen by the state
                // string rather than by the icon.
                @Override
                public void onClick(View v) {
                    String uid=FirebaseAuth.getInstance().getCurrentUser().getUid();
                    String phonenumber=FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
                    // Adding writes the node WATCHLIST/uid/key with the city, category and key,
                    // which is enough to find the ad again. The handler then reads the node back
                    // through fetchpostsforwatchlist and switches the star on. The state is
                    // flipped first, so the next tap goes to the removal branch.
                    if(thefavouritebuttondrawablename.equals("NOTHIGHLIGHTED"))
                    {
                        Log.d("jkls","THE BACKGROUDN IS STARICONN:" );
                        thefavouritebuttondrawablename="HIGHLIGHTED";
                        Map<String,Object> watchlistupdateforuser=new HashMap<>();
                        watchlistupdateforuser.put("CITY SELECTED",homefragment.selectedcitybythecustomerforview);
                        watchlistupdateforuser.put("FIRST CATEGORY",homefragment.selectedfirstcategoryforcustomersview);
                        watchlistupdateforuser.put("KEY",homefragment.theglobalkeyforviewing);
                        //updating the database
                        myReftwo.child("WATCHLIST").child(uid).child(homefragment.theglobalkeyforviewing).setValue(watchlistupdateforuser);
                        fetchpostsforwatchlist();

                        //CHANGING THE BUTTON INTO A HIGHLIGTHED ONE
                        favouritebutton.setImageResource(R.drawable.highlightedstaricon);
                        // Toasts use the application context, so they stay valid even if the
                        // activity closes while one is showing.
                        Toast.makeText(getApplication(),"Added to watchlist",Toast.LENGTH_SHORT).show();

                    }
                    else if(thefavouritebuttondrawablename.equals("HIGHLIGHTED"))
                    {
                        Log.d("THE FETCH FOR HIGHT" ,": "+thekeyofthefavored);
                        //UPDATE VALUE

                        thefavouritebuttondrawablename="NOTHIGHLIGHTED";
                        // Setting a node to null deletes it in the realtime database, which
                        // removes the ad from the viewer's watchlist.
                        myReftwo.child("WATCHLIST").child(uid).child(homefragment.theglobalkeyforviewing).setValue(null);

                        favouritebutton.setImageResource(R.drawable.staricon);

                        Toast.makeText(getApplication(),"Removed from watchlist",Toast.LENGTH_SHORT).show();


                    }

                }
            });


            //FILLING IN THE INFORMATIO
            if(homefragment.selectedfirstcategoryforcustomersview.equals("HOUSE"))
            {
                // At most one of the six category blocks runs, chosen by homefragment's category.
                // Each block reads the ad once and fills the text views. It sets THENAME, THETITLE
                // and FIRSTPICTURE for the message hand-off, stores the phone number, collects the
                // pictures and shows the first one. A category that matches none of the blocks
                // leaves the progress bar showing and the buttons disabled.
                myReftwo.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview)
                        .child(homefragment.theglobalkeyforviewing)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                // Each getValue().toString() throws a NullPointerException if that
                                // child is missing, so this block needs every field it reads to
                                // exist in the record, even ones it never shows.
                                thephonenumbertobecalled=dataSnapshot.child("PHONE NUMBER").getValue().toString();
                                String theuid=dataSnapshot.child("KEYFORPROFILPICTURE").getValue().toString();
                                String theviews=dataSnapshot.child("VIEW").getValue().toString();
                                String thelocation=dataSnapshot.child("LOCATION").getValue().toString();
                                String thesaleorrent=dataSnapshot.child("SALEORRENT").getValue().toString();
                                // Prefixing "0" keeps parseDouble working when PRICE is empty,
                                // because "" becomes "0". For example, PRICE "1500000" gives
                                // "01500000", which parses to 1500000.0 and is formatted by
                                // "#,###" as "1,500,000". Any fractional part is rounded away by
                                // the pattern.
                                String theprice="0"+dataSnapshot.child("PRICE").getValue().toString();
                                double pricevalue=Double.parseDouble(theprice);
                                DecimalFormat decim = new DecimalFormat("#,###");
                                String formattedpric = decim.format(pricevalue);
                                String numberofbed=dataSnapshot.child("BEDROOMS").getValue().toString();
                                String numberofbath=dataSnapshot.child("BATHROOMS").getValue().toString();
                                String area=dataSnapshot.child("AREA").getValue().toString();
                                String description=dataSnapshot.child("DESCRIPTION").getValue().toString();
                                String membersincetexr=dataSnapshot.child("MEMBER SINCE").getValue().toString();

                                //FETCHING THE NAME
                                THENAME=dataSnapshot.child("THE NAME").getValue().toString();
                                // The title is built in English for both languages. For example,
                                // BEDROOMS 3, BATHROOMS 2 and SALEORRENT "RENT" give "3 Bedrooms /
                                // 2 Bathrroms House - FOR RENT", which becomes the message title.
                                THETITLE=numberofbed+" Bedrooms / "+numberofbath+" Bathrroms House - FOR "+thesaleorrent;
                                FIRSTPICTURE=dataSnapshot.child("FIRSTPICTURE").getValue().toString();

                                // Takes the Amharic branch only if the language read had already
                                // returned with "AMHARIC" when this record arrived.
                                if(languageamharicorenglish.equals("AMHARIC"))
                                {
                                    thesecondcontenttextview.setText("\u1266\u1273: "+thelocation);
                                    thesellersnametextview.setText("\u12a0\u1235\u1270\u12cb\u12cb\u1242\u12cd: "+THENAME);
                                    membersincetextview.setText("\u12e8\u1270\u1218\u12d8\u1308\u1261\u1260\u1275 \u1240\u1295: "+membersincetexr);
                                    numberofviewstextview.setText(theviews+  " \u130a\u12dc \u1273\u12ed\u1276\u12a0\u120d");
                                    // Here only "SALE" and "RENT" set the price text. Any other
                                    // SALEORRENT value leaves pricetextview with its layout text.
                                    // The English branch prints the stored value unchanged
                                    // instead.
                                    if(thesaleorrent.equals("SALE"))
                                    {
                                        pricetextview.setText(formattedpric+" \u1265\u122d -   \u12e8\u121a\u1238\u1325");
                                    }

                                    if(thesaleorrent.equals("RENT"))
                                    {
                                        pricetextview.setText(formattedpric+" \u1265\u122d -   \u12e8\u121a\u12a8\u122b\u12ed");
                                    }
                                    thefirstcontenttextview.setText(numberofbed+" \u1218\u129d\u1273 \u1264\u1275 / "+numberofbath +" \u1218\u1273\u1320\u1262\u12eb \u1264\u1275");
                                    thethirdcontenttextview.setText(area+ " \u12ab\u122c \u121c\u1275\u122d");
                                    thefourthcontenttextview.setText(description);

                                    //STOPPING THE PROGRESS BAR
                                    addetailpageetprogressbar.setVisibility(View.GONE);
                                    // Both language branches end by enabling the arrows and the
                                    // message and call buttons that onCreate disabled. By this
                                    // point the phone number is set, and the pictures are added a
                                    // few lines below in the same callback.
                                    nextpicturebutton.setEnabled(true);
                                    previouspicturebutton.setEnabled(true);
                                    messagethesellerbutton.setEnabled(true);
                                    callthesellerbutton.setEnabled(true);

                                }
                                if(!languageamharicorenglish.equals("AMHARIC"))
                                {
                                    // The English branch shows the raw view count and SALEORRENT
                                    // value in fixed English sentences.
                                    numberofviewstextview.setText("Seen "+theviews+ " times");
                                    thesecondcontenttextview.setText("Location: "+thelocation);
                                    pricetextview.setText(formattedpric+" Birr - FOR "+thesaleorrent);
                                    thefirstcontenttextview.setText(numberofbed+" Bedrooms / "+numberofbath+" Bathrroms");
                                    thethirdcontenttextview.setText(area+" Sq meter");
                                    thefourthcontenttextview.setText(description);
                                    thesellersnametextview.setText("Posted by: "+THENAME);
                                    membersincetextview.setText("Member since: "+membersincetexr);
                                    //STOPPING THE PROGRESS BAR
                                    addetailpageetprogressbar.setVisibility(View.GONE);
                                    nextpicturebutton.setEnabled(true);
                                    previouspicturebutton.setEnabled(true);
                                    messagethesellerbutton.setEnabled(true);
                                    callthesellerbutton.setEnabled(true);

                                }



                                // The eight slots are checked in order and "EMPTY" ones are
                                // skipped, so the list keeps slot order with the gaps closed. For
                                // example, if slots 1, 2 and 4 are filled, the list has three
                                // entries and index 2 holds the fourth slot. The arrows index this
                                // list, not the slot names. The eighth slot is read from the child
                                // named EIGHTPICTURE.
                                if(!FIRSTPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(FIRSTPICTURE);
                                }
                                String SECONDPICTURE=dataSnapshot.child("SECONDPICTURE").getValue().toString();
                                if(!SECONDPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(SECONDPICTURE);
                                }
                                String THIRDPICTURE=dataSnapshot.child("THIRDPICTURE").getValue().toString();
                                if(!THIRDPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(THIRDPICTURE);
                                }

                                String FOURTHPICTURE=dataSnapshot.child("FOURTHPICTURE").getValue().toString();
                                if(!FOURTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(FOURTHPICTURE);
                                }

                                String FIFTHPICTURE=dataSnapshot.child("FIFTHPICTURE").getValue().toString();
                                if(!FIFTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(FIFTHPICTURE);
                                }
                                String SIXTHPICTURE=dataSnapshot.child("SIXTHPICTURE").getValue().toString();
                                if(!SIXTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(SIXTHPICTURE);
                                }
                                String SEVENTHPICTURE=dataSnapshot.child("SEVENTHPICTURE").getValue().toString();
                                if(!SEVENTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(SEVENTHPICTURE);
                                }
                                String EIGHTPICTURE=dataSnapshot.child("EIGHTPICTURE").getValue().toString();
                                if(!EIGHTPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(EIGHTPICTURE);
                                }


                                // The image is loaded straight from FIRSTPICTURE rather than from
                                // the list. The label then reads "1/n" because onCreate reset
                                // addingpictures to 1, for example "1/3" for three filled slots.
                                // The label is brought to the front so it stays visible over the
                                // picture.
                                Picasso.with(getApplicationContext())
                                        .load(FIRSTPICTURE)
                                        .placeholder(R.drawable.houseplaceholder)
                                        .into(thedetailpageimageview);

                                //BRINGING THE THINGY TO THE FORENGOURND
                                onelabelstring.bringToFront();
                                // Written after all eight slots are checked, so n is the final
                                // picture count.
                                onelabelstring.setText(addingpictures+"/"+ALLPICTURESARRAY.size());


                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
            }
            if(homefragment.selectedfirstcategoryforcustomersview.equals("CAR"))
            {
                // The CAR block formats both PRICE and KM AGE with the same "0" prefix and the
                // "#,###" pattern, so a KM AGE of "85000" shows as "85,000". The title is YEAR,
                // MAKE and SALEORRENT joined as "YEAR MAKE - SALEORRENT".
                myReftwo.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview)
                        .child(homefragment.theglobalkeyforviewing)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                thephonenumbertobecalled=dataSnapshot.child("PHONE NUMBER").getValue().toString();

                                String theprice="0"+dataSnapshot.child("PRICE").getValue().toString();
                                double pricevalue=Double.parseDouble(theprice);
                                DecimalFormat decim = new DecimalFormat("#,###");
                                String formattedpric = decim.format(pricevalue);
                                String thesaleorrent=dataSnapshot.child("SALEORRENT").getValue().toString();
                                String year=dataSnapshot.child("YEAR").getValue().toString();
                                String make=dataSnapshot.child("MAKE").getValue().toString();
                                String views=dataSnapshot.child("VIEW").getValue().toString();

                                String transmission=dataSnapshot.child("TRANSMISSION").getValue().toString();
                                // The "0" prefix lets an empty KM AGE parse as zero instead of
                                // throwing.
                                String thekmage="0"+dataSnapshot.child("KM AGE").getValue().toString();
                                double kmagevalue=Double.parseDouble(thekmage);
                                DecimalFormat decimtwo = new DecimalFormat("#,###");
                                String formattedkmage = decimtwo.format(kmagevalue);

                                String fueltypebensen=dataSnapshot.child("FUEL").getValue().toString();
                                String platecheck=dataSnapshot.child("LICENSE PLATE").getValue().toString();
                                String description=dataSnapshot.child("DESCRIPTION").getValue().toString();
                                String membersincetexr=dataSnapshot.child("MEMBER SINCE").getValue().toString();




                                String THEUID=dataSnapshot.child("KEYFORPROFILPICTURE").getValue().toString();

                                THETITLE=year+" "+make+" - "+thesaleorrent;
                                FIRSTPICTURE=dataSnapshot.child("FIRSTPICTURE").getValue().toString();
                                //FETCHING THE NAME
                                THENAME=dataSnapshot.child("THE NAME").getValue().toString();


                                // Unlike the house values "SALE" and "RENT", the Amharic branch
                                // matches "For Sale" and "For Rent" here. TRANSMISSION must be
                                // exactly "Automatic" or "Manual", and LICENSE PLATE one of its
                                // two exact strings. Any other value leaves that view with its
                                // layout text.
                                if(languageamharicorenglish.equals("AMHARIC")) {

                                    Log.d("jkls","THE SALE OR RENT"+thesaleorrent);
                                    if(thesaleorrent.equals("For Sale"))
                                    {
                                        pricetextview.setText(formattedpric+" \u1265\u122d -   \u12e8\u121a\u1238\u1325");
                                    }
                                    if(thesaleorrent.equals("For Rent"))
                                    {
                                        pricetextview.setText(formattedpric+" \u1265\u122d -   \u12e8\u121a\u12a8\u122b\u12ed");
                                    }
                                    numberofviewstextview.setText(views+  " \u130a\u12dc \u1273\u12ed\u1276\u12a0\u120d");
                                    thefirstcontenttextview.setText(year+" "+make);
                                    if(transmission.equals("Automatic"))
                                    {
                                        thesecondcontenttextview.setText("\u12a0\u12cd\u1276\u121b\u1272\u12ad - "+formattedkmage+" \u12aa.\u121c. \u12e8\u1204\u12f0");
                                    }
                                    if(transmission.equals("Manual"))
                                    {
                                        thesecondcontenttextview.setText("\u121b\u1295\u12cb\u120d - "+formattedkmage+" \u12aa.\u121c. \u12e8\u1204\u12f0");
                                    }
                                    if(platecheck.equals("Has License plates"))
                                    {
                                        thethirdcontenttextview.setText("\u12e8\u1290\u12f3\u1305 \u12d3\u12ed\u1290\u1275 : "+fueltypebensen+" - \u12e8\u1208\u1320\u1348");
                                    }
                                    if(platecheck.equals("Doesn't have license plates"))
                                    {
                                        thethirdcontenttextview.setText("\u12e8\u1290\u12f3\u1305 \u12d3\u12ed\u1290\u1275 : "+fueltypebensen+" - \u12eb\u1208\u1320\u1348 ");
                                    }
                                    thesellersnametextview.setText("\u12a0\u1235\u1270\u12cb\u12cb\u1242\u12cd: "+THENAME);
                                    membersincetextview.setText("\u12e8\u1270\u1218\u12d8\u1308\u1261\u1260\u1275 \u1240\u1295: "+membersincetexr);
                                    thefourthcontenttextview.setText(description);

                                    //STOPPING THE PROGRESS BAR
                                    addetailpageetprogressbar.setVisibility(View.GONE);
                                    nextpicturebutton.setEnabled(true);
                                    previouspicturebutton.setEnabled(true);
                                    messagethesellerbutton.setEnabled(true);
                                    callthesellerbutton.setEnabled(true);
                                }
                                if(!languageamharicorenglish.equals("AMHARIC"))
                                {
                                    // The English branch prints SALEORRENT, TRANSMISSION and
                                    // LICENSE PLATE as stored, so each value appears even if it
                                    // matches none of the Amharic cases.
                                    pricetextview.setText(formattedpric+" Birr - "+thesaleorrent);
                                    numberofviewstextview.setText("Seen "+views+ " times");
                                    thefirstcontenttextview.setText(year+" "+make);
                                    thesecondcontenttextview.setText(transmission+" transmission - "+formattedkmage+" " +
                                            "Kms");
                                    thethirdcontenttextview.setText("Fuel : "+fueltypebensen+ " - "+platecheck);
                                    thefourthcontenttextview.setText(description);
                                    thesellersnametextview.setText("Posted by: "+THENAME);
                                    membersincetextview.setText("Member since: "+membersincetexr);

                                    //STOPPING THE PROGRESS BAR
                                    addetailpageetprogressbar.setVisibility(View.GONE);
                                    nextpicturebutton.setEnabled(true);
                                    previouspicturebutton.setEnabled(true);
                                    messagethesellerbutton.setEnabled(true);
                                    callthesellerbutton.setEnabled(true);
                                }
                                // Collects the pictures the same way as the house block: slot
                                // order, with "EMPTY" slots left out.
                                if(!FIRSTPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(FIRSTPICTURE);
                                }
                                String SECONDPICTURE=dataSnapshot.child("SECONDPICTURE").getValue().toString();
                                if(!SECONDPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(SECONDPICTURE);
                                }
                                String THIRDPICTURE=dataSnapshot.child("THIRDPICTURE").getValue().toString();
                                if(!THIRDPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(THIRDPICTURE);
                                }

                                String FOURTHPICTURE=dataSnapshot.child("FOURTHPICTURE").getValue().toString();
                                if(!FOURTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(FOURTHPICTURE);
                                }

                                String FIFTHPICTURE=dataSnapshot.child("FIFTHPICTURE").getValue().toString();
                                if(!FIFTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(FIFTHPICTURE);
                                }
                                String SIXTHPICTURE=dataSnapshot.child("SIXTHPICTURE").getValue().toString();
                                if(!SIXTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(SIXTHPICTURE);
                                }
                                String SEVENTHPICTURE=dataSnapshot.child("SEVENTHPICTURE").getValue().toString();
                                if(!SEVENTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(SEVENTHPICTURE);
                                }
                                String EIGHTPICTURE=dataSnapshot.child("EIGHTPICTURE").getValue().toString();
                                if(!EIGHTPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(EIGHTPICTURE);
                                }


                                // The car placeholder is shown until the first picture arrives.
                                Picasso.with(getApplicationContext())
                                        .load(FIRSTPICTURE)
                                        .placeholder(R.drawable.carplaceholder)
                                        .into(thedetailpageimageview);

                                //BRINGING THE THINGY TO THE FORENGOURND
                                onelabelstring.bringToFront();
                                onelabelstring.setText(addingpictures+"/"+ALLPICTURESARRAY.size());


                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });

            }

            if(homefragment.selectedfirstcategoryforcustomersview.equals("CONSTRUCTION"))
            {
                // CONSTRUCTION puts the title in the price view and the formatted price in the
                // first view, and hides the second and third views. The message title joins TITLE
                // and SALEORRENT, so "Crane" with "For Rent" gives "Crane - For Rent".
                myReftwo.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview)
                        .child(homefragment.theglobalkeyforviewing)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                thephonenumbertobecalled=dataSnapshot.child("PHONE NUMBER").getValue().toString();
                                String thentitle=dataSnapshot.child("TITLE").getValue().toString();

                                String theprice="0"+dataSnapshot.child("PRICE").getValue().toString();
                                double pricevalue=Double.parseDouble(theprice);
                                DecimalFormat decim = new DecimalFormat("#,###");
                                String formattedpric = decim.format(pricevalue);
                                String thedescription=dataSnapshot.child("DESCRIPTION").getValue().toString();

                                String thesaleorrent=dataSnapshot.child("SALEORRENT").getValue().toString();
                                String THEUID=dataSnapshot.child("KEYFORPROFILPICTURE").getValue().toString();
                                String startingdate=dataSnapshot.child("MEMBER SINCE").getValue().toString();
                                THENAME=dataSnapshot.child("THE NAME").getValue().toString();
                                String theviews=dataSnapshot.child("VIEW").getValue().toString();

                                THETITLE=thentitle+" - "+thesaleorrent;
                                FIRSTPICTURE=dataSnapshot.child("FIRSTPICTURE").getValue().toString();

                                if(languageamharicorenglish.equals("AMHARIC")) {
                                    thesellersnametextview.setText("\u12a0\u1235\u1270\u12cb\u12cb\u1242\u12cd: "+THENAME);
                                    membersincetextview.setText("\u12e8\u1270\u1218\u12d8\u1308\u1261\u1260\u1275 \u1240\u1295: "+startingdate);
                                    numberofviewstextview.setText(theviews+ " \u130a\u12dc \u1273\u12ed\u1276\u12a0\u120d");
                                    pricetextview.setText(thentitle);
                                    thefirstcontenttextview.setText(formattedpric+" \u1265\u122d");
                                    // GONE removes the two views from the layout, not just from
                                    // sight. They stay gone for the life of this screen.
                                    thesecondcontenttextview.setVisibility(View.GONE);
                                    thethirdcontenttextview.setVisibility(View.GONE);
                                    thefourthcontenttextview.setText(thedescription);

                                    //STOPPING THE PROGRESS BAR
                                    addetailpageetprogressbar.setVisibility(View.GONE);
                                    nextpicturebutton.setEnabled(true);
                                    previouspicturebutton.setEnabled(true);
                                    messagethesellerbutton.setEnabled(true);
                                    callthesellerbutton.setEnabled(true);
                                }
                                if(!languageamharicorenglish.equals("AMHARIC"))
                                {
                                    pricetextview.setText(thentitle);
                                    thefirstcontenttextview.setText(formattedpric+" Birr");
                                    thesecondcontenttextview.setVisibility(View.GONE);
                                    thethirdcontenttextview.setVisibility(View.GONE);
                                    thefourthcontenttextview.setText(thedescription);
                                    thesellersnametextview.setText("Posted by: "+THENAME);
                                    membersincetextview.setText("Member since: "+startingdate);
                                    numberofviewstextview.setText("Seen "+theviews+ " times");

                                    //STOPPING THE PROGRESS BAR
                                    addetailpageetprogressbar.setVisibility(View.GONE);
                                    nextpicturebutton.setEnabled(true);
                                    previouspicturebutton.setEnabled(true);
                                    messagethesellerbutton.setEnabled(true);
                                    callthesellerbutton.setEnabled(true);
                                }

                                // Picture collection, identical to the other categories.
                                if(!FIRSTPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(FIRSTPICTURE);
                                }
                                String SECONDPICTURE=dataSnapshot.child("SECONDPICTURE").getValue().toString();
                                if(!SECONDPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(SECONDPICTURE);
                                }
                                String THIRDPICTURE=dataSnapshot.child("THIRDPICTURE").getValue().toString();
                                if(!THIRDPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(THIRDPICTURE);
                                }

                                String FOURTHPICTURE=dataSnapshot.child("FOURTHPICTURE").getValue().toString();
                                if(!FOURTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(FOURTHPICTURE);
                                }

                                String FIFTHPICTURE=dataSnapshot.child("FIFTHPICTURE").getValue().toString();
                                if(!FIFTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(FIFTHPICTURE);
                                }
                                String SIXTHPICTURE=dataSnapshot.child("SIXTHPICTURE").getValue().toString();
                                if(!SIXTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(SIXTHPICTURE);
                                }
                                String SEVENTHPICTURE=dataSnapshot.child("SEVENTHPICTURE").getValue().toString();
                                if(!SEVENTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(SEVENTHPICTURE);
                                }
                                String EIGHTPICTURE=dataSnapshot.child("EIGHTPICTURE").getValue().toString();
                                if(!EIGHTPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(EIGHTPICTURE);
                                }


                                // Loaded without a placeholder, like the CONSTRUCTION branch of
                                // the arrow buttons.
                                Picasso.with(getApplicationContext())
                                        .load(FIRSTPICTURE)
                                        .into(thedetailpageimageview);

                                //BRINGING THE THINGY TO THE FORENGOURND
                                onelabelstring.bringToFront();
                                onelabelstring.setText(addingpictures+"/"+ALLPICTURESARRAY.size());



                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });

            }
            if(homefragment.selectedfirstcategoryforcustomersview.equals("BUSINESS"))
            {
                // Only business ads show the location icon, set visible before the read starts.
                // The first content view then shows LOCATION.
                locationimageview.setVisibility(View.VISIBLE);
                myReftwo.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview)
                        .child(homefragment.theglobalkeyforviewing)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                thephonenumbertobecalled=dataSnapshot.child("PHONE NUMBER").getValue().toString();
                                String tittle=dataSnapshot.child("TITLE").getValue().toString();
                                String thelocation=dataSnapshot.child("LOCATION").getValue().toString();
                                String theDESCRIPTION=dataSnapshot.child("DESCRIPTION").getValue().toString();


                                String thesaleorrent=dataSnapshot.child("SALEORRENT").getValue().toString();
                                String THEUID=dataSnapshot.child("KEYFORPROFILPICTURE").getValue().toString();
                                String membersincetextthing=dataSnapshot.child("MEMBER SINCE").getValue().toString();


                                //FETCHING THE NAME
                                THENAME=dataSnapshot.child("THE NAME").getValue().toString();
                                String numberofviews=dataSnapshot.child("VIEW").getValue().toString();

                                // The message title is the TITLE unchanged. On screen the title
                                // appears both in the price view and, followed by a line break,
                                // above the description.
                                THETITLE=tittle;
                                FIRSTPICTURE=dataSnapshot.child("FIRSTPICTURE").getValue().toString();

                                if(languageamharicorenglish.equals("AMHARIC")) {
                                    thesellersnametextview.setText("\u12a0\u1235\u1270\u12cb\u12cb\u1242\u12cd: "+THENAME);
                                    membersincetextview.setText("\u12e8\u1270\u1218\u12d8\u1308\u1261\u1260\u1275 \u1240\u1295: "+membersincetextthing);
                                    numberofviewstextview.setText(numberofviews+" \u130a\u12dc \u1273\u12ed\u1276\u12a0\u120d");
                                    pricetextview.setText(tittle);
                                    thefirstcontenttextview.setText(thelocation);
                                    thesecondcontenttextview.setVisibility(View.GONE);
                                    thethirdcontenttextview.setVisibility(View.GONE);
                                    thefourthcontenttextview.setText(tittle+"\n"+theDESCRIPTION);

                                    //STOPPING THE PROGRESS BAR
                                    addetailpageetprogressbar.setVisibility(View.GONE);
                                    nextpicturebutton.setEnabled(true);
                                    previouspicturebutton.setEnabled(true);
                                    messagethesellerbutton.setEnabled(true);
                                    callthesellerbutton.setEnabled(true);
                                }
                                if(!languageamharicorenglish.equals("AMHARIC"))
                                {
                                    pricetextview.setText(tittle);
                                    thefirstcontenttextview.setText(thelocation);
                                    thesecondcontenttextview.setVisibility(View.GONE);
                                    thethirdcontenttextview.setVisibility(View.GONE);
                                    thefourthcontenttextview.setText(tittle+"\n"+theDESCRIPTION);
                                    thesellersnametextview.setText("Posted by: "+THENAME);
                                    membersincetextview.setText("Member since: "+membersincetextthing);
                                    numberofviewstextview.setText("Seen "+numberofviews+ " times");

                                    //STOPPING THE PROGRESS BAR
                                    addetailpageetprogressbar.setVisibility(View.GONE);
                                    nextpicturebutton.setEnabled(true);
                                    previouspicturebutton.setEnabled(true);
                                    messagethesellerbutton.setEnabled(true);
                                    callthesellerbutton.setEnabled(true);
                                }

                                // Picture collection, identical to the other categories.
                                if(!FIRSTPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(FIRSTPICTURE);
                                }
                                String SECONDPICTURE=dataSnapshot.child("SECONDPICTURE").getValue().toString();
                                if(!SECONDPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(SECONDPICTURE);
                                }
                                String THIRDPICTURE=dataSnapshot.child("THIRDPICTURE").getValue().toString();
                                if(!THIRDPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(THIRDPICTURE);
                                }

                                String FOURTHPICTURE=dataSnapshot.child("FOURTHPICTURE").getValue().toString();
                                if(!FOURTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(FOURTHPICTURE);
                                }

                                String FIFTHPICTURE=dataSnapshot.child("FIFTHPICTURE").getValue().toString();
                                if(!FIFTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(FIFTHPICTURE);
                                }
                                String SIXTHPICTURE=dataSnapshot.child("SIXTHPICTURE").getValue().toString();
                                if(!SIXTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(SIXTHPICTURE);
                                }
                                String SEVENTHPICTURE=dataSnapshot.child("SEVENTHPICTURE").getValue().toString();
                                if(!SEVENTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(SEVENTHPICTURE);
                                }
                                String EIGHTPICTURE=dataSnapshot.child("EIGHTPICTURE").getValue().toString();
                                if(!EIGHTPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(EIGHTPICTURE);
                                }


                                // The business placeholder is shown until the first picture
                                // arrives.
                                Picasso.with(getApplicationContext())
                                        .load(FIRSTPICTURE)
                                        .placeholder(R.drawable.businessplaceholder)
                                        .into(thedetailpageimageview);

                                //BRINGING THE THINGY TO THE FORENGOURND
                                onelabelstring.bringToFront();
                                onelabelstring.setText(addingpictures+"/"+ALLPICTURESARRAY.size());
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });

            }
            if(homefragment.selectedfirstcategoryforcustomersview.equals("OTHER PRODUCT"))
            {
                // OTHER PRODUCT shows the formatted price in the price view and the TITLE in the
                // first view, and hides the second and third views.
                myReftwo.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview)
                        .child(homefragment.theglobalkeyforviewing)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                thephonenumbertobecalled=dataSnapshot.child("PHONE NUMBER").getValue().toString();
                                String theprice="0"+dataSnapshot.child("PRICE").getValue().toString();
                                // theprice holds the prefixed string, so THETITLE includes the
                                // added zero. For example, TITLE "Chair" with PRICE "250" gives
                                // "Chair - 0250".
                                double pricevalue=Double.parseDouble(theprice);
                                DecimalFormat decim = new DecimalFormat("#,###");
                                String formattedpric = decim.format(pricevalue);

                                String thetitle=dataSnapshot.child("TITLE").getValue().toString();
                                String thedescription=dataSnapshot.child("DESCRIPTION").getValue().toString();

                                String THEUID=dataSnapshot.child("KEYFORPROFILPICTURE").getValue().toString();
                                String membersincethething=dataSnapshot.child("MEMBER SINCE").getValue().toString();
                                //FETCHING THE NAME
                                THENAME=dataSnapshot.child("THE NAME").getValue().toString();
                                String numberofviews=dataSnapshot.child("VIEW").getValue().toString();


                                FIRSTPICTURE=dataSnapshot.child("FIRSTPICTURE").getValue().toString();
                                //FORMATTING THE TITLE
                                THETITLE=thetitle+" - "+theprice;


                                // Both branches fill the same views. Only the fixed words around
                                // the values change with the language.
                                if(languageamharicorenglish.equals("AMHARIC")) {
                                    thesellersnametextview.setText("\u12a0\u1235\u1270\u12cb\u12cb\u1242\u12cd: "+THENAME);
                                    membersincetextview.setText("\u12e8\u1270\u1218\u12d8\u1308\u1261\u1260\u1275 \u1240\u1295: "+membersincethething);
                                    numberofviewstextview.setText(numberofviews+" \u130a\u12dc \u1273\u12ed\u1276\u12a0\u120d");

                                    pricetextview.setText(formattedpric+" \u1265\u122d");
                                    thefirstcontenttextview.setText(thetitle);
                                    thesecondcontenttextview.setVisibility(View.GONE);
                                    thethirdcontenttextview.setVisibility(View.GONE);
                                    thefourthcontenttextview.setText(thedescription);

                                    //STOPPING THE PROGRESS BAR
                                    addetailpageetprogressbar.setVisibility(View.GONE);
                                    nextpicturebutton.setEnabled(true);
                                    previouspicturebutton.setEnabled(true);
                                    messagethesellerbutton.setEnabled(true);
                                    callthesellerbutton.setEnabled(true);
                                }
                                if(!languageamharicorenglish.equals("AMHARIC"))
                                {
                                    thesellersnametextview.setText("Posted by: "+THENAME);
                                    membersincetextview.setText("Member since: "+membersincethething);
                                    numberofviewstextview.setText("Seen "+numberofviews+ " times");

                                    pricetextview.setText(formattedpric+" Birr");
                                    thefirstcontenttextview.setText(thetitle);
                                    thesecondcontenttextview.setVisibility(View.GONE);
                                    thethirdcontenttextview.setVisibility(View.GONE);
                                    thefourthcontenttextview.setText(thedescription);

                                    //STOPPING THE PROGRESS BAR
                                    addetailpageetprogressbar.setVisibility(View.GONE);
                                    nextpicturebutton.setEnabled(true);
                                    previouspicturebutton.setEnabled(true);
                                    messagethesellerbutton.setEnabled(true);
                                    callthesellerbutton.setEnabled(true);
                                }
                                // Picture collection, identical to the other categories.
                                if(!FIRSTPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(FIRSTPICTURE);
                                }
                                String SECONDPICTURE=dataSnapshot.child("SECONDPICTURE").getValue().toString();
                                if(!SECONDPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(SECONDPICTURE);
                                }
                                String THIRDPICTURE=dataSnapshot.child("THIRDPICTURE").getValue().toString();
                                if(!THIRDPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(THIRDPICTURE);
                                }

                                String FOURTHPICTURE=dataSnapshot.child("FOURTHPICTURE").getValue().toString();
                                if(!FOURTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(FOURTHPICTURE);
                                }

                                String FIFTHPICTURE=dataSnapshot.child("FIFTHPICTURE").getValue().toString();
                                if(!FIFTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(FIFTHPICTURE);
                                }
                                String SIXTHPICTURE=dataSnapshot.child("SIXTHPICTURE").getValue().toString();
                                if(!SIXTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(SIXTHPICTURE);
                                }
                                String SEVENTHPICTURE=dataSnapshot.child("SEVENTHPICTURE").getValue().toString();
                                if(!SEVENTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(SEVENTHPICTURE);
                                }
                                String EIGHTPICTURE=dataSnapshot.child("EIGHTPICTURE").getValue().toString();
                                if(!EIGHTPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(EIGHTPICTURE);
                                }


                                // This block uses the other-products icon as its placeholder, the
                                // same one the arrow buttons use for this category.
                                Picasso.with(getApplicationContext())
                                        .load(FIRSTPICTURE)
                                        .placeholder(R.drawable.otherproductsiconbutton)
                                        .into(thedetailpageimageview);

                                //BRINGING THE THINGY TO THE FORENGOURND
                                onelabelstring.bringToFront();
                                onelabelstring.setText(addingpictures+"/"+ALLPICTURESARRAY.size());
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });


            }
            if(homefragment.selectedfirstcategoryforcustomersview.equals("ADVERTISMENT"))
            {
                // ADVERTISMENT has no language branch, so its labels are always in English. It
                // also reads no price, so the first three content views are hidden, the title goes
                // in the price view and the description in the fourth.
                myReftwo.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview)
                        .child(homefragment.theglobalkeyforviewing)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                thephonenumbertobecalled=dataSnapshot.child("PHONE NUMBER").getValue().toString();
                                String thetitle=dataSnapshot.child("TITLE").getValue().toString();
                                String theDESCRIPTION=dataSnapshot.child("DESCRIPTION").getValue().toString();



                                String THEUID=dataSnapshot.child("KEYFORPROFILPICTURE").getValue().toString();
                                String membersincejustthing=dataSnapshot.child("MEMBER SINCE").getValue().toString();


                                //FETCHING THE NAME
                                THENAME=dataSnapshot.child("THE NAME").getValue().toString();
                                // Texts are set as soon as each value is read, before the pictures
                                // are collected.
                                thesellersnametextview.setText("Posted by: "+THENAME);
                                membersincetextview.setText("Member since: "+membersincejustthing);
                                String numberofviews=dataSnapshot.child("VIEW").getValue().toString();
                                numberofviewstextview.setText("Seen "+numberofviews+ " times");
                                pricetextview.setText(thetitle);
                                thefirstcontenttextview.setVisibility(View.GONE);
                                thesecondcontenttextview.setVisibility(View.GONE);
                                thethirdcontenttextview.setVisibility(View.GONE);
                                thefourthcontenttextview.setText(theDESCRIPTION);


                                FIRSTPICTURE=dataSnapshot.child("FIRSTPICTURE").getValue().toString();
                                //FORMATTING THE TITLE
                                THETITLE=thetitle;

                                if(!FIRSTPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(FIRSTPICTURE);
                                }
                                String SECONDPICTURE=dataSnapshot.child("SECONDPICTURE").getValue().toString();
                                if(!SECONDPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(SECONDPICTURE);
                                }
                                String THIRDPICTURE=dataSnapshot.child("THIRDPICTURE").getValue().toString();
                                if(!THIRDPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(THIRDPICTURE);
                                }

                                String FOURTHPICTURE=dataSnapshot.child("FOURTHPICTURE").getValue().toString();
                                if(!FOURTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(FOURTHPICTURE);
                                }

                                String FIFTHPICTURE=dataSnapshot.child("FIFTHPICTURE").getValue().toString();
                                if(!FIFTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(FIFTHPICTURE);
                                }
                                String SIXTHPICTURE=dataSnapshot.child("SIXTHPICTURE").getValue().toString();
                                if(!SIXTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(SIXTHPICTURE);
                                }
                                String SEVENTHPICTURE=dataSnapshot.child("SEVENTHPICTURE").getValue().toString();
                                if(!SEVENTHPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(SEVENTHPICTURE);
                                }
                                String EIGHTPICTURE=dataSnapshot.child("EIGHTPICTURE").getValue().toString();
                                if(!EIGHTPICTURE.equals("EMPTY"))
                                {
                                    ALLPICTURESARRAY.add(EIGHTPICTURE);
                                }


                                //STOPPING THE PROGRESS BAR
                                addetailpageetprogressbar.setVisibility(View.GONE);
                                nextpicturebutton.setEnabled(true);
                                previouspicturebutton.setEnabled(true);
                                messagethesellerbutton.setEnabled(true);
                                callthesellerbutton.setEnabled(true);

                                Picasso.with(getApplicationContext())
                                        .load(FIRSTPICTURE)
                                        .into(thedetailpageimageview);

                                //BRINGING THE THINGY TO THE FORENGOURND
                                onelabelstring.bringToFront();
                                // Label as in the other categories, "1/n" after the reset in
                                // onCreate.
                                onelabelstring.setText(addingpictures+"/"+ALLPICTURESARRAY.size());
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });

            }


        }

    }



    /**
     * Reads WATCHLIST/uid/key once. If the node exists, it highlights the star and sets the state
     * to "HIGHLIGHTED". A missing node changes nothing, so this method can only switch the star
     * on. Switching it off is done by the click handler itself. It is called from onCreate and
     * again after the ad is added.
     */
    public void fetchpostsforwatchlist()
    {
        String uid=FirebaseAuth.getInstance().getCurrentUser().getUid();
        // A separate reference to the same database root that myReftwo points to.
        FirebaseDatabase getreference=FirebaseDatabase.getInstance();
        DatabaseReference myRef=getreference.getReference();
        myRef.child("WATCHLIST").child(uid).child(homefragment.theglobalkeyforviewing)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // exists() is false for a removed node, so after the ad is removed and
                        // this runs again, the star is left as the click handler set it.
                        if(dataSnapshot.exists())
                        {
                            //CHANING THE DRAWABLE
                            favouritebutton.setImageResource(R.drawable.highlightedstaricon);
                            thefavouritebuttondrawablename="HIGHLIGHTED";

                        }



                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }
    /**
     * Runs after onCreate and again whenever the activity comes back to the foreground, for
     * example after returning from SendingMessageActivity. Its three reads are repeated each time,
     * so the posting age and the advertiser's picture are refreshed on every return.
     */
    @Override
    public void onStart() {
        super.onStart();

        // This is the same guard as in onCreate, before any database path is built from the key.
        if(homefragment.theglobalkeyforviewing.equals(""))
        {
            Intent backtohomepage=new Intent(AdDetailPageActivity.this,Thehomepage.class);
            startActivity(backtohomepage);
        }
        else {

            // Like the language read, this needs a signed-in user, since getUid() is called on
            // getCurrentUser() directly.
            final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

            //NICE THE INFORMATION FROM THE ACCOUNT INFO
            myReftwo.child("ACCOUNT INFO").child(uid).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The viewer's own PROFILE PIC and NAME go into the buyer hand-off fields,
                    // ready for the message button.
                    sendingmessagestheglobalbuyersface = dataSnapshot.child("PROFILE PIC").getValue().toString();
                    sendingmessagestheglobalthebuyersname = dataSnapshot.child("NAME").getValue().toString();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });


            //Getting the date value
            myReftwo.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview)
                    .child(homefragment.theglobalkeyforviewing)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            //USING THE CALENDAR TO GET THE DATE
                            Date date = new Date();
                            Calendar.getInstance().getTime();

                            //FORMAT: MM/dd/yyyy
                            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                            // Today is formatted in the same "MM/dd/yyyy" shape as POSTING TIME.
                            // Whole strings can then be compared for an exact match, and both can
                            // be split on "/" into month, day and year. A POSTING TIME in another
                            // shape makes the [1] or [2] lookup throw.
                            String currentDateandTime = sdf.format(date);
                            String separateddate[] = currentDateandTime.split("/");
                            String theyear = separateddate[2];

                            SimpleDateFormat sdfthree = new SimpleDateFormat("dd");
                            String currentdayofthemonth = sdfthree.format(date);

                            SimpleDateFormat sdftwo = new SimpleDateFormat("MM");
                            String currentmonthnumber = sdftwo.format(date);

                            //GENRAL THING THAT HELPS WITH CALCULATIOINS
                            String thepostingdate = dataSnapshot.child("POSTING TIME").getValue().toString();
                            String thepostingmonth = thepostingdate.split("/")[0];
                            String thepostingday = thepostingdate.split("/")[1];
                            String thepostingyear = thepostingdate.split("/")[2];
                            // Four exclusive cases set the age text: the same date, the same month
                            // and year, a different month in the same year, and a different year.
                            // Only the different-year case counts days across years.
                            if (currentDateandTime.equals(thepostingdate)) {
                                timeframetextview.setText("\u12db\u122c \u12e8\u1270\u1208\u1320\u1348");
                            }

                            //IF THE CURRENT DATE DOESNT EQUEAL THE POSTING DATE, BUT IT IS THE SAME MONTH OF THE SAME YEAR
                            if (!currentDateandTime.equals(thepostingdate) && currentmonthnumber.equals(thepostingmonth) && theyear.equals(
                                    thepostingyear)) {
                                // Day difference within one month. For example, posted on day 10
                                // and viewed on day 14 gives 4, shown with the day-count text. A
                                // difference of exactly 1 uses its own text instead.
                                int thenewdifferencebetweenthetwothings = Integer.parseInt(currentdayofthemonth) - Integer.parseInt(thepostingday);
                                //IF THE DIFFERENCE IS ONE THEN YESTERDAY
                                if (thenewdifferencebetweenthetwothings == 1) {
                                    timeframetextview.setText("\u1275\u120b\u1295\u1275\u1293 \u12e8\u1270\u1208\u1320\u1348");

                                } else {
                                    timeframetextview.setText("\u12a8 " + thenewdifferencebetweenthetwothings + " \u1240\u1295 \u1260\u134a\u1275 \u12e8\u1270\u1208\u1320\u1348");
                                }

                            }

                            //FOR MOTNHS NOT EQUAL, IN THE SAME YEAR
                            if (!currentDateandTime.equals(thepostingdate) && !currentmonthnumber.equals(thepostingmonth) && theyear.equals(
                                    thepostingyear)) {

                                // Month difference within one year. When it is 1, the days are
                                // counted as 31 minus the posting day plus today's day. For
                                // example, posted on day 25 and viewed on day 3 of the next month
                                // gives 31 - 25 + 3 = 9 days. Otherwise the month difference
                                // itself is shown, so posted in month 2 and viewed in month 5
                                // gives 3.
                                int thebetweendifferencenewontwo = Integer.parseInt(currentmonthnumber) - Integer.parseInt(thepostingmonth);

                                if (thebetweendifferencenewontwo == 1) {
                                    int thenewdifferencebetweenthetwothings = 31 - Integer.parseInt(thepostingday);
                                    int addingbothtogether = Integer.parseInt(currentdayofthemonth) + thenewdifferencebetweenthetwothings;
                                    timeframetextview.setText("\u12a8 " + addingbothtogether + " \u1240\u1295 \u1260\u134a\u1275 \u12e8\u1270\u1208\u1320\u1348");

                                }
                                if (thebetweendifferencenewontwo != 1) {
                                    Log.d("jkls", "THE DIFFERENCE 2: " + thebetweendifferencenewontwo);
                                    Log.d("jkls", "THE DIFFERENCE 2: " + thebetweendifferencenewontwo);
                                    timeframetextview.setText("\u12a8 " + thebetweendifferencenewontwo + " \u12c8\u122d \u1260\u134a\u1275 \u12e8\u1270\u1208\u1320\u1348");
                                }
                            }


                            if (!currentDateandTime.equals(thepostingdate) && !theyear.equals(thepostingyear)) {
                                //CALCULATING  THE POSTING DATE FORMULA
                                int theyearstuff = (Integer.parseInt(thepostingyear)) - 2016;
                                int theformulaforyearpost = theyearstuff * 365;
                                int themonthsto = Integer.parseInt(thepostingmonth);
                                int thedaysspentthismonth = Integer.parseInt(thepostingday);
                                int theformulatopostingmonthtodate = theformulaforyearpost + ((themonthsto - 1) * 30) + (thedaysspentthismonth);


                                int theyearsgap = (Integer.parseInt(theyear)) - 2016;
                                int theformulatodays = theyearsgap * 365;
                                int secondyearmonthsformula = Integer.parseInt(currentmonthnumber);
                                int thefinaldaycount = Integer.parseInt(currentdayofthemonth);
                                int thecurrentdateanddayformula = theformulatodays + ((secondyearmonthsformula - 1) * 30) + (thefinaldaycount);
                                //Subtract this to get the amount of days
                                int subtractthetwothings = thecurrentdateanddayformula - theformulatopostingmonthtodate;
                                //Dividing that by 30 to get the months; under 30 days shows the days
                                int theyearmonthyearoposttime = subtractthetwothings / 30;
                                // Integer division by 30 gives whole months, so 45 days shows 1.
                                // In the example above, 20 / 30 is 0, so the month text is
                                // replaced by the day count 20 just below.
                                timeframetextview.setText("\u12a8 " + theyearmonthyearoposttime + " \u12c8\u122d \u1260\u134a\u1275 \u12e8\u1270\u1208\u1320\u1348");
                                if (theyearmonthyearoposttime == 0) {
                                    timeframetextview.setText("\u12a8 " + subtractthetwothings + " \u1240\u1295 \u1260\u134a\u1275 \u12e8\u1270\u1208\u1320\u1348");
                                }


                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });

            // Reads the ad's KEYFORPROFILPICTURE as the advertiser uid, then uses it as the key
            // into ACCOUNT INFO to get the advertiser's picture. The second read is started inside
            // the first because it needs that uid.
            myReftwo.child(homefragment.selectedcitybythecustomerforview).child(homefragment.selectedfirstcategoryforcustomersview)
                    .child(homefragment.theglobalkeyforviewing)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            theuiddoftheadvertiser = dataSnapshot.child("KEYFORPROFILPICTURE").getValue().toString();
                            //THEN LOAD THE PROFILE PICTURE OF THE ADVERTISER
                            myReftwo.child("ACCOUNT INFO").child(theuiddoftheadvertiser).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    theprofilepicurl = dataSnapshot.child("PROFILE PIC").getValue().toString();
                                    // "EMPTY" shows the built-in face icon. Any other value is
                                    // loaded by Picasso with the same icon as a placeholder, so
                                    // the face view is never left blank while loading.
                                    if (theprofilepicurl.equals("EMPTY")) {
                                        thefaceoftheselller.setImageResource(R.drawable.newfaceicon);
                                    }
                                    if (!theprofilepicurl.equals("EMPTY")) {
                                        Picasso.with(AdDetailPageActivity.this).load(theprofilepicurl)
                                                .placeholder(R.drawable.newfaceicon)
                                                .into(thefaceoftheselller);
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

//FUNCTION TO REPORT THE ADVERTISERS
    public void reporttheadvertiseralert()
    {
        // Opens a dialog with a text box for the reason. Submit with empty text opens
        // missingdetais, whose OK reopens this dialog, so the user loops until some text is given
        // or Cancel is pressed. Non-empty text is stored under REPORTED ITEMS, and the thank-you
        // dialog follows.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("REPORT INAPPROPRIATE AD OR ADVERTISER");
        final EditText input=new EditText(this);
        // setHeight is in pixels, so the box is 400 pixels tall whatever the screen density.
        input.setHeight(400);
        input.setHint("Brief description on why this ad or advertiser is inappropriate");
        input.setBackgroundResource(R.drawable.descriptionbox);
        // NO_GRAVITY makes the text start at the top-left of the tall box rather than centred.
        input.setGravity(Gravity.NO_GRAVITY);
        builder.setView(input);
        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String reportmessage=input.getText().toString();
                // Only exactly "" counts as empty. Text made only of spaces is submitted as given.
                if(reportmessage.equals(""))
                {
                    missingdetais();
                }
               else
                {
                    String theuidofthepersonwhoisreporting= FirebaseAuth.getInstance().getCurrentUser().getUid();
                    String thephonenumberofthepersonresported=FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();

                    Date date=new Date();
                    Calendar.getInstance().getTime();

                    //FORMAT: MM/dd/yyyy
                    SimpleDateFormat sdf=new SimpleDateFormat("MM/dd/yyyy");
                    String currentDateandTime=sdf.format(date);



                    //PLACING ALL THISNG IN A MAP
                    Map<String,Object> putEverythingtogetherinthereportadvertise=new HashMap<>();
                    // push() creates a new unique, time-ordered key for each report, so reports
                    // never overwrite one another. The record holds the ad's path parts, the
                    // advertiser's phone and uid, the date, the reporter's phone and uid and the
                    // message. The advertiser uid key ends in a space, and anything reading these
                    // records must use the same spelling. reportsent is shown right after setValue
                    // is called, without waiting for the write to finish.
                    putEverythingtogetherinthereportadvertise.put("REPORTED AD CITY",homefragment.selectedcitybythecustomerforview);
                    putEverythingtogetherinthereportadvertise.put("REPORTED AD CATEGORY",homefragment.selectedfirstcategoryforcustomersview);
                    putEverythingtogetherinthereportadvertise.put("REPORTED AD KEY",homefragment.theglobalkeyforviewing);
                    putEverythingtogetherinthereportadvertise.put("REPORTED ADVERTISER PHONE",thephonenumbertobecalled);
                    putEverythingtogetherinthereportadvertise.put("REPORTED ADVERTISER UID ",theuiddoftheadvertiser);
                    putEverythingtogetherinthereportadvertise.put("REPORTED DATE",currentDateandTime);
                    putEverythingtogetherinthereportadvertise.put("THE PERSON WHO REPORTED PHONE",thephonenumberofthepersonresported);
                    putEverythingtogetherinthereportadvertise.put("THE PERSON WHO REPORTED UID",theuidofthepersonwhoisreporting);
                    putEverythingtogetherinthereportadvertise.put("REPORT MESSAGE",reportmessage);

                    //SENDING IT TO THE FIREBASE
                    myReftwo.child("REPORTED ITEMS").push().setValue(putEverythingtogetherinthereportadvertise);
                    //TELLING THE USER THE MESSAGE WAS SENT
                    reportsent();
                }


            }
        });
        // Cancel only closes the dialog, and nothing is stored.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }
    public void missingdetais()
    {
        // OK closes this dialog and calls reporttheadvertiseralert again. That method builds a new
        // EditText each time, so the reopened box is empty.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("Brief description required")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        reporttheadvertiseralert();
                    }
                })
                .setTitle("Missing details")
                .create();
        builder.show();
    }
    public void reportsent()
    {
        // Shown once the report write has been requested. OK just closes it.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("We have zero tolerance on inappropriate ads and advertisers. We will make sure to follow up on your report")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setTitle("Thank you")
                .create();
        builder.show();
    }
    //ERROR GETTING THE NUMBER
    public void errorgettingphonenumberamharic()
    {
        // Same dialog as the English version below, but with an Amharic message. Its title and
        // button stay in English.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("\u12e8\u12a0\u1235\u1270\u12cb\u12cb\u1242\u12cd\u1295 \u1235\u120d\u12ad \u1241\u1325\u122d \u121b\u130d\u1298\u1275 \u12a0\u120d\u1270\u127b\u1208\u121d \u1363 \u12a5\u1263\u12ad\u12ce \u1208\u12a0\u1201\u1295 \u12c8\u12f0 \u12a0\u1235\u1270\u12cb\u12cb\u1242\u12cd \u1218\u120d\u12d5\u12ad\u1275 \u1260\u1218\u120b\u12ad \u12eb\u130d\u1299\u12a0\u1278\u12cd\u1363 \u127d\u130d\u1229\u1295 \u1260\u12a0\u132d\u122d \u130a\u12dc \u12cd\u1235\u1325 \u12a5\u1295\u1348\u1273\u12cb\u1208\u1295")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setTitle("Error")
                .create();
        builder.show();
    } public void errorgettingphonenumberenglish()
    {
        // Shown by the call button when no phone number is available, for viewers whose language
        // is not Amharic.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("Error obtaining the advertisers phone number, please message the advertiser instead, we will resolve the issue" +
                " shortly")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setTitle("Error")
                .create();
        builder.show();
    }


    public void invalidrequest()
    {
        // Shown when the viewer is the advertiser. Nothing is written and no screen is opened.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("Unable to send message to your own ad")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setTitle("Invalid request")
                .create();
        builder.show();
    }

    public void cantreceivemessage()
    {
        //THE GUEST ACCOUNT
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        // Shown when the advertiser uid equals the hard-coded account uid. The message screen is
        // not opened.
        builder.setMessage("The advertiser has a guest account, and can't receive messages, you can call them directly")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setTitle("Unable to send message")
                .create();
        builder.show();
    }


    public void verifyPermissions(String permissions[])
    {

        // Shows the system permission prompt for every permission in the array, with request code
        // 1, and returns immediately. The user's answer arrives later through the activity's
        // permission-result callback.
        ActivityCompat.requestPermissions(AdDetailPageActivity.this,
                permissions,
                1);
    }

    public boolean checkPermissionsArray(String permissions[])
    {
        // Returns false at the first permission that is not granted, and true only when all are
        // granted. An empty array returns true.
        for(int i=0;i<permissions.length;i++)
        {
            String check=permissions[i];
            if(!checkPermissions(check)){
                return false;
            }
        }
        return true;
    }



    public boolean checkPermissions(String permissions)
    {
        // checkSelfPermission returns PERMISSION_GRANTED or PERMISSION_DENIED, and anything other
        // than granted counts as missing.
        int permissionrequest= ActivityCompat.checkSelfPermission(AdDetailPageActivity.this,permissions);
        if(permissionrequest!=PackageManager.PERMISSION_GRANTED){
            return false;
        }else
        {
            return true;
        }
    }
}
