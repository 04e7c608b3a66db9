/*
 * Wraps a ListAdapter for a material spinner so that the list leaves out the currently selected
 * entry. It reports one item fewer and shifts later indices up by one.
 */
package com.app.text.bhoot.ki.kahaniya.spinner;

import android.content.Context;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import com.jaredrummler.materialspinner.MaterialSpinnerBaseAdapter;

final class PromptHidingAdapter extends MaterialSpinnerBaseAdapter {

  private final ListAdapter adapter;

  public PromptHidingAdapter(Context context, ListAdapter adapter) {
    super(context);
    this.adapter = adapter;
  }

  @Override
  public List<Object> getItems() {
    List<Object> contents = new ArrayList<>();
    for (int i = 0; i < getCount(); i++) {
      contents.add(getItem(i));
    }
    return contents;
  }

  @Override
  public int getCount() {
    return adapter.getCount() - 1;
  }

  @Override
  public Object getItem(int i) {
    // Skip over the currently selected entry of the wrapped adapter
    if (i >= getSelectedIndex()) {
      // With four wrapped items and index 1 selected, positions 0, 1 and 2 map to wrapped items 0,
      // 2 and 3.
      i++;
    }
    return adapter.getItem(i);
  }

  @Override
  public Object get(int position) {
    return adapter.getItem(position);
  }

}
