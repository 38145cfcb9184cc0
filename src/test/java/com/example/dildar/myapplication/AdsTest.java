/*
 * Checks how MainActivity sets up and uses ads for each adNetworkType of the example database.
 * Each case clears the preferences, marks the app as installed from the store, swaps the
 * database's adNetworkType and launches again. Shown ads are counted through the server's
 * "ad_count" total for the app on the activity's date.
 */
package com.example.dildar.myapplication;

import static android.os.Looper.getMainLooper;
import static com.example.dildar.myapplication.NavigationTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.example.dildar.myapplication.activity.ApplyLauncherMain;
import com.example.dildar.myapplication.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R;

public class AdsTest extends AppTest {

    private static MainActivity startInstalledFromStore(String adNetworkType) throws Exception {
        // commit writes synchronously, so the preferences from an earlier test are gone before
        // start() reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(
                RuntimeEnvironment.getApplication().getPackageName(), "com.android.vending");
        // The swap works only while the example database contains exactly this "1" setting;
        // otherwise the copy keeps type 1.
        useDatabase("\"adNetworkType\": \"1\"", "\"adNetworkType\": \"" + adNetworkType + "\"");
        return start();
    }

    private static int adCount(MainActivity activity) {
        return server.totals("Theme Wallpapers", activity.getDate()).get("ad_count").getAsInt();
    }

    private static void assertNavigatedToApply(MainActivity activity) {
        click(activity, R.id.applyLayout);
        assertEquals(ApplyLauncherMain.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unityShowsAnInterstitialForTheFirstRequestsThenNavigatesStraight() throws Exception {
        MainActivity activity = startInstalledFromStore("3");
        ViewGroup adMobView = activity.findViewById(R.id.adMobView);
        assertEquals(View.VISIBLE, adMobView.getVisibility());
        assertEquals(1, adMobView.getChildCount());

        int before = adCount(activity);
        // Each of the first three taps raises the server count by one: with before at 5, the waits
        // are for 6, then 7, then 8. waitFor polls because the count comes in from another thread.
        for (int request = 1; request <= 3; request++) {
            assertNavigatedToApply(activity);
            final int shown = before + request;
            waitFor(() -> adCount(activity) == shown);
        }
        // The fourth tap must still navigate. The count is read after a short sleep and an idle,
        // to show that no further ad was reported.
        assertNavigatedToApply(activity);
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(before + 3, adCount(activity));
    }

    @Test
    public void audienceNetworkAndMoPubWithNoFillNavigateStraight() throws Exception {
        MainActivity audience = startInstalledFromStore("1");
        assertEquals(1, ((ViewGroup) audience.findViewById(R.id.adMobView)).getChildCount());
        assertNavigatedToApply(audience);

        MainActivity moPub = startInstalledFromStore("2");
        assertEquals(View.VISIBLE, moPub.findViewById(R.id.adview).getVisibility());
        assertNavigatedToApply(moPub);
    }

    @Test
    public void anAppNotInstalledFromAStoreSetsUpNoNetwork() throws Exception {
        MainActivity activity = start();
        ViewGroup adMobView = activity.findViewById(R.id.adMobView);
        // Without a store installer nothing is added to adMobView. The first nextStartedActivity
        // takes the one navigation, so a second read finds none.
        assertEquals(View.GONE, adMobView.getVisibility());
        assertEquals(0, adMobView.getChildCount());
        assertNavigatedToApply(activity);
        assertNull(nextStartedActivity());
    }
}
