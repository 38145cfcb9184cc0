/*
 * Checks how MainActivity starts. The first start of a day reads the database, fills the app and
 * wallpaper lists, and stores today's date in the default preferences, then replaces the Splash0
 * fragment with HomeFragment two seconds later. A later start on the same day reads the saved copy
 * instead of the database. A start destroyed before the data comes loads nothing. Whether the app
 * of type 1 shows depends on the network country that TelephonyManager reports.
 */
package com.example.dildar.myapplication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.example.dildar.myapplication.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends AppTest {

    @Test
    public void firstStartOfTheDayReadsTheDatabaseAndShowsHomeTwoSecondsLater() {
        // The list and preference checks just below show that the database data has already been
        // read by the time setup() returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Splash0"));
        assertEquals(1, activity.typeOfData);
        assertEquals("Theme Wallpapers", activity.toolbar.getTitle().toString());
        assertEquals("requests@example.com", MainActivity.emailAddress);
        assertEquals("http://127.0.0.1:8089/", MainActivity.serviceUrl);
        assertEquals(1, activity.adNetworkType);
        assertEquals(3, activity.thresholdForAdsStartAdMob);
        assertEquals(2, activity.thresholdForAds);
        assertEquals("video", activity.interstitialAdUnitId);
        // No network country is known, so the app of type 1 is hidden.
        assertEquals(2, activity.listDataForApps.size());
        assertEquals(3, activity.listDataForWallpapers.size());
        // A key named after today's date marks the database as read today, and
        // laterStartOfTheSameDayReadsTheCache depends on it.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).contains(activity.getDate()));

        // Idling 1900 ms and then 100 ms more brackets the two-second delay: HomeFragment must be
        // absent just before it, and present with Splash0 gone once it has passed.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Splash0"));
    }

    @Test
    public void aStartClosedBeforeTheDataComesReadsNothingAfterwards() {
        // Only create() and destroy() run before any idling, so the read is still pending when the
        // activity goes. Two seconds of idling cover both the read and the splash delay, yet the
        // lists stay empty and no date key is written.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().destroy().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, activity.listDataForWallpapers.size());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains(activity.getDate()));
    }

    @Test
    public void appsOfTypeOneShowOnlyForAKnownCountryOtherThanPakistan() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // With country us all three apps show. With PK the app of type 1 is hidden again, giving
        // the same count of 2 as when no country is known.
        shadowOf(telephony).setNetworkCountryIso("us");
        assertEquals(3, start().listDataForApps.size());
        shadowOf(telephony).setNetworkCountryIso("PK");
        assertEquals(2, start().listDataForApps.size());
    }

    @Test
    public void laterStartOfTheSameDayReadsTheCache() {
        start();
        // The first start has already saved today's data, so the database file is now pointed at a
        // missing file and any database read would fail. typeOfData 2 and the full lists show that
        // this start was served from the saved copy.
        System.setProperty(com.google.firebase.database.DatabaseReference.FILE_PROPERTY, "missing.json");
        MainActivity activity = start();
        assertEquals(2, activity.typeOfData);
        assertEquals(2, activity.listDataForApps.size());
        assertEquals(3, activity.listDataForWallpapers.size());
        assertEquals("http://127.0.0.1:8089/wallpaper1.png", activity.listDataForWallpapers.get(0).optString("image"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
    }
}
