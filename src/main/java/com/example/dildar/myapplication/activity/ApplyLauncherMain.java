package com.example.dildar.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R;

/**
 * Says how the theme is applied. Apply opens the home-app settings, where the launcher is chosen.
 */
public class ApplyLauncherMain extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_launcher);
        findViewById(R.id.applyButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the system screen for choosing the home app. The choice is left to
                // the user there.
                startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
            }
        });
    }
}
