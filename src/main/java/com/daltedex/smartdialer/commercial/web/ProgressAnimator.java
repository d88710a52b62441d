package com.daltedex.smartdialer.commercial.web;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A thin bar along the top of a container that shows a page load's progress and hides at 100.
 */
public class ProgressAnimator {
    private final ProgressBar mBar;

    private ProgressAnimator(ProgressBar bar) {
        mBar = bar;
    }

    /**
     * Adds the bar, drawn with the given drawable, to the top of the container.
     */
    public static ProgressAnimator obtain(FrameLayout container, Drawable drawable) {
        ProgressBar bar = new ProgressBar(container.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // The progress level, scaled to 0..10000, makes the ClipDrawable reveal that share of the
        // drawable from the left.
        bar.setProgressDrawable(new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL));
        bar.setMax(100);
        // 3 dp in pixels, truncated: density 2.75 gives 8 px.
        int height = (int) (3 * container.getResources().getDisplayMetrics().density);
        container.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        return new ProgressAnimator(bar);
    }

    public void setProgress(int progress) {
        mBar.setProgress(progress);
        // Any value of 100 or more hides the bar; a new load below 100 shows it again.
        mBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }
}
