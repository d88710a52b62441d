/*
 * Shows a fixed-width permission dialog with left, right and close controls. Its texts, title,
 * icon and description come from the fragment arguments under the KEY_ constants. onCreateView
 * picks one of two layouts, fills it and applies the stored cancel flags to the dialog, and
 * onActivityCreated then sets the window width. Clicks go through an AspectJ join point to a
 * tracer, which runs onClick_aroundBody0. That body forwards each control to the
 * DialogEventListener or, when no listener is set, dismisses the dialog.
 */
package com.daltedex.permission.widget;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.aspectj.runtime.reflect.Factory;

import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.permission.R;
import com.daltedex.permission.utils.DimentionUtil;
import com.daltedex.permission.utils.StringUtils;

import org.aspectj.lang.JoinPoint;

public class HalfAutoPermissionCheckDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "HalfAutoPermissionCheckDialog";
    /**
     * Both flags start false and only reach the dialog in onCreateView, so the setters below must
     * be called before the view is created to have any effect.
     */
    private boolean isCancelableOnTouchOutside = false;
    private boolean isCancelable = false;
    DialogEventListener mListener;
    public static final String KEY_BUTTON_TEXT_LEFT = "button_text_left";
    public static final String KEY_BUTTON_TEXT_RIGHT = "button_text_right";
    public static final String KEY_TITLE_TEXT = "key_title_text";
    public static final String KEY_LOGO_ICON = "key_logo_icon";
    public static final String KEY_DESC_TEXT = "key_desc_text";
    public static final String KEY_DESC_COLOR = "key_desc_color";
    public static final String KEY_IS_USE_FINISH_CHECK_LAYOUT = "key_is_use_finish_check_layout";

    public void setCanceledOnTouchOutside(boolean cancel) {
        this.isCancelableOnTouchOutside = cancel;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        this.isCancelable = cancelable;
    }

    /**
     * Each callback receives the dialog so the listener can dismiss it; once a listener is set,
     * the dialog no longer dismisses itself on any click.
     */
    public interface DialogEventListener {
        public void onLeftButtonClick(DialogFragment dialog);
        public void onRightButtonClick(DialogFragment dialog);
        public void onCloseButtonClick(DialogFragment dialog);
    }

    public void setDialogEventListener(DialogEventListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, when the dialog window exists; only the width is set, 280 dp
        // converted to pixels by DimentionUtil, while the height keeps its layout value.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = DimentionUtil.dp2px(getActivity(), 280);
        getDialog().getWindow().setAttributes(params);
    }

    /**
     * Static description of the onClick execution, built once in the static block and passed to
     * Factory.makeJP on every click.
     */
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        Factory factory = new Factory("HalfAutoPermissionCheckDialog.java", HalfAutoPermissionCheckDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.permission.widget.HalfAutoPermissionCheckDialog", "android.view.View", "v", "", "void"), 151);
    }

    /**
     * Holds the actual click handling, which onClick reaches only through the tracer closure; a
     * view whose id matches none of the three controls is ignored.
     */
    static final void onClick_aroundBody0(final HalfAutoPermissionCheckDialog dialog, View v, JoinPoint joinPoint) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            if (dialog.mListener != null) {
                dialog.mListener.onLeftButtonClick(dialog);
            } else {
                dialog.dismiss();
            }
        } else if (id == R.id.btn_right) {
            if (dialog.mListener != null) {
                dialog.mListener.onRightButtonClick(dialog);
            } else {
                dialog.dismiss();
            }
        } else if (id == R.id.close) {
            if (dialog.mListener != null) {
                dialog.mListener.onCloseButtonClick(dialog);
            } else {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Builds the join point from this dialog and the clicked view, then hands the tracer a
        // closure carrying the same three objects, from which onClick_aroundBody0 receives its
        // arguments.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        com.cloud.autotrack.tracer.aspect.b_2.a().e(new PermissionCheckClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With no arguments or no KEY_IS_USE_FINISH_CHECK_LAYOUT entry, the two-button layout is
        // used.
        boolean useFinishCheckLayout = false;
        if (getArguments() != null && getArguments().containsKey(KEY_IS_USE_FINISH_CHECK_LAYOUT)) {
            useFinishCheckLayout = getArguments().getBoolean(KEY_IS_USE_FINISH_CHECK_LAYOUT);
        }
        View view = null;
        if (!useFinishCheckLayout) {
            view = inflater.inflate(R.layout.dlg_two_btn_layou, container, false);
        } else {
            // The finish-check layout gets a default description built with the app name; a
            // KEY_DESC_TEXT argument applied later replaces it.
            view = inflater.inflate(R.layout.dlg_half_auto_finish_check_layou, container, false);
            ((TextView) view.findViewById(R.id.tv_desc)).setText(StringUtils.getFullStringWithAppName(R.string.permission_guide_exit_confirm_content));
        }
        // Only descText is null-checked below; the buttons, close view, title and logo must exist
        // in both layouts, and the logo view must be a PermissionIconFontTextView or the cast
        // fails.
        final TextView leftButton = (TextView) view.findViewById(R.id.btn_left);
        final TextView rightButton = (TextView) view.findViewById(R.id.btn_right);
        final TextView close = (TextView) view.findViewById(R.id.close);
        final TextView descText = (TextView) view.findViewById(R.id.tv_desc);
        final TextView logo = (PermissionIconFontTextView) view.findViewById(R.id.iv_permission_done);
        // The close control draws its glyph from the icon typeface rather than from an image.
        close.setTypeface(TouchPalTypeface.ICON1_V6);
        close.setText("G");
        final TextView title = (TextView) view.findViewById(R.id.title);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        close.setOnClickListener(this);
        if (getArguments() != null) {
            if (getArguments().containsKey(KEY_BUTTON_TEXT_LEFT)) {
                leftButton.setText(getArguments().getCharSequence(KEY_BUTTON_TEXT_LEFT));
            }
            if (getArguments().containsKey(KEY_BUTTON_TEXT_RIGHT)) {
                rightButton.setText(getArguments().getCharSequence(KEY_BUTTON_TEXT_RIGHT));
            }
            if (getArguments().containsKey(KEY_TITLE_TEXT)) {
                if (useFinishCheckLayout) {
                    title.setText(getArguments().getCharSequence(KEY_TITLE_TEXT));
                } else {
                    // In the two-button layout the title argument is inserted into the
                    // R.string.one_permission format string; the finish-check layout shows it as
                    // given.
                    title.setText(String.format(getResources().getString(R.string.one_permission), getArguments().getCharSequence(KEY_TITLE_TEXT)));
                }
            }
            if (getArguments().containsKey(KEY_LOGO_ICON)) {
                // Read with getString, so the icon must be stored as a String, unlike the other
                // texts, which are read as CharSequence.
                logo.setText(getArguments().getString(KEY_LOGO_ICON));
            }
            if (getArguments().containsKey(KEY_DESC_TEXT) && descText != null) {
                descText.setText(getArguments().getCharSequence(KEY_DESC_TEXT));
            }
            if (getArguments().containsKey(KEY_DESC_COLOR) && descText != null) {
                // The argument is a color resource id resolved through getResources, not a packed
                // color value.
                descText.setTextColor(getResources().getColor(getArguments().getInt(KEY_DESC_COLOR)));
            }
        }
        // Requested here because DialogFragment attaches the returned view to the dialog only
        // later, and window features must be requested before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCancelableOnTouchOutside);
        getDialog().setCancelable(isCancelable);
        // The transparent window background lets the layout's own background and shape show
        // without the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Swallow the back key so it does not close the dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes both down and up back events, so back never cancels the
                // dialog even when isCancelable is true; other keys fall through to default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return view;
    }
}
