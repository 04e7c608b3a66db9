/*
 * A GridView that keeps GridView's own click handling but hands listeners this view, typed as
 * AdapterView2.
 */
package com.app.text.bhoot.ki.kahaniya.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid of adapter items whose clicks go to an AdapterView2.OnItemClickListener.
 */
public abstract class AdapterView2<T extends Adapter> extends GridView {

    public interface OnItemClickListener {
        void onItemClick(AdapterView2<?> parent, View view, int position, long id);
    }

    public AdapterView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps the listener in a platform one that forwards position and id unchanged, with this grid
     * as parent; a later call replaces the earlier listener.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(AdapterView2.this, view, position, id);
            }
        });
    }
}
