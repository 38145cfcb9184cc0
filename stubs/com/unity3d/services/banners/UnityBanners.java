package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the Unity Ads 3 banners (an ad service, not rebuilt here): no network; loadBanner
 * hands the listener an empty View as the loaded banner, on the main thread.
 */
public final class UnityBanners {

    private static IUnityBannerListener listener;

    private UnityBanners() {
    }

    public static void setBannerListener(IUnityBannerListener bannerListener) {
        listener = bannerListener;
    }

    public static void loadBanner(final Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onUnityBannerLoaded(placementId, new View(activity));
            }
        });
    }
}
