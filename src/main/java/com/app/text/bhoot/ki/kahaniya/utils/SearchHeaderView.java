/*
 * A horizontal header bar, inflated from view_search_header, with previous and next paging
 * controls and a progress indicator. Taps on prev_lay and next_lay reach onClick, which forwards
 * them to the PageNavigationListener given to setClickListener. setNextBtnVisibility and
 * setPrevBtnVisibility attach or detach this view as each control's click listener without
 * changing what is visible. showProgress and hideProgress swap progress_bar with ll_rhs.
 */
package com.app.text.bhoot.ki.kahaniya.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.text.bhoot.ki.kahaniya.R;

public class SearchHeaderView extends LinearLayout implements View.OnClickListener {

    int batchSize;
    int currentStartCount;

    public SearchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.BOTTOM);
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(2, 2, 8, 0);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.view_search_header, this, true);

        // Both ids must exist in view_search_header; otherwise findViewById returns null and the
        // next line throws.
        View btnPrev = findViewById(R.id.prev_lay);
        View btnNext = findViewById(R.id.next_lay);
        btnPrev.setOnClickListener(this);
        btnNext.setOnClickListener(this);


    }

    /**
     * Only clicks are toggled; the button's visibility is left unchanged.
     */
    private void setButtonClickable(ImageView btn, boolean visible) {
        if (visible)
            btn.setOnClickListener(this);
        else {
            btn.setOnClickListener(null);
        }
    }


    public void showProgress() {
        findViewById(R.id.progress_bar).setVisibility(VISIBLE);
        findViewById(R.id.ll_rhs).setVisibility(GONE);
    }

    public void hideProgress() {
        findViewById(R.id.progress_bar).setVisibility(GONE);
        findViewById(R.id.ll_rhs).setVisibility(VISIBLE);
    }

    public int getBatchSize() {
        return batchSize;
    }

    public int getCurrentStartCount() {
        return currentStartCount;
    }


    @Override
    public void onClick(View v) {
        // Taps are ignored until setClickListener supplies a listener.
        if (clickListener != null) {
            switch (v.getId()) {
                case R.id.prev_lay:
                    clickListener.onPreviousClicked();
                    break;
                case R.id.next_lay:
                    // The next control reports through onPageChanged.
                    clickListener.onPageChanged();
                    break;

            }
        }
    }


    PageNavigationListener clickListener;

    public void setClickListener(PageNavigationListener listener) {
        clickListener = listener;
    }


    public void setNextBtnVisibility(int visibility) {
        boolean visibilitybtn;
        ImageView button;
        // Both branches use next_lay: VISIBLE enables clicks, and any other value, such as
        // INVISIBLE or GONE, disables them. next_lay must be an ImageView or the assignment throws
        // ClassCastException.
        if (visibility == View.VISIBLE) {
            button = findViewById(R.id.next_lay);
            visibilitybtn = true;
        } else {
            visibilitybtn = false;
            button = findViewById(R.id.next_lay);
        }
        setButtonClickable(button, visibilitybtn);
    }

    /**
     * Same rule for prev_lay.
     */
    public void setPrevBtnVisibility(int visibility) {
        boolean visibilitybtn;
        ImageView button;
        if (visibility == View.VISIBLE) {
            button = findViewById(R.id.prev_lay);
            visibilitybtn = true;
        } else {
            visibilitybtn = false;
            button = findViewById(R.id.prev_lay);
        }
        setButtonClickable(button, visibilitybtn);
    }

    /**
     * Callbacks for the two paging controls, delivered from onClick.
     */
    public interface PageNavigationListener {
        void onPreviousClicked();

        void onPageChanged();
    }
}
