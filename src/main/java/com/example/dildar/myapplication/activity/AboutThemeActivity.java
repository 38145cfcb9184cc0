/*
 * Fills the three text views of the preview: the name and the text come from static fields of
 * MainActivity, and the version comes from the package manager's record of this app.
 */
package com.example.dildar.myapplication.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R;

/**
 * The theme's preview: its name, its text and the app's version.
 */
public class AboutThemeActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_theme);
        ((TextView) findViewById(R.id.themeName)).setText(MainActivity.appName);
        ((TextView) findViewById(R.id.themeText)).setText(MainActivity.mobileText);
        // If the package lookup fails, only the stack trace is printed, and the version view keeps
        // whatever text the layout gave it.
        try {
            ((TextView) findViewById(R.id.themeVersion)).setText(
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
