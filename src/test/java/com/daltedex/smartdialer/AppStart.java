/*
 * Runs the app's launch path as one JUnit method that prints what it reaches instead of asserting.
 * The server must be up before any activity is built, because its address goes into a system
 * property first. follow is what carries the app from screen to screen, both after the first start
 * and after each click. Each click is followed by a mix of real and simulated waiting, and print
 * then walks the visible view tree of the final screen.
 */
package com.daltedex.smartdialer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.smartdialer.v6.TPDStartupActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;

/**
 * The app's start in Robolectric (not a test): starts the stand-in server, creates TPApplication and
 * TPDStartupActivity, follows the activities it starts and prints the screen it reaches. The property
 * {@code clicks} names view ids to click on the way, e.g. {@code -Dclicks=btn}; an id the showing dialog
 * holds is clicked there.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final StandInServer SERVER = new StandInServer();

    @BeforeClass
    public static void startServer() throws Exception {
        // start returns the address stored as touchlife.host; setting it in @BeforeClass puts it
        // in place before the test builds any activity.
        System.setProperty("touchlife.host", SERVER.start());
    }

    @AfterClass
    public static void stopServer() {
        SERVER.stop();
    }

    @Test
    public void start() throws Exception {
        Activity activity = follow(Robolectric.buildActivity(TPDStartupActivity.class).setup().get());
        // With no property, split yields one empty string, which the check below skips; an empty
        // entry such as the middle of "a,,b" is skipped the same way.
        for (String name : System.getProperty("clicks", "").split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            // Names are resolved against the app's package at run time, so any view id name from
            // the app's resources can be given.
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            System.out.println("click " + name);
            // Resetting toasts before the click means a toast printed below came from this click.
            ShadowToast.reset();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog wins only when it is showing and actually holds the id, so an id found in
            // both the dialog and the activity is clicked in the dialog.
            boolean inDialog = dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
            (inDialog ? dialog.findViewById(id) : activity.findViewById(id)).performClick();
            // A click may start another activity; reassigning here makes later clicks and the
            // final printout target the current screen.
            activity = follow(activity);
            // the server's answers, then ten seconds of the app's time (a wheel's spin)
            for (int i = 0; i < 100; i++) {
                // The 50 ms real sleeps give background threads such as network replies time to
                // arrive. Each idleFor advances the main looper by 100 ms of simulated time: 100
                // rounds × 100 ms = 10 s of app time.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        System.out.println("screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    public static Activity follow(Activity activity) throws Exception {
        // Idling first records activities started from posted work before the loop reads them.
        ShadowLooper.idleMainLooper();
        Intent next;
        // getNextStartedActivity consumes each intent, so the loop ends when the newest activity
        // has started nothing further.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println(activity.getClass().getSimpleName() + " starts " + next);
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Each new activity is built with the intent that started it, so its extras reach it.
            activity = Robolectric.buildActivity(type, next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private static void print(View view, String indent) {
        // Views that are not visible are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view whose id is not positive has no id, and its name is left empty.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            CharSequence text = ((TextView) view).getText();
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": " + text);
            if (text instanceof Spanned) {
                // Every clickable span in the text is printed on its own line with the text it
                // covers, one level deeper.
                for (ClickableSpan link : ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class)) {
                    System.out.println(indent + "  link: " + text.subSequence(
                            ((Spanned) text).getSpanStart(link), ((Spanned) text).getSpanEnd(link)));
                }
            }
        } else if (!id.isEmpty()) {
            // A view without text is printed only if it has an id; others are omitted, though
            // their children are still visited below.
            System.out.println(indent + view.getClass().getSimpleName() + " " + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
