package com.daltedex.smartdialer.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.matrix_archer.R;

/**
 * Shown in place of a page that failed to load: the no-network hint, a retry button and, when
 * asked for, a button to the network settings.
 */
public class WebErrorWidget extends LinearLayout {

    public WebErrorWidget(Context context, View.OnClickListener retryListener,
                          View.OnClickListener settingsListener, boolean showSettings) {
        super(context);
        // Vertical and centered, so the hint sits above the buttons in the middle.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView hint = new TextView(context);
        hint.setText(R.string.no_internet_hint);
        addView(hint);
        // Button labels are fixed text, not resources, so they do not follow the device language.
        addButton("重试", retryListener);
        // The settings listener is only used here, so it may be null when showSettings is false.
        if (showSettings) {
            addButton("网络设置", settingsListener);
        }
    }

    private void addButton(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        addView(button);
    }
}
