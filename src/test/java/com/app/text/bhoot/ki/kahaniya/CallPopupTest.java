/*
 * Opens Display_Call_Information with a number in the "phonenumber" extra and checks what it
 * shows: operator, state, contact name, number, operator icon and where the details panel sits. It
 * covers Indian numbers with +91, twelve-digit Pakistani numbers, ten-digit Indian mobiles that
 * begin 91 or 92, unknown series, a saved contact and the "pos" preference.
 */
package com.app.text.bhoot.ki.kahaniya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.location.LocationDbCopier;
import app.location.OperatorDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallPopupTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() {
    // Lookups read the copied operator database, so it is copied before each test.
    new LocationDbCopier(app).copyDatabase();
  }

  private Display_Call_Information open(String number) {
    Intent intent = new Intent(app, Display_Call_Information.class).putExtra("phonenumber", number);
    // setup runs the activity through create, start and resume, so the views are filled before the
    // test reads them.
    return Robolectric.buildActivity(Display_Call_Information.class, intent).setup().get();
  }

  private static String text(Display_Call_Information popup, int id) {
    return ((TextView) popup.findViewById(id)).getText().toString();
  }

  /**
   * RelativeLayout reports an unset rule as 0 and a set one as TRUE.
   */
  private static int rule(Display_Call_Information popup, int verb) {
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) popup.findViewById(R.id.toast_deatails).getLayoutParams();
    return params.getRule(verb);
  }

  @Test
  public void knownNumberShowsOperatorStateNameNumberAndIcon() {
    Display_Call_Information popup = open("+919810012345");
    assertEquals("Airtel", text(popup, R.id.toast_txt_operator_name));
    assertEquals("Delhi", text(popup, R.id.toast_txt_state_name));
    // No contact matches, so the name falls back to "Unknown".
    assertEquals("Unknown", text(popup, R.id.toast_txt_contact_name));
    assertEquals("+919810012345", text(popup, R.id.toast_txt_contact_no));
    ImageView icon = popup.findViewById(R.id.toast_operator_icon);
    assertEquals(R.drawable.airtel, shadowOf(icon.getDrawable()).getCreatedFromResId());
    // With no "pos" preference, the panel is aligned to the top.
    assertEquals(RelativeLayout.TRUE, rule(popup, RelativeLayout.ALIGN_PARENT_TOP));
  }

  @Test
  public void contactNameIsShownForASavedNumber() {
    // One fake contact row whose number equals the one dialled, so the popup finds its name.
    FakeContacts.install(new Object[] {1, "Ravi", "9876543210"});
    assertEquals("Ravi", text(open("9876543210"), R.id.toast_txt_contact_name));
  }

  @Test
  public void pakistanAndUnknownNumbers() {
    Display_Call_Information popup = open("923331234567");
    assertEquals("Ufone", text(popup, R.id.toast_txt_operator_name));
    assertEquals("Pakistan", text(popup, R.id.toast_txt_state_name));
    ImageView icon = popup.findViewById(R.id.toast_operator_icon);
    assertEquals(R.drawable.ufone, shadowOf(icon.getDrawable()).getCreatedFromResId());

    // The 1234 series has no row, so only a toast appears.
    open("+911234567890");
    assertEquals("Number not found", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void tenDigitMobilesStartingWith91Or92AreLookedUpWhole() {
    // Adds rows for the 9212 and 9198 series. A ten-digit number starting 92 or 91 must match
    // these rows, not be read as a country code.
    new OperatorDatabase(app).getWritableDatabase().execSQL(
        "INSERT INTO mobileNumberfinder VALUES (9212, 'Vodafone', 'Delhi', 22, '', ''), (9198, 'Idea', 'Delhi', 8, '', '')");
    Display_Call_Information popup = open("9212345678");
    assertEquals("Vodafone", text(popup, R.id.toast_txt_operator_name));
    assertEquals("Delhi", text(popup, R.id.toast_txt_state_name));
    assertEquals("Idea", text(open("9198101234"), R.id.toast_txt_operator_name));
  }

  @Test
  public void positionTwoPutsDetailsAtTheBottomAndCloseFinishes() {
    // commit writes the value before the activity starts and reads "pos"; "2" moves the panel to
    // the bottom.
    app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putString("pos", "2").commit();
    Display_Call_Information popup = open("+919810012345");
    assertEquals(RelativeLayout.TRUE, rule(popup, RelativeLayout.ALIGN_PARENT_BOTTOM));
    assertEquals(0, rule(popup, RelativeLayout.ALIGN_PARENT_TOP));

    popup.findViewById(R.id.img_close).performClick();
    assertTrue(popup.isFinishing());
  }
}
