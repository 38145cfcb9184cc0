/*
 * Drives MainActivity through its bottom bar, drawer menu and back key under Robolectric. It
 * checks which fragment sits in R.id.container, how many entries the back stack holds and which
 * intents start. The click and select helpers, which other tests reuse, idle the main looper after
 * each action, so fragment transactions and posted work have finished before any assert runs.
 */
package com.example.dildar.myapplication;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.dildar.myapplication.activity.ApplyWallpaperMain;
import com.example.dildar.myapplication.activity.MainActivity;
import com.example.dildar.myapplication.fragment.FragmentWallpapersList;
import com.example.dildar.myapplication.fragment.HomeFragment;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R;

public class NavigationTest extends AppTest {

    /**
     * Calls the activity's listener directly with the menu item instead of tapping the drawer, so
     * the drawer's open state plays no part.
     */
    static void select(MainActivity activity, int id) {
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(navigation.getMenu().findItem(id));
        shadowOf(getMainLooper()).idle();
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static boolean shows(MainActivity activity, Class<?> fragment) {
        // Looks the fragment up by container id, so it reports whatever the last committed
        // transaction left there.
        return fragment.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void homeAndWallpapersOpenFromTheBottomBarAndTheDrawer() {
        MainActivity activity = start();
        ListView appsList = activity.findViewById(R.id.appsList);
        // The example database has two apps; position 1 is the second, and the view intent must
        // carry its link.
        assertEquals(2, appsList.getAdapter().getCount());
        appsList.performItemClick(null, 1, 1);
        assertEquals("https://example.com/apps/dark-icons", nextStartedActivity().getDataString());

        click(activity, R.id.wallpaperLayout);
        assertTrue(shows(activity, FragmentWallpapersList.class));
        click(activity, R.id.applyHome);
        assertTrue(shows(activity, HomeFragment.class));
        select(activity, R.id.navigation_wall);
        assertTrue(shows(activity, FragmentWallpapersList.class));
        // startFragment adds one back-stack entry, and selecting home must clear it back to zero.
        activity.startFragment(new HomeFragment(), "Pushed");
        shadowOf(getMainLooper()).idle();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        select(activity, R.id.navigation_home);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void aChosenWallpaperOpensApplyWallpaperMainWhichSetsIt() throws Exception {
        MainActivity activity = start();
        click(activity, R.id.wallpaperLayout);
        GridView wallpapersGrid = activity.findViewById(R.id.wallpapersGrid);
        assertEquals(3, wallpapersGrid.getAdapter().getCount());
        assertEquals(MainActivity.gridSize, wallpapersGrid.getNumColumns());
        // Position 2 picks the third wallpaper. With no ad network set up for an app not installed
        // from a store, the interstitial step starts ApplyWallpaperMain at once.
        wallpapersGrid.performItemClick(null, 2, 2);
        assertEquals("http://127.0.0.1:8089/wallpaper3.png", MainActivity.selectedWallpaper);
        assertEquals(2, MainActivity.position);
        Intent intent = nextStartedActivity();
        assertEquals(ApplyWallpaperMain.class.getName(), intent.getComponent().getClassName());

        // The recorded intent builds the second activity, and waitFor polls until the download
        // enables Apply.
        ApplyWallpaperMain apply = Robolectric.buildActivity(ApplyWallpaperMain.class, intent).setup().get();
        waitFor(() -> apply.findViewById(R.id.applyButton).isEnabled());
        apply.findViewById(R.id.applyButton).performClick();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(apply)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The 90 by 160 size is the size of the served image, unchanged because the request asked
        // for full size.
        assertEquals(90, wallpaper.getWidth());
        assertEquals(160, wallpaper.getHeight());
        assertEquals("Wallpaper applied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheDrawerPopsReturnsHomeThenAsksBeforeExit() {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, but closing slides, so the test idles, calls
        // computeScroll and idles again to let the slide settle.
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        activity.startFragment(new FragmentWallpapersList(), "FragmentWallpapersList");
        shadowOf(getMainLooper()).idle();
        // Back with a pushed fragment pops it, and the empty stack leaves HomeFragment in the
        // container.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(shows(activity, HomeFragment.class));

        click(activity, R.id.wallpaperLayout);
        // The bottom bar shows the wallpapers grid with no back entry, and back then puts
        // HomeFragment in its place instead of leaving.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(shows(activity, HomeFragment.class));

        // On Home the first back only warns. After two seconds that warning has lapsed, so the
        // next back warns again, and the one after it, within the window, finishes the activity.
        activity.onBackPressed();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
