/*
 * Checks that getAuthToken pulls the auth_token value out of the cookie string kept in essential
 * preferences. The token is found whether it sits mid-string or last, and an empty string comes
 * back when there is none.
 */
package com.daltedex.smartdialer.websearch;

import static org.junit.Assert.assertEquals;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSearchLocalAssistantTest {

    @Test
    public void tokenIsTakenFromTheStoredCookie() {
        PrefEssentialUtil.setKey("seattle_tp_cookie", "a=1; auth_token=xyz; b=2");
        assertEquals("xyz", WebSearchLocalAssistant.getAuthToken());
        PrefEssentialUtil.setKey("seattle_tp_cookie", "a=1; auth_token=last");
        assertEquals("last", WebSearchLocalAssistant.getAuthToken());
        PrefEssentialUtil.setKey("seattle_tp_cookie", "a=1");
        assertEquals("", WebSearchLocalAssistant.getAuthToken());
    }
}
