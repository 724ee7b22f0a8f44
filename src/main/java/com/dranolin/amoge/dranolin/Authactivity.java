/*
 * Runs the sign-in screen: a phone number goes to Firebase phone verification, the SMS code typed
 * next becomes a credential, and a successful sign-in reads the user's "ACCOUNT INFO" node to open
 * either Thehomepage or firsttimeuseractivity. The single submit button serves both steps, and
 * btntype, switched to 1 in onCodeSent, picks which step a tap runs. mVerificationId is filled
 * only by onCodeSent, so the code step depends on the send step having finished first. A guest
 * sign-in skips verification and goes straight to firsttimeuseractivity. During phone requests the
 * progress bar shows and FLAG_NOT_TOUCHABLE blocks touches until a result callback clears it.
 */
package com.dranolin.amoge.dranolin;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.concurrent.TimeUnit;

public class Authactivity extends AppCompatActivity {
    private FirebaseAuth mAuth;
    private ProgressBar theprogressbar;
    private TextView tryagaintext;
    private TextView ortext;
    private TextView verifyemailtextview;
    private EditText phonenumbertextfield;
    private EditText codetextfiedl;
    private Button submitbutton;
    private Button continuewithoutanaccount;
    /**
     * Instance ID token fetched after the latest successful sign-in; it is written under "personal
     * fcmToken/<uid>".
     */
    String refreshedToken="";
    /**
     * 0 means a submit tap sends the phone number; onCodeSent sets it to 1 so later taps verify
     * the code instead. Nothing here sets it back to 0.
     */
    private int btntype=0;

    @Override
   public void onStart() {
        super.onStart();
    }

    /**
     * Assigned at the end of onCreate; the submit listener only reads it on a tap, which comes
     * after onCreate has returned, so it is set by then.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * Verification ID from onCodeSent; it is paired with the typed code to build the credential.
     */
    private String mVerificationId;
    /**
     * Resend token kept from onCodeSent.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private LinearLayout toplinearlayout;
    /**
     * Root database reference created with the activity; used to store the user's token.
     */
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myReftwo = database.getReference();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authactivity);

        mAuth = FirebaseAuth.getInstance();

        // Keeps the keyboard closed when the screen first opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        toplinearlayout=findViewById(R.id.toplinearlayout);
        toplinearlayout.setVisibility(View.VISIBLE);
        // Draws the top layout above its siblings so overlapping views don't cover it.
        toplinearlayout.bringToFront();
        phonenumbertextfield = findViewById(R.id.phonenumbertextfield);
        codetextfiedl = findViewById(R.id.codetextfiedl);
        submitbutton = findViewById(R.id.submitbutton);
        continuewithoutanaccount = findViewById(R.id.continuewithoutanaccount);
        verifyemailtextview = findViewById(R.id.verifyemailtextview);
        theprogressbar  = findViewById(R.id.theprogressbar);
        tryagaintext = findViewById(R.id.tryagaintext);
        ortext = findViewById(R.id.ortext);
        // Starting state shows only the phone-number step: the code field, spinner and try-again
        // text stay hidden until their step.
        continuewithoutanaccount.setVisibility(View.VISIBLE);
        codetextfiedl.setVisibility(View.GONE);
        theprogressbar.setVisibility(View.GONE);
        tryagaintext.setVisibility(View.GONE);
        //CHANGING THE NAVIGATION BAR COLOR TO BLACK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.d("jkls", "THE API NUMBER:" + android.os.Build.VERSION.SDK_INT);
            Window window = this.getWindow();
            window.setNavigationBarColor(Color.rgb(0, 0, 0));
        }
        continuewithoutanaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               signinguestaccount();
            }
        });
        submitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            //WE GOTTA SEE IF USER HAS ALREADY PUSHED THE BUTTON TO GET TO PHONENUMBER FIELD
                if (btntype==0){
                    //CHECKING TO MAKE SURE THEY ENTERED THEIR PHONE NUMBER BEFORE SUBMITTING
                    String thephonenumbertrimmed = phonenumbertextfield.getText().toString().trim();
                    // Input is trimmed first, so a field holding only spaces counts as empty and
                    // no request is made.
                    if (thephonenumbertrimmed.isEmpty()){
                        enteryourphonenumber();
                    } else {
                        theprogressbar.bringToFront();
                        theprogressbar.setVisibility(View.VISIBLE);
                        //DISABLING UI TOUCH WHILE ITS LOADING
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        String phonenumber = phonenumbertextfield.getText().toString().trim();
                        // The number is passed as typed; Firebase judges its format and any
                        // rejection arrives in onVerificationFailed. The 60-second timeout bounds
                        // automatic code retrieval, and the callbacks are tied to this activity.
                        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                                phonenumber, 60, TimeUnit.SECONDS,
                                Authactivity.this,
                                mCallbacks);
                    }
                }else{
                    //CHECKING TO MAKE SURE THEY ENTERED THE VERIFICATION CODE
                    String thecodefieldtext = codetextfiedl.getText().toString().trim();
                    if (thecodefieldtext.isEmpty()){
                        enteryourverificationcdoe();
                    } else {
                        theprogressbar.bringToFront();
                        theprogressbar.setVisibility(View.VISIBLE);
                        //DISABLING UI TOUCH WHILE ITS LOADING
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        String theverificationcode = codetextfiedl.getText().toString().trim();
                        // The code is not checked here; getCredential only pairs it with
                        // mVerificationId, and Firebase accepts or rejects it in
                        // signInWithPhoneAuthCredential.
                        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, theverificationcode);
                        signInWithPhoneAuthCredential(credential);
                    }
                }
            }
        });
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {


                signInWithPhoneAuthCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {

                theprogressbar.setVisibility(View.GONE);
                //Re enabling UI touch
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                errorwhilesendingcode();
                Log.e( "MYAPP", "exception: "+e.getMessage());

            }

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {


                theprogressbar.setVisibility(View.GONE);
                //Re enabling UI touch
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // From here a submit tap reads the code field instead of the phone field.
                btntype=1;
                codetextfiedl.setVisibility(View.VISIBLE);
                phonenumbertextfield.setVisibility(View.GONE);
                submitbutton.setText("\u12e8\u12ed\u1208\u134d \u1243\u1209\u1295 \u12a0\u1235\u1308\u1265\u127b\u1208\u1201(Verify code)");
                // The phone field is hidden but still holds its text, so the prompt can repeat the
                // trimmed number.
                verifyemailtextview.setText("\u12c8\u12f0 \u1235\u120d\u12ad \u1241\u1325\u122e \u12e8\u1270\u120b\u12a8\u12c9\u1295 \u12e8\u12ed\u1208\u134d \u1243\u120d \u12eb\u1235\u1308\u1261(Enter the code that was sent to "+
                phonenumbertextfield.getText().toString().trim()+")");
                tryagaintext.setVisibility(View.VISIBLE);
                tryagaintext.bringToFront();

                // Needed by the code step's getCredential call.
                mVerificationId = verificationId;
                mResendToken = token;
            }
        };

    }

    /**
     * Shared by both paths: automatic verification and the manual code entry. The listener is
     * bound to the activity, so it is detached if the activity stops first.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {


                            // Touches stay blocked here; checkingforfirsttimeuser clears them once
                            // the database answers.
                            checkingforfirsttimeuser();

                        } else {


                            //Re enabling UI touch
                            theprogressbar.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            Log.d("jkls", "signInWithCredential:failure:success");

                            // Only an invalid-credential error, such as a wrong code, shows a
                            // dialog; other failures just unblock the screen.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                            //Re enabling UI touch
                                theprogressbar.setVisibility(View.GONE);
                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                invalidcodeentered();
                            }

                        }
                    }
                });
    }
    /**
     * Needs a signed-in user, since getCurrentUser() is dereferenced directly. Saves the token
     * first, then reads "ACCOUNT INFO/<uid>" once to choose the next screen.
     */
    public void checkingforfirsttimeuser(){
        //GET THE USERS UID
        String userid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        //GETTING THE LATEST INSTANCE ID TOKEN
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("reew","the token has been refreshed");
        //UPDATING THE USERS PERSONAL TOKEN IN THE DATABASE
        myReftwo.child("personal fcmToken").child(userid).setValue(refreshedToken);

        FirebaseDatabase.getInstance().getReference()
                .child("ACCOUNT INFO").child(userid)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // An existing node means the profile was set up before, so the home page
                        // opens; otherwise the first-time setup screen opens.
                        if (dataSnapshot.exists()){
                         //Re enabling UI touch
                            theprogressbar.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            Log.d("jkls", "signInWithCredential:LOG IN 1");
                            //the user has an account
                            Intent openfirstpostmakingactivityintent = new Intent(Authactivity.this, Thehomepage.class);
                            startActivity(openfirstpostmakingactivityintent);
                            // finish() drops this screen from the back stack, so pressing back
                            // doesn't return to sign-in.
                            finish();
                        }else {
                            //first time user -- account is empty
                            //Re enabling UI touch
                            theprogressbar.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            Log.d("jkls", "signInWithCredential:LOG IN 2");
                            Intent openfirstpostmakingactivityintent = new Intent(Authactivity.this, firsttimeuseractivity.class);
                            startActivity(openfirstpostmakingactivityintent);
                            finish();
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        //Re enabling UI touch
                        theprogressbar.setVisibility(View.GONE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        new AlertDialog.Builder(Authactivity.this).setMessage("Please connect to the internet and try again")
                                .setPositiveButton("OK", null).setTitle("").show();
                    }
                });
    }

    /**
     * Anonymous sign-in for guests. It disables only its own button instead of blocking the
     * window, so repeated taps can't start a second sign-in.
     */
    public void signinguestaccount(){
        theprogressbar.bringToFront();
        theprogressbar.setVisibility(View.VISIBLE);
        continuewithoutanaccount.setEnabled(false);

        mAuth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // Same token write as the phone path, but with no ACCOUNT INFO lookup;
                        // guests always go to the first-time setup screen.
                        if (task.isSuccessful()) {


                            //GET THE USERS UID
                            String userid = FirebaseAuth.getInstance().getCurrentUser().getUid();
                            //GETTING THE LATEST INSTANCE ID TOKEN
                            refreshedToken = FirebaseInstanceId.getInstance().getToken();
                            //UPDATING THE USERS PERSONAL TOKEN IN THE DATABASE
                            myReftwo.child("personal fcmToken").child(userid).setValue(refreshedToken);

                            //guest user doesnt have account
                            //Re enabling UI touch
                            theprogressbar.setVisibility(View.GONE);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            Log.d("jkls", "signInWithCredential:LOG IN 2");
                            Intent openfirstpostmakingactivityintent = new Intent(Authactivity.this, firsttimeuseractivity.class);
                            startActivity(openfirstpostmakingactivityintent);
                            finish();
                        } else {
                            // If sign in fails, display a message to the user.
                            Toast.makeText(Authactivity.this, "Authentication failed.", Toast.LENGTH_SHORT).show();

                            // Restores the button so the guest can try again.
                            theprogressbar.setVisibility(View.GONE);
                            continuewithoutanaccount.setEnabled(true);
                        }
                    }
                });

    }
    /**
     * Shown when the typed code is rejected; OK only closes the dialog, so the user can type the
     * code again.
     */
    public void invalidcodeentered(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Wrong code entered")
               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                         dialog.dismiss();

                    }
                })

                //set the title/header of the dialog
                .setTitle("")
                .create();
        builder.show();
    }

    /**
     * Shown for any verification failure, whatever its real cause.
     */
    public void errorwhilesendingcode(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Please enter a valid phone number")
               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                         dialog.dismiss();

                    }
                })

                //set the title/header of the dialog
                .setTitle("")
                .create();
        builder.show();
    }
    /**
     * Guards the phone step against an empty field.
     */
    public void enteryourphonenumber(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Please Enter your phone number")
               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                         dialog.dismiss();

                    }
                })

                //set the title/header of the dialog
                .setTitle("")
                .create();
        builder.show();
    }
    /**
     * Guards the code step against an empty field.
     */
    public void enteryourverificationcdoe(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Please Enter your verification code")
               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                         dialog.dismiss();

                    }
                })

                //set the title/header of the dialog
                .setTitle("")
                .create();
        builder.show();
    }


}
