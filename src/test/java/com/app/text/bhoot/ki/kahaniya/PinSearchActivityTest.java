/*
 * Exercises PinSearchActivity's pincode, office-name and district searches and its paging. Shown
 * rows are read as PinRecord keys from the list adapter. setUp runs AsyncTask work inline, and the
 * results post to the main looper. For that reason every action helper idles the looper before the
 * test checks rows.
 */
package com.app.text.bhoot.ki.kahaniya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pindata.PinRecord;

@RunWith(RobolectricTestRunner.class)
public class PinSearchActivityTest {
  private PinSearchActivity activity;

  @Before
  public void setUp() {
    // Loads run inline; their results reach the screen when the main looper idles.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
  }

  private void start() {
    activity = Robolectric.buildActivity(PinSearchActivity.class).setup().get();
    idle();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Focus is given to the field before the text is set, and the search-button click then idles the
   * looper.
   */
  private void search(String text) {
    EditText input = activity.findViewById(R.id.et_search);
    shadowOf(activity).setCurrentFocus(input);
    input.setText(text);
    click(R.id.btn_search);
  }

  private void click(int id) {
    activity.findViewById(id).performClick();
    idle();
  }

  /**
   * Picks a spinner entry by its label through the spinner's list. A label that is not present
   * fails with that label as the message.
   */
  private void pick(int spinnerId, String label) {
    MaterialSpinner spinner = activity.findViewById(spinnerId);
    ListView list = spinner.getListView();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (label.equals(list.getAdapter().getItem(i).toString())) {
        list.performItemClick(null, i, i);
        idle();
        return;
      }
    }
    throw new AssertionError(label);
  }

  /** Keys of the shown rows, e.g. "12,14". */
  private String shown() {
    ListAdapter rows = ((ListView) activity.findViewById(R.id.pin_list)).getAdapter();
    StringBuilder keys = new StringBuilder();
    for (int i = 0; i < rows.getCount(); i++) {
      keys.append(i == 0 ? "" : ",").append(((PinRecord) rows.getItem(i)).key);
    }
    return keys.toString();
  }

  /**
   * For example, keys(1, 5) gives "1,2,3,4,5".
   */
  private static String keys(int from, int to) {
    StringBuilder keys = new StringBuilder();
    for (int key = from; key <= to; key++) {
      keys.append(key == from ? "" : ",").append(key);
    }
    return keys.toString();
  }

  @Test
  public void pincodePrefixPagesForwardAndBack() {
    // Five rows per page are set before start. The sixteen matches for "110" then form pages 1-5,
    // 6-10, 11-15 and 16. Going back from the first page, or forward from the last, keeps the same
    // page.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        .edit().putString("itemsperpage", "5").commit();
    start();
    search("110");
    assertEquals(keys(1, 5), shown());
    click(R.id.prev_lay);
    assertEquals(keys(1, 5), shown());
    click(R.id.next_lay);
    assertEquals(keys(6, 10), shown());
    click(R.id.next_lay);
    assertEquals(keys(11, 15), shown());
    // Back takes the rows just before the page, not the first rows of the result.
    click(R.id.prev_lay);
    assertEquals(keys(6, 10), shown());
    click(R.id.prev_lay);
    assertEquals(keys(1, 5), shown());
    click(R.id.next_lay);
    click(R.id.next_lay);
    click(R.id.next_lay);
    assertEquals("16", shown());
    click(R.id.next_lay);
    assertEquals("16", shown());
  }

  @Test
  public void shortInputKeepsTheLastSearch() {
    start();
    search("11");
    // A two-character first search shows no rows. Later, the short "56" leaves the "400" results
    // in place.
    assertEquals("", shown());
    search("400");
    assertEquals(keys(17, 21), shown());
    search("56");
    assertEquals(keys(17, 21), shown());
  }

  @Test
  public void officeSearchMatchesOfficeOrDistrictAndPages() {
    start();
    pick(R.id.search_type, "Search by Office Name");
    search("Nagar");
    assertEquals("16,25,29", shown());
    search("Delhi");
    // With no page-size preference, pages hold ten rows, so the sixteen Delhi matches split into
    // 1-10 and 11-16.
    assertEquals(keys(1, 10), shown());
    click(R.id.next_lay);
    assertEquals(keys(11, 16), shown());
  }

  @Test
  public void districtListsItsOfficesNarrowedByOfficeText() {
    start();
    pick(R.id.search_type, "Search by District");
    assertEquals(View.VISIBLE, activity.findViewById(R.id.districts).getVisibility());
    pick(R.id.districts, "Central Delhi");
    assertEquals("9,13", shown());
    pick(R.id.districts, "New Delhi");
    // With a district picked, the typed office text narrows that district's offices to three.
    search("Bhawan");
    assertEquals("4,12,14", shown());
  }

  @Test
  public void tappingARowShowsItsDetails() {
    start();
    search("560");
    ListView list = activity.findViewById(R.id.pin_list);
    // Builds a real row view so the item click passes a view, as a tap would.
    View row = list.getAdapter().getView(1, null, list);
    list.performItemClick(row, 1, 1);
    idle();
    // The details dialog is reached through its fragment tag, "pindetails".
    Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("pindetails")).getDialog();
    StringBuilder fields = new StringBuilder();
    for (int id : new int[] {R.id.pincode, R.id.officename, R.id.officetype, R.id.deliverystatus,
        R.id.state, R.id.circle, R.id.district}) {
      fields.append(((TextView) dialog.findViewById(id)).getText()).append(';');
    }
    assertEquals("560001;Rajbhavan S.O;S.O;Non-Delivery;Karnataka;Karnataka;Bangalore;", fields.toString());
  }
}
