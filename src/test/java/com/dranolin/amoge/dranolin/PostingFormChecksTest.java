/*
 * Drives the house, car and other-product posting forms under Robolectric, starting each one from
 * the post tab through StartAPostSteps and TestSupport. It checks which refusal each bad input
 * raises, and which screen and static fields a good input reaches. Bad input goes through refusal,
 * which taps Next, reads the dialog's title or message and presses OK, so the same form stays open
 * for the next case. Good input goes through next, which reads the activity the tap started. The
 * forms' results are read from static fields of the fragment classes once Postingpictures has been
 * started.
 */
package com.dranolin.amoge.dranolin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import static com.dranolin.amoge.dranolin.StartAPostSteps.*;
import static com.dranolin.amoge.dranolin.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The input checks of the house, car and other-product forms, reached from the post tab. */
@RunWith(RobolectricTestRunner.class)
public class PostingFormChecksTest {
    @Before
    public void setUp() throws Exception {
        // The clearing has to come first, because account writes under ACCOUNT INFO and a later
        // reset would erase that write.
        reset();
        account("+251911000063", "Almaz Bekele", "ADDIS ABABA", "ENGLISH", "01/15/2024");
    }

    @Test
    public void theHouseFormChecksEachFieldAndAsksForSaleOrRentOnEveryAd() {
        // The controller is kept, not only its activity, so this homepage can be paused, stopped
        // and destroyed before the second ad starts.
        ActivityController<Thehomepage> first = postTab();
        Activity home = first.get();
        startPost(home, R.id.housebutton);
        tap(home, R.id.forrentbutton);
        // Rent is chosen but every field is still empty, so the catch-all message comes before any
        // number check.
        assertEquals("ALL FIELDS ARE REQUIRED", refusal(home));
        // Each row holds price, area, bedrooms, bathrooms and the expected refusal. Only one field
        // per row is bad, so the message names that field. For example, 2500000000 is more than a
        // Java int can hold and is refused with the price message, while 2500000 is accepted
        // later.
        String[][] cases = {
                {"2500000000", "120", "3", "2", "ONLY NUMBERS ARE ACCEPTED FOR PRICE"},
                {"2500000", "120.5", "3", "2", "ONLY NUMBERS ARE ACCEPTED FOR AREA"},
                {"2500000", "120", "three", "2", "ONLY NUMBERS ARE ACCEPTED FOR BEDROOMS"},
                {"2500000", "120", "3", "1.5", "ONLY NUMBERS ARE ACCEPTED FOR BATHROOMS"}};
        // Each row refills every field, so a bad value from an earlier row cannot carry into the
        // next one. Trailing row elements are ignored by fillHouse.
        for (String[] house : cases) {
            fillHouse(home, house);
            assertEquals(house[4], refusal(home));
        }
        fillHouse(home, "2500000", "120", "3", "2");
        // With all four numbers valid and rent chosen, Next starts Postingpictures instead of
        // showing a dialog.
        assertEquals(Postingpictures.class, next(home));
        // The first homepage is destroyed before the static fields are read. This shows the rent
        // choice and the price outlive that activity.
        first.pause().stop().destroy();
        assertEquals("RENT", postfragmenthouse.lastcategoryselected);
        assertEquals("2500000", postfragmenthouse.postingpricefortypeone);

        // The next house ad starts with no sale or rent choice.
        Activity again = postTab().get();
        startPost(again, R.id.housebutton);
        // No sale or rent button is tapped on this form, so valid numbers alone are still refused
        // and no activity starts.
        fillHouse(again, "1800000", "90", "2", "1");
        assertEquals("ALL FIELDS ARE REQUIRED", refusal(again));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void theCarFormsNeedAMakeEveryDetailAndNumbers() {
        Activity home = postTab().get();
        startPost(home, R.id.carbutton);
        // Next with no make picked is refused.
        assertEquals("Select the make of your car", refusal(home));
        // Choosing the other make is not enough until its text box is filled.
        tap(home, R.id.otherbuttong2);
        assertEquals("Write the make of your car in the text box", refusal(home));
        // The typed make has spaces around it. The stored make is expected trimmed to Geely.
        type(home, R.id.othermaketextfield, " Geely ");
        tap(home, R.id.nextbutton);
        assertTrue(shown(home) instanceof postfragmentcartwo);
        assertEquals("Geely", postfragmentcars.makeofthecarpostedglobal);

        // The numbers are valid and sale, gearbox and fuel are chosen. The licence-plate question
        // is still unanswered, so Next reports missing details.
        fillCar(home, "850000", "120000", "2015");
        tap(home, R.id.forsalebutton, R.id.automaticbutton, R.id.dieselbutton);
        assertEquals("Missing Details", refusal(home));
        tap(home, R.id.licenseplateyesbutton);
        // Each row holds price, kilometres, year and the expected refusal. The comma in 120,000,
        // the letters after 2015 and the over-long price are each refused as not numbers.
        String[][] cases = {
                {"8500000000", "120000", "2015", "Only enter numbers for Price"},
                {"850000", "120,000", "2015", "Only enter numbers for Kmage"},
                {"850000", "120000", "2015 E.C.", "Only enter numbers for Year"}};
        for (String[] car : cases) {
            fillCar(home, car);
            assertEquals(car[3], refusal(home));
        }
        fillCar(home, "850000", "120000", "2015");
        assertEquals(Postingpictures.class, next(home));
        assertEquals("850000", postfragmentcartwo.pricecarglobal);
    }

    @Test
    public void theOtherProductFormNeedsACategoryEveryDetailAndANumberPrice() {
        Activity home = postTab().get();
        startPost(home, R.id.otherproductsbutton);
        // Next with no category picked is refused.
        assertEquals("Select a category", refusal(home));
        // Electronics and Next lead to the details step. There, title and price are filled but the
        // description is left empty.
        tap(home, R.id.electronicsbutton, R.id.nextbutton);
        type(home, R.id.titlebutton, "Laptop");
        type(home, R.id.pricebutton, "12500");
        assertEquals("Missing details", refusal(home));
        type(home, R.id.descriptionbutton, "Hardly used");
        type(home, R.id.pricebutton, "1250000000");
        assertEquals("Only enter numbers for the price", refusal(home));
        // After the refusal, the price preview is still empty, so a refused price never shows
        // formatted.
        assertEquals("", text(shownView(home), R.id.pricetextview));
        type(home, R.id.pricebutton, "12500");
        assertEquals(Postingpictures.class, next(home));
        assertEquals("12500", postfragmentotherproductstwo.otherproductspricetobepostedglobal);
    }

    @Test
    public void aPriceThatIsNoNumberIsRefusedAndDoesNotCrashTheForm() {
        Activity home = postTab().get();
        startPost(home, R.id.housebutton);
        tap(home, R.id.forsalebutton);
        fillHouse(home, ".", "120", "3", "2");
        // A lone dot as price must bring up the refusal dialog; if the form threw instead, the
        // test would end here.
        assertEquals("ONLY NUMBERS ARE ACCEPTED FOR PRICE", refusal(home));

        // Going back to the post tab restarts the flow at the city step, which startPost expects.
        tab(home, R.id.navigation_post);
        startPost(home, R.id.carbutton);
        // Make, sale, gearbox, fuel and licence plate are all chosen, so only the price can be
        // wrong.
        tap(home, R.id.toyotabuttong1, R.id.nextbutton, R.id.forsalebutton, R.id.automaticbutton, R.id.dieselbutton,
                R.id.licenseplateyesbutton);
        // A lone minus sign is the car's non-numeric price.
        fillCar(home, "-", "120000", "2015");
        assertEquals("Only enter numbers for Price", refusal(home));

        tab(home, R.id.navigation_post);
        otherProductForm(home, ".");
        assertEquals("Only enter numbers for the price", refusal(home));
    }

    @Test
    public void aPriceGroupedTheGermanWayIsTakenAsItsDigits() {
        Locale locale = Locale.getDefault();
        // The default locale is saved and restored in finally. Without that, later tests in the
        // same JVM would run with German formatting.
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity home = postTab().get();
            otherProductForm(home, "12500");
            // Under the German locale the preview groups 12500 with a dot. The stored price below
            // is still the plain digits.
            assertEquals("12.500 \u1265\u122d", text(shownView(home), R.id.pricetextview));
            assertEquals(Postingpictures.class, next(home));
            assertEquals("12500", postfragmentotherproductstwo.otherproductspricetobepostedglobal);

            // A fresh homepage checks the house form's price under the same locale.
            home = postTab().get();
            startPost(home, R.id.housebutton);
            tap(home, R.id.forsalebutton);
            fillHouse(home, "2500000", "120", "3", "2");
            assertEquals(Postingpictures.class, next(home));
            assertEquals("2500000", postfragmenthouse.postingpricefortypeone);
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** From the post tab: the other-product form for electronics, filled with the price. */
    private static void otherProductForm(Activity home, String price) {
        // Each call starts at the post tab's city step, so the caller must have the post tab
        // shown.
        startPost(home, R.id.otherproductsbutton);
        tap(home, R.id.electronicsbutton, R.id.nextbutton);
        type(home, R.id.titlebutton, "Laptop");
        type(home, R.id.descriptionbutton, "Hardly used");
        type(home, R.id.pricebutton, price);
    }

    /**
     * Reads price, area, bedrooms and bathrooms from the first four arguments and ignores any
     * more. Location and description always get the same valid text, so only the numbers vary.
     */
    private static void fillHouse(Activity home, String... numbers) {
        type(home, R.id.pricebutton, numbers[0]);
        type(home, R.id.areabutton, numbers[1]);
        type(home, R.id.bedroomsbutton, numbers[2]);
        type(home, R.id.bathroombutton, numbers[3]);
        type(home, R.id.locationbutton, "Bole");
        type(home, R.id.descriptionbutton, "Villa with a garden");
    }

    /**
     * Reads price, kilometres and year from the first three arguments. Model and description
     * always get the same valid text.
     */
    private static void fillCar(Activity home, String... numbers) {
        type(home, R.id.pricetextfield, numbers[0]);
        type(home, R.id.kmagetextfield, numbers[1]);
        type(home, R.id.yeartextfield, numbers[2]);
        type(home, R.id.modeltextfield, "Emgrand");
        type(home, R.id.descriptiontextfield, "One owner");
    }

    /** Taps Next, and returns the refusal dialog's title (or its message when untitled) after OK. */
    private static String refusal(Activity home) {
        tap(home, R.id.nextbutton);
        // A missing dialog fails here with a clear message instead of a null error inside
        // dialogTitle.
        assertNotNull("no dialog", dialog());
        // Some refusals have a title and some only a message; the title is used when present.
        String text = dialogTitle().isEmpty() ? dialogMessage() : dialogTitle();
        // OK closes the dialog, so the next tap reaches the form and dialog() no longer returns
        // this one.
        press(AlertDialog.BUTTON_POSITIVE);
        return text;
    }

    /** Taps Next and returns the activity it started. */
    private static Class<?> next(Activity home) throws AssertionError {
        tap(home, R.id.nextbutton);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull("nothing started", started);
        try {
            // The started intent names the activity class. Loading it lets callers compare against
            // a class literal, and an unknown name fails as an assertion.
            return Class.forName(started.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
