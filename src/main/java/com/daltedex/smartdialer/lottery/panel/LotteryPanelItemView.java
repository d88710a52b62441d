/*
 * A framed award cell for the lottery panel. It inflates its own layout, shows an award icon and
 * text, and swaps its background between normal and selected drawables when focus changes.
 */
package com.daltedex.smartdialer.lottery.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.matrix_archer.R;

public class LotteryPanelItemView extends FrameLayout implements ItemView {

    public LotteryPanelItemView(Context context) {
        this(context, null);
    }

    public LotteryPanelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private ImageView mImgAward;
    private TextView mTxtAward;

    public LotteryPanelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_panel_item_ag, this);
        mImgAward = (ImageView) findViewById(R.id.img_award);
        mTxtAward = (TextView) findViewById(R.id.txt_award);
    }

    /**
     * An awardIcon of -1 means text only, so the image is hidden; any other value is used as a
     * drawable resource id for the image.
     */
    public void bind(int awardIcon, String awardText) {
        if (awardIcon == -1) {
            mImgAward.setVisibility(View.GONE);
            mTxtAward.setText(awardText);
            setBackgroundResource(R.drawable.bg_lucky_view_ag);
        } else {
            mImgAward.setVisibility(View.VISIBLE);
            mImgAward.setImageDrawable(getResources().getDrawable(awardIcon));
            mTxtAward.setText(awardText);
            setBackgroundResource(R.drawable.bg_lucky_view_ag);
        }

    }

    /**
     * Ignores its argument and only resets the normal background.
     */
    public void bind(Object o) {
        setBackgroundResource(R.drawable.bg_lucky_view_ag);
    }

    @Override
    public void setFocus(boolean focus) {
        // Both bind methods also set the normal background, so binding after setFocus(true) clears
        // the selected look.
        if (focus) {
            setBackgroundResource(R.drawable.bg_lucky_view_selected_ag);
        } else {
            setBackgroundResource(R.drawable.bg_lucky_view_ag);
        }
    }
}
