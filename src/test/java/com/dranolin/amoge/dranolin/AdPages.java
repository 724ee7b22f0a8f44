package com.dranolin.amoge.dranolin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.google.firebase.database.DataSnapshot;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.IOException;

import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's list of a category and the ad detail pages: opening, headline, star, share and report. */
class AdPages {
    /** A new home page, on the home tab's category (its button); answers the grid that lists it. */
    static GridView homeList(int categoryButton) {
        View tab = shownView(homepage());
        tab.findViewById(categoryButton).performClick();
        idle();
        return tab.findViewById(categoryButton == R.id.theconstructionbutton
                ? R.id.gridviewoftheadsforadvertisments : R.id.gridviewoftheads);
    }

    /** Taps the list's first row and opens the detail page that it starts. */
    static AdDetailPageActivity detailPage(GridView list) {
        list.performItemClick(null, 0, 0);
        return next((Activity) list.getContext(), AdDetailPageActivity.class);
    }

    /** The headline of a detail page: the price line, or the position for a job. */
    static String headline(Activity page) {
        return text(page, page instanceof JobAdDetailPageActivity ? R.id.pricetextviewforjobs : R.id.pricetextview);
    }

    /** Taps the page's star twice: WATCHLIST/<uid>/<key> is written as the watchlist tab reads it, then removed. */
    static void starAndUnstar(Activity page, int star, String uid, String category, String key) {
        page.findViewById(star).performClick();
        idle();
        assertEquals("Added to watchlist", ShadowToast.getTextOfLatestToast());
        DataSnapshot watched = read("WATCHLIST/" + uid + "/" + key);
        assertEquals("Hawassa", watched.child("CITY SELECTED").getValue());
        assertEquals(category, watched.child("FIRST CATEGORY").getValue());
        assertEquals(key, watched.child("KEY").getValue());
        page.findViewById(star).performClick();
        idle();
        assertEquals("Removed from watchlist", ShadowToast.getTextOfLatestToast());
        assertFalse(read("WATCHLIST/" + uid + "/" + key).exists());
    }

    /** Shares from the page's menu, storage allowed: checks the chooser and the JPEG screenshot; returns the sent intent. */
    static Intent share(Activity page, int menu, int share) throws IOException {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Permissions.PERMISSIONS);
        page.findViewById(menu).performClick();
        page.findViewById(share).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        try (FileInputStream shot = new FileInputStream(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())) {
            assertEquals(0xFF, shot.read());
            assertEquals(0xD8, shot.read()); // a JPEG starts with FF D8
        }
        return send;
    }

    /** Reports the selected ad from the page's menu, first with no text ("Missing details"), then with
     *  some; checks what REPORTED ITEMS/<push> says of the ad and the reporter, and returns it. */
    static DataSnapshot report(Activity page, int menu, int report, String reporter) {
        page.findViewById(menu).performClick();
        page.findViewById(report).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Missing details", dialogTitle());
        assertNull(read("REPORTED ITEMS").getValue());
        press(AlertDialog.BUTTON_POSITIVE);
        find(dialog().getWindow().getDecorView()).setText("Asks for money up front");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Thank you", dialogTitle());
        DataSnapshot sent = first(read("REPORTED ITEMS"));
        assertEquals("Asks for money up front", sent.child("REPORT MESSAGE").getValue());
        assertEquals("Hawassa", sent.child("REPORTED AD CITY").getValue());
        assertEquals(homefragment.selectedfirstcategoryforcustomersview, sent.child("REPORTED AD CATEGORY").getValue());
        assertEquals(homefragment.theglobalkeyforviewing, sent.child("REPORTED AD KEY").getValue());
        assertEquals("seller", sent.child("REPORTED ADVERTISER UID ").getValue());
        assertEquals(reporter, sent.child("THE PERSON WHO REPORTED UID").getValue());
        return sent;
    }

    /** The first text box in the view: the report dialog's box, which has no id. */
    private static EditText find(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText box = find(((ViewGroup) view).getChildAt(i));
                if (box != null) return box;
            }
        }
        return null;
    }
}
