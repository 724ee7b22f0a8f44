package com.dranolin.amoge.dranolin;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.FirebaseException;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: a clean store, signed-in users and their accounts, reads, screens,
 * Thehomepage's tabs, views' texts and the latest dialog.
 */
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

    /** The child of a list that holds only that one. */
    public static DataSnapshot only(DataSnapshot list) {
        assertEquals(1, list.getChildrenCount());
        return first(list);
    }

    public static DataSnapshot first(DataSnapshot list) {
        return list.getChildren().iterator().next();
    }

    /** Puts key, value, key, value... into the map. */
    public static void put(Map<String, Object> map, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
    }

    /** Today as the app writes dates (MM/dd/yyyy). */
    public static String today() {
        return new SimpleDateFormat("MM/dd/yyyy").format(new Date());
    }

    /** ACCOUNT INFO/<uid> as firsttimeuseractivity writes it; the phone is null for a guest. */
    public static Map<String, Object> accountInfo(String uid, String phone, String name, String city,
                                                  String language, String since) {
        Map<String, Object> info = new HashMap<>();
        put(info, "CITY", city, "LANGUAGE", language, "NAME", name, "PHONE", phone, "PROFILE PIC", "EMPTY",
                "UID", uid, "MEMBER SINCE", since);
        return info;
    }

    public static void writeAccount(String uid, String phone, String name, String city, String language, String since) {
        root().child("ACCOUNT INFO").child(uid).setValue(accountInfo(uid, phone, name, city, language, since));
    }

    /** Signs the number in (a guest for null) and writes its account as firsttimeuseractivity does; returns the uid. */
    public static String account(String number, String name, String city, String language, String since) {
        String uid;
        if (number == null) {
            FirebaseAuth.getInstance().signInAnonymously();
            uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        } else {
            uid = signInPhone(number);
        }
        writeAccount(uid, number, name, city, language, since);
        return uid;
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

    /** Builds and sets up the screen for the intent (null: a plain launch) and runs its reads. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    /** Thehomepage as the sign-in screens open it. */
    public static Thehomepage homepage() {
        return start(Thehomepage.class);
    }

    /** The intent of the screen that `from` started last, after checking that it is of the given class. */
    public static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the screen that `from` started last, after checking that it is of the given class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return start(type, started(from, type));
    }

    /** Builds the screen that `from` started last, whatever its class. */
    public static Activity opened(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Selects Thehomepage's bottom-navigation item and answers the view of the tab it shows. */
    public static View tab(Activity home, int item) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(item);
        idle();
        return shownView(home);
    }

    /** The fragment shown in Thehomepage's content area (R.id.contentLayout). */
    public static Fragment shown(Activity home) {
        home.getFragmentManager().executePendingTransactions();
        idle();
        return home.getFragmentManager().findFragmentById(R.id.contentLayout);
    }

    public static View shownView(Activity home) {
        return shown(home).getView();
    }

    /** Taps the views with these ids, in order, in the shown tab. */
    public static void tap(Activity home, int... ids) {
        for (int id : ids) {
            shownView(home).findViewById(id).performClick();
            idle();
        }
    }

    /** Types the text into the view with the id in the shown tab. */
    public static void type(Activity home, int id, String text) {
        ((TextView) shownView(home).findViewById(id)).setText(text);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** A row as the grid's own adapter draws it. */
    public static View rowView(AdapterView<?> grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    /** The texts of the row the grid's own adapter draws at a position, joined by " | ". */
    public static String row(AdapterView<?> grid, int position, int... ids) {
        View view = rowView(grid, position);
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            if (texts.length() > 0) texts.append(" | ");
            texts.append(((TextView) view.findViewById(id)).getText());
        }
        return texts.toString();
    }

    /** A tap on the grid's row at the position. */
    public static void tapRow(AdapterView<?> grid, int position) {
        grid.performItemClick(rowView(grid, position), position, position);
        idle();
    }
}
