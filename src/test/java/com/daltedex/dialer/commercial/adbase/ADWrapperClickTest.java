package com.daltedex.dialer.commercial.adbase;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.daltedex.dialer.commercial.adbase.bean.ADWrapper;
import com.daltedex.dialer.commercial.adbase.bean.CommercialData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * ADWrapper's click: a popup screen opens the click link in the system browser.
 */
@RunWith(RobolectricTestRunner.class)
public class ADWrapperClickTest {
    /**
     * A public static Activity so Robolectric can build it as a real context.
     */
    public static class PopupActivity extends Activity {
    }

    /** With no browser on the device the click opens nothing and the app goes on. */
    @Test
    public void popupClickWithoutBrowserOpensNothing() {
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class).setup().get();
        // Starting an intent nothing resolves now throws, as on a device without a browser.
        shadowOf(popup.getApplication()).checkActivities(true);
        CommercialData.AdData data = new CommercialData.AdData();
        // A loopback address; nothing is fetched.
        data.clkUrl = "http://127.0.0.1/landing";
        // Passes only if onClicked copes with the missing browser without throwing.
        new ADWrapper(data, "p").onClicked(new View(popup));
        // No activity was started.
        assertNull(shadowOf(popup).getNextStartedActivity());
    }
}
