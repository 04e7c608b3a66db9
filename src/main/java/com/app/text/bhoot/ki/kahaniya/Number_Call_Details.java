/*
 * Shows a details screen for one phone number taken from the launching intent, with actions to
 * call, send an SMS, edit the contact, block or unblock the number, and open a WhatsApp chat or
 * call. onCreate first cleans the number. Outside the contacts path it also strips a matched
 * country code and a leading zero. It then uses the first four digits to read country, operator
 * and location from a local numbering-plan database through CallLocationDbHelper. The block list
 * is a JSON array of BlockedContact stored under one PreferenceStore key; toggleBlock rewrites it
 * and isBlocked reparses it on each call. WhatsApp calling chains three ContactsContract queries:
 * contact id, then WhatsApp raw contact, then Data row. A native ad fills a container once it
 * loads, and an interstitial loaded at start is shown on back and finishes the screen when it
 * closes.
 */
package com.app.text.bhoot.ki.kahaniya;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.text.bhoot.ki.kahaniya.utils.BlockedContact;
import com.app.text.bhoot.ki.kahaniya.utils.ContactInfo;
import com.app.text.bhoot.ki.kahaniya.utils.IntentKeys;
import com.app.text.bhoot.ki.kahaniya.utils.PreferenceStore;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.location.CallLocationDbHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class Number_Call_Details extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled from the country_code string array in each onCreate and read only by the
     * prefix-stripping loops there; being static, the most recently loaded list is shared by every
     * instance.
     */
    public static ArrayList<String> countryCodes;
    /**
     * onCreate calls equals on this value when more than four characters remain, so the
     * contact-name extra must be present for such numbers.
     */
    private String callerName;
    private ImageView blockButton;
    private ImageView callButton;
    private ImageView editButton;
    private LinearLayout whatsAppMessageLayout;
    /**
     * After onCreate this holds the number with spaces, '*', '#' and '-' removed and, outside the
     * contacts path, without a matched country code or leading zero; calls, SMS, block entries and
     * contact lookups all use this form.
     */
    private String phoneNumber;
    private PreferenceStore preferenceStore;
    private TextView carrierText;
    private TextView nameText;
    private TextView numberText;
    private TextView locationText;
    private ImageView whatsAppMessageButton;
    private ImageView whatsAppNameButton;
    /**
     * Replaced by a new helper on each lookupNumberInfo call and closed at the end of that call.
     */
    public CallLocationDbHelper databaseHelper;
    TextView toolbarTitle;
    ImageView backArrow;
    LinearLayout nativeAdContainer;
    /**
     * Kept so onDestroy can release the ad that is currently shown.
     */
    NativeAd nativeAd;
    /**
     * Null until the load callback succeeds and null again after a failed load; onBackPressed uses
     * null to choose between showing the ad and leaving.
     */
    InterstitialAd interstitialAd;

    /**
     * Set from the intent's noOperationKey extra. When true, the number keeps its country code and
     * leading zero and is only cleaned of separators.
     */
    private boolean isFromContacts = false;
    /**
     * onCreate replaces this with the numbering-plan result. lookupNumberInfo stores the location
     * in phoneNumber, the country name in displayName and the operator in lookupKey, and onCreate
     * reads those fields back for display.
     */
    ContactInfo numberInfo = new ContactInfo();

    /**
     * OK and Cancel share one listener, so the listener tells them apart by its which argument.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", onClickListener).setNegativeButton("Cancel", onClickListener).create().show();
    }

    /**
     * Last step of the chain that openWhatsAppContact starts: it turns the raw contact id into a
     * Data row id and opens that row with a view intent.
     */
    private void openWhatsAppCall(Context context, String rawContactId) {
        try {
            long dataId = findWhatsAppCallDataId(context, rawContactId);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            // The Data row id is appended to the Data URI, and the intent is bound to the WhatsApp
            // package with its voip call MIME type. If no raw contact or activity is found, the
            // catch below says so.
            intent.setDataAndType(Uri.parse(ContactsContract.Data.CONTENT_URI + "/" + dataId), "vnd.android.cursor.item/vnd.com.whatsapp.voip.call");
            intent.setPackage("com.whatsapp");
            startActivity(intent);
        }catch (Exception e){
            Toast.makeText(context, "WhatsApp call not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Selects Data rows of the WhatsApp voip call MIME type that belong to the given raw contact.
     * Any exception thrown here reaches the catch in openWhatsAppCall, which shows a toast.
     */
    private long findWhatsAppCallDataId(Context context, String rawContactId) {
        String[] selectionArgs = {"vnd.android.cursor.item/vnd.com.whatsapp.voip.call", rawContactId};
        // All rows are scanned and the last row's _id is kept. The result is 0 when nothing
        // matches.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, "mimetype = ? AND raw_contact_id = ? ", selectionArgs, "display_name");
        long dataId = 0;
        while (cursor.moveToNext()) {
            dataId = cursor.getLong(cursor.getColumnIndex("_id"));
        }
        cursor.close();
        return dataId;
    }
    /**
     * Initialises the Mobile Ads SDK with an empty completion listener and, without waiting for
     * it, requests one native ad for the google_native_id unit.
     */
    private void loadNativeAd() {
        MobileAds.initialize(this.getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        AdLoader.Builder adLoader = new AdLoader.Builder(this, getString(R.string.google_native_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // An ad that arrives after the screen is gone is released, not shown.
                        if (isDestroyed()) {
                            ad.destroy();
                            return;
                        }
                        // Stored so that onDestroy can destroy it.
                        nativeAd = ad;

                        NativeAdView adView = (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unit_admob_small, null);
                        populateAdView(ad, adView);
                        // Clearing the container first leaves only the newest ad view in it.
                        nativeAdContainer.removeAllViews();
                        nativeAdContainer.addView(adView);
                    }
                });

        // Video in the native ad starts with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        com.google.android.gms.ads.nativead.NativeAdOptions adOptions = new com.google.android.gms.ads.nativead.NativeAdOptions.Builder()
                .setAdChoicesPlacement(1)
                .setVideoOptions(videoOptions)
                .build();

        adLoader.withNativeAdOptions(adOptions);

        // The listener is empty, so a failed load is ignored and the container keeps its layout
        // contents.
        AdListener adListener = new AdListener() {
        };

        adLoader
                .withAdListener(adListener)
                .build()
                .loadAd(new AdRequest.Builder()
                        .build());
    }

    /**
     * Loads one interstitial for the google_full_id unit. onCreate calls this once, so each visit
     * to the screen has at most one interstitial to show.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Mobile Ads SDK expects load to be called on the main thread, and
                // runOnUiThread ensures that.
                InterstitialAd.load(Number_Call_Details.this, getString(R.string.google_full_id), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        // Both dismissal and failure to show end the activity, which is how back
                        // navigation completes when an ad is shown.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                finish();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Once an interstitial has loaded, back shows it instead of leaving. The full-screen
        // callback registered in loadInterstitialAd calls finish when the ad is dismissed or fails
        // to show. If the ad failed to load, back behaves normally.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
    }


    /**
     * Reads the whole stored list, then either removes the entries for the current number or
     * appends a new entry, and writes the full list back as JSON.
     */
    private void toggleBlock() {
        ArrayList<BlockedContact> blockList = new Gson().fromJson(this.preferenceStore.getString(IntentKeys.blockListKey), new TypeToken<ArrayList<BlockedContact>>() {
        }.getType());
        // Gson returns null for a null or empty string, so a list that was never saved starts out
        // empty here.
        if (blockList == null) {
            blockList = new ArrayList<>();
        }
        // isBlocked reads the stored list again, separately from blockList above. Both come from
        // the same preference key.
        if (isBlocked(this.phoneNumber)) {
            // Each matching entry is removed, saved and announced with its own toast.
            for (int i = 0; i < blockList.size(); i++) {
                if (blockList.get(i).getNumber().equals(this.phoneNumber)) {
                    blockList.remove(blockList.get(i));
                    this.preferenceStore.putString(IntentKeys.blockListKey, new Gson().toJson(blockList));
                    Toast.makeText(this, "Remove from Block List", Toast.LENGTH_SHORT).show();
                    updateBlockIcon(this.phoneNumber);
                }
            }
            return;
        }
        // The new entry copies the name, carrier and location text that the views hold at tap
        // time, together with the normalised phoneNumber.
        BlockedContact blockedContact = new BlockedContact();
        blockedContact.setName(this.nameText.getText().toString());
        blockedContact.setNumber(this.phoneNumber);
        blockedContact.setCarrier(this.carrierText.getText().toString());
        blockedContact.setLocation(this.locationText.getText().toString());
        blockList.add(blockedContact);
        this.preferenceStore.putString(IntentKeys.blockListKey, new Gson().toJson(blockList));
        Toast.makeText(this, "Add To Block List", Toast.LENGTH_SHORT).show();
        updateBlockIcon(this.phoneNumber);
    }

    /**
     * ACTION_CALL places the call without a dialer confirmation and needs CALL_PHONE. onClick and
     * onRequestPermissionsResult reach this only after the permission check passes.
     */
    private void placeCall() {
        Intent intent = new Intent("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + this.phoneNumber));
        startActivity(intent);
    }

    /**
     * Returns true only when CALL_PHONE and READ_PHONE_STATE are both granted. Otherwise it
     * requests just the missing ones under code 102 and returns false, so the call is placed later
     * by onRequestPermissionsResult.
     */
    private boolean checkCallPermissions() {
        int callPermission = ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE");
        int phoneStatePermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE");
        ArrayList<String> missingPermissions = new ArrayList<>();
        if (callPermission != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add("android.permission.CALL_PHONE");
        }
        if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add("android.permission.READ_PHONE_STATE");
        }
        if (missingPermissions.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), 102);
        return false;
    }

    /**
     * The icon shows what a tap will do: the unblock icon while the number is in the stored list,
     * and the block icon otherwise.
     */
    private void updateBlockIcon(String number) {
        if (isBlocked(number)) {
            this.blockButton.setImageResource(R.drawable.ic_unblock);
        } else {
            this.blockButton.setImageResource(R.drawable.ic_block);
        }
    }

    /**
     * Must run after setContentView. It registers this activity as the click listener for the six
     * action views, and onClick routes them by id. onCreate calls it before reading phoneNumber
     * from the intent, so the number is actually shown by the later setText calls in onCreate.
     */
    private void bindViews() {
        this.nameText = (TextView) findViewById(R.id.txtName);
        this.callButton = (ImageView) findViewById(R.id.layoutProfileCall);
        this.whatsAppMessageLayout = (LinearLayout) findViewById(R.id.layoutWhatsAppMessage);
        this.editButton = (ImageView) findViewById(R.id.layoutProfileEdit);
        this.blockButton = (ImageView) findViewById(R.id.layoutProfileBlock);
        this.numberText = (TextView) findViewById(R.id.txtNumber);
        this.carrierText = (TextView) findViewById(R.id.txtCarriar);
        this.locationText = (TextView) findViewById(R.id.txtViewLocation);
        this.whatsAppMessageButton = (ImageView) findViewById(R.id.txtWhatsAppMessage);
        this.whatsAppNameButton = (ImageView) findViewById(R.id.contact_txtWhatsAppName);
        this.numberText.setText(this.phoneNumber);
        this.callButton.setOnClickListener(this);
        this.editButton.setOnClickListener(this);
        this.blockButton.setOnClickListener(this);
        this.whatsAppMessageButton.setOnClickListener(this);
        this.whatsAppNameButton.setOnClickListener(this);
        findViewById(R.id.layoutProfileSMS).setOnClickListener(this);
    }

    /**
     * Each asset view is registered with the ad view before it is filled. A missing text asset or
     * call-to-action is hidden with INVISIBLE, which keeps its space; a missing icon uses GONE,
     * which collapses it. setNativeAd comes last so the SDK binds the ad to the fully populated
     * view.
     */
    private void populateAdView(NativeAd nativeAd, NativeAdView nativeAdView) {
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_app_icon));
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.ad_store));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getStore() == null) {
            nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getAdvertiser() == null) {
            nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        nativeAdView.setNativeAd(nativeAd);

    }

    /**
     * This returns the text after the first codeLength characters. It throws if the string is
     * shorter than codeLength.
     */
    public String dropPrefix(String number, int codeLength) {
        // Example: dropPrefix("0987654321", 1) gives "987654321".
        return number.substring(codeLength);
    }

    public void sendSms() {
        // Uri.fromParts encodes the number into an sms: URI, and ACTION_VIEW hands it to a
        // messaging app to open a compose screen.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNumber, null)));
    }

    public void openWhatsAppChat(String number) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            // The number goes into the query unencoded. The empty text parameter opens the chat
            // with no prefilled message.
            String url = "http://api.whatsapp.com/send?phone=" + number + "&text=";
            sendIntent.setData(Uri.parse(url));
            startActivity(sendIntent);
        } catch (Exception e) {
            // A failed launch, for example when no app handles the URL, is only logged and the
            // user sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * The WhatsApp row is shown only when the com.whatsapp package resolves on this device.
     */
    public void updateWhatsAppVisibility() {
        if (isPackageInstalled("com.whatsapp")) {
            whatsAppMessageLayout.setVisibility(View.VISIBLE);
            return;
        }else {
            whatsAppMessageLayout.setVisibility(View.GONE);
        }

    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, so the exception serves
     * as the "not installed" answer. The returned info is discarded.
     */
    public boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void openWhatsAppContact(String number) {
        // The id goes through a string, so the no-match id 0 is passed on as a plain number.
        // findWhatsAppRawContactId then returns null when no WhatsApp raw contact exists.
        // openWhatsAppCall receives that value as it is.
        String contactId = String.valueOf(lookupContactId(number, getApplicationContext()));

        // Narrows the contact to its raw contact under the WhatsApp account type.
        String rawContactId = findWhatsAppRawContactId(contactId);

        openWhatsAppCall(getApplicationContext(), rawContactId);
    }




    /**
     * The two WhatsApp views are checked first and use the text shown in numberText; every other
     * view id goes through the switch, and unknown ids do nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.contact_txtWhatsAppName) {
            if (id != R.id.txtWhatsAppMessage) {
                switch (id) {

                    case R.id.layoutProfileBlock:
                        toggleBlock();
                        return;
                    case R.id.layoutProfileCall:
                        // Before Android 6.0 permissions are granted at install, so the call goes
                        // straight through. From 6.0 on, checkCallPermissions either confirms both
                        // permissions or starts a request whose answer arrives in
                        // onRequestPermissionsResult.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkCallPermissions()) {
                            placeCall();
                            return;
                        }
                        return;
                    case R.id.layoutProfileEdit:
                        editContact();
                        return;
                    case R.id.layoutProfileSMS:
                        sendSms();
                        return;
                    default:
                        return;
                }
            }
            // numberText holds the stripped number set in onCreate, so a number whose country code
            // was removed is sent to WhatsApp without it.
            openWhatsAppChat(this.numberText.getText().toString());
            return;
        }
        openWhatsAppContact(this.numberText.getText().toString());
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.show_number_call_detail);


        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        {

            toolbarTitle=findViewById(R.id.toolbar_title);
            toolbarTitle.setText("Number Details");
            toolbarTitle.setTextColor(getResources().getColor(R.color.white));
            toolbarTitle.setTextSize(22);

            backArrow = findViewById(R.id.arrow);
            // The back arrow goes through onBackPressed, so it shows the interstitial the same way
            // the system back button does.
            backArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();

                }
            });
        }

        // Both ads are requested before the number is processed, so they load while the lookups
        // below run.
        nativeAdContainer = findViewById(R.id.smallnative);
        loadNativeAd();
        loadInterstitialAd();

        countryCodes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.country_code)));

        // The store must exist before updateBlockIcon runs, because isBlocked reads the block list
        // from it.
        this.preferenceStore = new PreferenceStore(getApplicationContext());
        bindViews();
        Intent intent = getIntent();
        this.phoneNumber = intent.getStringExtra(IntentKeys.mobileNumberKey);
        callerName = intent.getStringExtra(IntentKeys.contactNameKey);

        isFromContacts = intent.getBooleanExtra(IntentKeys.noOperationKey, false);

        // Example: "098 765-4321#" becomes "0987654321". Other characters, such as '+' or
        // parentheses, are left in place.
        String trim = phoneNumber.replace(" ", "")
                .replace("*", "")
                .replace("#", "")
                .replace("-", "");
        phoneNumber = trim;

        if (!isFromContacts) {
            // Strip a known country code prefix and a leading zero
            if (trim.length() > 4) {
                // Each list entry equal to the first four characters drops four characters. The
                // three-character check that follows then works on the shortened string.
                String fourCharPrefix = trim.substring(0, 4);
                for (int i = 0; i < countryCodes.size(); i++) {
                    if (countryCodes.get(i).equals(fourCharPrefix)) {
                        trim = dropPrefix(trim, 4);
                        Log.e("Number_Call_Details", "onCreate: sucsess" + trim);
                    }
                }
                // Here trim may be shorter than before, because a 4-character code could have been
                // dropped; fewer than 3 remaining characters are compared as they are.
                String threeCharPrefix = trim.substring(0, Math.min(3, trim.length()));
                for (int i = 0; i < countryCodes.size(); i++) {
                    if (countryCodes.get(i).equals(threeCharPrefix)) {
                        trim = dropPrefix(trim, 3);
                    }
                }
                // After the country-code checks, a single leading zero is dropped. Example:
                // "0987654321" with no code matched becomes "987654321".
                if (trim.substring(0, 1).equals("0")) {
                    trim = dropPrefix(trim, 1);
                }
            } else if (trim.substring(0, 1).equals("0")) {
                trim = dropPrefix(trim, 1);
            }
            this.phoneNumber = trim;
            // The info views, block icon and WhatsApp row are set only when more than four
            // characters remain. Shorter numbers leave those views as the layout defines them.
            if (this.phoneNumber.length() > 4) {
                // The first four characters are parsed as an int, so leading zeros vanish: "0987"
                // would be looked up as 987.
                this.numberInfo = lookupNumberInfo(Integer.parseInt(this.phoneNumber.substring(0, 4)));
                if(callerName.equals("Unknown"))
                {
                    nameText.setText("Unknown");
                }
                else {
                    nameText.setText(this.callerName);
                }
                // Shows the location followed by the country name, both read from the fields
                // lookupNumberInfo filled.
                locationText.setText(this.numberInfo.getPhoneNumber() + " , " + this.numberInfo.getDisplayName());
                carrierText.setText(this.numberInfo.getLookupKey());
                numberText.setText(this.phoneNumber);
                updateBlockIcon(this.phoneNumber);
                updateWhatsAppVisibility();
            }
        } else if (trim.length() > 4) {
            // Here the first four characters can still start with '+'. Integer.parseInt accepts a
            // leading plus sign, so "+123" is looked up as 123.
            this.numberInfo = lookupNumberInfo(Integer.parseInt(this.phoneNumber.substring(0, 4)));
            if(callerName.equals("Unknown"))
            {
                nameText.setText("Unknown");
            }
            else {
                nameText.setText(this.callerName);
            }
            locationText.setText(this.numberInfo.getPhoneNumber() + " , " + this.numberInfo.getDisplayName());
            carrierText.setText(this.numberInfo.getLookupKey());
            numberText.setText(this.phoneNumber);
            updateBlockIcon(this.phoneNumber);
            updateWhatsAppVisibility();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the shown native ad. An ad that arrives after destruction is handled in
        // onNativeAdLoaded.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 102 is the request code checkCallPermissions passes to requestPermissions.
        if (requestCode == 102) {
            // Both permissions start as granted. checkCallPermissions requests only the ones still
            // missing, so an absent entry means it was already granted.
            Map<String, Integer> results = new HashMap<>();
            results.put("android.permission.CALL_PHONE", PackageManager.PERMISSION_GRANTED);
            results.put("android.permission.READ_PHONE_STATE", PackageManager.PERMISSION_GRANTED);
            // An empty grantResults means the request was interrupted, so nothing happens and no
            // call is placed.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    results.put(permissions[i], grantResults[i]);
                }
                // The call is placed only when both permissions end up granted.
                if (results.get("android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED && results.get("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                    placeCall();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CALL_PHONE") || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_PHONE_STATE")) {
                    showConfirmDialog("Location Permission required for this app", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Only OK asks again. Cancel just closes the dialog.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                Number_Call_Details.this.checkCallPermissions();
                            }
                        }
                    });
                } else {
                    Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The stored JSON is parsed on every call, and numbers are compared by exact string equality,
     * so "0987654321" and "987654321" count as different entries.
     */
    public boolean isBlocked(String number) {
        ArrayList<BlockedContact> blockList = new Gson().fromJson(this.preferenceStore.getString(IntentKeys.blockListKey), new TypeToken<ArrayList<BlockedContact>>() {
        }.getType());
        if (blockList == null) {
            blockList = new ArrayList<>();
        }
        for (int i = 0; i < blockList.size(); i++) {
            if (blockList.get(i).getNumber().equals(number)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Opens the system contact editor for the contact matching phoneNumber. An id of 0 from
     * getContactIdByNumber means no match, and a toast is shown instead.
     */
    public void editContact() {
        long contactIdByNumber = getContactIdByNumber(phoneNumber);
        if (contactIdByNumber > 0) {
            long contactId = getContactIdByNumber(phoneNumber);
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
            Intent intentEdit = new Intent("android.intent.action.EDIT");
            intentEdit.setData(uri);

            startActivity(intentEdit);
        } else {
            Toast.makeText(getApplicationContext(), "contact not in list", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The number is URI-encoded and appended to PhoneLookup's filter URI. The _id column of each
     * result row is a contact id.
     */
    public int lookupContactId(String number, Context context) {
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        // When the lookup returns no row, 0, which no contact has, is returned as the contact id.
        // When there are several rows, the last row's _id wins.
        int contactId = 0;
        // cursor is used without a null check, so a null cursor from the resolver throws on
        // moveToNext.
        Cursor cursor = context.getContentResolver().query(lookupUri, new String[]{"display_name", "_id"}, null, null, null);
        while (cursor.moveToNext()) {
            contactId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        }
        cursor.close();
        return contactId;
    }

    /**
     * Runs the same PhoneLookup query as lookupContactId but returns the first row's _id, read as
     * a string and parsed to a long. It returns 0 when the cursor is null or empty.
     */
    public long getContactIdByNumber(String str) {
        Uri withAppendedPath = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(str));
        Cursor query = getContentResolver().query(withAppendedPath, new String[]{"display_name", "_id"}, null, null, null);
        // The cursor is closed in finally on both paths inside this block, then closed once more
        // below when it is not null.
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    return Long.parseLong(query.getString(query.getColumnIndex("_id")));
                }
            } finally {
                query.close();
            }
        }
        if (query != null) query.close();
        return 0;
    }

    /**
     * Looks for the numbering-plan row whose np_prefix matches the most leading digits of prefix.
     * SQLite treats a SUBSTR start of 0 as a position before the first character, so taking
     * Length(np_prefix)+1 characters from there yields the first Length(np_prefix) digits.
     * Example: 9876 matches rows with np_prefix "9", "98", "987" or "9876", and
     * MAX(Length(np_prefix)) makes SQLite return the columns of the longest match.
     */
    public ContactInfo lookupNumberInfo(int prefix) {
        String sql = "select np_id,np_country_code, np_country_name, np_prefix, np_operator, np_location,MAX(Length(np_prefix)) from tbl_numbering_plan where np_prefix=";

        // A new helper is created and the database is created and opened on every lookup. A
        // failure here is printed and gives an empty ContactInfo, as a prefix with no match does.
        this.databaseHelper = new CallLocationDbHelper(this);
        try {
            this.databaseHelper.createDatabase();
            this.databaseHelper.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            return new ContactInfo();
        }
        ContactInfo localNumberInfo = new ContactInfo();
        // prefix is an int, so the quoted literal holds only its decimal form.
        Cursor rawQuery = this.databaseHelper.getReadableDatabase().rawQuery(sql + "SUBSTR('" + prefix + "',0,Length(np_prefix)+1)", null);
        // With the MAX aggregate and no GROUP BY, SQLite returns one row even when nothing
        // matches. That row's columns are null, so getInt gives 0 and the strings come back null.
        if (rawQuery != null && rawQuery.moveToNext()) {
            int countryCode = rawQuery.getInt(rawQuery.getColumnIndex("np_country_code"));
            String countryName = rawQuery.getString(rawQuery.getColumnIndex("np_country_name"));
            String numberPrefix = rawQuery.getString(rawQuery.getColumnIndex("np_prefix"));
            String operator = rawQuery.getString(rawQuery.getColumnIndex("np_operator"));
            String location = rawQuery.getString(rawQuery.getColumnIndex("np_location"));
            // The numbering-plan columns are stored in ContactInfo fields in this fixed pairing,
            // which onCreate depends on when it fills the location and carrier views.
            localNumberInfo.setId(countryCode);
            localNumberInfo.setDisplayName(countryName);
            localNumberInfo.setEmail(numberPrefix);
            localNumberInfo.setLookupKey(operator);
            localNumberInfo.setPhoneNumber(location);
        }
        rawQuery.close();
        this.databaseHelper.close();
        return localNumberInfo;
    }

    /**
     * Returns the _ID of the first raw contact of this contact under the "com.whatsapp" account
     * type. It returns null when there is no such raw contact or the query gives no cursor. The id
     * stays a string because it goes straight into the selection args of the next query.
     */
    public String findWhatsAppRawContactId(String contactId)
    {
        final Uri RAW_CONTACTS_URI = ContactsContract.RawContacts.CONTENT_URI;
        final String[] PROJECTION = new String[] {ContactsContract.RawContacts._ID};
        final String SELECTION =
                ContactsContract.RawContacts.CONTACT_ID + " = ? AND "
                        + ContactsContract.RawContacts.ACCOUNT_TYPE + " IN (?)";
        final String[] SELECTION_ARGS = new String[]{contactId, "com.whatsapp",};

        String rawContactId = null;

        Context mcontext =  getApplicationContext();

        final ContentResolver contentResolver = mcontext.getContentResolver();
        final Cursor cursor = contentResolver.query(RAW_CONTACTS_URI, PROJECTION, SELECTION, SELECTION_ARGS, null);

        if (cursor != null)
        {
            if (cursor.moveToNext())
            {
                rawContactId = cursor.getString(0);
            }

            cursor.close();
        }

        return rawContactId;
    }


}
