/*
 * Hosts the app's screens in one fragment container, loads remote settings from the Firebase path
 * "All" at most once per GMT day, and gates most navigation behind an interstitial ad from one of
 * three ad networks. onCreate shows the splash fragment and then calls either getData, which
 * fetches and caches the settings, or reads today's cached map, and both routes end in getData2.
 * getData2 copies settings into fields, builds the app and wallpaper lists, sets up banners and
 * interstitials, and after two seconds swaps in the home fragment. A navigation tap first sets
 * interstitialType and then calls showInterstitial. That method either shows an ad, whose
 * dismissal callback calls onAddClosed, or calls onAddClosed at once, and onAddClosed performs the
 * navigation that interstitialType names and resets it to -1.
 */
package com.example.dildar.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import bt.oppo.color.os.os7.coloros.coloros7.theme.wallpapers.R;

import com.amazonaws.com.google.gson.Gson;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.dildar.myapplication.Files.CallService;
import com.example.dildar.myapplication.Files.VolleyMethods;
import com.example.dildar.myapplication.fragment.FragmentWallpapersList;
import com.example.dildar.myapplication.fragment.HomeFragment;
import com.example.dildar.myapplication.fragment.Splash0;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.internal.LinkedTreeMap;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.preference.MapStructure;
import com.preference.PowerPreference;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ParentActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * appName keeps this default until the settings supply "appName". It is also the value
     * addWallpapers filters on and the name sent with every server post. serviceUrl stays empty
     * until the settings arrive.
     */
    public static String appName = "Wallpapers 2019", serviceUrl = "";
    public static int position = 0;
    public static String emailAddress = "";
    public static String selectedWallpaper = "";
    public LinearLayout adLayout;
    public RelativeLayout adMobView;
    public Toolbar toolbar;
    public AppBarLayout app_bar;
    public LinearLayout topLayout;
    public AppCompatTextView toolbarTitle;
    public LinearLayout iconLayout, wallpaperLayout, previewLayout, applyLayout, applyHome;
    /**
     * 1 selects Audience Network, 2 selects MoPub and 3 selects Unity Ads. With any other value
     * getData2 sets up no ads, and showInterstitial neither shows an ad nor calls onAddClosed.
     */
    public int adNetworkType = 1;
    /**
     * Once adCount has reached thresholdForAdsStart, it is reset to -1 when it equals this value.
     */
    public int thresholdForAds = 0;
    public int thresholdForAdsStart = 0;
    /**
     * Caps how many showInterstitial calls may show an ad. Calls numbered above it skip straight
     * to onAddClosed.
     */
    public int thresholdForAdsStartAdMob = 3;
    public int pageSize = 0;
    /**
     * Number of grid columns, worked out in onCreate from the screen width in inches plus one.
     */
    public static int gridSize = 0;
    /**
     * 1 means fullData came from Firebase and 2 means it came from the date-keyed cache. getData2
     * uses it to pick the map type for its casts.
     */
    public int typeOfData = 0;
    public String selectedMobileName = "";
    public String interstitialAdUnitId = "";
    public String appId = "";
    public String bannerId = "";
    public String more_apps = "";
    public String facebookPage = "";
    public static String mobileText = "";
    public ArrayList<JSONObject> listDataForApps = new ArrayList<>();
    public ArrayList<JSONObject> listDataForWallpapers = new ArrayList<>();
    Snackbar snackbar;
    ValueEventListener dataListener;
    Intent mainIntent;
    boolean doubleBackToExitPressedOnce = false;
    InterstitialAd mInterstitialAd1;
    private MoPubView moPubView;
    private MoPubInterstitial mInterstitialAd2;
    /**
     * Stays true unless isLiveAPK finds an installer. It is passed to UnityAds.initialize.
     */
    private boolean testMode = true;
    /**
     * Root map of the remote settings. getData2 reads config keys from it, plus the "Apps" and
     * wallpaper sub-maps.
     */
    public HashMap<String, Object> fullData = new HashMap<>();
    public ArrayList<HashMap<String, Object>> allMobilesData = new ArrayList<>();
    /**
     * Raw app entries under "Apps"/"data1". addApps turns them into listDataForApps.
     */
    public ArrayList<HashMap<String, Object>> fullDataAllApps = new ArrayList<>();
    /**
     * Raw wallpaper entries under "data2" of the wallpaper sub-map. addWallpapers filters them
     * into listDataForWallpapers.
     */
    public ArrayList<HashMap<String, Object>> fullDataMobileDetail = new ArrayList<>();
    public ArrayList<HashMap<String, Object>> fullDataQuestionsSelectedMobile = new ArrayList<>();
    public DrawerLayout drawer;
    /**
     * Set to true at the start of getData2, before any setting has been read.
     */
    public boolean isDataArrived = false;
    /**
     * Changes from 0 to 1 once the Unity banner load has been requested.
     */
    int unityBannerRequested = 0;
    /**
     * -1 means no pending navigation. Values 1 to 9 each name one destination in onAddClosed, and
     * the click handlers must set the value before calling showInterstitial.
     */
    public int interstitialType = -1;
    /**
     * Goes up only when an interstitial is ready. It starts at -1, so the first ready ad makes it
     * 0.
     */
    public int adCount = -1;
    /**
     * Goes up on every showInterstitial call, whether or not an ad is ready. Nothing in this class
     * resets it.
     */
    public int adCountOriginal = 0;
    /**
     * Second-press flag for exiting. onBackPressed sets it and clears it again after two seconds.
     */
    private boolean isAppReadyToFinish = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Store installs count as live. This turns off Unity test mode, and getData2 only sets up
        // ads in that case.
        if (isLiveAPK()) {
            testMode = false;
        } else {
            testMode = true;
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width divided by density gives the width in inches. For example, 1080 px at 480 dpi
        // gives 2.25, which truncates to 2 and then becomes 3 columns.
        int width = displayMetrics.widthPixels;
        int dens = displayMetrics.densityDpi;
        double wi = (double) width / (double) dens;
        gridSize = Double.valueOf(wi).intValue();
        gridSize += 1;

        toolbar = findViewById(R.id.toolbar);
        app_bar = findViewById(R.id.app_bar);
        // The app bar, top bar and ad areas start hidden. getData2 later shows whichever ad area
        // the chosen network uses.
        app_bar.setVisibility(View.GONE);
        moPubView = findViewById(R.id.adview);
        adMobView = findViewById(R.id.adMobView);
        topLayout = findViewById(R.id.topLayout);
        topLayout.setVisibility(View.GONE);
        adLayout = findViewById(R.id.adLayout);
        adLayout.setVisibility(View.GONE);

        adMobView.setVisibility(View.GONE);

        applyHome = findViewById(R.id.applyHome);
        applyLayout = findViewById(R.id.applyLayout);
        iconLayout = findViewById(R.id.iconLayout);
        wallpaperLayout = findViewById(R.id.wallpaperLayout);
        previewLayout = findViewById(R.id.previewLayout);

        // The home button swaps in HomeFragment directly, with no interstitial step.
        applyHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(new HomeFragment(), "HomeFragment");
            }
        });

        applyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values 6 to 9 come from the bottom buttons. Unlike the drawer values 2 to 5,
                // onAddClosed does not clear the back stack for them.
                interstitialType = 6;
                showInterstitial();
            }
        });

        iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialType = 7;
                showInterstitial();
            }
        });

        wallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialType = 8;
                showInterstitial();
            }
        });

        previewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialType = 9;
                showInterstitial();
            }
        });

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Replaces the back arrow with a menu icon. The drawer toggle below then drives the
            // drawer from the toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        }

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The splash is shown first and stays until getData2's delayed switch to HomeFragment.
        changeTab(new Splash0(), "Splash0");

        isDataArrived = false;

        // The cache key is today's GMT date string from getDate. A missing key means no fetch has
        // been cached today, so the data is loaded from Firebase. Otherwise the map stored under
        // that key through PowerPreference is read back.
        if (!getSharedPreference(getDate())) {
            typeOfData = 1;
            getData();
        } else {
            MapStructure mStructure = MapStructure.create(HashMap.class, String.class, Object.class);
            // A map read back from the cache holds Gson's LinkedTreeMap for nested objects, not
            // HashMap. typeOfData 2 tells getData2 to cast for that.
            fullData = (HashMap<String, Object>) PowerPreference.getDefaultFile().getMap(getDate(), mStructure);
            typeOfData = 2;
            getData2();
        }
        // Only stores the device summary string; the return value is not used here.
        getDeviceDetail();
    }


    /**
     * Stores an empty string under the flag. Only the key's presence matters, which
     * getSharedPreference checks. It is used for "isAppInstalled".
     */
    public void setSharedPreference(String flag) {
        SharedPreferences sharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences
                .edit();
        editor.putString(flag, "");
        editor.apply();
    }

    public boolean getSharedPreference(String flag) {
        SharedPreferences sharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        return sharedPreferences.contains(flag);
    }

    /**
     * The date is taken in GMT, so the cache key and the server "extra" value change at GMT
     * midnight whatever the local zone is.
     */
    public String getDate() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        // Calendar.MONTH counts from zero, so March reads as 2 and becomes 3. It is then padded to
        // "03", just as day 7 becomes "07".
        month = month + 1;
        String finalMonth = (month < 10) ? "0" + month : "" + month;
        String finalDate = (day < 10) ? "0" + day : "" + day;
        return year + "-" + finalMonth + "-" + finalDate;
    }


    /**
     * Resets four of the data holders before a fresh fetch. fullDataAllApps is not reset here;
     * getData2 reassigns it.
     */
    public void clearData() {
        fullData = new HashMap<>();
        allMobilesData = new ArrayList<>();
        fullDataMobileDetail = new ArrayList<>();
        fullDataQuestionsSelectedMobile = new ArrayList<>();
    }

    public void getData() {
        clearData();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("All");
        // A single-value listener fires once with the current data, which is cached for today and
        // handed to getData2. onDestroy removes it if the data has not come by then.
        myRef.addListenerForSingleValueEvent(dataListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // For an object node the snapshot value is a map of child keys. The cast assumes
                // "All" holds an object.
                fullData = (HashMap<String, Object>) dataSnapshot.getValue();

                // The map is cached under today's key before it is used. A later launch on the
                // same GMT day then takes the cache branch in onCreate.
                PowerPreference.getDefaultFile().putMap(getDate(), fullData);
                getData2();

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // On cancel getData2 is not reached, so nothing here moves on from the splash.
                Log.i("MyData", error.toString());
            }
        });
    }

    public void getData2() {

        isDataArrived = true;
        fullData.containsKey("appVersion");
        // A missing key leaves the field at its default. When a key is present, toString is used,
        // so numbers and strings both work.
        if (fullData.containsKey("appName")) {
            appName = fullData.get("appName").toString();
            toolbar.setTitle(appName);
        }
        if (fullData.containsKey("emailAddress"))
            emailAddress = fullData.get("emailAddress").toString();
        if (fullData.containsKey("serviceUrl"))
            serviceUrl = fullData.get("serviceUrl").toString();
        if (fullData.containsKey("moreApps"))
            more_apps = fullData.get("moreApps").toString();
        if (fullData.containsKey("facebookPage"))
            facebookPage = fullData.get("facebookPage").toString();
        if (fullData.containsKey("mobileText"))
            mobileText = fullData.get("mobileText").toString();
        if (fullData.containsKey("adNetworkType"))
            adNetworkType = Integer.parseInt(fullData.get("adNetworkType").toString());
        if (fullData.containsKey("appAdsCount"))
            thresholdForAds = Integer.parseInt((fullData.get("appAdsCount")).toString());
        if (fullData.containsKey("startAdsCount"))
            thresholdForAdsStart = Integer.parseInt((fullData.get("startAdsCount")).toString());
        if (fullData.containsKey("startAdsCountAdMob"))
            thresholdForAdsStartAdMob = Integer.parseInt((fullData.get("startAdsCountAdMob")).toString());
        if (fullData.containsKey("pageSize"))
            pageSize = Integer.parseInt((fullData.get("pageSize")).toString());
        if (fullData.containsKey("appAppId"))
            appId = fullData.get("appAppId").toString();
        if (fullData.containsKey("appBannerId"))
            bannerId = fullData.get("appBannerId").toString();
        if (fullData.containsKey("appInterstitialAd"))
            interstitialAdUnitId = fullData.get("appInterstitialAd").toString();

        fullDataMobileDetail = new ArrayList<>();
        // Fresh Firebase data comes as HashMap, cached data as Gson's LinkedTreeMap
        Map<String, Object> fullDataMobileDetailMap;
        if (typeOfData == 1) {
            fullDataMobileDetailMap = (HashMap<String, Object>) fullData.get("Oppo");
            // Both casts assume the "Apps" and wallpaper sub-maps exist. A missing key gives a
            // null map and the chained get fails.
            fullDataAllApps = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) fullData.get("Apps")).get("data1");
            fullDataMobileDetail = (ArrayList<HashMap<String, Object>>) fullDataMobileDetailMap.get("data2");
        } else {
            fullDataMobileDetailMap = (LinkedTreeMap<String, Object>) fullData.get("Oppo");
            fullDataAllApps = (ArrayList<HashMap<String, Object>>) ((LinkedTreeMap<String, Object>) fullData.get("Apps")).get("data1");
            fullDataMobileDetail = (ArrayList<HashMap<String, Object>>) fullDataMobileDetailMap.get("data2");
        }
        addApps();
        // Only wallpaper entries whose "type" equals appName, ignoring case, are kept. The
        // settings value "appName" therefore also chooses which wallpapers appear.
        addWallpapers(appName);

        if (isLiveAPK()) {
            // Network 1 puts an Audience Network banner into adMobView and loads its interstitial
            // straight away.
            if (adNetworkType == 1) {
                adMobView.setVisibility(View.VISIBLE);
                moPubView.setVisibility(View.GONE);

                //Facebook Audience Banner
                AudienceNetworkAds.initialize(this);
                AdView adView1 = new AdView(this, bannerId, AdSize.BANNER_HEIGHT_50);
                adMobView.addView(adView1);

                //Facebook Audience  Interstitial
                AdSettings.addTestDevice("4OdIzP0O1Q335QsjBYpd09pQfl4=");
                adView1.loadAd();
                LoadInterstitial1();
            } else if (adNetworkType == 2) {
                adMobView.setVisibility(View.GONE);
                moPubView.setVisibility(View.VISIBLE);

                AudienceNetworkAds.initialize(this);

                // MoPub Banner
                SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder("").build();
                MoPub.initializeSdk(this, sdkConfiguration, new SdkInitializationListener() {
                    @Override
                    public void onInitializationFinished() {

                        moPubView.setAdUnitId(bannerId);
                        moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
                            @Override
                            public void onBannerLoaded(MoPubView banner) {
                                Log.i("response4", "1");
                            }

                            @Override
                            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                                Log.i("response4", "2");

                            }

                            @Override
                            public void onBannerClicked(MoPubView banner) {
                                Log.i("response4", "3");
                            }

                            @Override
                            public void onBannerExpanded(MoPubView banner) {
                                Log.i("response4", "4");
                            }

                            @Override
                            public void onBannerCollapsed(MoPubView banner) {
                                Log.i("response4", "5");

                            }
                        });
                        moPubView.loadAd();

                        // MoPub Interstitial
                        LoadInterstitial2();

                    }
                });

            } else if (adNetworkType == 3) {

                adMobView.setVisibility(View.VISIBLE);
                moPubView.setVisibility(View.GONE);

                UnityBanners.setBannerListener(new UnityBannerListener());
                UnityAds.initialize(this, appId, testMode);
                UnityAds.addListener(new UnityAdsListener());

            }
        }

        // The install ping is sent until a server call succeeds and sets "isAppInstalled". A
        // failed post is retried on the next run of getData2.
        if (!getSharedPreference("isAppInstalled"))
            add_app_data(true);

        Splash0 splash0 = (Splash0) getSupportFragmentManager().findFragmentByTag("Splash0");
        if (splash0 != null && splash0.handler != null)
            splash0.handler.removeCallbacks(null);

        // Two seconds after the settings are processed, the splash is replaced by HomeFragment
        // with no back stack entry, so Back does not return to the splash.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.this != null)
                    startFragmentWithoutBackStack(new HomeFragment(), "HomeFragment");
            }
        }, 2000);

    }


    /**
     * Uses commitAllowingStateLoss. This lets the delayed call from getData2 go ahead even if the
     * activity state has already been saved.
     */
    public void startFragmentWithoutBackStack(AppCompatDialogFragment dialogFragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, dialogFragment, tag)
                .commitAllowingStateLoss();
    }


    /**
     * Each raw entry is round-tripped through Gson to JSON text and into a JSONObject. Entries
     * with "type" 1 are kept only when the network country code is non-empty and not "pk". All
     * other entries are kept.
     */
    public void addApps() {
        listDataForApps = new ArrayList<>();

        Context context = getApplicationContext();
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The country code is the ISO code of the current mobile network. It is empty when no
        // network is registered, which drops every type-1 entry.
        String countryCodeValue = manager.getNetworkCountryIso();
        try {

            for (int i = 0; i < fullDataAllApps.size(); i++) {
                JSONObject jsonObject = new JSONObject(new Gson().toJson(fullDataAllApps.get(i), Map.class));

                if (jsonObject.has("type")) {
                    if (jsonObject.optInt("type") == 1) {
                        // With code "us" a type-1 entry is added. With "pk" or "" it is skipped,
                        // while a type-2 entry or one with no "type" is added in every case.
                        if (countryCodeValue.length() > 0 && !countryCodeValue.equalsIgnoreCase("pk"))
                            listDataForApps.add(jsonObject);
                    } else
                        listDataForApps.add(jsonObject);
                } else
                    listDataForApps.add(jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the wallpaper entries whose "type" matches mobileName, ignoring case. optString gives
     * "" for a missing key, so such entries match only when mobileName is empty.
     */
    public void addWallpapers(String mobileName) {
        listDataForWallpapers = new ArrayList<>();
        try {

            for (int i = 0; i < fullDataMobileDetail.size(); i++) {
                JSONObject jsonObject = new JSONObject(new Gson().toJson(fullDataMobileDetail.get(i), Map.class));
                if (jsonObject.optString("type").equalsIgnoreCase(mobileName))
                    listDataForWallpapers.add(jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new Audience Network interstitial each time it is called. Dismissal leads to
     * onAddClosed, which both reloads and navigates. A failed load only leaves isAdLoaded false,
     * and showInterstitial then navigates without an ad.
     */
    public void LoadInterstitial1() {
        mInterstitialAd1 = new InterstitialAd(this, interstitialAdUnitId);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                onAddClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        AdSettings.addTestDevice("4OdIzP0O1Q335QsjBYpd09pQfl4=");
        mInterstitialAd1.loadAd(mInterstitialAd1.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    /**
     * The MoPub counterpart of LoadInterstitial1. It is called only after SDK initialisation or
     * from onAddClosed, and its dismissal likewise goes to onAddClosed.
     */
    public void LoadInterstitial2() {


        mInterstitialAd2 = new MoPubInterstitial(this, interstitialAdUnitId);
        MoPubInterstitial.InterstitialAdListener interstitialAdListener = new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                Log.i("response4", "6");
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                Log.i("response4", "7");
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                Log.i("response4", "8");
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                Log.i("response4", "9");
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                Log.i("response4", "10");
                onAddClosed();
            }
        };
        mInterstitialAd2.setInterstitialAdListener(interstitialAdListener);

        mInterstitialAd2.load();
    }


    /**
     * The three network branches follow the same rule. When an ad is ready and this is call number
     * thresholdForAdsStartAdMob or lower, the ad is shown and navigation waits for its dismissal
     * callback. Otherwise onAddClosed navigates at once. With the default of 3, calls 1 to 3 can
     * show ads and every later call goes straight to its destination.
     */
    public void showInterstitial() {
        adCountOriginal++;
        Log.i("ValueCount: ", adCount + "");
        if (adNetworkType == 1) {
            if (mInterstitialAd1 != null && mInterstitialAd1.isAdLoaded()) {
                adCount = adCount + 1;
                if (adCountOriginal <= thresholdForAdsStartAdMob) {
                    mInterstitialAd1.show();
                    // Each shown ad posts a server record with ad_count 1.
                    add_app_data(false);
                    // adCount does not decide whether an ad shows. With thresholdForAds 2 and
                    // thresholdForAdsStart 0, it goes -1, 0, 1, 2 and is then set back to -1.
                    if (adCount >= thresholdForAdsStart) {
                        if (adCount == thresholdForAds) {
                            adCount = -1;
                        }
                    }
                } else {
                    onAddClosed();
                }
            } else {
                onAddClosed();
            }
        } else if (adNetworkType == 2) {
            if (mInterstitialAd2 != null && mInterstitialAd2.isReady()) {
                adCount = adCount + 1;
                if (adCountOriginal <= thresholdForAdsStartAdMob) {
                    mInterstitialAd2.show();
                    add_app_data(false);
                    if (adCount >= thresholdForAdsStart) {
                        if (adCount == thresholdForAds) {
                            adCount = -1;
                        }
                    }
                } else {
                    onAddClosed();
                }
            } else {
                onAddClosed();
            }
        } else if (adNetworkType == 3) {
            if (UnityAds.isReady(interstitialAdUnitId)) {
                adCount = adCount + 1;
                if (adCountOriginal <= thresholdForAdsStartAdMob) {
                    UnityAds.show(this, interstitialAdUnitId);
                    add_app_data(false);
                    if (adCount >= thresholdForAdsStart) {
                        if (adCount == thresholdForAds) {
                            adCount = -1;
                        }
                    }
                } else {
                    onAddClosed();
                }
            } else {
                onAddClosed();
            }
        }
    }

    /**
     * The next interstitial is reloaded only while a later call could still show one, that is
     * while adCountOriginal is below the cap. Unity is not reloaded here; its reload runs from
     * onUnityAdsReady.
     */
    public void onAddClosed() {
        if (adCountOriginal < thresholdForAdsStartAdMob) {
            if (adNetworkType == 1) {
                if (mInterstitialAd1 != null && !mInterstitialAd1.isAdLoaded()) {
                    LoadInterstitial1();
                }
            } else if (adNetworkType == 2) {
                if (mInterstitialAd2 != null && !mInterstitialAd2.isReady()) {
                    LoadInterstitial2();
                }
            }
        }

        // Values 1 to 5 come from other screens and the drawer, and 2 to 5 first clear the back
        // stack. Values 6 to 9 come from the bottom buttons and keep it.
        if (interstitialType == 1) {
            startActivity(new Intent(MainActivity.this, ApplyWallpaperMain.class));
        } else if (interstitialType == 2) {
            clearBackStack();
            startActivity(new Intent(MainActivity.this, ApplyLauncherMain.class));
        } else if (interstitialType == 3) {
            clearBackStack();
            startActivity(new Intent(MainActivity.this, AllIcons.class));
        } else if (interstitialType == 4) {
            clearBackStack();
            changeTab(new FragmentWallpapersList(), "FragmentWallpapersList");
        } else if (interstitialType == 5) {
            clearBackStack();
            startActivity(new Intent(MainActivity.this, RequestActivity.class));
        } else if (interstitialType == 6) {
            mainIntent = new Intent(MainActivity.this, ApplyLauncherMain.class);
            startActivity(mainIntent);
        } else if (interstitialType == 7) {
            startActivity(new Intent(MainActivity.this, AllIcons.class));
        } else if (interstitialType == 8) {
            changeTab(new FragmentWallpapersList(), "FragmentWallpapersList");
        } else if (interstitialType == 9) {
            mainIntent = new Intent(MainActivity.this, AboutThemeActivity.class);
            startActivity(mainIntent);
        }
        // The reset makes a second dismissal or finish callback for the same ad navigate nowhere.
        interstitialType = -1;
    }

    /**
     * Ad objects are destroyed before super.onDestroy. Any of them may be null when its network
     * was not chosen. The data listener is null when the data came from the cache.
     */
    @Override
    protected void onDestroy() {
        if (dataListener != null)
            FirebaseDatabase.getInstance().getReference("All").removeEventListener(dataListener);

        if (mInterstitialAd1 != null)
            mInterstitialAd1.destroy();

        if (mInterstitialAd2 != null)
            mInterstitialAd2.destroy();

        if (moPubView != null)
            moPubView.destroy();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MoPub SDK is told about each pause, stop and resume of this activity.
        MoPub.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MoPub.onStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MoPub.onResume(this);
    }

    /**
     * The installer name is null when the system has no installer recorded, as with an install
     * from adb. A store install reports its store's package.
     */
    public boolean isLiveAPK() {
        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        return installer != null;
    }

    /**
     * commit followed by executePendingTransactions applies the replace at once. Plain commit
     * throws IllegalStateException if the state has already been saved.
     */
    public void replaceFragment(Fragment newFragment, String tag) {
        if (newFragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.container, newFragment, tag);
            transaction.addToBackStack(tag).commit();
            fragmentManager.executePendingTransactions();
        } else
            Log.i("repalaceElse", "Replace fragments with null newFragment parameter.");
    }

    /**
     * Replaces the container content without a back stack entry, so Back from the new fragment
     * does not return to the old one.
     */
    public void changeTab(AppCompatDialogFragment dialogFragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, dialogFragment, tag)
                .commitAllowingStateLoss();
    }


    /**
     * If a fragment with this tag is already present, the back stack is popped to that entry,
     * which flag 0 keeps, instead of adding a second copy.
     */
    @Override
    public void startFragment(AppCompatDialogFragment dialogFragment, String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getSupportFragmentManager().popBackStack(tag, 0);
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, dialogFragment, tag)
                    .addToBackStack(tag).commitAllowingStateLoss();
        }
    }

    /**
     * Adds the splash rather than replacing. It assumes the container is empty.
     */
    public void addInitialFragment() {
        Splash0 splash = new Splash0();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container, splash, "Splash0").commit();
        fragmentManager.executePendingTransactions();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        //noinspection SimplifiableIfStatement
        if (id == R.id.othersButton) {
            // more_apps stays empty until the settings arrive, so the toast covers both no data
            // yet and no "moreApps" key.
            if (more_apps.length() == 0) {
                Toast.makeText(this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            } else {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(more_apps));
                startActivity(i);
            }
            return true;
        } else if (id == R.id.rateButton) {
            // Tries the store's market: scheme first. If no app handles it, it falls back to the
            // web page for the same package.
            final String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            return true;
        }

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }


    /**
     * Back first closes an open drawer, then pops the back stack. Next it returns to HomeFragment
     * if that fragment is not present. Otherwise it asks for a second press within two seconds
     * before exiting.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0 && getSupportFragmentManager().findFragmentByTag("HomeFragment") == null) {
            changeTab(new HomeFragment(), "HomeFragment");
        } else if ((getSupportFragmentManager().getBackStackEntryCount() > 0) || isAppReadyToFinish) {
            super.onBackPressed();
        } else {
            // A first press on the home screen shows the hint and arms the flag. A press within
            // two seconds reaches super.onBackPressed, and after that the timer disarms it.
            showSnackBar("Press Again to Exit");
            isAppReadyToFinish = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isAppReadyToFinish = false;
                }
            }, 2000);
        }
    }

    /**
     * The keyboard is hidden first so it does not cover the snackbar. The snackbar is anchored to
     * the fragment container.
     */
    public void showSnackBar(String message) {
        View view = findViewById(R.id.container);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            assert imm != null;
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.appColor));
        snackbar.show();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.navigation_home) {
            clearBackStack();
        } else if (id == R.id.navigation_apply) {
            // Drawer items 2 to 5 go through the interstitial step. onAddClosed clears the back
            // stack before it navigates.
            interstitialType = 2;
            showInterstitial();
        } else if (id == R.id.navigation_icons) {
            interstitialType = 3;
            showInterstitial();
        } else if (id == R.id.navigation_wall) {
            interstitialType = 4;
            showInterstitial();
        } else if (id == R.id.navigation_req_icons) {
            interstitialType = 5;
            showInterstitial();
        } else if (id == R.id.rateUs) {
            clearBackStack();

            final String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + appPackageName)));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (id == R.id.moreApps) {
            clearBackStack();
            if (more_apps.length() == 0) {
                Toast.makeText(this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            } else {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(more_apps));
                startActivity(i);
            }
        } else if (id == R.id.shareThisApp) {
            clearBackStack();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "";
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sharing " + appName);
            shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share " + appName));
        } else if (id == R.id.likeUsOnFacebook) {
            clearBackStack();
            newFacebookIntent(getPackageManager(), facebookPage);
        } else if (id == R.id.exitApp) {
            finish();
        }
        // The drawer is closed for every item, including after finish has been called for exit.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * When the app with this package id is installed and enabled, the page URL is wrapped in that
     * app's deep-link scheme. Otherwise the plain URL is opened. If nothing resolves the intent,
     * only a toast is shown.
     */
    public void newFacebookIntent(PackageManager pm, String url) {
        Uri uri = Uri.parse(url);
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        Intent facebookIntent = new Intent(Intent.ACTION_VIEW, uri);
        if (facebookIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(facebookIntent);
        } else
            Toast.makeText(this, "Please install Facebook App", Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves "versionName brand model release and sdkInt" under "detailOfDevice" and returns the
     * version name. The name is empty if the package lookup fails.
     */
    public String getDeviceDetail() {
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);

            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences sharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String deviceDetail = versionName + " " + Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " and " + Build.VERSION.SDK_INT;
        editor.putString("detailOfDevice", deviceDetail);
        editor.apply();
        return versionName;
    }


    /**
     * An install ping sends count 1 and ad_count 0. An ad record sends count 0 and ad_count 1.
     * Both carry appName and today's GMT date as "extra".
     */
    public void add_app_data(boolean isInstalled) {

        Map<String, Object> postParam = new HashMap<String, Object>();
        postParam.put("name", appName);
        postParam.put("count", isInstalled ? 1 : 0);
        postParam.put("ad_count", isInstalled ? 0 : 1);
        postParam.put("extra", getDate());


        new CallService(serviceUrl, "", false, Request.Method.POST, new JSONObject(postParam), MainActivity.this, new VolleyMethods() {
            @Override
            public void onResponse(Object response) {
                try {
                    // Any successful response sets "isAppInstalled", including replies to ad
                    // posts. Errors are ignored.
                    setSharedPreference("isAppInstalled");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }


    /**
     * Banner events are only logged, except the loaded event, which puts the Unity banner view
     * into adMobView.
     */
    private class UnityBannerListener implements IUnityBannerListener {
        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            Log.d("response4", "onUnityBannerLoaded");
            ((ViewGroup) findViewById(R.id.adMobView)).removeView(view);
            ((ViewGroup) findViewById(R.id.adMobView)).addView(view);
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            Log.d("response4", "onUnityBannerUnloaded");
        }

        @Override
        public void onUnityBannerShow(String placementId) {
            Log.d("response4", "onUnityBannerShow");
        }

        @Override
        public void onUnityBannerClick(String placementId) {
            Log.d("response4", "onUnityBannerClick");
        }

        @Override
        public void onUnityBannerHide(String placementId) {
            Log.d("response4", "onUnityBannerHide");
        }

        @Override
        public void onUnityBannerError(String message) {
            Log.d("response4", "onUnityBannerError " + message);
        }
    }

    /**
     * Drives Unity's loading. onUnityAdsReady loads the interstitial placement and the banner, and
     * onUnityAdsFinish passes control to onAddClosed so navigation follows the ad.
     */
    private class UnityAdsListener implements IUnityAdsListener {


        @Override
        public void onUnityAdsReady(String placementId) {
            // UnityAds.load is called with a new UnityAdsLoadListener each time any placement
            // reports ready.
            if (UnityAds.isReady()) {
                Log.i("response4 ", "Interstitial Ready");
                UnityAds.load(interstitialAdUnitId, new UnityAdsLoadListener());
            } else
                Log.i("response4 ", "Interstitial Not Ready");


            if (UnityAds.isInitialized()) {
                // The flag makes the banner load only once, even though this callback fires for
                // every ready placement.
                if (unityBannerRequested == 0) {
                    UnityBanners.loadBanner(MainActivity.this, bannerId);
                    unityBannerRequested = 1;
                }
            }
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            Log.d("response4", "onUnityAdsStart");

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            Log.d("response4", "onUnityAdsFinish");
            // Every finish state, whether skipped or completed, leads on to the pending
            // navigation.
            onAddClosed();
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            Log.d("response4", "onUnityAdsError");

        }
    }


    /**
     * Only logs the outcome of UnityAds.load. Readiness is checked again in showInterstitial
     * through UnityAds.isReady.
     */
    private class UnityAdsLoadListener implements IUnityAdsLoadListener {

        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            Log.d("response4", "onUnityAdsAdLoaded");
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId) {
            Log.d("response4", "onUnityAdsFailedToLoad");
        }
    }


}
