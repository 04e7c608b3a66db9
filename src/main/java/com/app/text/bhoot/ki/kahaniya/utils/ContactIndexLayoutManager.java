/*
 * Keeps a floating letter header, section_title in contact_index_layout, in step with an attached
 * RecyclerView list. onFinishInflate inflates the layout into this frame, builds the scroll
 * listener and finds the header. attachRecyclerView must come after it, since it registers that
 * listener and runs updateHeader once. On every scroll, updateHeader reads the first two visible
 * rows and sets the header to the first row's initial. By scroll direction, and by whether the two
 * rows start with different letters, it then swaps between the floating header and the rows' own
 * titles, fading the first row's title as it leaves.
 */
package com.app.text.bhoot.ki.kahaniya.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.text.bhoot.ki.kahaniya.R;

public class ContactIndexLayoutManager extends FrameLayout {
    private TextView sectionTitleView;
    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener;


    /**
     * onScrolled forwards each scroll delta to updateHeader, so the header is recomputed on every
     * scroll step.
     */
    private RecyclerView.OnScrollListener getListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateHeader(recyclerView, dx, dy);

            }
        };
    }

    public ContactIndexLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater.from(getContext()).inflate(R.layout.contact_index_layout, this, true);
        scrollListener = getListener();
        bindSectionTitle();
    }

    private void bindSectionTitle() {
        sectionTitleView = findViewById(R.id.section_title);
    }

    /**
     * Needs a non-empty title; charAt(0) throws on empty text, so every row's section_title must
     * hold at least one character.
     */
    private char firstCharOf(TextView tv) {
        return tv.getText().charAt(0);
    }

    /**
     * Case is ignored: "alice" and "Adam" give FALSE, while "alice" and "Bob" give TRUE.
     */
    private Boolean isDifferentLetter(TextView fv, TextView fv1) {
        return (isSameLetter(firstCharOf(fv), firstCharOf(fv1))) ? Boolean.FALSE : Boolean.TRUE;
    }

    private Boolean isSameLetter(char ch1, char ch2) {
        return (Character.toLowerCase(ch1) == Character.toLowerCase(ch2)) ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Re-anchors the list at the first visible row's adapter position and its current top offset.
     * The layout manager must be a LinearLayoutManager or the cast throws.
     */
    private void scrollToFirstChild(RecyclerView recyclerView) {
        View firstChild = recyclerView.getChildAt(0);
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(recyclerView.getChildAdapterPosition(firstChild), firstChild.getTop());
    }

    /**
     * Zero deltas skip both direction branches in updateHeader, so this first call only shows the
     * first row's initial.
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
        updateHeader(recyclerView, 0, 0);
    }

    public void hideHeader() {
        sectionTitleView.setVisibility(GONE);
    }

    public void showHeader() {
        sectionTitleView.setVisibility(VISIBLE);
    }

    /**
     * Runs only when more than two rows are laid out; with two or fewer the floating header is
     * hidden.
     */
    public void updateHeader(RecyclerView recyclerView, float dx, float dy) {
        if (this.recyclerView != null && this.recyclerView.getChildCount() > 2) {
            showHeader();

            scrollToFirstChild(recyclerView);

            View c1 = this.recyclerView.getChildAt(0);
            View c2 = this.recyclerView.getChildAt(1);

            TextView tv1 = c1.findViewById(R.id.section_title);
            TextView tv2 = c2.findViewById(R.id.section_title);

            int count = this.recyclerView.getChildCount();

            int posC1 = this.recyclerView.getChildAdapterPosition(c1);
            // Example: a first row at adapter position 10 with 5 children gives posC2 11 and
            // lastPos 15.
            int posC2 = (posC1 + 1);
            int lastPos = posC1 + count;


            float y1 = ViewCompat.getY(c1);


            sectionTitleView.setText(String.valueOf(firstCharOf(tv1)).toUpperCase());
            sectionTitleView.setVisibility(VISIBLE);

            // Alpha is reset first because rows are recycled, and a fade set during an earlier
            // scroll would stay on the reused view.
            ViewCompat.setAlpha(tv1, 1); // make sure main header alpha is 1

            if (dy > 0) {
                // Item scrolled down

                if (posC2 <= lastPos) {
                    if (isDifferentLetter(tv1, tv2)) {
                        //Child 1 and child2 are of different letters

                        sectionTitleView.setVisibility(INVISIBLE);
                        tv1.setVisibility(VISIBLE);
                        // Fade fraction from how far the row has moved above the list top: y1 of
                        // -30 with a height of 60 gives pct 0.5 and alpha 0.5.
                        float pct = Math.abs(y1) / tv1.getHeight();


                        ViewCompat.setAlpha(tv1, 1 - pct);
                        tv2.setVisibility(VISIBLE);

                    } else {
                        tv1.setVisibility(INVISIBLE);
                        sectionTitleView.setVisibility(VISIBLE);
                    }
                }

            } else if (dy < 0) {
                // Item scrolled up

                if (posC2 <= lastPos) {
                    tv1.setVisibility(INVISIBLE);

                    if (isDifferentLetter(tv1, tv2) || (firstCharOf(tv1) != firstCharOf(tv2)) && isDifferentLetter(tv1, tv2)) {
                        //Child 1 and child2 are of different letters
                        sectionTitleView.setVisibility(INVISIBLE);
                        tv1.setVisibility(VISIBLE);
                        float pct = Math.abs(y1 / tv1.getHeight());


                        ViewCompat.setAlpha(tv1, 1 - pct);
                        tv2.setVisibility(VISIBLE);

                    } else {
                        // Same letter while scrolling up: both row titles are hidden, and the
                        // floating header, still visible from above, shows the letter.
                        tv2.setVisibility(INVISIBLE);
                    }

                }

            }
            // If we are showing the main header then make sure we hide c1
            if (sectionTitleView.getVisibility() == VISIBLE) {
                tv1.setVisibility(INVISIBLE);
            }

        } else {
            hideHeader();
        }

    }
}
