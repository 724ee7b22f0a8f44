/*
 * Acts as the launch gate. It shows a full-screen spinner, reads the minimum version stored under
 * ANDROID VERSTION NUMBER/VALUE, and compares it with the installed versionCode. An outdated
 * install gets a blocking update dialog. Otherwise a signed-out user is sent to Authactivity, and
 * a signed-in user goes through fetchpostforfirsttimeuser, which opens Thehomepage or
 * firsttimeuseractivity depending on whether an ACCOUNT INFO record exists. Each forward route
 * finishes this activity, and a cancelled read at either step hides the spinner and shows
 * nointernetconeection's dialog.
 */
package com.dranolin.amoge.dranolin;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * Static, so the list lives for the whole process and is shared by every class that refers to
     * it, not reset per activity instance.
     */
    public static ArrayList<String> USERPHONENUMBERARRAYMAIN = new ArrayList<>();
    private FirebaseAuth mAuth;
    private LinearLayout mainactivityprogressbar;
    private ProgressBar mainprogressbar;

    /**
     * Field initializers run when the activity object is constructed, so the root reference exists
     * before onCreate starts the version read.
     */
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myReftwo = database.getReference();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainactivityprogressbar = (LinearLayout) findViewById(R.id.mainactivityprogressbar);
        mainprogressbar = (ProgressBar) findViewById(R.id.mainprogressbar);
        // The spinner stays up until another activity replaces this one, or under the update
        // dialog; a failed read hides it and shows the connection dialog.
        mainprogressbar.setVisibility(View.VISIBLE);
        mainprogressbar.bringToFront();
        mainactivityprogressbar.setVisibility(View.VISIBLE);
        mainactivityprogressbar.bringToFront();

        // setNavigationBarColor exists only from API 21, hence the guard; older devices keep the
        // default bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.setNavigationBarColor(Color.rgb(0,0,0));
        }
        try {
            // versionCode of this installed package; it is final so the anonymous listener below
            // can capture it.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            final int currentversion = pInfo.versionCode;
            // Compare the installed version with the minimum version stored in the database
            myReftwo.child("ANDROID VERSTION NUMBER").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // VALUE is stored as text and parsed below. Example: installed versionCode 12
                    // with VALUE "14" gives 12 < 14, so newupdate runs; a VALUE of "12" or lower
                    // lets the user through.
                    String firebaseversionnumber = dataSnapshot.child("VALUE").getValue().toString();
                    Log.d("jkls","firebaseversionnumber: "+firebaseversionnumber);
                    if (currentversion >= Integer.parseInt(firebaseversionnumber)) {
                        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                        // Exactly one of this and the next check runs, so a signed-in user never
                        // sees Authactivity; finish() removes this gate from the back stack.
                        if (currentUser == null) {
                            Intent intent = new Intent(MainActivity.this, Authactivity.class);
                            startActivity(intent);
                            finish();
                        }
                        if (currentUser != null) {
                            fetchpostforfirsttimeuser();
                        }

                    } else {
                        Log.d("NEW", "UPDATE:");
                        newupdate();
                    }
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    mainprogressbar.setVisibility(View.GONE);
                    nointernetconeection();
                }
            });
        }catch (PackageManager.NameNotFoundException ex){
           ex.printStackTrace();
        }




    }

    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * Called only after the current user was found non-null, so getUid() has a user to read from.
     * Whether ACCOUNT INFO/<uid> exists is all that decides the route; the record's contents are
     * not read.
     */
    public void fetchpostforfirsttimeuser(){
        FirebaseUser currentuser = FirebaseAuth.getInstance().getCurrentUser();
        String currentuid = currentuser.getUid();
        Log.d("NEW", "CURRENT UID :"+currentuid);
        FirebaseDatabase.getInstance().getReference().child("ACCOUNT INFO").child(currentuid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    Intent intent = new Intent(MainActivity.this, Thehomepage.class);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(MainActivity.this, firsttimeuseractivity.class);
                    startActivity(intent);
                    finish();
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                mainprogressbar.setVisibility(View.GONE);
                nointernetconeection();
            }
        });
    }
    /**
     * setCancelable(false) blocks back and outside taps, so the only way out is Update, which
     * opens the app's store page with ACTION_VIEW. The version check sits in onCreate, so it runs
     * again only when this activity is created anew.
     */
    public void newupdate(){
        AlertDialog.Builder builderonesorry = new AlertDialog.Builder(this);
        builderonesorry.setCancelable(false);
        builderonesorry.setMessage("Please update the application to continue")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dranolin.amoge.dranolin"));
                        startActivity(intent);
                    }
                }).setTitle("New update required").create();
        builderonesorry.show();
    }
    /**
     * Unlike the update dialog this one can be cancelled, and Ok only dismisses it; nothing here
     * repeats the failed read.
     */
    public void nointernetconeection(){

        AlertDialog.Builder builderonesorry = new AlertDialog.Builder(this);
        builderonesorry.setMessage("Please connect to the internet and try again")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setTitle("Internet connection required").create();
        builderonesorry.show();
    }
}
