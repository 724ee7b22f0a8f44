package com.dranolin.amoge.dranolin;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.TextView;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.FirebaseException;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the tests: a clean store, signed-in users, reads and the latest dialog. */
public class TestSupport {

    /** Empties the database and signs out; the server's own version record is put back. */
    public static void reset() throws Exception {
        root().setValue(null);
        root().child("ANDROID VERSTION NUMBER/VALUE").setValue(1);
        Field user = FirebaseAuth.class.getDeclaredField("currentUser");
        user.setAccessible(true);
        user.set(FirebaseAuth.getInstance(), null);
        ShadowDialog.reset();
        accountfragment.gototheaccounttabinstead = "NO";
    }

    public static DatabaseReference root() {
        return FirebaseDatabase.getInstance().getReference();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The value at a path, as a snapshot read through the database's own listener. */
    public static DataSnapshot read(String path) {
        final DataSnapshot[] result = new DataSnapshot[1];
        root().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                result[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return result[0];
    }

    /** Signs the number in through the auth stand-in, reading the code from its log. */
    public static String signInPhone(final String number) {
        final String[] id = new String[1];
        PhoneAuthProvider.getInstance().verifyPhoneNumber(number, 60, TimeUnit.SECONDS, null,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                    }

                    @Override
                    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                        id[0] = verificationId;
                    }
                });
        idle();
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(id[0], sentCode(number)));
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** The last code that the auth stand-in logged for the number. */
    public static String sentCode(String number) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PhoneAuthProvider.TAG)) {
            if (item.msg.contains(number + ":")) code = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
        }
        return code;
    }

    public static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    public static String dialogTitle() {
        TextView title = dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle);
        return title == null ? "" : title.getText().toString();
    }

    public static String dialogMessage() {
        TextView message = dialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Presses the dialog's button (AlertDialog.BUTTON_POSITIVE and so on) and runs what follows. */
    public static void press(int which) {
        dialog().getButton(which).performClick();
        idle();
    }
}
