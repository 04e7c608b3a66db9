/*
 * Turns phone-state and new-outgoing-call broadcasts into call events: a caller toast with contact
 * name and operator when a call rings, starts dialing out or stops ringing unanswered, and
 * Display_Call_Information after an answered or outgoing call ends. onReceive reloads the toast
 * position and the inbound and outbound switches from "myPrefs". It stores the dialed number from
 * outgoing-call broadcasts and maps other state strings to TelephonyManager constants for
 * onCallStateChanged. That method compares against the previous state, kept with direction, number
 * and start time in static fields. It then dispatches to the handlers, which resolve the contact
 * name and call showOperatorToast.
 */
package com.app.text.bhoot.ki.kahaniya.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.text.bhoot.ki.kahaniya.Display_Call_Information;
import com.app.text.bhoot.ki.kahaniya.R;

import java.util.Date;
import java.util.List;

import app.location.OperatorDatabase;

public class PhonecallReceiver extends BroadcastReceiver {

    /**
     * Set in onReceive; the handlers and showOperatorToast use this field rather than their own
     * context parameters, so they depend on onReceive having run first on this instance.
     */
    public Context context;
    /**
     * operatorCode keeps its last value on this instance; showOperatorToast overwrites it only
     * when a prefix rule succeeds on a number longer than four characters.
     */
    String phoneNumber, operatorCode;
    List<OperatorInfo> operators;
    String contactName;

    /**
     * Looked up by OperatorInfo.getIconIndex(), so the order must match the icon indices carried
     * by the lookup results; it holds 25 entries, so valid indices run from 0 to 24.
     */
    Integer[] operatorIcons = {
            R.drawable.invalid,
            R.drawable.aircel,
            R.drawable.airtel,
            R.drawable.bsnlcdma,
            R.drawable.bsnlgsm,
            R.drawable.datacom,
            R.drawable.mtnldolphin,
            R.drawable.etisalatindia,
            R.drawable.idea,
            R.drawable.loopmobile,
            R.drawable.mtsindia,
            R.drawable.pingcdma,
            R.drawable.reliancemobilecdma,
            R.drawable.reliancemobilegsm,
            R.drawable.spicecommunications,
            R.drawable.stel,
            R.drawable.ttewntyfour,
            R.drawable.tatadocomo,
            R.drawable.tataindicom,
            R.drawable.uninor,
            R.drawable.virginmobilecdma,
            R.drawable.virginmobilegsm,
            R.drawable.vodafone,
            R.drawable.videoconmobile,
            R.drawable.reliancejio,
    };

    /**
     * Indexed by fixed positions in the two-digit code table of showOperatorToast rather than by a
     * lookup result.
     */
    Integer[] pakistanIcons = {
            R.drawable.invalid,
            R.drawable.moblink,
            R.drawable.telenor,
            R.drawable.ufone,
            R.drawable.warid,
            R.drawable.zong,
    };
    /**
     * Pixel width, refreshed by each handler before showOperatorToast picks a text size from it.
     */
    int screenWidth;

    /**
     * Parsed from preference "pos": 1 centres the toast vertically, 2 puts it at the bottom, and
     * any other value puts it at the top.
     */
    int toastPosition = 0;

    /**
     * Re-shows the current toast four times, 100 ms apart, on a new thread so the sleeps do not
     * block the caller. The loop reads the toast field on each pass, so a toast assigned later is
     * the one shown.
     */
    private void showToastRepeatedly() {
        toastThread = new Thread() {
            @Override
            public void run() {
                try {
                    int count = 0;
                    while (count < 4) {
                        if (toast != null) {
                            toast.show();
                            Thread.sleep(100);//it can be 1 sec or below also
                            count++;
                        }
                    }
                } catch (Exception e) {
                    // An interrupt during sleep or any other failure is logged and the toast
                    // cancelled, which ends the loop.
                    Log.e("LongToast", "", e);
                    toast.cancel();

                }
            }
        };
        toastThread.start();
    }

    Toast toast;
    Thread toastThread;

    OperatorDatabase operatorDatabase;

    /**
     * Selects the fixed two-digit table instead of OperatorDatabase in showOperatorToast; set to
     * true there for "+92" or long 92-prefixed numbers.
     */
    Boolean isPakistanNumber = false;
    /**
     * Both default to true when the preference is absent; onReceive loads them only when the
     * intent carries extras.
     */
    public boolean inboundEnabled, outboundEnabled;
    /**
     * Kept so handleRingEnded and launchIncomingDetails can read "incoming_number" from the
     * broadcast being handled.
     */
    Bundle extras;
    SharedPreferences preferences;

    /**
     * Repeated broadcasts of the same state return early, so each transition is handled once.
     * lastCallState is updated only after dispatch, so the cases below compare against the
     * previous state.
     */
    public void onCallStateChanged( Context context, int state, String number ) {
        if( lastCallState == state ) {
            //No change, debounce extras
            return;
        }
        switch( state ) {
            case TelephonyManager.CALL_STATE_RINGING:
                // Ringing marks the call incoming and saves its number and time for the later
                // OFFHOOK and IDLE steps.
                isIncomingCall = true;
                stateChangeTime = new Date();
                savedPhoneNumber = number;
                handleRinging( context, number, stateChangeTime);
                break;

            case TelephonyManager.CALL_STATE_OFFHOOK:
                //Transition of ringing->offhook are pickups of incoming calls.  Nothing done on them
                if( lastCallState != TelephonyManager.CALL_STATE_RINGING ) {
                    isIncomingCall = false;
                    stateChangeTime = new Date();
                    // An OFFHOOK not preceded by RINGING is an outgoing call; its number is the
                    // one stored earlier from ACTION_NEW_OUTGOING_CALL.
                    handleOutgoingStarted( context, savedPhoneNumber, stateChangeTime );
                }

                break;

            case TelephonyManager.CALL_STATE_IDLE:
                //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                if( lastCallState == TelephonyManager.CALL_STATE_RINGING ) {
                    // RINGING straight to IDLE means the call was never answered, so the toast
                    // handler runs instead of the details screen.
                    handleRingEnded( context, savedPhoneNumber, stateChangeTime );
                }
                else if( isIncomingCall ) {
                    // Answered incoming call: RINGING to OFFHOOK left isIncomingCall true, so IDLE
                    // opens the details screen.
                    launchIncomingDetails( context, savedPhoneNumber, stateChangeTime, new Date() );
                }
                else {
                    launchOutgoingDetails( context, savedPhoneNumber, stateChangeTime, new Date() );
                }
                break;
        }
        lastCallState = state;
    }

    /**
     * Runs only with inboundEnabled. Numbers containing '*', '#' or a space, such as "*123#", are
     * skipped; others get a contact-name lookup and the operator toast.
     */
    protected void handleRinging(Context context, String number, final Date date ) {

        if( inboundEnabled ) {


            try {

                DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
                screenWidth = displayMetrics.widthPixels;

                // A null number throws here and the outer catch drops the event, so no toast
                // appears.
                if (!number.contains("*") && !number.contains("#") && !number.contains(" ") ) {
                    // Showing Name
                    try {

                        // Matches the number against stored contacts through the PhoneLookup
                        // filter URI, asking only for DISPLAY_NAME.
                        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                        final String[] projection = new String[]{PhoneLookup.DISPLAY_NAME};

                        final Cursor curPhone = this.context.getContentResolver().query(uri, projection, null, null, null);
                        // With no matching contact, contactName keeps whatever it held before on
                        // this instance. Only a failed query resets it to null, which makes the
                        // toast show the number instead.
                        if (curPhone.moveToFirst()) {
                            contactName = curPhone.getString(curPhone.getColumnIndex(PhoneLookup.DISPLAY_NAME));
                        }
                        curPhone.close();
                    } catch (Exception e) {
                        contactName = null;
                    }
                    try {
                        // Toast failures are swallowed so the ringing event still completes.
                        showOperatorToast(number);
                    } catch (Exception e) {
                    }
                }


            } catch ( Exception ex ) {
                    ex.toString();

            }
        }
    }

    /**
     * Same steps as handleRinging, but the number comes from the broadcast's "incoming_number"
     * extra, trimmed, rather than from the argument.
     */
    protected void handleRingEnded(Context context, String number, final Date date ) {

        if( inboundEnabled ) {


            try {

                DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
                screenWidth = displayMetrics.widthPixels;

                // A missing extra makes getString return null and trim throw; the outer catch then
                // skips the toast.
                String contact = extras.getString("incoming_number").trim();

                if (!contact.contains("*") && !contact.contains("#") && !contact.contains(" ")) {

                    // Showing Name
                    try {

                        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(contact));
                        final String[] projection = new String[]{PhoneLookup.DISPLAY_NAME};

                        final Cursor curPhone = this.context.getContentResolver().query(uri, projection, null, null, null);
                        if (curPhone.moveToFirst()) {
                            contactName = curPhone.getString(curPhone.getColumnIndex(PhoneLookup.DISPLAY_NAME));
                        }
                        curPhone.close();
                    } catch (Exception e) {
                        contactName = null;
                    }

                    showOperatorToast(contact);
                }
            } catch ( Exception ex ) {
            }
        }

    }

    /**
     * Outgoing counterpart, gated by outboundEnabled and reading the static savedPhoneNumber
     * instead of the number argument.
     */
    protected void handleOutgoingStarted(Context context, String number, final Date date ) {
        if( outboundEnabled ) {


            try {

                DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
                screenWidth = displayMetrics.widthPixels;

                if (!savedPhoneNumber.contains("*") && !savedPhoneNumber.contains("#") && !savedPhoneNumber.contains(" ")) {

                    //Showing Name
                    try {
                        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(savedPhoneNumber));
                        final String[] projection = new String[]{PhoneLookup.DISPLAY_NAME};

                        final Cursor curPhone = this.context.getContentResolver().query(uri, projection, null, null, null);
                        if (curPhone.moveToFirst()) {
                            contactName = curPhone.getString(curPhone.getColumnIndex(PhoneLookup.DISPLAY_NAME));
                        }
                        curPhone.close();
                    } catch (Exception e) {
                        contactName = null;
                    }


                    showOperatorToast(savedPhoneNumber);
                }

            } catch ( Exception ex ) {
            }
        }
    }

    /**
     * Posts to a Handler on the current thread's Looper. The posted task sleeps 500 ms on that
     * thread before starting Display_Call_Information with savedPhoneNumber.
     */
    protected void launchOutgoingDetails(Context context, String number, Date start, Date end ) {

        if( outboundEnabled ) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(500);
                        // context here is the method parameter captured by the Runnable, not the
                        // field.
                        Intent intent = new Intent(context,Display_Call_Information.class);
                        intent.putExtra("phonenumber",savedPhoneNumber);
                        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
                        // non-Activity context such as a receiver's.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }, 0);

        }
    }

    /**
     * Copies the trimmed "incoming_number" extra into phoneNumber before posting, so the delayed
     * task reads that field; the launch then follows the same 500 ms pattern as
     * launchOutgoingDetails.
     */
    protected void launchIncomingDetails(Context context, String number, Date start, Date end ) {

        if( inboundEnabled ){
            phoneNumber = extras.getString( "incoming_number" ).trim();

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(500);
                        Intent intent = new Intent(context, Display_Call_Information.class);
                        intent.putExtra("phonenumber", phoneNumber);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }, 0);


        }
    }


    //Incoming call-  goes from IDLE to RINGING when it rings, to OFFHOOK when it's answered, to IDLE when its hung up
    //Outgoing call-  goes from IDLE to OFFHOOK when it dials out, to IDLE when hung up
    @Override
    public void onReceive(Context context, Intent intent ) {
        extras = intent.getExtras();

        try {
        // Preferences are reread on every broadcast, so settings changes apply to the next call
        // event. A failure here, such as a non-numeric "pos", stops the remaining assignments.
        preferences=context.getSharedPreferences("myPrefs",Context.MODE_PRIVATE);

            this.context = context;
            if( extras != null ){
                String pos=preferences.getString("pos", "0");
                toastPosition=Integer.parseInt(pos);
                inboundEnabled=preferences.getBoolean("inChecked",true);
                outboundEnabled=preferences.getBoolean("outChecked",true);
            }

        }catch (Exception e){

        }

        // An outgoing-call broadcast only records the dialed number; the OFFHOOK state broadcast
        // that follows is what triggers handling.
        if( intent.getAction().equals( Intent.ACTION_NEW_OUTGOING_CALL ) ) {
            savedPhoneNumber = intent.getExtras().getString( "android.intent.extra.PHONE_NUMBER" );

        }
        else {
            String stateStr = intent.getExtras().getString( TelephonyManager.EXTRA_STATE );
            String number = intent.getExtras().getString( TelephonyManager.EXTRA_INCOMING_NUMBER );
            // An unrecognised state string leaves 0, the value of CALL_STATE_IDLE.
            int state = 0;
            if( stateStr.equals( TelephonyManager.EXTRA_STATE_IDLE ) ) {
                state = TelephonyManager.CALL_STATE_IDLE;
            }
            else if( stateStr.equals( TelephonyManager.EXTRA_STATE_OFFHOOK ) ) {
                state = TelephonyManager.CALL_STATE_OFFHOOK;
            }
            else if( stateStr.equals( TelephonyManager.EXTRA_STATE_RINGING ) ) {
                state = TelephonyManager.CALL_STATE_RINGING;
            }


            onCallStateChanged( context, state, number );
        }
    }


    /**
     * Static so the call state machine persists across broadcasts and instances; starting at IDLE
     * makes the first RINGING or OFFHOOK count as a change.
     */
    private static int lastCallState = TelephonyManager.CALL_STATE_IDLE;
    private static boolean isIncomingCall;
    private static String savedPhoneNumber;
    private static Date stateChangeTime;


    /**
     * Derives operatorCode from the number's prefix, looks it up, and builds a custom toast for
     * each match. The checks run in order and use contains, so the first matching rule wins:
     * "+919876543210" gives "9876", "+14155550100" gives "415", and "+923001234567" gives "300"
     * and sets isPakistanNumber.
     */
    public void showOperatorToast(String number){


        if(number.length()>0) {
            if (number.length() > 4) {
                // A number too short for its rule, such as "+91123", makes substring throw; the
                // exception is swallowed and operatorCode keeps its earlier value.
                try {
                    if (number.contains("+91")) {
                        operatorCode = number.substring(3, 7);
                    } else if (number.contains("+1")) {
                        operatorCode = number.substring(2, 5);
                    } else if (number.contains("+001")) {
                        operatorCode = number.substring(4, 7);
                    } else if (number.contains("+92")) {
                        operatorCode = number.substring(3, 6);
                        isPakistanNumber = true;
                    } else {

                        // Numbers of 4 characters or fewer leave operatorCode unchanged from
                        // earlier, and it may be null. A leading 91 or 92 is a country code only
                        // on numbers longer than ten digits.
                        if (number.length() > 10 && number.substring(0, 2).contains("91")) {
                            operatorCode = number.substring(2, 6);
                        } else if (number.length() > 10 && number.substring(0, 2).contains("92")) {
                            isPakistanNumber = true;
                            operatorCode = number.substring(2, 5);
                        } else if (number.substring(0, 1).contains("1")) {
                            operatorCode = number.substring(1, 4);
                        } else if (number.substring(0, 3).contains("001")) {
                            // A leading "001" is reached only here, because the "1" test above
                            // looks at the first character alone: "0014155550100" gives "415".
                            operatorCode = number.substring(3, 6);
                        } else if (number.substring(0, 1).contains("0") || number.substring(0, 1).contains("+")) {
                            operatorCode = number.substring(1, 5);
                        } else {
                            // Example: "9876543210" passes no earlier rule and gives "9876";
                            // "09876543210" takes the '0' rule above and also gives "9876".
                            operatorCode = number.substring(0, 4);
                        }

                    }
                } catch (Exception e) {
                }
            }
        }

        try {
            operatorDatabase = new OperatorDatabase(context);

            // Pakistani numbers skip the database; any lookup error counts as no match.
            if (isPakistanNumber) {
                operators = null;
            } else {
                operators = operatorDatabase.findLocations(operatorCode);
            }

        } catch (Exception e) {
            operators = null;
        }
        try {


            // Each match builds a new toast into the shared toast field and starts its own repeat
            // thread.
            if (operators != null && operators.size() > 0) {
                for (OperatorInfo operatorInfo : operators) {

                    Log.d("Name: ", "OperatorName: " + operatorInfo.getOperatorName() + " ,State Name: " + operatorInfo.getStateName() + " ,Icon Val: " + operatorInfo.getIconIndex());

                    toast = new Toast(context);

                    if (toastPosition == 1) {
                        toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
                    } else if (toastPosition == 2) {
                        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
                    } else {
                        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                    }


                    LinearLayout linearLayout = new LinearLayout(context);
                    ViewGroup.LayoutParams layparam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearLayout.setLayoutParams(layparam);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setBackgroundColor(context.getColor(R.color.colorPrimary));
                    linearLayout.setPadding(2, 4, 2, 4);

                    TextView text = new TextView(context);
                    // contactName comes from the handler's lookup; null shows the raw number on
                    // the first line.
                    if (contactName == null) {
                        text.setText(" " + number +  "\n " + operatorInfo.getOperatorName() + "\n " + operatorInfo.getStateName());
                    } else {
                        text.setText(" " + contactName +  "\n " + operatorInfo.getOperatorName() + "\n " + operatorInfo.getStateName() );

                    }


                    ImageView img = new ImageView(context);

                    // Text size in sp by pixel width: under 360 gives 15, 360 to 499 gives 16, and
                    // 500 or more gives 17 with extra padding; for example, 1080 gives 17.
                    if (screenWidth < 360) {
                        text.setTextSize(15);
                    } else if (screenWidth < 500) {
                        text.setTextSize(16);
                    } else {
                        text.setTextSize(17);
                        img.setPadding(2, 4, 2, 4);
                        linearLayout.setPadding(4, 8, 4, 8);
                    }
                    text.setTypeface(Typeface.DEFAULT_BOLD);
                    text.setTextColor(Color.WHITE);
                    ViewGroup.LayoutParams imageParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    img.setLayoutParams(imageParam);
                    // An icon index outside 0 to 24 throws here; the outer catch then drops the
                    // toast without a message.
                    img.setImageResource(operatorIcons[operatorInfo.getIconIndex()]);


                    linearLayout.addView(img);
                    linearLayout.addView(text);


                    toast.setView(linearLayout);
                    toast.setDuration(Toast.LENGTH_LONG);

                    showToastRepeatedly();

                }
            } else {
                String twoDigitCode;
                // No database match: numbers not flagged as Pakistani get a short "Number not
                // found" toast.
                if (!isPakistanNumber) {
                    toast = Toast.makeText(context, "Number not found", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // Keeps the first two digits of the three-digit code, so "300" becomes "30",
                    // overwriting operatorCode.
                    operatorCode = operatorCode.substring(0, 2);
                    twoDigitCode = operatorCode;
                    // Only codes "30" to "35" get an operator toast; any other code shows "Number
                    // not found".
                    if (twoDigitCode.equals( "31" ) || twoDigitCode.equals( "32" ) || twoDigitCode.equals( "33" ) ||
                            twoDigitCode.equals( "34" ) || twoDigitCode.equals( "35" ) || twoDigitCode.equals( "30" ) ) {
                        try {


                            toast = new Toast(context);

                            if (toastPosition == 1) {
                                toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
                            } else if (toastPosition == 2) {
                                toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
                            } else {
                                toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                            }


                            LinearLayout linearLayout = new LinearLayout(context);
                            ViewGroup.LayoutParams layparam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            linearLayout.setLayoutParams(layparam);
                            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                            linearLayout.setBackgroundColor(context.getColor(R.color.colorPrimary));
                            linearLayout.setPadding(2, 4, 2, 4);

                            TextView text = new TextView(context);


                            String operatorName = "";
                            ImageView img = new ImageView(context);
                            ViewGroup.LayoutParams imageParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

                            img.setLayoutParams(imageParam);
                            // Each code picks a fixed operator name and a pakistanIcons entry;
                            // "35" uses index 0, the invalid drawable.
                            if (twoDigitCode.equals( "30" )) {
                                operatorName = "Mobilink";
                                img.setImageResource(pakistanIcons[1]);
                            }
                            if (twoDigitCode.equals( "31" )) {
                                operatorName = "ZONG";
                                img.setImageResource(pakistanIcons[5]);
                            }
                            if (twoDigitCode.equals( "32" )) {
                                operatorName = "Warid";
                                img.setImageResource(pakistanIcons[4]);
                            }
                            if (twoDigitCode.equals( "33" )) {
                                operatorName = "Ufone";
                                img.setImageResource(pakistanIcons[3]);
                            }
                            if (twoDigitCode.equals( "34" )) {
                                operatorName = "Telenor";
                                img.setImageResource(pakistanIcons[2]);
                            }
                            if (twoDigitCode.equals( "35" )) {
                                operatorName = "SCOM";
                                img.setImageResource(pakistanIcons[0]);
                            }


                            if (contactName == null) {
                                // "Pakistan" fills the line where the database path shows a state
                                // name.
                                text.setText(" " + number +  "\n " + operatorName+ "\n Pakistan");
                            } else {
                                text.setText(" " + contactName +  "\n " + operatorName+ "\n Pakistan");

                            }
                            linearLayout.addView(img);
                            if (screenWidth < 360) {
                                text.setTextSize(15);
                            } else if (screenWidth < 500) {
                                text.setTextSize(16);
                            } else {
                                text.setTextSize(17);
                                img.setPadding(2, 4, 2, 4);
                                linearLayout.setPadding(4, 8, 4, 8);
                            }
                            text.setTypeface(Typeface.DEFAULT_BOLD);
                            text.setTextColor(Color.WHITE);

                            linearLayout.addView(text);


                            toast.setView(linearLayout);
                            toast.setDuration(Toast.LENGTH_LONG);

                            showToastRepeatedly();
                        } catch (Exception e) {

                        }
                    } else {
                        toast = Toast.makeText(context, "Number not found", Toast.LENGTH_SHORT);
                        toast.show();
                    }

                }

            }
        } catch (Exception e) {

        }
    }

}
