package com.dranolin.amoge.dranolin;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the tests of issue 3 (the missing classes): accounts, tabs, home list, detail page. */
class MissingClassesSupport {
    static final String CITY = "ADDIS ABABA";

    /** Signs in (a guest for a null number) and writes the account as firsttimeuseractivity does. */
    static String account(String number) {
        String uid;
        if (number == null) {
            FirebaseAuth.getInstance().signInAnonymously();
            uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        } else {
            uid = signInPhone(number);
        }
        Map<String, Object> account = new HashMap<>();
        account.put("CITY", CITY);
        account.put("LANGUAGE", "ENGLISH");
        account.put("NAME", "Abebe");
        account.put("PHONE", number);
        account.put("PROFILE PIC", "EMPTY");
        account.put("UID", uid);
        account.put("MEMBER SINCE", "01/15/2025");
        root().child("ACCOUNT INFO").child(uid).setValue(account);
        return uid;
    }

    static Thehomepage home() {
        Thehomepage home = Robolectric.buildActivity(Thehomepage.class).setup().get();
        idle();
        return home;
    }

    /** The view of the fragment that the home page shows now. */
    static View shown(Activity home) {
        home.getFragmentManager().executePendingTransactions();
        idle();
        return home.getFragmentManager().findFragmentById(R.id.contentLayout).getView();
    }

    static View tab(Thehomepage home, int item) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(item);
        idle();
        return shown(home);
    }

    static void click(Activity home, int id) {
        shown(home).findViewById(id).performClick();
        idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String rowText(GridView grid, int position, int id) {
        return text(grid.getAdapter().getView(position, null, grid), id);
    }

    /** The next screen that the activity started, checked to be of the class given. */
    static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A new home page, on the home tab's category (its button); answers the grid that lists it. */
    static GridView homeList(int categoryButton) {
        View tab = shown(home());
        tab.findViewById(categoryButton).performClick();
        idle();
        return tab.findViewById(categoryButton == R.id.theconstructionbutton
                ? R.id.gridviewoftheadsforadvertisments : R.id.gridviewoftheads);
    }

    /** Taps the list's first row and opens the detail page that it starts. */
    static View detailPage(GridView list) {
        list.performItemClick(null, 0, 0);
        Intent page = started((Activity) list.getContext(), AdDetailPageActivity.class);
        View shown = Robolectric.buildActivity(AdDetailPageActivity.class, page).setup().get().getWindow().getDecorView();
        idle();
        return shown;
    }
}
