/*
 * Covers the start-up screens. These are the splash (operator-data copy, seven-second hand-off to
 * SelectActivity, app-open ad path), SelectActivity (number field, navigation buttons, contact
 * list) and Setting_Activity (switches, position picker, privacy page). Results are read from
 * intents taken off the application shadow, from the "myPrefs" preferences and from views. Splash
 * tests that need the copy run AsyncTasks inline and idle the main looper before asserting.
 */
package com.app.text.bhoot.ki.kahaniya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.location.OperatorDatabase;

import com.app.text.bhoot.ki.kahaniya.utils.IntentKeys;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
  private final Application app = RuntimeEnvironment.getApplication();

  private Intent nextStarted() {
    return shadowOf(app).getNextStartedActivity();
  }

  @Test
  public void splashCopiesOperatorDataAndOpensSelectAfterSevenSeconds() {
    // Running the task inline lets idle() finish the copy before the checks.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    // After the copy, series 9810 resolves to Airtel, and isOlddata2 records that the setup is
    // done.
    assertEquals("Airtel", new OperatorDatabase(app).findLocations("9810").get(0).getOperatorName());
    assertTrue(app.getSharedPreferences("myPrefs", 0).getBoolean("isOlddata2", false));

    // Nothing has started at six seconds. One more second reaches seven, when SelectActivity
    // starts and the splash finishes.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    assertNull(nextStarted());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(SelectActivity.class.getName(), nextStarted().getComponent().getClassName());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void failedDataCopyLeavesTheSetupForTheNextLaunch() {
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // A directory placed under the database path makes the copy fail, so isOlddata2 stays unset.
    assertTrue(new File(app.getDatabasePath("findmobilenumberlocation"), "in-the-way").mkdirs());
    Robolectric.buildActivity(SplashActivity.class).setup();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(app.getSharedPreferences("myPrefs", 0).getBoolean("isOlddata2", false));
  }

  @Test
  public void splashGoesOnWhenItsAdFailsToShowAndALeftSplashStartsNothing() {
    // Marking the data as copied skips the copy. The first splash is taken through destroy to
    // check that a splash which was left starts nothing later.
    app.getSharedPreferences("myPrefs", 0).edit().putBoolean("isOlddata2", true).commit();
    Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // The fake ad reports a show failure at once, and the splash must still move on to
    // SelectActivity.
    splash.adLoaded = true;
    splash.appOpenAd = new AppOpenAd() {
      FullScreenContentCallback callback;

      @Override public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
      }

      @Override public void show(Activity activity) {
        callback.onAdFailedToShowFullScreenContent(new AdError(0, "not ready", "test"));
      }
    };
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    assertEquals(SelectActivity.class.getName(), nextStarted().getComponent().getClassName());
    // Only one activity starts, so the destroyed splash started nothing.
    assertNull(nextStarted());
    assertTrue(splash.isFinishing());
  }

  @Test
  public void numberFieldOpensDetailsAndAnEmptyFieldOnlyToasts() {
    shadowOf(app).grantPermissions("android.permission.READ_CONTACTS", "android.permission.READ_PHONE_STATE",
        "android.permission.READ_CALL_LOG", "android.permission.PROCESS_OUTGOING_CALLS");
    SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
    // With the number field empty, the details button only shows a toast.
    select.findViewById(R.id.btn_details).performClick();
    assertEquals("Enter a mobile number", ShadowToast.getTextOfLatestToast());
    assertNull(nextStarted());

    ((EditText) select.findViewById(R.id.et_number)).setText("09876543210");
    select.findViewById(R.id.btn_details).performClick();
    Intent details = nextStarted();
    assertEquals(Number_Call_Details.class.getName(), details.getComponent().getClassName());
    assertEquals("09876543210", details.getStringExtra(IntentKeys.mobileNumberKey));
    assertEquals("Unknown", details.getStringExtra(IntentKeys.contactNameKey));

    select.findViewById(R.id.btn_pincode).performClick();
    assertEquals(PinSearchActivity.class.getName(), nextStarted().getComponent().getClassName());
    select.findViewById(R.id.btn_settings).performClick();
    assertEquals(Setting_Activity.class.getName(), nextStarted().getComponent().getClassName());
  }

  @Test
  public void contactsLoadOnceReadableSortedByNameAndOpenDetailsAsFromContacts() {
    // "bhavna" is lower case, so the list must still place Asha first and put bhavna under an
    // upper-case B header.
    String[] names = {"bhavna", "Asha", "Chetan", "Deepa", "Esha", "Farah", "Gopal", "Hari", "Vikas", "Vimal",
        "Yash", "Zoya"};
    Object[][] contacts = new Object[names.length][];
    for (int i = 0; i < names.length; i++) {
      // Only Asha, at index 1, gets the +91 number. The others get "98100123" followed by 10+i;
      // for bhavna, i is 0, giving 9810012310.
      contacts[i] = new Object[] {i + 1, names[i], i == 1 ? "+91 98765 43210" : "98100123" + (10 + i)};
    }
    FakeContacts.install(contacts);
    SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
    RecyclerView list = select.findViewById(R.id.contact_list);
    // Without READ_CONTACTS no adapter is set, and setup requests four permissions.
    assertNull(list.getAdapter());
    assertEquals(4, shadowOf(select).getLastRequestedPermission().requestedPermissions.length);

    shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
    // Reporting the grant through the result callback with code 101 loads the contacts onto the
    // list.
    select.onRequestPermissionsResult(101, new String[] {"android.permission.READ_CONTACTS"}, new int[] {0});
    shadowOf(Looper.getMainLooper()).idle();
    // Child 1 of the index shows the first section letter, A, and must be laid out and visible.
    TextView header = (TextView) ((android.view.ViewGroup) select.findViewById(R.id.contact_index)).getChildAt(1);
    assertEquals("A", header.getText().toString());
    assertTrue(header.isShown() && header.getWidth() > 0 && header.getHeight() > 0);
    View first = list.getChildAt(0);
    assertEquals("Asha", ((TextView) first.findViewById(R.id.contact_name)).getText().toString());
    assertEquals("B", ((TextView) list.getChildAt(1).findViewById(R.id.section_title)).getText().toString());

    // Rows below the top two come back from the recycler as the list scrolls down.
    for (int step = 0; step < 12; step++) {
      list.scrollBy(0, 40);
      shadowOf(Looper.getMainLooper()).idle();
      for (int i = 2; i < list.getChildCount(); i++) {
        TextView title = list.getChildAt(i).findViewById(R.id.section_title);
        // Every row below the top two must show its section title, visible and fully opaque.
        assertTrue(title.getVisibility() == View.VISIBLE && title.getAlpha() == 1f);
      }
    }
    // Scrolls back to the top so that child 0 is Asha again before the click.
    list.scrollToPosition(0);
    shadowOf(Looper.getMainLooper()).idle();
    first = list.getChildAt(0);

    first.performClick();
    Intent details = nextStarted();
    assertEquals(Number_Call_Details.class.getName(), details.getComponent().getClassName());
    assertEquals("+91 98765 43210", details.getStringExtra(IntentKeys.mobileNumberKey));
    assertEquals("Asha", details.getStringExtra(IntentKeys.contactNameKey));
    // Opened from contacts, the number keeps its raw form and the from-contacts flag is set.
    assertTrue(details.getBooleanExtra(IntentKeys.noOperationKey, false));
  }

  private static int imageOf(ImageView view) {
    return shadowOf(view.getDrawable()).getCreatedFromResId();
  }

  @Test
  public void settingsSwitchesFlipAndThePositionIsStored() {
    Setting_Activity settings = Robolectric.buildActivity(Setting_Activity.class).setup().get();
    SharedPreferences prefs = app.getSharedPreferences("myPrefs", 0);
    ImageView incoming = settings.findViewById(R.id.switchIncomingCall);
    ImageView outgoing = settings.findViewById(R.id.switchOutgoingCall);
    // Both switches start on. Each click flips the icon and writes inChecked or outChecked to
    // match.
    assertEquals(R.drawable.ic_on, imageOf(incoming));

    incoming.performClick();
    assertEquals(R.drawable.ic_off, imageOf(incoming));
    assertFalse(prefs.getBoolean("inChecked", true));
    incoming.performClick();
    assertEquals(R.drawable.ic_on, imageOf(incoming));
    assertTrue(prefs.getBoolean("inChecked", false));
    outgoing.performClick();
    assertEquals(R.drawable.ic_off, imageOf(outgoing));
    assertFalse(prefs.getBoolean("outChecked", true));

    // The position starts at TOP. Picking the bottom image stores "2" under pos, shows BOTTOM and
    // hides the picker.
    assertEquals("TOP", ((TextView) settings.findViewById(R.id.postion_ans)).getText().toString());
    settings.findViewById(R.id.caller_position_cardview_setting).performClick();
    assertEquals(View.VISIBLE, settings.findViewById(R.id.dialog_cardview_setting).getVisibility());
    settings.findViewById(R.id.img_bottom).performClick();
    assertEquals("2", prefs.getString("pos", null));
    assertEquals("BOTTOM", ((TextView) settings.findViewById(R.id.postion_ans)).getText().toString());
    assertEquals(View.GONE, settings.findViewById(R.id.dialog_cardview_setting).getVisibility());
  }

  @Test
  public void privacyOpensThePolicyPageFromTheNativeLibrary() {
    Setting_Activity settings = Robolectric.buildActivity(Setting_Activity.class).setup().get();
    settings.findViewById(R.id.img_privacy).performClick();
    Intent policy = nextStarted();
    assertEquals(PolicyActivity.class.getName(), policy.getComponent().getClassName());

    PolicyActivity page = Robolectric.buildActivity(PolicyActivity.class, policy).setup().get();
    WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    // The loaded URL must equal the STRING_FROM_JNI_PRIVACY environment variable, which has to be
    // set and non-empty for this test.
    assertEquals(System.getenv("STRING_FROM_JNI_PRIVACY"), shadowOf(webView).getLastLoadedUrl());
    assertFalse(System.getenv("STRING_FROM_JNI_PRIVACY").isEmpty());
  }
}
