/*
 * Checks the contact form reached from the account tab of the home page. The form refuses a
 * missing message and malformed email addresses with dialogs, and it writes nothing while the
 * input fails. It then saves one comment holding the email, the message, and the user id and phone
 * of the signed-in account.
 */
package com.dranolin.amoge.dranolin;

import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void theAccountTabOpensContactUsWhichChecksTheFieldsThenSavesTheComment() {
        String uid = account("+251911000001", "Abebe", "ADDIS ABABA", "ENGLISH", today());
        Thehomepage home = homepage();
        tab(home, R.id.navigation_account).findViewById(R.id.contactusbutton).performClick();
        ContactUs screen = next(home, ContactUs.class);
        EditText email = screen.findViewById(R.id.emailboxedittext);
        EditText message = screen.findViewById(R.id.messageboxedittext);

        email.setText("buyer@example.com");
        // Only the email is filled, so the empty message gives the "Missing Detail" dialog.
        screen.findViewById(R.id.submitquestionsandfeedback).performClick();
        assertEquals("Missing Detail", dialogTitle());

        message.setText("The search is great");
        email.setText("not-an-address");
        screen.findViewById(R.id.submitquestionsandfeedback).performClick();
        assertEquals("Incorrect email format", dialogMessage());
        // An address with two @ signs must fail the format check, just as one with none does.
        email.setText("abel@home@yahoo.com");
        screen.findViewById(R.id.submitquestionsandfeedback).performClick();
        assertEquals("Incorrect email format", dialogMessage());
        // None of the rejected submissions may have written anything under COMMENTS RECIEVED.
        assertFalse(read("COMMENTS RECIEVED").exists());

        email.setText("abel_2024@yahoo.com");
        screen.findViewById(R.id.submitquestionsandfeedback).performClick();
        assertEquals("Thank you", dialogTitle());
        // The one valid submit must have added exactly one comment entry.
        DataSnapshot comment = only(read("COMMENTS RECIEVED"));
        assertEquals("abel_2024@yahoo.com", comment.child("EMAIL").getValue());
        assertEquals("The search is great", comment.child("COMMENT").getValue());
        // UID and PHONE come from the account created in this test, not from the form's fields.
        assertEquals(uid, comment.child("UID").getValue());
        assertEquals("+251911000001", comment.child("PHONE").getValue());
    }
}
