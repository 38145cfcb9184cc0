package com.example.dildar.myapplication;

import android.app.Application;

import com.preference.PowerPreference;

/**
 * The app's Application: PowerPreference must be initialised before any activity reads it.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity's onCreate.
        PowerPreference.init(this);
    }
}
