/*
 * Checks that each bottom-bar and drawer entry starts the right screen, that each of those screens
 * does its one action, and that the drawer and options-menu links build the expected intents.
 * Started intents are read back from Robolectric's record, and toasts are read from the latest
 * one.
 */
package com.example.dildar.myapplication;

import static com.example.dildar.myapplication.NavigationTest.click;
import static com.example.dildar.myapplication.NavigationTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.dildar.myapplication.activity.AboutThemeActivity;
import com.example.dildar.myapplication.activity.AllIcons;
import com.example.dildar.myapplication.activity.ApplyLauncherMain;
import com.example.dildar.myapplication.activity.MainActivity;
import com.example.dildar.myapplication.activity.RequestActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R;

public class ScreensTest extends AppTest {

    /**
     * The app's package, used to build the store links that the rate and share items must produce.
     */
    private static final String PACKAGE = "bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers";

    private static void assertOpened(Class<?> screen) {
        assertEquals(screen.getName(), nextStartedActivity().getComponent().getClassName());
    }

    private static void resolve(String uri) {
        // Registers an activity that answers ACTION_VIEW for exactly this URI, so that while
        // activity checking is on, the app finds a handler and starts the intent.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void theBottomBarAndTheDrawerOpenTheScreens() {
        MainActivity activity = start();
        // Each click or select records one started intent, which assertOpened reads and removes,
        // so every action must be followed by its own check.
        click(activity, R.id.applyLayout);
        assertOpened(ApplyLauncherMain.class);
        click(activity, R.id.iconLayout);
        assertOpened(AllIcons.class);
        click(activity, R.id.previewLayout);
        assertOpened(AboutThemeActivity.class);
        select(activity, R.id.navigation_apply);
        assertOpened(ApplyLauncherMain.class);
        select(activity, R.id.navigation_icons);
        assertOpened(AllIcons.class);
        select(activity, R.id.navigation_req_icons);
        assertOpened(RequestActivity.class);
    }

    @Test
    public void eachScreenDoesItsAction() {
        // start() loads the example data into the static fields of MainActivity that these screens
        // read, such as the name, the text and the address.
        start();
        Activity launcher = Robolectric.buildActivity(ApplyLauncherMain.class).setup().get();
        launcher.findViewById(R.id.applyButton).performClick();
        assertEquals(Settings.ACTION_HOME_SETTINGS, nextStartedActivity().getAction());

        Activity icons = Robolectric.buildActivity(AllIcons.class).setup().get();
        GridView iconsGrid = icons.findViewById(R.id.iconsGrid);
        // The package manager knows one launcher activity here, this app's own, so the grid has
        // one cell, labelled with the app's label.
        assertEquals(1, iconsGrid.getAdapter().getCount());
        TextView name = iconsGrid.getAdapter().getView(0, null, iconsGrid).findViewById(R.id.appName);
        assertEquals("Wallpapers", name.getText().toString());

        Activity request = Robolectric.buildActivity(RequestActivity.class).setup().get();
        // An empty field sends nothing: no intent is recorded, and the toast asks for text.
        request.findViewById(R.id.sendButton).performClick();
        assertNull(nextStartedActivity());
        assertEquals("Write the apps you want icons for", ShadowToast.getTextOfLatestToast());
        ((EditText) request.findViewById(R.id.requestText)).setText("Clock");
        request.findViewById(R.id.sendButton).performClick();
        Intent mail = nextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:requests@example.com", mail.getDataString());
        assertEquals("Icon request: Theme Wallpapers", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the field's text, two newlines, then the stored device detail, which in this
        // run begins with the version "1.0 ".
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Clock\n\n1.0 "));

        Activity about = Robolectric.buildActivity(AboutThemeActivity.class).setup().get();
        assertEquals("Theme Wallpapers", ((TextView) about.findViewById(R.id.themeName)).getText().toString());
        assertEquals("A bright theme with its own wallpapers and icons.",
                ((TextView) about.findViewById(R.id.themeText)).getText().toString());
        assertEquals("1.0", ((TextView) about.findViewById(R.id.themeVersion)).getText().toString());
    }

    @Test
    public void theDrawerAndMenuLinks() {
        MainActivity activity = start();
        select(activity, R.id.rateUs);
        assertEquals("market://details?id=" + PACKAGE, nextStartedActivity().getDataString());
        // With checkActivities on, startActivity fails when nothing answers the intent. Nothing
        // answers the market link, so the second select must fall back to the web store link that
        // resolve has registered.
        shadowOf(activity.getApplication()).checkActivities(true);
        resolve("http://play.google.com/store/apps/details?id=" + PACKAGE);
        select(activity, R.id.rateUs);
        assertEquals("http://play.google.com/store/apps/details?id=" + PACKAGE, nextStartedActivity().getDataString());

        // While the social app's package is missing, the item only shows a toast. Once the package
        // is installed and its deep link resolves, that deep link is started.
        select(activity, R.id.likeUsOnFacebook);
        assertEquals("Please install Facebook App", ShadowToast.getTextOfLatestToast());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        resolve("fb://facewebmodal/f?href=https://example.com/theme-page");
        select(activity, R.id.likeUsOnFacebook);
        assertEquals("fb://facewebmodal/f?href=https://example.com/theme-page", nextStartedActivity().getDataString());
        // Checking is turned off again so that the later links start without needing a resolver.
        shadowOf(activity.getApplication()).checkActivities(false);

        select(activity, R.id.moreApps);
        assertEquals("https://example.com/more-apps", nextStartedActivity().getDataString());
        select(activity, R.id.shareThisApp);
        // Share starts a chooser, which carries the actual share intent in its EXTRA_INTENT extra.
        Intent share = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        // The two options-menu items lead to the same more-apps and rate links as the drawer
        // items.
        shadowOf(activity).clickMenuItem(R.id.othersButton);
        assertEquals("https://example.com/more-apps", nextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.rateButton);
        assertEquals("market://details?id=" + PACKAGE, nextStartedActivity().getDataString());
        // Emptying more_apps makes the item show a toast instead of starting anything.
        activity.more_apps = "";
        select(activity, R.id.moreApps);
        assertEquals("Check your Internet Connection", ShadowToast.getTextOfLatestToast());
        select(activity, R.id.exitApp);
        assertTrue(activity.isFinishing());
    }
}
