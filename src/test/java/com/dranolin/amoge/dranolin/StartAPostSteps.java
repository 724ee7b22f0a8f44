package com.dranolin.amoge.dranolin;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static com.dranolin.amoge.dranolin.TestSupport.idle;
import static com.dranolin.amoge.dranolin.TestSupport.root;
import static com.dranolin.amoge.dranolin.TestSupport.signInPhone;
import static org.robolectric.Shadows.shadowOf;

/** The user's steps from Thehomepage's post tab into a posting form (issue 6 tests). */
class StartAPostSteps {
    static final String DEVICE = "device-6";

    /** Signs the number in and writes its account record as firsttimeuseractivity does. */
    static String account(String phone, String city) {
        String uid = signInPhone(phone);
        Map<String, Object> info = new HashMap<>();
        info.put("CITY", city);
        info.put("LANGUAGE", "ENGLISH");
        info.put("NAME", "Almaz Bekele");
        info.put("PHONE", phone);
        info.put("PROFILE PIC", "EMPTY");
        info.put("UID", uid);
        info.put("MEMBER SINCE", "01/15/2024");
        root().child("ACCOUNT INFO").child(uid).setValue(info);
        return uid;
    }

    /** Opens Thehomepage on this device, whose permissions are granted, and selects the post tab. */
    static ActivityController<Thehomepage> postTab() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        shadowOf(app).grantPermissions(Permissions.PERMISSIONS);
        ActivityController<Thehomepage> home = Robolectric.buildActivity(Thehomepage.class).setup();
        idle();
        tab(home.get(), R.id.navigation_post);
        return home;
    }

    static void tab(Activity home, int item) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(item);
        idle();
    }

    /** The fragment shown in the home shell's content area. */
    static Fragment shown(Activity home) {
        home.getFragmentManager().executePendingTransactions();
        idle();
        return home.getFragmentManager().findFragmentById(R.id.contentLayout);
    }

    /** Taps the views with these ids, in order, in the shown fragment. */
    static void tap(Activity home, int... ids) {
        for (int id : ids) {
            shown(home).getView().findViewById(id).performClick();
            idle();
        }
    }

    static void type(Activity home, int id, String text) {
        ((TextView) shown(home).getView().findViewById(id)).setText(text);
    }

    /** From the post tab: picks Addis Ababa, agrees to the rules, picks the type and goes on. */
    static Fragment startPost(Activity home, int typeButton) {
        tap(home, R.id.addisabababutton, R.id.nextbutton, R.id.iagreebutton, typeButton, R.id.nextbutton);
        return shown(home);
    }
}
