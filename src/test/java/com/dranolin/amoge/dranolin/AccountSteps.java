package com.dranolin.amoge.dranolin;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the sign-in, profile, tab and editing tests of issue 4. */
class AccountSteps {

    /** Signs the number in and gives it an ACCOUNT INFO record as firsttimeuseractivity writes it. */
    static String account(String number, String language) {
        String uid = signInPhone(number);
        Map<String, Object> info = new HashMap<>();
        info.put("CITY", "ADDIS ABABA");
        info.put("LANGUAGE", language);
        info.put("NAME", "Abebe");
        info.put("PHONE", number);
        info.put("PROFILE PIC", "EMPTY");
        info.put("UID", uid);
        info.put("MEMBER SINCE", new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
        root().child("ACCOUNT INFO").child(uid).setValue(info);
        return uid;
    }

    /** Builds the screen that `from` started last, after checking that it is of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return screen;
    }

    /** Thehomepage as the sign-in screens open it. */
    static Thehomepage homepage() {
        Thehomepage home = Robolectric.buildActivity(Thehomepage.class).setup().get();
        idle();
        return home;
    }

    /** Taps the account tab of the home page and gives the tab's view. */
    static View accountTab(Thehomepage home) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_account);
        idle();
        return tab(home).getView();
    }

    /** The fragment that fills Thehomepage's content area. */
    static Fragment tab(Activity home) {
        home.getFragmentManager().executePendingTransactions();
        return home.getFragmentManager().findFragmentById(R.id.contentLayout);
    }
}
