/*
 * Runs the launch screen: it loads an app-open ad, prepares a local database on the first run,
 * then after a fixed wait shows the ad if one arrived and opens SelectActivity. onCreate starts
 * the ad load, writes a counter to the default preferences and reads "isOlddata2" from "myPrefs".
 * When that flag is set, the wait starts at once. Otherwise DataLoadTask copies the database in
 * the background behind a spinner, and its onPostExecute starts the wait. The ad load callback
 * sets adLoaded and appOpenAd, and the timer's onFinish reads them.
 */
package com.app.text.bhoot.ki.kahaniya;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;

import com.google.android.gms.ads.MobileAds;

import app.location.LocationDbCopier;
import app.location.OperatorDatabase;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;
import java.util.Date;

import com.google.android.gms.ads.appopen.AppOpenAd;


public class SplashActivity extends AppCompatActivity implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Set only by the load callback, and adLoadTime records that moment in epoch milliseconds for
     * the freshness check.
     */
    public AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback adLoadCallback;
    public long adLoadTime = 0;
    /**
     * Becomes true when an ad loads and is never reset; onFinish uses it to choose between showing
     * the ad and navigating directly.
     */
    boolean adLoaded;
    SharedPreferences prefs, defaultPrefs;
    ProgressDialog progressDialog;
    static int savedPosition;
    /**
     * True once a previous launch has finished database setup and committed "isOlddata2".
     */
    private boolean oldData;
    private CountDownTimer splashTimer;

    static {
        System.loadLibrary("native-lib");
    }

    public native static String stringFromJNIPrivacy();
    public native static String stringFromJNIBack();

    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Skips the request while a fresh ad is held. A failed load does nothing, so adLoaded stays
     * false and the timer moves straight on.
     */
    public void loadAppOpenAd() {
        if (!isAdAvailable()) {
            adLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    adLoaded = true;
                    SplashActivity.this.appOpenAd = ad;
                    adLoadTime = (new Date()).getTime();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                }
            };

            AppOpenAd.load(SplashActivity.this,
                    SplashActivity.this.getResources().getString(R.string.google_open_id),
                    createAdRequest(),
                    1,
                    adLoadCallback);
        }
    }

    /**
     * An ad counts as available only if it is non-null and was loaded less than 4 hours ago.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && isAdFresh(4);
    }

    private boolean isAdFresh(long hoursToExpire) {
        // The limit is 4 * 3600000 = 14,400,000 ms. Example: an ad loaded 3 hours ago (10,800,000
        // ms) passes, and one loaded 5 hours ago fails.
        return (new Date()).getTime() - this.adLoadTime < hoursToExpire * 3600000L;
    }

    protected void showAdThenNavigate() {
        // The splash always waits 7 seconds (7 * 1000 ms, ticking each second) before deciding; an
        // ad that loads after that is not shown on this pass. Leaving the splash cancels the wait.
        splashTimer = new CountDownTimer(7 * 1000L, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // If no ad loaded in time the app goes straight to SelectActivity; with an ad,
                // navigation happens once the ad is dismissed or fails to show.
                if (adLoaded) {
                    // Dismissal and failure to show both lead to the same navigation, so a broken
                    // ad never leaves the user stuck on the splash.
                    FullScreenContentCallback fullScreenContentCallback =
                            new FullScreenContentCallback() {

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Intent mainIntent = new Intent(SplashActivity.this,
                                            SelectActivity.class);
                                    SplashActivity.this.startActivity(mainIntent);
                                    SplashActivity.this.finish();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                                    onAdDismissedFullScreenContent();
                                }
                            };
                    // The callback is attached before show so that closing the ad is caught and
                    // triggers navigation.
                    appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                    appOpenAd.show(SplashActivity.this);

                } else {
                    Intent mainIntent = new Intent(SplashActivity.this,
                            SelectActivity.class);
                    startActivity(mainIntent);
                    finish();
                }
            }
        }.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title-bar request must come before setContentView, because window features cannot be
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.splash);
        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
                Log.e("Mobile Ads :", "Mobile Ads initialize complete!");
            }
        });

        // Starting the load here lets it run alongside database setup and the 7-second wait.
        loadAppOpenAd();

        try {
            // Reads the int "pos" from the default preferences and writes that value plus one
            // under "posi". Example: when "pos" is absent, savedPosition is 0 and "posi" becomes
            // 1. Failures are ignored.
            defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            savedPosition = defaultPrefs.getInt("pos", 0);
            SharedPreferences.Editor editor = defaultPrefs.edit();
            editor.putInt("posi", savedPosition + 1);
            editor.commit();
        } catch (Exception e) {
        }

        try {
            // This is the same "myPrefs" file Setting_Activity uses, and it holds the setup flag.
            prefs = getBaseContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
            oldData = prefs.getBoolean("isOlddata2", false);
            PackageInfo pInfo = null;

            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // A returning user skips database setup and goes straight to the timed wait.
            if (oldData) {
                showAdThenNavigate();
            } else {
                try {
                    String packageName = pInfo.packageName;
                    new OperatorDatabase(SplashActivity.this);
                    new DataLoadTask().execute();
                } catch (Exception e) {
                    e.toString();
                }
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * An AsyncTask whose onPreExecute and onPostExecute run on the UI thread while doInBackground
     * copies the database off it. The non-cancellable spinner keeps the user on the splash until
     * the copy ends.
     */
    private class DataLoadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(SplashActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                File dbFile = getApplicationContext().getDatabasePath("findmobilenumberlocation");
                // The flag is committed only after the database is created, so a failure inside
                // copyDatabase leaves the setup to run again on the next launch.
                if (dbFile.exists()) {
                    if (oldData) {
                        return null;
                    } else {
                        // A file that already exists without the flag set is deleted, so the copy
                        // starts fresh.
                        dbFile.delete();
                        new LocationDbCopier(getApplicationContext()).copyDatabase();
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("isOlddata2", true);
                    editor.commit();
                } else {
                    new LocationDbCopier(getApplicationContext()).copyDatabase();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("isOlddata2", true);
                    editor.commit();
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The spinner is dismissed only if it is still showing, and the wait starts whether or
            // not the copy succeeded.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                showAdThenNavigate();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashTimer != null) {
            splashTimer.cancel();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override
    public void onActivityStarted(Activity activity) {}
    @Override
    public void onActivityResumed(Activity activity) {}
    @Override
    public void onActivityPaused(Activity activity) {}
    @Override
    public void onActivityStopped(Activity activity) {}
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override
    public void onActivityDestroyed(Activity activity) {}
}
