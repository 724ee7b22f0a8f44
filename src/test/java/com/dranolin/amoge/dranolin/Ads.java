package com.dranolin.amoge.dranolin;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static com.dranolin.amoge.dranolin.TestSupport.*;

/**
 * Ads and accounts written as the app writes them: firsttimeuseractivity (ACCOUNT INFO),
 * Postingpictures.postthead (house, car, other product, business) and postfragmentjobsthree (jobs),
 * by default in Hawassa; and an ad opened as homefragment opens it.
 */
class Ads {
    static final String NAME = "Almaz Kebede", PHONE = "+251911223344", SINCE = "01/15/2018";

    /** The form values each posting flow hands to the writer, by category; tests override some. */
    static Map<String, Object> form(String category) {
        Map<String, Object> ad = new HashMap<>();
        switch (category) {
            case "HOUSE":
                put(ad, "PRICE", "2500000", "LOCATION", "Bole", "AREA", "120", "BEDROOMS", "3", "BATHROOMS", "2",
                        "SALEORRENT", "SALE", "DESCRIPTION", "Quiet compound");
                break;
            case "CAR":
                put(ad, "MAKE", "Toyota", "MODEL", "Corolla", "YEAR", "2012", "PRICE", "850000", "KM AGE", "90000",
                        "TRANSMISSION", "Manual", "FUEL", "Benzine", "LICENSE PLATE", "Has License plates",
                        "SALEORRENT", "For Sale", "DESCRIPTION", "One owner");
                break;
            case "OTHER PRODUCT":
                put(ad, "TITLE", "Office chair", "PRICE", "1500", "TYPE", "Furniture", "DESCRIPTION", "Barely used");
                break;
            case "BUSINESS":
                put(ad, "TITLE", "Abebe Builders", "LOCATION", "Piassa", "DESCRIPTION", "We build homes", "SALEORRENT", "");
                break;
            default:
                put(ad, "DEADLINE", "12/30/2030", "POSITION", "Accountant", "COMPANY", "Awash Bank",
                        "DESCRIPTION", "Keep the books", "JOB LOCATION", "Head office", "SALARY", "9000",
                        "JOB TYPE", "Full time", "EXPERIENCE TYPE", "Mid level", "TYPE", "Finance");
        }
        return ad;
    }

    /** Writes the seller's account (uid "seller"), signs a buyer in by phone and writes theirs; returns their uid. */
    static String signInBuyer(String phone) {
        writeAccount("seller", PHONE, NAME, "Hawassa", "ENGLISH", SINCE);
        return account(phone, "Kebede", "Hawassa", "ENGLISH", SINCE);
    }

    /** Posts the ad of the seller NAME (ACCOUNT INFO as signInBuyer() writes it) with the default form and one
     *  picture, the given fields changed, as the posting screens write it (the ad, STUFF I POSTED and
     *  SEARCH BANK ALL), and returns its key. */
    static String post(String uid, String city, String category, Object... changes) {
        Map<String, Object> ad = form(category);
        String key = root().push().getKey();
        String today = today();
        if (!category.equals("JOB")) {
            for (int i = 0; i < 8; i++) ad.put(Postingpictures.PICTUREFIELDS[i], i == 0 ? "file:///ads/" + key + ".jpg" : "EMPTY");
        }
        put(ad, "POSTING CITY", city, "POSTING FIRST CATEGORY", category, "KEYFORPROFILPICTURE", uid,
                "MEMBER SINCE", SINCE, "THE NAME", NAME, "VIEW", 0, "HOUR", "09", "MINUTE", "30",
                "POSTING TIME", today, "day", today.substring(3, 5), "MONTH", today.substring(0, 2),
                "LIVE ON NOT", "YES", "SHOW PHONE NUMBER", "YES", "PHONE NUMBER", category.equals("JOB") ? "none" : PHONE);
        put(ad, changes);
        root().child(city).child(category).child(key).setValue(ad);
        ArrayList<String> keywords = new ArrayList<>();
        String text;
        if (category.equals("JOB")) {
            root().child(city).child(category).child(key).child("FAVOURED BY").push().child("PHONE NUMBER").setValue("000000");
            keywords.add(ad.get("EXPERIENCE TYPE") + " JOB");
            keywords.add(ad.get("JOB TYPE") + " JOB");
            keywords.add(ad.get("TYPE") + " JOB");
            text = ad.get("COMPANY") + " " + ad.get("POSITION") + " " + ad.get("DESCRIPTION");
        } else {
            text = category.equals("HOUSE") ? ad.get("LOCATION") + " " + ad.get("DESCRIPTION")
                    : category.equals("CAR") ? ad.get("MAKE") + " " + ad.get("MODEL") + " " + ad.get("DESCRIPTION")
                    : category.equals("BUSINESS") ? ad.get("TITLE") + " " + ad.get("LOCATION") + " " + ad.get("DESCRIPTION")
                    : ad.get("TITLE") + " " + ad.get("DESCRIPTION");
            if (category.equals("HOUSE")) keywords.add(ad.get("SALEORRENT").equals("RENT") ? "rent HOUSE" : "sale HOUSE");
            if (category.equals("CAR")) keywords.add(ad.get("SALEORRENT").equals("For Rent") ? "CARSFOR for rent" : "CARSFOR for sale");
        }
        listAsPosted(uid, city, category, key);
        for (String word : text.toLowerCase().replaceAll("[£~<>;:=_@%+&\"!*',)(\\-/.#$\\[\\]]", " ").split("\\s+")) {
            if (!word.isEmpty()) keywords.add(word);
        }
        for (String keyword : keywords) {
            root().child("SEARCH BANK ALL").child(city).child(keyword).child(key).child("THE CATEGORY").setValue(category);
        }
        return key;
    }

    /** The entry that lists an ad in STUFF I POSTED and in WATCHLIST. */
    static Map<String, Object> entry(String city, String category, String key) {
        Map<String, Object> entry = new HashMap<>();
        put(entry, "CITY SELECTED", city, "FIRST CATEGORY", category, "KEY", key);
        return entry;
    }

    /** STUFF I POSTED/<uid>/<push> of an ad, as the posting screens write it. */
    static void listAsPosted(String uid, String city, String category, String key) {
        root().child("STUFF I POSTED").child(uid).push().setValue(entry(city, category, key));
    }

    /** Selects the ad through homefragment's three statics, as a tap on its row does. */
    static void select(String city, String category, String key) {
        homefragment.selectedcitybythecustomerforview = city;
        homefragment.selectedfirstcategoryforcustomersview = category;
        homefragment.theglobalkeyforviewing = key;
    }

    /** Selects the ad and opens its detail page of the given class. */
    static <T extends Activity> T openAd(Class<T> page, String city, String category, String key) {
        select(city, category, key);
        return start(page);
    }
}
