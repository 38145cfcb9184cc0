/*
 * Runs with no network, unlike the real SDK, whose results depend on the ad service. Once
 * initialize has run, isReady is true for every placement, show always finishes COMPLETED right
 * after start, and load always succeeds.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Unity Ads 3 service (an ad service, not rebuilt here): no network. After
 * initialize the listeners hear ready on the main thread and every placement is filled at once;
 * show reports start and then finish (COMPLETED); load reports loaded.
 */
public final class UnityAds {

    public enum FinishState {ERROR, SKIPPED, COMPLETED}

    public enum UnityAdsError {NOT_INITIALIZED, INTERNAL_ERROR, SHOW_ERROR}

    public static final String DEFAULT_PLACEMENT = "video";
    private static final List<IUnityAdsListener> listeners = new CopyOnWriteArrayList<>();
    private static boolean initialized;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        initialized = true;
        post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener listener : listeners)
                    listener.onUnityAdsReady(DEFAULT_PLACEMENT);
            }
        });
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        return initialized;
    }

    public static void show(Activity activity, final String placementId) {
        post(new Runnable() {
            @Override
            public void run() {
                for (IUnityAdsListener listener : listeners) {
                    listener.onUnityAdsStart(placementId);
                    listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            }
        });
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
