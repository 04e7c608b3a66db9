/*
 * Shows a caller-information popup for the number passed in the "phonenumber" intent extra.
 * onCreate inflates the layout, starts a native ad load into adContainer, places the details panel
 * according to a stored preference, looks up the contact's display name, and then calls
 * lookupCaller. lookupCaller depends on contactName, context and the view fields that onCreate has
 * already set. It cuts a short prefix from the number and uses it to fill the operator, region,
 * name and number views. Pakistani numbers skip the database and map a two-digit prefix to a
 * built-in operator table; other numbers query OperatorDatabase. The loaded ad is kept in nativeAd
 * so that onDestroy can release it.
 */
package com.app.text.bhoot.ki.kahaniya;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.text.bhoot.ki.kahaniya.utils.OperatorInfo;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.location.OperatorDatabase;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.List;

import com.google.android.gms.ads.nativead.NativeAdOptions;

public class Display_Call_Information extends Activity {

    ImageView closeButton;
    String contactName;
    ImageView operatorIcon;
    TextView operatorNameText;
    TextView stateText;
    TextView nameText;
    TextView numberText;
    public Context context;
    RelativeLayout detailsLayout;
    SharedPreferences prefs;
    int position;
    String areaCode;
   
    /**
     * Set only by lookupCaller and not reset afterwards. Once true, it sends lookupCaller to the
     * built-in Pakistani branch instead of the database query.
     */
    Boolean isPakistan = false;


    LinearLayout adContainer;
    NativeAd nativeAd;

    /**
     * Static, so it is shared by every instance. CallStateListener clears it when the call goes
     * idle or off-hook.
     */
    public static boolean callInProgress = false;

    List<OperatorInfo> operators;
    OperatorDatabase operatorLookup;


    /**
     * Indexed by OperatorInfo.getIconIndex() in lookupCaller, so the order must match the icon
     * indices stored in the operator data. Index 0 is the invalid drawable.
     */
    Integer[] operatorIcons = new Integer[]{R.drawable.invalid, R.drawable.aircel, R.drawable.airtel,
            R.drawable.bsnlcdma, R.drawable.bsnlgsm, R.drawable.datacom, R.drawable.mtnldolphin,
            R.drawable.etisalatindia, R.drawable.idea, R.drawable.loopmobile, R.drawable.mtsindia,
            R.drawable.pingcdma, R.drawable.reliancemobilecdma, R.drawable.reliancemobilegsm,
            R.drawable.spicecommunications, R.drawable.stel, R.drawable.ttewntyfour,
            R.drawable.tatadocomo, R.drawable.tataindicom, R.drawable.uninor, R.drawable.virginmobilecdma,
            R.drawable.virginmobilegsm, R.drawable.vodafone, R.drawable.videoconmobile,
            R.drawable.reliancejio};

    /**
     * Indexed by the hard-coded Pakistani prefix branches in lookupCaller. Index 0 is the invalid
     * drawable, which prefix 35 uses.
     */
    Integer[] pakistanIcons = new Integer[]{R.drawable.invalid,
            R.drawable.moblink, R.drawable.telenor, R.drawable.ufone,
            R.drawable.warid, R.drawable.zong};

    private void loadAds() {
        // The initialization callback is empty. The ad load below does not wait for it to finish.
        MobileAds.initialize(getApplicationContext(),
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus adInitStatus) {

                    }
                });

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.google_native_id));
        // The listener runs asynchronously, possibly after the activity is gone; hence the
        // isDestroyed check before anything touches the views.
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                // An ad that arrives after the popup is gone is released, not shown.
                if (isDestroyed()) {
                    unifiedNativeAd.destroy();
                    return;
                }
                // OnNativeAdLoadedListener implementation.
                nativeAd = unifiedNativeAd;
                // Inflate a layout for the NativeAdView.
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unit_admob_small, null);
                // Populate the NativeAdView with the assets of the native ad.
                populateAdView(unifiedNativeAd, adView);
                // Show the NativeAdView as the only child of the ad container.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        });

        // Configure the video options associated with your ad.
        VideoOptions videoOptions =
                new VideoOptions.Builder().setStartMuted(false).build();
        // Use the NativeAdOptions.Builder class to build a NativeAdOptions object that contains your desired
        // options.
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setAdChoicesPlacement(1)
                .setVideoOptions(videoOptions)
                .build();
        builder.withNativeAdOptions(nativeAdOptions);

        // The ad listener overrides nothing, so a failed load leaves adContainer as it was
        // inflated.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Registers each asset view on adView and then fills it from the ad. A missing body,
     * call-to-action, store or advertiser makes its view INVISIBLE, which keeps its space in the
     * layout. A missing icon is set to GONE instead, which collapses it.
     */
    private void populateAdView(NativeAd unifiedNativeAd, NativeAdView adView) {

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

        // Set other ad assets.
        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }

        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }

        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (unifiedNativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
        }

        if (unifiedNativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called after all assets are filled, to bind the ad object to the populated view.
        adView.setNativeAd(unifiedNativeAd);
    }

    public void lookupCaller(String number) {

        // Only numbers of five or more characters are parsed; for shorter ones areaCode stays
        // null. A parse that runs past the end throws and is swallowed: "+9112" reaches
        // substring(3, 7) on a five-character string, so areaCode is left unchanged.
        if (number.length() > 0 && number.length() > 4) {
            try {
                // Uses contains, not startsWith, and order matters. For example, "+919876543210"
                // gives "9876", but "+001..." matches "+1" first and never reaches the "+001"
                // branch. A leading 91 or 92 is a country code only on numbers longer than ten
                // digits, so a ten-digit mobile such as "9212345678" gives "9212".
                if (number.contains("+91")) {
                    areaCode = number.substring(3, 7);
                } else if (number.contains("+1")) {
                    areaCode = number.substring(2, 5);
                } else if (number.contains("+001")) {
                    areaCode = number.substring(4, 7);
                } else if (number.contains("+92")) {
                    areaCode = number.substring(3, 6);
                    // "+923001234567" gives "300"; the Pakistani branch later keeps only "30".
                    isPakistan = true;
                } else if (number.length() > 10 && number.substring(0, 2).contains("91")) {
                    areaCode = number.substring(2, 6);
                } else if (number.length() > 10 && number.substring(0, 2).contains("92")) {
                    isPakistan = true;
                    // "923451234567" (twelve digits) gives "345", which becomes "34" below.
                    areaCode = number.substring(2, 5);
                } else if (number.substring(0, 1).contains("1")) {
                    // "14155550123" starts with 1 and gives "415". A number starting "001" fails
                    // this test and falls to the next branch.
                    areaCode = number.substring(1, 4);
                } else if (number.substring(0, 3).contains("001")) {
                    areaCode = number.substring(3, 6);
                } else if (number.substring(0, 1).contains("0") || number.substring(0, 1).contains("+")) {
                    // A trunk zero or a plus sign is dropped: "09876543210" gives "9876".
                    areaCode = number.substring(1, 5);
                } else {
                    // A bare number such as "9876543210" keeps its first four digits, "9876".
                    areaCode = number.substring(0, 4);
                }

            } catch (Exception ex) {

            }
        }

        try {
            // If opening the database or running the query throws, operators ends up null. The
            // code then takes the "Number not found" path below.
            operatorLookup = new OperatorDatabase(context);
            if (isPakistan)
                operators = null;
            else
                operators = operatorLookup.findLocations(areaCode);
        } catch (Exception ex) {
            operators = null;
        }

        try {
            if (operators != null && operators.size() > 0) {
                // Every match is written to the same views, so the last entry in the list is the
                // one shown.
                for (OperatorInfo operatorInfo : operators) {

                    Log.d("Name: ", "OperatorName: " + operatorInfo.getOperatorName()
                            + " ,State Name: " + operatorInfo.getStateName() + " ,Icon Val: " + operatorInfo.getIconIndex());

                    if (contactName == null) {
                        operatorNameText.setText(operatorInfo.getOperatorName());
                        stateText.setText(operatorInfo.getStateName());
                        nameText.setText("Unknown");
                    } else {
                        operatorNameText.setText(operatorInfo.getOperatorName());
                        stateText.setText(operatorInfo.getStateName());
                        nameText.setText(contactName);
                    }

                    numberText.setText(number);
                    // getIconIndex must lie within 0 to 24. An index outside that range throws,
                    // and the outer catch swallows it, leaving the texts already set in place.
                    operatorIcon.setImageResource(operatorIcons[operatorInfo.getIconIndex()]);
                }
            } else {
                if (isPakistan) {
                    // Only the first two digits pick the operator, e.g. "345" becomes "34".
                    // Prefixes 30 to 35 are recognised; any other prefix shows the toast instead.
                    areaCode = areaCode.substring(0, 2);
                    if (areaCode.equals("31") || areaCode.equals("32") || areaCode.equals("33")
                            || areaCode.equals("34") || areaCode.equals("35") || areaCode.equals("30")) {
                        String operatorName = "";
                        if (areaCode.equals("30")) {
                            operatorName = "Mobilink";
                            operatorIcon.setImageResource(pakistanIcons[1]);
                        } else if (areaCode.equals("31")) {
                            operatorName = "ZONG";
                            operatorIcon.setImageResource(pakistanIcons[5]);
                        } else if (areaCode.equals("32")) {
                            operatorName = "Warid";
                            operatorIcon.setImageResource(pakistanIcons[4]);
                        } else if (areaCode.equals("33")) {
                            operatorName = "Ufone";
                            operatorIcon.setImageResource(pakistanIcons[3]);
                        } else if (areaCode.equals("34")) {
                            operatorName = "Telenor";
                            operatorIcon.setImageResource(pakistanIcons[2]);
                        } else if (areaCode.equals("35")) {
                            operatorName = "SCOM";
                            // Prefix 35 has no dedicated drawable, so it gets pakistanIcons[0],
                            // the invalid icon.
                            operatorIcon.setImageResource(pakistanIcons[0]);
                        }

                        if (contactName == null) {
                            operatorNameText.setText(operatorName);
                            stateText.setText("Pakistan");
                            nameText.setText("Unknown");
                        } else {
                            operatorNameText.setText(operatorName);
                            stateText.setText("Pakistan");
                            nameText.setText(contactName);
                        }

                        numberText.setText(number);
                    } else {
                        Toast.makeText(context, "Number not found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Also reached when the prefix could not be parsed, because findLocations then
                    // received a null areaCode or threw.
                    Toast.makeText(context, "Number not found", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure in setup is logged at the bottom, and the rest of this block is skipped.
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.caller_screen_popup);
            adContainer = (LinearLayout) findViewById(R.id.smallnative);
            // Uses adContainer, so the container must be looked up before the ad is requested.
            loadAds();
            new CallStateListener();
            // Must be assigned before the contact query and lookupCaller, both of which use
            // context.
            context = this;

            detailsLayout = (RelativeLayout) findViewById(R.id.toast_deatails);
            operatorIcon = (ImageView) findViewById(R.id.toast_operator_icon);
            nameText = (TextView) findViewById(R.id.toast_txt_contact_name);
            numberText = (TextView) findViewById(R.id.toast_txt_contact_no);
            operatorNameText = (TextView) findViewById(R.id.toast_txt_operator_name);
            stateText = (TextView) findViewById(R.id.toast_txt_state_name);

            prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
            // "pos" is stored as a string. A non-numeric value throws here, skipping the lookups
            // entirely. Values 0, 1 and 2 pin the panel to the top, centre and bottom; any other
            // value keeps the layout from the XML.
            position = Integer.parseInt(prefs.getString("pos", "0"));

            if (position == 0) {
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                detailsLayout.setLayoutParams(relativeParams);
            } else if (position == 1) {
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                detailsLayout.setLayoutParams(relativeParams);
            } else if (position == 2) {
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                detailsLayout.setLayoutParams(relativeParams);
            }

            Intent intent = getIntent();
            // A missing extra makes the contains checks below throw, which the outer catch logs.
            String number = intent.getStringExtra("phonenumber");

            // Numbers containing *, # or a space are treated as codes. Both lookups are skipped,
            // and the views keep their layout defaults.
            if (number.contains("*") || number.contains("#") || number.contains(" ")) {

            } else {
                try {
                    Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                            Uri.encode(number));
                    String[] mPhoneNumberProjection = {ContactsContract.PhoneLookup.DISPLAY_NAME};
                    // PhoneLookup matches by phone number rather than by exact text. Only the
                    // first row's display name is used. A null cursor throws, and the catch resets
                    // contactName to null, so the popup shows "Unknown".
                    Cursor cur = context.getContentResolver().query(lookupUri, mPhoneNumberProjection, null, null, null);
                    if (cur.moveToFirst()) {
                        contactName = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                    }
                    cur.close();
                } catch (Exception ex) {
                    contactName = null;
                }
                try {
                    lookupCaller(number);
                } catch (Exception ex) {

                }
            }

        } catch (Exception ex) {
            Log.d("Exception", ex.toString());
            ex.printStackTrace();
        }

        // Outside the try, so the close button is wired even when setup failed part-way.
        closeButton = (ImageView) findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAd != null)
            nativeAd.destroy();
    }

    private class CallStateListener extends PhoneStateListener {
        String callTag = "Call outgoing";

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.e("DEBUG", "IDLE");
                    Log.i(callTag, "OFFHOOK State : " + state);
                    Log.i(callTag, "OFFHOOK");
                    callInProgress = false;
                    finish();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.e("DEBUG", "OFFHOOK");
                    Log.i(callTag, "OFFHOOK State : " + state);
                    Log.i(callTag, "OFFHOOK");
                    callInProgress = false;
                    finish();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.e("DEBUG", "RINGING");
                    break;
                default:
                    break;
            }
        }
    }
}
