/*
 * Runs a settings screen where the user turns two on/off flags on and off and picks one of three
 * positions, and it shows a small native ad. Each change is written at once to the "myPrefs"
 * preferences. onCreate wires every view and listener inside one try block. loadNativeAd requests
 * the ad; its callback hands the ad to populateNativeAd and keeps it in nativeAd so onDestroy can
 * release it. Each toggle's state lives only in the drawable it shows, and the chosen position is
 * stored as the string "0", "1" or "2" under "pos", which is used as an index into positionLabels.
 */
package com.app.text.bhoot.ki.kahaniya;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;

@SuppressLint("NewApi")
public class Setting_Activity extends AppCompatActivity {

    ImageView privacyImage;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ImageView incomingSwitch, outgoingSwitch;
    /**
     * Read once in onCreate and used only to pick the first icon; later taps change the drawable
     * and the preference, not these fields.
     */
    private boolean incomingChecked, outgoingChecked;
    TextView titleText;
    ImageView arrowButton;
    CardView positionCard, dialogCard;
    TextView positionAnswer;
    /**
     * Parsed from the "pos" string: 0 is top, 1 is center, 2 is bottom, matching the order of
     * positionLabels.
     */
    int position;
    /**
     * The index order must match the values the three position listeners store, so "1" shows
     * "CENTER".
     */
    String[] positionLabels = {"TOP", "CENTER", "BOTTOM"};

    ImageView topImage, bottomImage, middleImage;
    LinearLayout nativeAdLayout;
    /**
     * Holds the ad shown in nativeAdLayout, so it can be destroyed with the activity; it stays
     * null until an ad arrives.
     */
    NativeAd nativeAd;

    /**
     * Starts SDK initialization and builds the ad request. The completion listener is empty, so
     * nothing waits for initialization before the load is issued. Results come back through the
     * loaded listener below.
     */
    private void loadNativeAd() {
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(getApplicationContext(), new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {

            }
        });

        // The ad unit id is read from a string resource, and the loaded ad goes straight to this
        // activity's layout.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.google_native_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        // An ad that arrives after the screen is gone is released, not shown.
                        if (isDestroyed()) {
                            nativeAd.destroy();
                            return;
                        }
                        // The ad is stored before it is shown so onDestroy can destroy it even if
                        // inflation fails later.
                        Setting_Activity.this.nativeAd = nativeAd;
                        NativeAdView adView = (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unit_admob_small, null);
                        populateNativeAd(nativeAd, adView);
                        // Clearing the container first means a new ad replaces whatever the layout
                        // held, rather than being stacked below it.
                        nativeAdLayout.removeAllViews();
                        nativeAdLayout.addView(adView);
                    }
                });

        // Video assets start with sound on because setStartMuted is false.
        VideoOptions adOptions = new VideoOptions.Builder()
                .setStartMuted(false).build();
        builder.withNativeAdOptions(new com.google.android.gms.ads.nativead.NativeAdOptions.Builder()
                .setAdChoicesPlacement(1)
                .setVideoOptions(adOptions).build());

        // The listener overrides nothing, so a failed load is ignored and nativeAdLayout keeps its
        // layout content.
        AdLoader adLoader = builder
                .withAdListener(new com.google.android.gms.ads.AdListener() {
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers the layout's asset views with the ad view, then fills each optional asset or hides
     * it when the ad has none. Body, call to action, store and advertiser use INVISIBLE, which
     * keeps their space. A missing icon uses GONE, which collapses it.
     */
    private void populateNativeAd(@NonNull NativeAd nativeAd, @NonNull NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Example: an ad with no body text leaves an empty gap where ad_body sits instead of
        // shifting the views below it up.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called last, after all asset views are registered and filled, so the ad is bound to
        // views already showing its content.
        adView.setNativeAd(nativeAd);
    }

    @Override
    protected void onDestroy() {
        // Null when no ad was loaded before the screen closed; the loaded listener destroys any
        // later arrival itself.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Both the system back key and the toolbar arrow end here, and finish() closes the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Wraps the whole setup: any exception stops the remaining steps at that point, and the
        // listeners after it are not attached.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.setting_activity);

            // The action bar is hidden because the layout supplies its own title view and back
            // arrow.
            if (getSupportActionBar() != null)
                getSupportActionBar().hide();

            titleText = findViewById(R.id.toolbar_title);
            titleText.setText("App Settings");
            titleText.setTextColor(getResources().getColor(R.color.white));
            titleText.setTextSize(22);

            arrowButton = findViewById(R.id.arrow);
            arrowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Native Ad setup
            nativeAdLayout = findViewById(R.id.smallnative);
            // The ad request runs in the background while the rest of the setup continues.
            // nativeAdLayout must be assigned first because the loaded listener writes into it.
            loadNativeAd();

            // The same "myPrefs" file holds SplashActivity's "isOlddata2" flag; prefsEditor is
            // reused by every listener below.
            prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
            prefsEditor = prefs.edit();

            positionAnswer = findViewById(R.id.postion_ans);
            incomingSwitch = findViewById(R.id.switchIncomingCall);
            outgoingSwitch = findViewById(R.id.switchOutgoingCall);
            privacyImage = findViewById(R.id.img_privacy);

            // Both flags default to true, so a fresh install shows both switches as on.
            incomingChecked = prefs.getBoolean("inChecked", true);
            outgoingChecked = prefs.getBoolean("outChecked", true);

            // The value is stored as a string, and only "0", "1" and "2" are ever written by the
            // listeners below; the default "0" means TOP.
            position = Integer.parseInt(prefs.getString("pos", "0"));

            if (incomingChecked) {
                incomingSwitch.setImageResource(R.drawable.ic_on);
            } else {
                incomingSwitch.setImageResource(R.drawable.ic_off);
            }
            if (outgoingChecked) {
                outgoingSwitch.setImageResource(R.drawable.ic_on);
            } else {
                outgoingSwitch.setImageResource(R.drawable.ic_off);
            }

            incomingSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drawables loaded from the same resource share one constant state, so
                    // equality means the switch currently shows ic_off. Example: the switch shows
                    // ic_off, so a tap sets ic_on and stores "inChecked" = true; a second tap
                    // stores false.
                    if (incomingSwitch.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_off).getConstantState()) {
                        incomingSwitch.setImageResource(R.drawable.ic_on);
                        prefsEditor.putBoolean("inChecked", true);
                    } else {
                        incomingSwitch.setImageResource(R.drawable.ic_off);
                        prefsEditor.putBoolean("inChecked", false);
                    }
                    // commit writes synchronously, so the new value is on disk before the handler
                    // returns.
                    prefsEditor.commit();
                }
            });

            outgoingSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same constant-state comparison as the incoming switch, but for the
                    // "outChecked" key.
                    if (outgoingSwitch.getDrawable().getConstantState() == getResources().getDrawable(R.drawable.ic_off).getConstantState()) {
                        outgoingSwitch.setImageResource(R.drawable.ic_on);
                        prefsEditor.putBoolean("outChecked", true);
                    } else {
                        outgoingSwitch.setImageResource(R.drawable.ic_off);
                        prefsEditor.putBoolean("outChecked", false);
                    }
                    prefsEditor.commit();
                }
            });

            privacyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Setting_Activity.this, PolicyActivity.class);
                    startActivity(intent);
                }
            });

            // The chooser card is opened by tapping positionCard and closed again by any of the
            // three position images.
            dialogCard = findViewById(R.id.dialog_cardview_setting);
            topImage = findViewById(R.id.img_top);
            middleImage = findViewById(R.id.img_middle);
            bottomImage = findViewById(R.id.img_bottom);

            positionCard = findViewById(R.id.caller_position_cardview_setting);
            positionCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogCard.setVisibility(View.VISIBLE);
                }
            });

            // Re-reads the same "pos" string as before, so the label shown matches the highlighted
            // image below.
            int selectedPositionIndex = Integer.parseInt(prefs.getString("pos", "0"));
            positionAnswer.setText(positionLabels[selectedPositionIndex]);

            position = Integer.parseInt(prefs.getString("pos", "0"));
            // Exactly one image gets its _press background, chosen by the stored index; the other
            // two get their plain drawables.
            if (position == 0) {
                topImage.setBackgroundResource(R.drawable.ic_top_press);
                middleImage.setBackgroundResource(R.drawable.ic_middle);
                bottomImage.setBackgroundResource(R.drawable.ic_bottom);
            } else if (position == 1) {
                topImage.setBackgroundResource(R.drawable.ic_top);
                middleImage.setBackgroundResource(R.drawable.ic_middle_press);
                bottomImage.setBackgroundResource(R.drawable.ic_bottom);
            } else if (position == 2) {
                topImage.setBackgroundResource(R.drawable.ic_top);
                middleImage.setBackgroundResource(R.drawable.ic_middle);
                bottomImage.setBackgroundResource(R.drawable.ic_bottom_press);
            }

            // Each of the three handlers does the same steps for its index: it sets the label,
            // commits the index as a string, redraws all three backgrounds so only one is pressed,
            // and hides the chooser.
            topImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    positionAnswer.setText(positionLabels[0]);
                    prefsEditor.putString("pos", String.valueOf(0));
                    prefsEditor.commit();
                    topImage.setBackgroundResource(R.drawable.ic_top_press);
                    middleImage.setBackgroundResource(R.drawable.ic_middle);
                    bottomImage.setBackgroundResource(R.drawable.ic_bottom);
                    dialogCard.setVisibility(View.GONE);
                }
            });
            middleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    positionAnswer.setText(positionLabels[1]);
                    prefsEditor.putString("pos", String.valueOf(1));
                    prefsEditor.commit();
                    topImage.setBackgroundResource(R.drawable.ic_top);
                    middleImage.setBackgroundResource(R.drawable.ic_middle_press);
                    bottomImage.setBackgroundResource(R.drawable.ic_bottom);
                    dialogCard.setVisibility(View.GONE);
                }
            });
            bottomImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    positionAnswer.setText(positionLabels[2]);
                    prefsEditor.putString("pos", String.valueOf(2));
                    prefsEditor.commit();
                    topImage.setBackgroundResource(R.drawable.ic_top);
                    middleImage.setBackgroundResource(R.drawable.ic_middle);
                    bottomImage.setBackgroundResource(R.drawable.ic_bottom_press);
                    dialogCard.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            // The exception text is built and discarded, so a failure during setup leaves no
            // trace.
            e.toString();
        }
    }
}
