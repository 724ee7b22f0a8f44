/*
 * Collects the last job-ad details, writes the ad to the Firebase Realtime Database and then
 * returns to the first posting screen. onCreateView binds the six text fields and reads the
 * signed-in user's account record for the name and join date. It switches the hints to Amharic
 * when no user is signed in or the stored language is AMHARIC. The post button checks that every
 * field is filled, writes the ad under its city and category, links it to the user and indexes it
 * under search keywords. City, category, job type and experience level come from static fields set
 * by earlier posting fragments, so those screens must run first.
 */
package com.dranolin.amoge.dranolin;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class postfragmentjobsthree extends Fragment {
private Button nextbutton;
private EditText companynamebutton,locationbutton,applicationdeadlineedittext,salarybutton,descriptionbutton,positionbutton;
    /**
     * Keyword split of the last posted ad. It is static, so every instance of this fragment shares
     * it, and each post rewrites it.
     */
    private static String[] THEARRAYFORKEYWORDS;
/**
 * Filled only when a user is signed in. Otherwise theuid stays empty and is written that way as
 * the ad's profile-picture key.
 */
private String theuid="",thephonenumber="";
/**
 * Set by the account-info read in onCreateView. That read is asynchronous, so the field holds a
 * value only once it has returned.
 */
private String membersince;
private String thefullname;
    /**
     * Set to AMHARIC whenever the Amharic hints are applied; otherwise it stays empty.
     */
    String languageamharicorenglish="";
    private ProgressBar jobpostprogressbar;
    /**
     * Push key of the ad just posted. sucessfullyposted reads it to name the device-id record, so
     * it must be set before that dialog is confirmed.
     */
    private String samekeysting;
/**
 * All four references point at the database root; they differ only in which writes use them.
 */
FirebaseDatabase database = FirebaseDatabase.getInstance();
DatabaseReference myRef = database.getReference();
DatabaseReference myRefforposting = database.getReference();
DatabaseReference myReftwo = database.getReference();
DatabaseReference myRefforpic = database.getReference();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_postfragmentjobsthree, container, false);
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (FirebaseAuth.getInstance().getCurrentUser()!=null) {
            theuid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            thephonenumber=FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
            myRef.child("ACCOUNT INFO").child(theuid).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    membersince = dataSnapshot.child("MEMBER SINCE").getValue().toString();
                    thefullname = dataSnapshot.child("NAME").getValue().toString();

                    }


                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

        jobpostprogressbar = (ProgressBar) v.findViewById(R.id.jobpostprogressbar);
        jobpostprogressbar.setVisibility(View.GONE);
        applicationdeadlineedittext=(EditText)v.findViewById(R.id.applicationdeadlineedittext);
        companynamebutton=(EditText)v.findViewById(R.id.companynamebutton);
        positionbutton=(EditText)v.findViewById(R.id.positionbutton);
        locationbutton=(EditText)v.findViewById(R.id.locationbutton);
        salarybutton=(EditText)v.findViewById(R.id.salarybutton);
        descriptionbutton=(EditText)v.findViewById(R.id.descriptionbutton);
        nextbutton=(Button)v.findViewById(R.id.nextbutton);

        // With no signed-in user there is no stored language to read, so the Amharic hints are
        // applied at once.
        if (FirebaseAuth.getInstance().getCurrentUser()==null) {
            languageamharicorenglish="AMHARIC";
            companynamebutton.setHint("የቀጣሪው ድርጅት ስም");
            positionbutton.setHint("የስራ መደቡ መጠሪያ");
            salarybutton.setHint("ደመወዝ");
            locationbutton.setHint("የስራ ቦታ");
            applicationdeadlineedittext.setHint("ለማመልከት የመጨረሻ ቀን");
            descriptionbutton.setHint("ስለ ሥራው ማብራሪያ (አመልካቾች እንዴት ማመልከት እንደሚችሉ ያካትቱ)");
            nextbutton.setText("ማስታወቂያዎን ይለጥፉ");
        }

if (FirebaseAuth.getInstance().getCurrentUser()!=null)
{
    String currentuseruid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    // Reads the stored language once. Any value other than AMHARIC, including a missing one that
    // String.valueOf turns into "null", leaves the default hints in place.
    myRef.child("ACCOUNT INFO").child(currentuseruid).child("LANGUAGE").addListenerForSingleValueEvent(new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (String.valueOf(dataSnapshot.getValue()).trim().equals("AMHARIC") || FirebaseAuth.getInstance().getCurrentUser()==null)
            {
                languageamharicorenglish="AMHARIC";
                companynamebutton.setHint("የቀጣሪው ድርጅት ስም");
                positionbutton.setHint("የስራ መደቡ መጠሪያ");
                salarybutton.setHint("ደመወዝ");
                locationbutton.setHint("የስራ ቦታ");
                applicationdeadlineedittext.setHint("ለማመልከት የመጨረሻ ቀን");
                descriptionbutton.setHint("ስለ ሥራው ማብራሪያ (አመልካቾች እንዴት ማመልከት እንደሚችሉ ያካትቱ)");
                nextbutton.setText("ማስታወቂያዎን ይለጥፉ");
            }


        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    });
}


        nextbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the progress bar in front of other views while the post is prepared; each
                // path below hides it again.
                jobpostprogressbar.setVisibility(View.VISIBLE);
                jobpostprogressbar.bringToFront();
                final String thecompanyname=companynamebutton.getText().toString().trim();
                final String theposition=positionbutton.getText().toString().trim();
                final String thelocation=locationbutton.getText().toString().trim();
                final String thesalary=salarybutton.getText().toString().trim();
                final String thedescription=descriptionbutton.getText().toString().trim();
                final String theapplicationdeadline=applicationdeadlineedittext.getText().toString().trim();
                // All six trimmed fields must be non-empty, so a field holding only spaces counts
                // as empty.
                if (!theapplicationdeadline.equals("") && !thecompanyname.equals("") && !theposition.equals("") && !thelocation.equals("") && !thesalary.equals("") && !thedescription.equals(""))
                {
                Date currentTime = Calendar.getInstance().getTime();
                // The same instant feeds every format. A post at 14:05 on month 3, day 7 gives
                // HOUR 02, MINUTE 05, MONTH 03 and day 07, since hh is the 12-hour clock and AM/PM
                // is not stored separately.
                String formattedDate = new SimpleDateFormat("MM/dd/yyyy").format(currentTime);
                String formattedtime=new SimpleDateFormat("hh:mm a").format(currentTime);
                String formattedtimehour=new SimpleDateFormat("hh").format(currentTime);
                String formattedtimeminute=new SimpleDateFormat("mm").format(currentTime);
                String formattedday=new SimpleDateFormat("dd").format(currentTime);
                String formattedmonth=new SimpleDateFormat("MM").format(currentTime);
                Map<String, Object> dataMap = new HashMap<String, Object>();
                dataMap.put("PHONE NUMBER","none");
                dataMap.put("DEADLINE",theapplicationdeadline);
                dataMap.put("POSITION",theposition);
                dataMap.put("COMPANY",thecompanyname);
                dataMap.put("DESCRIPTION",thedescription);
                dataMap.put("JOB LOCATION",thelocation);
                dataMap.put("SALARY",thesalary);
                // Job type and experience level come from static fields of postfragmentjobstwo,
                // while city, category and top-level type come from the earlier posting fragments.
                dataMap.put("JOB TYPE",postfragmentjobstwo.jobpositiontypetobepostedglobal);
                dataMap.put("EXPERIENCE TYPE",postfragmentjobstwo.jobexpirenceleveltobepostedglobal);
                dataMap.put("POSTING CITY",postfragemnt.postingcityselected);
                dataMap.put("POSTING FIRST CATEGORY",postfragment2.postingsixtypeselected);
                dataMap.put("TYPE",Postfragmentjobs.jobtypetobepostedglobal);
                // VIEW starts at 0, and LIVE ON NOT and SHOW PHONE NUMBER are both set to YES for
                // every new ad.
                dataMap.put("VIEW",0);
                dataMap.put("HOUR",formattedtimehour);
                dataMap.put("MINUTE",formattedtimeminute);
                dataMap.put("POSTING TIME",formattedDate);
                dataMap.put("day",formattedday);
                dataMap.put("MONTH",formattedmonth);
                dataMap.put("MEMBER SINCE", membersince);
                dataMap.put("THE NAME", thefullname);
                dataMap.put("KEYFORPROFILPICTURE",theuid);
                dataMap.put("LIVE ON NOT","YES");
                dataMap.put("SHOW PHONE NUMBER","YES");
                // push only generates a unique key on the client and writes nothing at this
                // reference. That key then names the ad in every later write.
                final DatabaseReference newPost = myRefforpic.push();
                    Map<String, Object> dataMaptwo = new HashMap<String, Object>();
                    dataMaptwo.put("CITY SELECTED", postfragemnt.postingcityselected);
                    dataMaptwo.put("FIRST CATEGORY", postfragment2.postingsixtypeselected);
                    dataMaptwo.put("KEY", newPost.getKey().toString());
                    samekeysting=newPost.getKey().toString();
                    // Records the ad's city, category and key under the user's own list, so the
                    // ad's full path can be rebuilt from it.
                    myRef.child("STUFF I POSTED").child(theuid).push().setValue(dataMaptwo);
                    // The ad itself is stored at city/category/key.
                    myRef.child(postfragemnt.postingcityselected).child(postfragment2.postingsixtypeselected).child(samekeysting).setValue(dataMap);
                    // Adds one FAVOURED BY child under a fresh push key, holding a fixed phone
                    // number.
                    myRef.child(postfragemnt.postingcityselected).child(postfragment2.postingsixtypeselected).child(samekeysting).child("FAVOURED BY").push().child("PHONE NUMBER").setValue("000000");
                    // Indexes the ad in the search bank under its experience level, position type
                    // and job type, each with " JOB" appended. For example, a job type value X
                    // lands under "X JOB".
                    myReftwo.child("SEARCH BANK ALL").child(postfragemnt.postingcityselected).child(postfragmentjobstwo.jobexpirenceleveltobepostedglobal + " JOB").child(samekeysting).child("THE CATEGORY").setValue("JOB");
                    myReftwo.child("SEARCH BANK ALL").child(postfragemnt.postingcityselected).child(postfragmentjobstwo.jobpositiontypetobepostedglobal + " JOB").child(samekeysting).child("THE CATEGORY").setValue("JOB");
                    myReftwo.child("SEARCH BANK ALL").child(postfragemnt.postingcityselected).child(Postfragmentjobs.jobtypetobepostedglobal + " JOB").child(samekeysting).child("THE CATEGORY").setValue("JOB");
                    THEARRAYFORKEYWORDS=new String[0];
                    // Lowercases company, position and description, turns each listed punctuation
                    // mark into a space and splits on runs of whitespace. For example, company
                    // "Blue Co." with position "Driver" gives blue, co and driver, followed by the
                    // description's words.
                    THEARRAYFORKEYWORDS=(thecompanyname.toLowerCase()+" "+theposition.toLowerCase()+" "+thedescription.toLowerCase()).replace("£"," ").replace("~"," ").replace("<"," ").replace(">"," ").replace(";"," ").replace(":"," ").replace("="," ").replace("_"," ").replace("@"," ").replace("%"," ").replace("+"," ").replace("&"," ").replace("\""," ").replace("!"," ").replace("*"," ").replace("'"," ").replace(","," ").replace(")"," ").replace("("," ").replace("-"," ").replace("/"," ").replace("."," ").replace("#"," ").replace("$"," ").replace("["," ").replace("]"," ").split("\\s+");
                    for (int i=0;i<THEARRAYFORKEYWORDS.length;i++)
                    {
                        // Every word gets its own entry pointing to this ad's key, so duplicate
                        // words just overwrite the same entry. Text that starts with punctuation
                        // gives an empty first word, which is skipped.
                        if (!THEARRAYFORKEYWORDS[i].isEmpty()) {
                            // Each word key sits under the city, next to the JOB-suffixed type
                            // keys written above.
                            myReftwo.child("SEARCH BANK ALL").child(postfragemnt.postingcityselected).child(THEARRAYFORKEYWORDS[i]).child(samekeysting).child("THE CATEGORY").setValue("JOB");
                        }
                        // The success dialog is shown on the last pass whether or not that last
                        // word was empty. The database writes are only queued at this point, not
                        // confirmed.
                        if (i==THEARRAYFORKEYWORDS.length-1)
                        {
                            jobpostprogressbar.setVisibility(View.GONE);
                            sucessfullyposted();

                        }
                    }
                    // Text made only of punctuation gives no keyword, so the loop above never
                    // reaches the dialog; the ad is written all the same.
                    if (THEARRAYFORKEYWORDS.length==0)
                    {
                        jobpostprogressbar.setVisibility(View.GONE);
                        sucessfullyposted();
                    }


                }
                else {
                    // Any empty field hides the progress bar and shows the missing-details dialog,
                    // and nothing is written.
                    jobpostprogressbar.setVisibility(View.GONE);
                    missingdetail();

                }
            }});








        return v;
    }




    /**
     * Shows a dismissible alert asking the user to fill out every field; it changes no state.
     */
    public void missingdetail()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Add the buttons
        builder.setMessage("Make sure you fill out all the details")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })

        .setTitle("Missing details").create();
    builder.show();
    }



    /**
     * Shows the confirmation dialog. Its OK button records this device's id against the ad and
     * sends the user back to the first posting fragment.
     */
    public void sucessfullyposted()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Add the buttons
        builder.setMessage("Your ad has been posted");
        // The dialog is not cancelable, so back or an outside touch cannot skip the steps that
        // follow OK.
        builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        String deviceId = Settings.Secure.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID);
                        // The device-id record key joins city, category and ad key with no
                        // separator between them.
                        myRef.child("DEVICE IDS").child(postfragemnt.postingcityselected+postfragment2.postingsixtypeselected+samekeysting).child("THE DEVICE ID").setValue(deviceId);
                        Fragment fragment;
                        fragment=new postfragemnt();
                        FragmentManager fragmentManager=getFragmentManager();
                        // Replaces the content area with a fresh first posting fragment, which
                        // starts a new post.
                        fragmentManager.beginTransaction().replace(R.id.contentLayout,fragment).commit();
                        getActivity();









                    }







                })


                .setTitle("").create();
        builder.show();
    }








}
