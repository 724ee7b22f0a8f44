/*
 * Checks Thehomepage's bottom navigation: which fragment each item puts in the content area, the
 * tab titles for the account's language, and the one-time switch that opens on the account tab.
 * reset clears the store and that switch before each test, and each test signs in its own account.
 */
package com.dranolin.amoge.dranolin;

import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThehomepageTest {
    @Before
    public void setUp() throws Exception {
        reset();
    }

    @Test
    public void eachTabPutsItsScreenInTheContentArea() {
        account("+251911000005", "Abebe", "ADDIS ABABA", "ENGLISH", today());
        Thehomepage home = homepage();
        Settings.Secure.putString(home.getContentResolver(), Settings.Secure.ANDROID_ID, "device-5");
        assertTrue(shown(home) instanceof homefragment);
        // Items and screens are paired by index. Home comes last, so the tour also shows the home
        // tab can be selected again after leaving it.
        int[] items = {R.id.navigation_watchlist, R.id.navigation_post, R.id.navigation_messaging,
                R.id.navigation_account, R.id.navigation_home};
        Class<?>[] screens = {watchlistfragment.class, postfragemnt.class, messagesfragment.class,
                accountfragment.class, homefragment.class};
        for (int i = 0; i < items.length; i++) {
            tab(home, items[i]);
            assertEquals(screens[i], shown(home).getClass());
        }
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        // An English account gets the English title for the home item.
        assertEquals("Home", navigation.getMenu().findItem(R.id.navigation_home).getTitle().toString());
    }

    @Test
    public void amharicReadersGetAmharicTabTitles() {
        // The account's language is AMHARIC, and each item's title is compared with its expected
        // label in that script.
        account("+251911000006", "Abebe", "ADDIS ABABA", "AMHARIC", today());
        Menu menu = ((BottomNavigationView) homepage().findViewById(R.id.navigation)).getMenu();
        assertEquals("ለእይታ", menu.findItem(R.id.navigation_home).getTitle().toString());
        assertEquals("የመረጥካቸው", menu.findItem(R.id.navigation_watchlist).getTitle().toString());
        assertEquals("ፖስት", menu.findItem(R.id.navigation_post).getTitle().toString());
        assertEquals("መልእክቶች", menu.findItem(R.id.navigation_messaging).getTitle().toString());
        assertEquals("አካውንት", menu.findItem(R.id.navigation_account).getTitle().toString());
    }

    @Test
    public void opensOnTheAccountTabOnceWhenAsked() {
        account("+251911000007", "Abebe", "ADDIS ABABA", "ENGLISH", today());
        // The static switch is set before the homepage is built. The first homepage opens on the
        // account tab and sets the switch back to NO, so a second homepage opens on home.
        accountfragment.gototheaccounttabinstead = "YES";
        assertTrue(shown(homepage()) instanceof accountfragment);
        assertEquals("NO", accountfragment.gototheaccounttabinstead);
        assertTrue(shown(homepage()) instanceof homefragment);
    }
}
