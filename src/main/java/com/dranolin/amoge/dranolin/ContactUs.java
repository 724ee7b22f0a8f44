/*
 * Collects an email address and a message, checks that both are filled and that the email matches
 * emailPattern, then pushes them as a new child under "COMMENTS RECIEVED" along with the signed-in
 * user's UID and phone number, or " NO ACCOUNT" placeholders when nobody is signed in. After a
 * push, both fields are cleared and a thank-you dialog closes the screen when OK is tapped. Each
 * failed check shows its own dialog and sends nothing.
 */
package com.dranolin.amoge.dranolin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

public class ContactUs extends AppCompatActivity {

    private EditText emailboxedittext;
    private EditText messageboxedittext;
    private Button submitquestionsandfeedback;
    String emailPattern = "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}";
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference myReftwo = database.getReference();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        submitquestionsandfeedback = findViewById(R.id.submitquestionsandfeedback);
        messageboxedittext = findViewById(R.id.messageboxedittext);
        emailboxedittext = findViewById(R.id.emailboxedittext);
        // Keeps the keyboard closed when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        submitquestionsandfeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //CHECKING IF THE USER HAS ENTERED THEIR EMAIL AND COMMENTS
                String User_email = emailboxedittext.getText().toString().trim();
                String User_comment = messageboxedittext.getText().toString().trim();
                // The empty check runs before the format check, so a blank email gets the
                // missing-detail dialog, not the format one.
                if (User_email.isEmpty()||User_comment.isEmpty()){
                    missingdetail();
                }else if (User_email.matches(emailPattern)) {
                    //sending the feeback to the firebase database
                    if (FirebaseAuth.getInstance().getCurrentUser()!=null){
                        //getting the users uid
                        String the_users_uid = FirebaseAuth.getInstance().getCurrentUser().getUid();

                        //getting the users phone number
                        String users_phone_number = FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber();
                        //USING HASHMAPS TO PUSH THE DATE TO THE DATABSE
                        Map<String, String> usermapdata = new HashMap<String, String>();
                        usermapdata.put("EMAIL", User_email);
                        usermapdata.put("COMMENT", User_comment);
                        usermapdata.put("UID", the_users_uid);
                        usermapdata.put("PHONE", users_phone_number);
                        // push() makes a new unique child key each time, so earlier submissions
                        // are never overwritten. The write is not awaited, and the success dialog
                        // shows at once.
                        myReftwo.child("COMMENTS RECIEVED").push().setValue(usermapdata);
                        //deleting the users email and comment in the writing features bar
                        emailboxedittext.setText("");
                        messageboxedittext.setText("");
                        sucess();
                    } else if (FirebaseAuth.getInstance().getCurrentUser()==null){
                        //guest has no account so their uid is no account
                        Map<String, String> usermapdata = new HashMap<String, String>();
                        usermapdata.put("EMAIL", User_email);
                        usermapdata.put("COMMENT", User_comment);
                        // Placeholder values mark a message sent with nobody signed in.
                        usermapdata.put("UID", " NO ACCOUNT");
                        usermapdata.put("PHONE", " NO ACCOUNT");
                        myReftwo.child("COMMENTS RECIEVED").push().setValue(usermapdata);
                        //deleting the users email and comment in the writing features bar
                        emailboxedittext.setText("");
                        messageboxedittext.setText("");
                        sucess();

                    }



                }else  if (!User_email.matches(emailPattern)) {
                    usetherightemailfromat();
                }


            }
        });
    }
    public void missingdetail(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Make sure you fill out all the details")
               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                         dialog.dismiss();

                    }
                })

                //set the title/header of the dialog
                .setTitle("Missing Detail")
                .create();
        builder.show();
    }

    public void sucess(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With cancel turned off, back and outside taps can't close the dialog, so only OK
        // dismisses it and leaves the screen.
        builder.setCancelable(false);

        builder.setMessage("Your feedback is highly appreciated. We have received your message, and will respond promptly")
               .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                         dialog.dismiss();
                           // Closes this screen after the thank-you dialog, going back to the
                           // previous one.
                           onBackPressed();

                    }
                })

                //set the title/header of the dialog
                .setTitle("Thank you")
                .create();
        builder.show();
    }
    public void usetherightemailfromat(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Incorrect email format")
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
