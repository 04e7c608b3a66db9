/*
 * Clicks the header's previous and next areas and logs which PageNavigationListener callback
 * fires. A click on next reaches onPageChanged. The next area fires before any visibility call,
 * and it keeps firing once it is set VISIBLE. After both areas are set GONE, clicks on them add
 * nothing to the log.
 */
package com.app.text.bhoot.ki.kahaniya.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.app.text.bhoot.ki.kahaniya.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchHeaderViewTest {
  /**
   * Each callback appends a tag ending in ";", so a single string shows both which calls fired and
   * their order.
   */
  private final StringBuilder calls = new StringBuilder();

  @Test
  public void previousAndNextReportTheirOwnEvent() {
    SearchHeaderView header = new SearchHeaderView(RuntimeEnvironment.getApplication(), null);
    header.setClickListener(new SearchHeaderView.PageNavigationListener() {
      @Override public void onPreviousClicked() {
        calls.append("previous;");
      }

      @Override public void onPageChanged() {
        calls.append("next;");
      }
    });
    View previous = header.findViewById(R.id.prev_lay);
    View next = header.findViewById(R.id.next_lay);

    previous.performClick();
    assertEquals("previous;", calls.toString());
    next.performClick();
    assertEquals("previous;next;", calls.toString());

    header.setNextBtnVisibility(View.VISIBLE);
    next.performClick();
    assertEquals("previous;next;next;", calls.toString());

    header.setNextBtnVisibility(View.GONE);
    header.setPrevBtnVisibility(View.GONE);
    // The log is expected to stay as it was before these two clicks, so neither callback may fire
    // once its area is GONE.
    next.performClick();
    previous.performClick();
    assertEquals("previous;next;next;", calls.toString());
  }
}
