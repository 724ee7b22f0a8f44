package com.dranolin.amoge.dranolin;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

/** The user's steps from Thehomepage's post tab into a posting form (issue 6 tests). */
class StartAPostSteps {
    static final String DEVICE = "device-6";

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

    /** From the post tab: picks Addis Ababa, agrees to the rules, picks the type and goes on. */
    static Fragment startPost(Activity home, int typeButton) {
        tap(home, R.id.addisabababutton, R.id.nextbutton, R.id.iagreebutton, typeButton, R.id.nextbutton);
        return shown(home);
    }
}
