/*
 * Only inflates fragment_splash and keeps no other state than a public Handler.
 */
package com.example.dildar.myapplication.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;

import bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R;

/**
 * The splash that shows the app's name while MainActivity loads its data.
 */
public class Splash0 extends AppCompatDialogFragment {

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so the
     * fragment must be created on a looper thread such as the main one.
     */
    public Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }
}
