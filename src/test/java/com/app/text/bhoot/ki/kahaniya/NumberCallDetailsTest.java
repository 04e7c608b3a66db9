/*
 * Drives Number_Call_Details under Robolectric by launching it with number, contact-name and
 * from-contacts extras. Each test then reads its views, the block list stored through
 * PreferenceStore, and the intents it starts. The tests cover number normalisation with the shown
 * location and carrier, block toggling, the permission-then-dial flow, contact editing backed by
 * FakeContacts, SMS and the WhatsApp row. Preferences and installed packages written during one
 * launch are seen by a later launch in the same test.
 */
package com.app.text.bhoot.ki.kahaniya;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.text.bhoot.ki.kahaniya.utils.IntentKeys;
import com.app.text.bhoot.ki.kahaniya.utils.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NumberCallDetailsTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * The third extra is the from-contacts flag. setup() takes the activity through resume, so the
   * views are filled before the test reads them.
   */
  private Number_Call_Details launch(String number, String name, boolean fromContacts) {
    Intent intent = new Intent(app, Number_Call_Details.class)
        .putExtra(IntentKeys.mobileNumberKey, number)
        .putExtra(IntentKeys.contactNameKey, name)
        .putExtra(IntentKeys.noOperationKey, fromContacts);
    return Robolectric.buildActivity(Number_Call_Details.class, intent).setup().get();
  }

  private static String text(Number_Call_Details activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * Returns the resource id the block icon's drawable was created from, so tests can compare it
   * with R.drawable values.
   */
  private static int blockIcon(Number_Call_Details activity) {
    ImageView block = activity.findViewById(R.id.layoutProfileBlock);
    return shadowOf(block.getDrawable()).getCreatedFromResId();
  }

  @Test
  public void countryCodeIsStrippedAndPrefixLookedUp() {
    // The "+91" prefix and the separators are both removed, so "+91 98765-43210" is shown as
    // 9876543210 with that number's location and carrier.
    Number_Call_Details activity = launch("+91 98765-43210", "Ravi", false);
    assertEquals("Ravi", text(activity, R.id.txtName));
    assertEquals("9876543210", text(activity, R.id.txtNumber));
    assertEquals("Punjab , India", text(activity, R.id.txtViewLocation));
    assertEquals("Airtel", text(activity, R.id.txtCarriar));

    // A "0091" prefix is removed the same way as "+91".
    activity = launch("0091 98200 12345", "Unknown", false);
    assertEquals("9820012345", text(activity, R.id.txtNumber));
    assertEquals("Mumbai , India", text(activity, R.id.txtViewLocation));
    assertEquals("Vodafone", text(activity, R.id.txtCarriar));
  }

  @Test
  public void leadingZeroIsDroppedExceptForContacts() {
    // When the number does not come from contacts, a leading 0 is dropped: "098100-12345" becomes
    // 9810012345.
    Number_Call_Details activity = launch("098100-12345", "Unknown", false);
    assertEquals("9810012345", text(activity, R.id.txtNumber));
    assertEquals("Delhi , India", text(activity, R.id.txtViewLocation));
    assertEquals("Unknown", text(activity, R.id.txtName));

    // With the from-contacts flag set, the separators go but the leading zero stays: "0 98100-123"
    // is shown as 098100123.
    assertEquals("098100123", text(launch("0 98100-123", "Ravi", true), R.id.txtNumber));
  }

  @Test
  public void blockThenUnblockChangesIconAndStoredList() {
    PreferenceStore store = new PreferenceStore(app);
    Number_Call_Details activity = launch("+91 98765-43210", "Ravi", false);
    assertEquals(R.drawable.ic_block, blockIcon(activity));
    View block = activity.findViewById(R.id.layoutProfileBlock);
    // The block button must lie wholly inside the screen width and measure at least 32 by 24 dp,
    // with density converting dp to pixels.
    int[] at = new int[2];
    block.getLocationOnScreen(at);
    float density = app.getResources().getDisplayMetrics().density;
    assertTrue(at[0] >= 0 && at[0] + block.getWidth() <= app.getResources().getDisplayMetrics().widthPixels);
    assertTrue(block.getWidth() >= 32 * density && block.getHeight() >= 24 * density);

    activity.findViewById(R.id.layoutProfileBlock).performClick();
    assertEquals(R.drawable.ic_unblock, blockIcon(activity));
    // Blocking stores a JSON array holding one entry under blockListKey: name, normalised number,
    // carrier and location.
    assertEquals("[{\"name\":\"Ravi\",\"number\":\"9876543210\",\"carrier\":\"Airtel\","
        + "\"location\":\"Punjab , India\"}]", store.getString(IntentKeys.blockListKey));

    // A fresh launch with the bare ten-digit number finds the stored entry, so it starts
    // unblocked. Clicking removes the entry and leaves an empty array.
    activity = launch("9876543210", "Ravi", false);
    assertEquals(R.drawable.ic_unblock, blockIcon(activity));
    activity.findViewById(R.id.layoutProfileBlock).performClick();
    assertEquals(R.drawable.ic_block, blockIcon(activity));
    assertEquals("[]", store.getString(IntentKeys.blockListKey));
  }

  @Test
  public void callAsksForPermissionsThenDials() {
    String[] both = {Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};
    Number_Call_Details activity = launch("+91 98765-43210", "Ravi", false);
    ShadowActivity shadow = shadowOf(activity);
    // Without granted permissions, the click requests both permissions with code 102. Robolectric
    // records the request as a started permission activity, and no call intent follows it.
    activity.findViewById(R.id.layoutProfileCall).performClick();
    assertEquals(102, shadow.getLastRequestedPermission().requestCode);
    assertArrayEquals(both, shadow.getLastRequestedPermission().requestedPermissions);
    assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
    assertNull(shadow.getNextStartedActivity());

    // Grant results of 0 (PERMISSION_GRANTED) make the activity dial the normalised number with
    // ACTION_CALL.
    activity.onRequestPermissionsResult(102, both, new int[] {0, 0});
    Intent call = shadow.getNextStartedActivity();
    assertEquals(Intent.ACTION_CALL, call.getAction());
    assertEquals(Uri.parse("tel:9876543210"), call.getData());

    // Once the permissions are really granted, the next started activity after a click is the call
    // itself.
    shadowOf(app).grantPermissions(both);
    activity.findViewById(R.id.layoutProfileCall).performClick();
    assertEquals(Uri.parse("tel:9876543210"), shadow.getNextStartedActivity().getData());
  }

  @Test
  public void editOpensContactOrSaysNotInList() {
    // With no contacts installed, the edit click only shows a toast and starts nothing.
    FakeContacts.install();
    Number_Call_Details activity = launch("+91 98765-43210", "Ravi", false);
    activity.findViewById(R.id.layoutProfileEdit).performClick();
    assertEquals("contact not in list", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(activity).getNextStartedActivity());

    // Installing the matching contact after launch is enough, because the lookup runs on click.
    // The edit URI carries that contact's id, 7.
    FakeContacts.install(new Object[] {7, "Ravi", "9876543210"});
    activity.findViewById(R.id.layoutProfileEdit).performClick();
    Intent edit = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_EDIT, edit.getAction());
    assertEquals(Uri.parse("content://com.android.contacts/contacts/7"), edit.getData());
  }

  @Test
  public void smsButtonOpensSmsUri() {
    Number_Call_Details activity = launch("+91 98765-43210", "Ravi", false);
    activity.findViewById(R.id.layoutProfileSMS).performClick();
    Intent sms = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, sms.getAction());
    assertEquals(Uri.parse("sms:9876543210"), sms.getData());
  }

  @Test
  public void whatsAppRowShowsOnlyWhenInstalled() {
    // The WhatsApp row stays hidden until a package named com.whatsapp is installed. A new launch
    // then shows it, and its text opens the send link with the number and empty text.
    Number_Call_Details activity = launch("+91 98765-43210", "Ravi", false);
    assertEquals(View.GONE, activity.findViewById(R.id.layoutWhatsAppMessage).getVisibility());

    PackageInfo whatsApp = new PackageInfo();
    whatsApp.packageName = "com.whatsapp";
    shadowOf(app.getPackageManager()).installPackage(whatsApp);
    activity = launch("+91 98765-43210", "Ravi", false);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutWhatsAppMessage).getVisibility());
    activity.findViewById(R.id.txtWhatsAppMessage).performClick();
    assertEquals(Uri.parse("http://api.whatsapp.com/send?phone=9876543210&text="),
        shadowOf(activity).getNextStartedActivity().getData());
  }
}
