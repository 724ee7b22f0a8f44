/*
 * Follows the home page's location-change button to EditAccountInfoActivity, which starts filled
 * with the stored account. It refuses missing details and restricted names without writing
 * anything. It then saves the city, language and name under "ACCOUNT INFO/<uid>" and returns to
 * the home page.
 */
package com.dranolin.amoge.dranolin;

import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditAccountInfoActivityTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void theLocationButtonLeadsToTheAccountFormWhichSavesTheChanges() {
        String uid = account("+251911000008", "Abebe", "ADDIS ABABA", "ENGLISH", today());
        Thehomepage home = homepage();
        shownView(home).findViewById(R.id.locationchangebutton).performClick();
        EditAccountInfoActivity screen = next(home, EditAccountInfoActivity.class);
        EditText name = screen.findViewById(R.id.thenameedittexte);
        assertEquals("Abebe", name.getText().toString());

        // Only a city is chosen on this screen, so the save is refused and the stored city stays
        // ADDIS ABABA.
        screen.findViewById(R.id.mekelebuttontappede).performClick();
        screen.findViewById(R.id.finishbuttontappede).performClick();
        assertEquals("Missing Detail", dialogTitle());
        assertEquals("ADDIS ABABA", read("ACCOUNT INFO/" + uid + "/CITY").getValue());

        screen.findViewById(R.id.amharicbuttone).performClick();
        // This name is expected to be refused as restricted, leaving the stored name as Abebe.
        name.setText("Abebe AfroTie");
        screen.findViewById(R.id.finishbuttontappede).performClick();
        assertEquals("Restricted Name", dialogTitle());
        assertEquals("Abebe", read("ACCOUNT INFO/" + uid + "/NAME").getValue());

        name.setText("Abebe Kebede");
        screen.findViewById(R.id.finishbuttontappede).performClick();
        assertEquals("Success", dialogTitle());
        assertEquals("MEKELE", read("ACCOUNT INFO/" + uid + "/CITY").getValue());
        assertEquals("AMHARIC", read("ACCOUNT INFO/" + uid + "/LANGUAGE").getValue());
        assertEquals("Abebe Kebede", read("ACCOUNT INFO/" + uid + "/NAME").getValue());
        // PHONE must still hold the account's number after the update.
        assertEquals("+251911000008", read("ACCOUNT INFO/" + uid + "/PHONE").getValue());
        // Confirming the success dialog is what opens Thehomepage and finishes this screen.
        press(AlertDialog.BUTTON_POSITIVE);
        next(screen, Thehomepage.class);
        assertTrue(screen.isFinishing());
    }
}
