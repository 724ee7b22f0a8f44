/*
 * Collects up to eight pictures as bytes and uploads each to Firebase Storage under one fresh push
 * key. It waits until every download URL is back, then reads the account and writes the ad under
 * city/category/key, a STUFF I POSTED entry and one SEARCH BANK ALL entry per search word. The
 * calls run in a fixed order: onActivityResult fills PICTURESARRAY, the Post button runs
 * uploadpictures, the last URL triggers readaccountandpost, and that calls postthead and finally
 * sucessfullyposted. The upload callbacks share downloadurls, uploadsleft and samekeysting, and
 * samekeysting also marks which attempt a late answer belongs to.
 */
package com.dranolin.amoge.dranolin;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Last step of the house, car, other-product and business flows. The user adds one to eight
 * pictures from the gallery; Post uploads them to Firebase Storage and writes the ad, the STUFF I
 * POSTED entry and the SEARCH BANK ALL words, taking the city from postfragemnt, the category from
 * postfragment2 and the form values from the statics of that category's steps.
 */
public class Postingpictures extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches so it only handles answers from the gallery
     * picker started here.
     */
    static final int PICKAPICTURE = 1;
    /**
     * Picture i of PICTURESARRAY is stored and written under PICTUREFIELDS[i], so these eight
     * names set the cap of eight pictures checked in both the add button and onActivityResult.
     */
    static final String[] PICTUREFIELDS = {"FIRSTPICTURE", "SECONDPICTURE", "THIRDPICTURE", "FOURTHPICTURE",
            "FIFTHPICTURE", "SIXTHPICTURE", "SEVENTHPICTURE", "EIGHTPICTURE"};

    private TextView picturecounttext;
    private GridLayout picturesgrid;
    private Button addpicturebutton, postadbutton;
    EditText phonenumberedittext;
    private ProgressBar postingpicturesprogressbar;

    /** The bytes of each picture added, read when it is picked. */
    ArrayList<byte[]> PICTURESARRAY = new ArrayList<>();
    /**
     * Filled by position as each URL arrives, so the order of the URLs follows the order the
     * pictures were picked and not the order the uploads finish.
     */
    private String[] downloadurls;
    /**
     * Counts the URLs still awaited in the current attempt; reaching 0 starts posting, and -1
     * marks an attempt that has already failed.
     */
    private int uploadsleft;
    /**
     * samekeysting is the push key of the current attempt and serves as the Storage folder, the ad
     * key and the attempt marker; theuid is the signed-in user's id.
     */
    private String samekeysting, theuid;
    DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_postingpictures);
        picturecounttext = (TextView) findViewById(R.id.picturecounttext);
        picturesgrid = (GridLayout) findViewById(R.id.picturesgrid);
        addpicturebutton = (Button) findViewById(R.id.addpicturebutton);
        postadbutton = (Button) findViewById(R.id.postadbutton);
        phonenumberedittext = (EditText) findViewById(R.id.phonenumberedittext);
        postingpicturesprogressbar = (ProgressBar) findViewById(R.id.postingpicturesprogressbar);
        // Only subclasses whose asksforphonenumber returns true show the box; otherwise it is gone
        // and the phone comes from the account instead.
        phonenumberedittext.setVisibility(asksforphonenumber() ? View.VISIBLE : View.GONE);

        // The screen expects a signed-in user, since getUid is called straight on the current
        // user.
        theuid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // One-time read of the language; only the exact value AMHARIC, after trimming, swaps the
        // texts to Amharic, and a missing or different value keeps the English ones.
        myRef.child("ACCOUNT INFO").child(theuid).child("LANGUAGE").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists() && dataSnapshot.getValue().toString().trim().equals("AMHARIC")) {
                    ((TextView) findViewById(R.id.addpicturestext)).setText("የማስታወቂያዎን ፎቶዎች ይጨምሩ (እስከ 8)");
                    addpicturebutton.setText("ፎቶ ይጨምሩ");
                    phonenumberedittext.setHint("ስልክ ቁጥር");
                    postadbutton.setText("ማስታወቂያዎን ይለጥፉ");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        addpicturebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap is also checked when the picker answers, so a pick that lands after the
                // eighth picture is still dropped.
                if (PICTURESARRAY.size() >= 8) {
                    showmessage("", "You can add up to eight pictures");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICKAPICTURE);
            }
        });

        postadbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone check runs before the picture check, so a guest with neither sees the
                // missing-details message first.
                if (asksforphonenumber() && phonenumberedittext.getText().toString().trim().isEmpty()) {
                    showmessage("Missing details", "Make sure you fill out all the details");
                    return;
                }
                if (PICTURESARRAY.isEmpty()) {
                    showmessage("", "Add at least one picture");
                    return;
                }
                // Both buttons stay off while uploading so a second tap cannot start a parallel
                // attempt or change PICTURESARRAY, whose size fixed the arrays; the failure
                // listener turns them back on.
                postadbutton.setEnabled(false);
                addpicturebutton.setEnabled(false);
                postingpicturesprogressbar.setVisibility(View.VISIBLE);
                uploadpictures();
            }
        });
    }

    /** NoAccountPostingPictures asks for the phone number shown on the ad. */
    boolean asksforphonenumber() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, answers with no URI and answers past the cap are ignored without a
        // message.
        if (requestCode != PICKAPICTURE || resultCode != RESULT_OK || data == null || data.getData() == null
                || PICTURESARRAY.size() >= 8) {
            return;
        }
        Uri uri = data.getData();
        // The whole picture is read into memory in 8 KB chunks, and try-with-resources closes the
        // stream even when reading fails.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            PICTURESARRAY.add(bytes.toByteArray());
        } catch (IOException | RuntimeException e) {
            showmessage("", "This picture could not be read");
            return;
        }
        // The thumbnail side is 80 dp in pixels; for example at a display density of 2.0 it is 160
        // px square.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        ImageView picture = new ImageView(this);
        picture.setLayoutParams(new GridLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(size, size)));
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picturesgrid.addView(picture);
        // The thumbnail is loaded by Picasso from the URI again, not from the bytes just read.
        Picasso.with(this).load(uri).resize(size, size).centerCrop().into(picture);
        // Shows how many of the eight slots are used, for example "3/8" after the third picture.
        picturecounttext.setText(PICTURESARRAY.size() + "/8");
    }

    /** Uploads every picture under AD PICTURES/<key>/ and writes the ad once all URLs are known. */
    private void uploadpictures() {
        // A new key per attempt means a retry after a failure uploads into a new Storage folder
        // and posts under a new ad key.
        samekeysting = myRef.push().getKey();
        // Each callback keeps the key of its own attempt and compares it with samekeysting, which
        // a later attempt replaces.
        final String thisattempt = samekeysting;
        downloadurls = new String[PICTURESARRAY.size()];
        uploadsleft = PICTURESARRAY.size();
        final OnFailureListener uploadfailed = new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Only the first failure of the current attempt is reported.
                if (thisattempt.equals(samekeysting) && uploadsleft > 0) {
                    // After -1 the check above fails for further failures, and later successes of
                    // the same attempt count down from -1 and never reach 0, so a failed attempt
                    // never posts.
                    uploadsleft = -1;
                    postingpicturesprogressbar.setVisibility(View.GONE);
                    postadbutton.setEnabled(true);
                    addpicturebutton.setEnabled(true);
                    showmessage("", "Your pictures could not be uploaded. Please try again");
                }
            }
        };
        for (int i = 0; i < PICTURESARRAY.size(); i++) {
            final int index = i;
            // For example the second picture goes to AD PICTURES/<key>/SECONDPICTURE.
            final StorageReference picture = FirebaseStorage.getInstance().getReference()
                    .child("AD PICTURES").child(samekeysting).child(PICTUREFIELDS[i]);
            // Each picture takes two steps, the upload and then the download URL request, and a
            // failure in either goes to the same listener.
            picture.putBytes(PICTURESARRAY.get(i)).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    picture.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            // Answers from an earlier, failed attempt are ignored.
                            if (!thisattempt.equals(samekeysting)) return;
                            downloadurls[index] = uri.toString();
                            uploadsleft--;
                            // With three pictures whose URLs arrive for index 2, 0 and then 1, the
                            // count goes 3, 2, 1, 0 and only the last arrival posts the ad.
                            if (uploadsleft == 0) {
                                readaccountandpost();
                            }
                        }
                    }).addOnFailureListener(uploadfailed);
                }
            }).addOnFailureListener(uploadfailed);
        }
    }

    /**
     * Reads the whole account node once; String.valueOf turns a missing PHONE, MEMBER SINCE or
     * NAME into the text "null".
     */
    private void readaccountandpost() {
        myRef.child("ACCOUNT INFO").child(theuid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String phone = asksforphonenumber() ? phonenumberedittext.getText().toString().trim()
                        : String.valueOf(dataSnapshot.child("PHONE").getValue());
                postthead(phone, String.valueOf(dataSnapshot.child("MEMBER SINCE").getValue()),
                        String.valueOf(dataSnapshot.child("NAME").getValue()));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * City and category come from the static fields set by the earlier posting steps, and the form
     * values from the statics of that category's steps.
     */
    private void postthead(String phone, String membersince, String thename) {
        String city = postfragemnt.postingcityselected;
        String category = postfragment2.postingsixtypeselected;
        Date currentTime = Calendar.getInstance().getTime();

        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("POSTING CITY", city);
        dataMap.put("POSTING FIRST CATEGORY", category);
        dataMap.put("PHONE NUMBER", phone);
        dataMap.put("KEYFORPROFILPICTURE", theuid);
        dataMap.put("MEMBER SINCE", membersince);
        dataMap.put("THE NAME", thename);
        dataMap.put("VIEW", 0);
        // The "hh" pattern is the 12-hour clock with no AM or PM stored, so 14:05 is written as
        // HOUR "02" and MINUTE "05".
        dataMap.put("HOUR", new SimpleDateFormat("hh").format(currentTime));
        dataMap.put("MINUTE", new SimpleDateFormat("mm").format(currentTime));
        dataMap.put("POSTING TIME", new SimpleDateFormat("MM/dd/yyyy").format(currentTime));
        dataMap.put("day", new SimpleDateFormat("dd").format(currentTime));
        dataMap.put("MONTH", new SimpleDateFormat("MM").format(currentTime));
        dataMap.put("LIVE ON NOT", "YES");
        dataMap.put("SHOW PHONE NUMBER", "YES");
        // Slots past the picture count are written as "EMPTY"; with three pictures, FOURTHPICTURE
        // to EIGHTPICTURE are "EMPTY".
        for (int i = 0; i < 8; i++) {
            dataMap.put(PICTUREFIELDS[i], i < downloadurls.length ? downloadurls[i] : "EMPTY");
        }

        // The ad's own words go to SEARCH BANK ALL, with the fixed phrase keys homefragment looks up.
        String searchtext = "";
        String phrase = null;
        // At most one branch runs; any other category keeps the common fields only, an empty
        // searchtext and no phrase.
        if (category.equals("HOUSE")) {
            dataMap.put("PRICE", postfragmenthouse.postingpricefortypeone);
            dataMap.put("LOCATION", postfragmenthouse.postinglocationfortypeone);
            dataMap.put("AREA", postfragmenthouse.postingareafortypeone);
            dataMap.put("BEDROOMS", postfragmenthouse.postingbedroomsfortypeone);
            dataMap.put("BATHROOMS", postfragmenthouse.postingbathroomsfortypeone);
            dataMap.put("SALEORRENT", postfragmenthouse.lastcategoryselected);
            dataMap.put("DESCRIPTION", postfragmenthouse.postingdescriptionfortypeone);
            searchtext = postfragmenthouse.postinglocationfortypeone + " " + postfragmenthouse.postingdescriptionfortypeone;
            phrase = postfragmenthouse.lastcategoryselected.equals("RENT") ? "rent HOUSE" : "sale HOUSE";
        }
        if (category.equals("CAR")) {
            dataMap.put("MAKE", postfragmentcars.makeofthecarpostedglobal);
            dataMap.put("MODEL", postfragmentcartwo.modelcarglobal);
            dataMap.put("YEAR", postfragmentcartwo.yearcarglobal);
            dataMap.put("PRICE", postfragmentcartwo.pricecarglobal);
            dataMap.put("KM AGE", postfragmentcartwo.kmagecarglobal);
            dataMap.put("TRANSMISSION", postfragmentcartwo.transmissioncarglobal);
            dataMap.put("FUEL", postfragmentcartwo.gastypecarglobal);
            dataMap.put("LICENSE PLATE", postfragmentcartwo.licenseplatecarglobal);
            dataMap.put("SALEORRENT", postfragmentcartwo.forsaleorrentcardglobal);
            dataMap.put("DESCRIPTION", postfragmentcartwo.descriptioncarglobal);
            searchtext = postfragmentcars.makeofthecarpostedglobal + " " + postfragmentcartwo.modelcarglobal + " "
                    + postfragmentcartwo.descriptioncarglobal;
            phrase = postfragmentcartwo.forsaleorrentcardglobal.equals("For Rent") ? "CARSFOR for rent" : "CARSFOR for sale";
        }
        if (category.equals("OTHER PRODUCT")) {
            dataMap.put("TITLE", postfragmentotherproductstwo.otherproducttitletobepostedglobal);
            dataMap.put("PRICE", postfragmentotherproductstwo.otherproductspricetobepostedglobal);
            dataMap.put("TYPE", postfragmentotherproducts.otherproductscategorytobepostedglobal);
            dataMap.put("DESCRIPTION", postfragmentotherproductstwo.otherproductsdescriptiontobepostedglobal);
            searchtext = postfragmentotherproductstwo.otherproducttitletobepostedglobal + " "
                    + postfragmentotherproductstwo.otherproductsdescriptiontobepostedglobal;
        }
        if (category.equals("BUSINESS")) {
            dataMap.put("TITLE", postfragmentconstruction.businesstitletobepostedglobal);
            dataMap.put("LOCATION", postfragmentconstruction.businesslocationtobepostedglobal);
            dataMap.put("DESCRIPTION", postfragmentconstruction.businessdescriptiontobepostedglobal);
            // The readers read SALEORRENT for every category but never show it for a business.
            dataMap.put("SALEORRENT", "");
            searchtext = postfragmentconstruction.businesstitletobepostedglobal + " "
                    + postfragmentconstruction.businesslocationtobepostedglobal + " "
                    + postfragmentconstruction.businessdescriptiontobepostedglobal;
        }
        // setValue replaces the whole node at city/category/key with this map.
        myRef.child(city).child(category).child(samekeysting).setValue(dataMap);

        Map<String, Object> dataMaptwo = new HashMap<String, Object>();
        dataMaptwo.put("CITY SELECTED", city);
        dataMaptwo.put("FIRST CATEGORY", category);
        dataMaptwo.put("KEY", samekeysting);
        // push gives the entry its own key; accountfragment reads CITY SELECTED, FIRST CATEGORY
        // and KEY back from these entries.
        myRef.child("STUFF I POSTED").child(theuid).push().setValue(dataMaptwo);

        // Cleaned and split as postfragmentjobsthree does, so the words are valid database keys.
        String[] words = searchtext.toLowerCase().replace("£", " ").replace("~", " ").replace("<", " ").replace(">", " ")
                .replace(";", " ").replace(":", " ").replace("=", " ").replace("_", " ").replace("@", " ").replace("%", " ")
                .replace("+", " ").replace("&", " ").replace("\"", " ").replace("!", " ").replace("*", " ").replace("'", " ")
                .replace(",", " ").replace(")", " ").replace("(", " ").replace("-", " ").replace("/", " ").replace(".", " ")
                .replace("#", " ").replace("$", " ").replace("[", " ").replace("]", " ").split("\\s+");
        // Splitting on whitespace gives an empty first item when the text starts with a separator,
        // so empty items are dropped; for example "Bole, 3 rooms." becomes bole, 3 and rooms.
        ArrayList<String> keywords = new ArrayList<>();
        for (String word : words) {
            if (!word.isEmpty()) keywords.add(word);
        }
        // The phrase is added as it stands, with its space and capitals, for example "rent HOUSE".
        if (phrase != null) keywords.add(phrase);
        for (String keyword : keywords) {
            // A word that appears twice writes the same path twice with the same value, so each ad
            // gets one entry per distinct word.
            myRef.child("SEARCH BANK ALL").child(city).child(keyword).child(samekeysting).child("THE CATEGORY").setValue(category);
        }

        // The writes above are not waited for; the success dialog appears as soon as they are
        // issued.
        postingpicturesprogressbar.setVisibility(View.GONE);
        sucessfullyposted();
    }

    /**
     * Shows a dialog whose only button, OK, just closes it.
     */
    void showmessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        }).setTitle(title).create();
        builder.show();
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way on; it records the device id, opens
     * Thehomepage and finishes this screen.
     */
    public void sucessfullyposted() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your ad has been posted");
        builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                // The node name joins city, category and ad key with no separator, for example the
                // city, then HOUSE, then the key.
                myRef.child("DEVICE IDS").child(postfragemnt.postingcityselected + postfragment2.postingsixtypeselected + samekeysting)
                        .child("THE DEVICE ID").setValue(deviceId);
                startActivity(new Intent(Postingpictures.this, Thehomepage.class));
                finish();
            }
        }).setTitle("").create();
        builder.show();
    }
}
