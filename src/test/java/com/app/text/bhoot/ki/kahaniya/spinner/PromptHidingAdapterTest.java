/*
 * Checks that PromptHidingAdapter, which wraps a four-entry ArrayAdapter, leaves the entry given
 * to notifyItemSelected out of its count and items.
 */
package com.app.text.bhoot.ki.kahaniya.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ArrayAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromptHidingAdapterTest {

  @Test
  public void theSelectedEntryIsLeftOut() {
    ArrayAdapter<String> districts = new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
        android.R.layout.simple_list_item_1, new String[] {"Agra", "Ajmer", "Akola", "Alwar"});
    PromptHidingAdapter adapter = new PromptHidingAdapter(RuntimeEnvironment.getApplication(), districts);
    // Selecting position 2 ("Akola") drops the count from four to three, yet get(2) still gives
    // "Akola", so get indexes the wrapped list and not the filtered one.
    adapter.notifyItemSelected(2);

    assertEquals(3, adapter.getCount());
    assertEquals(Arrays.asList("Agra", "Ajmer", "Alwar"), adapter.getItems());
    assertFalse(adapter.getItems().contains("Akola"));
    assertEquals("Akola", adapter.get(2));
  }
}
