package com.unity3d.ads;

/**
 * Stand-in for the Unity Ads 3 load listener (see UnityAds).
 */
public interface IUnityAdsLoadListener {

    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId);
}
