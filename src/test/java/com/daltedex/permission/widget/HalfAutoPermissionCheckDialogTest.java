/*
 * Drives HalfAutoPermissionCheckDialog under Robolectric. show fills the dialog's argument bundle
 * with texts, attaches an optional DialogEventListener and shows the dialog over a fresh activity;
 * click and text press and read its views by id. One test checks the shown texts, and that each
 * button reaches the listener without closing the dialog. The other checks that with no listener,
 * each of the three buttons dismisses the dialog while the back key leaves it open.
 */
package com.daltedex.permission.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.daltedex.permission.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HalfAutoPermissionCheckDialogTest {

    /** Shown as the README shows it, with the given listener (or none). */
    private static HalfAutoPermissionCheckDialog show(HalfAutoPermissionCheckDialog.DialogEventListener listener) {
        // A new activity on each call gives each dialog its own fragment manager, so dialogs from
        // earlier loop rounds cannot interfere.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HalfAutoPermissionCheckDialog dialog = new HalfAutoPermissionCheckDialog();
        Bundle args = new Bundle();
        args.putCharSequence(HalfAutoPermissionCheckDialog.KEY_TITLE_TEXT, "电话");
        args.putCharSequence(HalfAutoPermissionCheckDialog.KEY_DESC_TEXT, "用于识别设备");
        args.putCharSequence(HalfAutoPermissionCheckDialog.KEY_BUTTON_TEXT_LEFT, "取消");
        args.putCharSequence(HalfAutoPermissionCheckDialog.KEY_BUTTON_TEXT_RIGHT, "去开启");
        dialog.setArguments(args);
        dialog.setDialogEventListener(listener);
        dialog.show(activity.getFragmentManager(), HalfAutoPermissionCheckDialog.TAG);
        // The fragment transaction behind show runs on the main looper, so the looper must be
        // idled before getDialog returns a built dialog.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static void click(HalfAutoPermissionCheckDialog dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        // Idling lets a dismissal that the click posts finish before the caller asserts on the
        // dialog's state.
        ShadowLooper.idleMainLooper();
    }

    private static String text(HalfAutoPermissionCheckDialog dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void showsItsArgumentsAndItsButtonsReachTheListener() {
        List<String> calls = new ArrayList<>();
        HalfAutoPermissionCheckDialog dialog = show(new HalfAutoPermissionCheckDialog.DialogEventListener() {
            public void onLeftButtonClick(DialogFragment d) { calls.add("left"); }
            public void onRightButtonClick(DialogFragment d) { calls.add("right"); }
            public void onCloseButtonClick(DialogFragment d) { calls.add("close"); }
        });
        // The title is not KEY_TITLE_TEXT verbatim: the dialog wraps the given text in a longer
        // sentence, while the description and both buttons show their arguments unchanged.
        assertEquals("请开启电话权限", text(dialog, R.id.title));
        assertEquals("用于识别设备", text(dialog, R.id.tv_desc));
        assertEquals("取消", text(dialog, R.id.btn_left));
        assertEquals("去开启", text(dialog, R.id.btn_right));

        click(dialog, R.id.btn_left);
        click(dialog, R.id.btn_right);
        click(dialog, R.id.close);
        assertEquals("[left, right, close]", calls.toString());
        // With a listener set, the three clicks only report in order; the dialog is still showing
        // after all of them.
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void withoutListenerEachButtonDismissesAndBackDoesNot() {
        // A new dialog is built for each id, because the click at the end of each round dismisses
        // it.
        for (int id : new int[]{R.id.btn_left, R.id.btn_right, R.id.close}) {
            HalfAutoPermissionCheckDialog dialog = show(null);
            // Both key down and key up are sent, because a dialog handles back on key up. The
            // dialog still showing after idling means back does not cancel it.
            dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            ShadowLooper.idleMainLooper();
            assertTrue(dialog.getDialog().isShowing());

            click(dialog, id);
            // isAdded being false shows that the fragment itself was removed, not only its window
            // hidden.
            assertFalse(dialog.isAdded());
        }
    }
}
