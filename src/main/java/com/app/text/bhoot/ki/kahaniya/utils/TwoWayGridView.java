package com.app.text.bhoot.ki.kahaniya.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * The exit screen's grid of apps; its columns come from the layout.
 */
public class TwoWayGridView extends AdapterView2<ListAdapter> {

    /**
     * This two-argument constructor is the one used when the grid is inflated from a layout.
     */
    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
