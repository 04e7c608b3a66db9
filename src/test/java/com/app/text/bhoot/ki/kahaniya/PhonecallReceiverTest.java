/*
 * Tests the app's call broadcasts by sending phone-state and new-outgoing-call intents to the
 * application, then checking the toasts and the started activity. setUp copies the operator
 * database, installs one contact, ends any leftover call, and clears the preferences so each test
 * starts from the receiver's defaults. The operator toast arrives from a background thread, so
 * toast assertions wait through awaitToast. Ending a call that was answered or dialled opens
 * Display_Call_Information with the number.
 */
package com.app.text.bhoot.ki.kahaniya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.location.LocationDbCopier;
import app.location.OperatorDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhonecallReceiverTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() {
    // The operator and location lookups read this copied database, so it must exist before any
    // broadcast is sent.
    new LocationDbCopier(app).copyDatabase();
    // This contact's last ten digits match +919876543210, so that caller is shown as Ravi.
    FakeContacts.install(new Object[] {1, "Ravi", "9876543210"});
    // The receiver keeps the call state in static fields: end any call a test left open, showing nothing.
    prefs(false);
    state(TelephonyManager.EXTRA_STATE_IDLE, null);
    // The clear comes after the idle broadcast, so the disabling values set above do not carry
    // into the test.
    app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().clear().commit();
    ShadowToast.reset();
  }

  private void prefs(boolean enabled) {
    app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit()
        .putBoolean("inChecked", enabled).putBoolean("outChecked", enabled).commit();
  }

  /**
   * Runs the main looper after sending, so the receiver has handled the broadcast before this
   * returns. A null number leaves the incoming-number extra out, as for outgoing calls.
   */
  private void state(String state, String number) {
    Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        .putExtra(TelephonyManager.EXTRA_STATE, state);
    if (number != null) intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    app.sendBroadcast(intent);
    ShadowLooper.idleMainLooper();
  }

  private void dial(String number) {
    app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
    ShadowLooper.idleMainLooper();
  }

  /** The operator toast is shown 4 times from a background thread; waits for those shows. */
  private Toast awaitToast(int shows) throws InterruptedException {
    // Polls every 20 ms for up to 5 seconds, then asserts the exact count, so an extra show also
    // fails the test.
    long deadline = System.currentTimeMillis() + 5000;
    while (ShadowToast.shownToastCount() < shows && System.currentTimeMillis() < deadline) Thread.sleep(20);
    assertEquals(shows, ShadowToast.shownToastCount());
    return ShadowToast.getLatestToast();
  }

  private static String text(Toast toast) {
    // The toast has a custom view: child 1 holds the text and child 0 the operator image.
    return ((TextView) ((ViewGroup) toast.getView()).getChildAt(1)).getText().toString();
  }

  private static int icon(Toast toast) {
    return shadowOf(((ImageView) ((ViewGroup) toast.getView()).getChildAt(0)).getDrawable()).getCreatedFromResId();
  }

  private Intent nextStarted() {
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void answeredIncomingCallShowsContactAndOperatorThenOpensPopup() throws Exception {
    state(TelephonyManager.EXTRA_STATE_RINGING, "+919876543210");
    Toast toast = awaitToast(4);
    // The lines are the contact name, the operator and the location, each with a leading space.
    assertEquals(" Ravi\n Airtel\n Punjab", text(toast));
    assertEquals(R.drawable.airtel, icon(toast));
    // Ringing alone starts nothing. The popup opens only after offhook and then idle, carrying the
    // number exactly as it was received.
    assertNull(nextStarted());

    state(TelephonyManager.EXTRA_STATE_OFFHOOK, "+919876543210");
    state(TelephonyManager.EXTRA_STATE_IDLE, "+919876543210");
    Intent started = nextStarted();
    assertEquals(Display_Call_Information.class.getName(), started.getComponent().getClassName());
    assertEquals("+919876543210", started.getStringExtra("phonenumber"));
    assertEquals(4, ShadowToast.shownToastCount());
  }

  @Test
  public void outgoingCallShowsDialledNumberThenOpensPopup() throws Exception {
    // The dialled number matches no contact, so it heads the text as dialled, leading zero
    // included.
    dial("09810012345");
    state(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
    assertEquals(" 09810012345\n Airtel\n Delhi", text(awaitToast(4)));

    state(TelephonyManager.EXTRA_STATE_IDLE, null);
    assertEquals("09810012345", nextStarted().getStringExtra("phonenumber"));
  }

  @Test
  public void disabledDirectionsShowAndOpenNothing() {
    prefs(false);
    state(TelephonyManager.EXTRA_STATE_RINGING, "+919876543210");
    state(TelephonyManager.EXTRA_STATE_OFFHOOK, "+919876543210");
    state(TelephonyManager.EXTRA_STATE_IDLE, "+919876543210");
    dial("09810012345");
    state(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
    state(TelephonyManager.EXTRA_STATE_IDLE, null);
    assertEquals(0, ShadowToast.shownToastCount());
    assertNull(nextStarted());
  }

  @Test
  public void pakistanNumberTakesOperatorFromPrefixTable() throws Exception {
    state(TelephonyManager.EXTRA_STATE_RINGING, "+923451234567");
    Toast toast = awaitToast(4);
    assertEquals(" +923451234567\n Telenor\n Pakistan", text(toast));
    assertEquals(R.drawable.telenor, icon(toast));
    // Ending this ringing call without going offhook shows the toast four more times, eight in
    // all.
    state(TelephonyManager.EXTRA_STATE_IDLE, "+923451234567");
    awaitToast(8);
  }

  @Test
  public void tenDigitMobileStartingWith92IsLookedUpWhole() throws Exception {
    // Adds a row for series 9212. The expected Vodafone and Delhi text can come only from this
    // row.
    new OperatorDatabase(app).getWritableDatabase().execSQL(
        "INSERT INTO mobileNumberfinder VALUES (9212, 'Vodafone', 'Delhi', 22, '', '')");
    state(TelephonyManager.EXTRA_STATE_RINGING, "9212345678");
    assertEquals(" 9212345678\n Vodafone\n Delhi", text(awaitToast(4)));
  }

  @Test
  public void missedCallOfUnknownSeriesSaysNumberNotFoundAndOpensNothing() {
    // An unknown series shows "Number not found" once at ringing and once at idle, two toasts in
    // all, and opens nothing.
    state(TelephonyManager.EXTRA_STATE_RINGING, "+911234567890");
    assertEquals("Number not found", ShadowToast.getTextOfLatestToast());
    state(TelephonyManager.EXTRA_STATE_IDLE, "+911234567890");
    assertEquals(2, ShadowToast.shownToastCount());
    assertNull(nextStarted());
  }
}
