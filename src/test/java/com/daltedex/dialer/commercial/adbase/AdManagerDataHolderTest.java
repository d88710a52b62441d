/*
 * Checks how AdManager.DataHolder chooses between two ad slots ranked by a ControlServerData
 * priority list. Each test builds a holder from that list and feeds ADResponse objects to onNext.
 * onNext returns true once the holder has a final answer, and getAds then gives the chosen ads.
 */
package com.daltedex.dialer.commercial.adbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltedex.ads.platform.AD;
import com.daltedex.dialer.commercial.adbase.bean.ADResponse;
import com.daltedex.dialer.commercial.adbase.bean.ADWrapper;
import com.daltedex.dialer.commercial.adbase.bean.CommercialData;
import com.daltedex.dialer.commercial.model.ControlServerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * AdManager.DataHolder's priority rules for the slots gdt_a (first) and ks_b (second).
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerDataHolderTest {
    @Test
    public void filledTopSlotAnswersAtOnce() {
        AdManager.DataHolder holder = holder();
        // gdt_a is the top slot, so its response with an ad settles the holder at once: onNext
        // returns true and gdt_a's ad comes first.
        assertTrue(holder.onNext(response(101, "gdt_a", ad("gdt_a"))));
        assertEquals("gdt_a", holder.getAds().get(0).getPlacementId());
    }

    @Test
    public void lowerSlotWaitsUntilTheHigherOneIsEmpty() {
        AdManager.DataHolder holder = holder();
        AD ks = ad("ks_b");
        // ks_b's ad arrives first, but gdt_a outranks it and has not answered yet, so onNext
        // returns false and the holder keeps waiting.
        assertFalse(holder.onNext(response(109, "ks_b", ks)));
        // gdt_a now answers without an ad, so the ks_b ad held back above becomes the whole
        // result.
        assertTrue(holder.onNext(new ADResponse(101, "gdt_a")));
        assertEquals(Collections.singletonList(ks), holder.getAds());
    }

    private static AdManager.DataHolder holder() {
        ControlServerData data = new ControlServerData();
        // The order of the array sets the rank: index 0 (platform 101, gdt_a) outranks index 1
        // (platform 109, ks_b).
        data.adPlatformPriority = new ControlServerData.Priority[]{priority(101, "gdt_a"), priority(109, "ks_b")};
        AdManager.DataHolder holder = new AdManager.DataHolder(1);
        holder.setData(data);
        return holder;
    }

    private static ControlServerData.Priority priority(int platform, String placementId) {
        ControlServerData.Priority p = new ControlServerData.Priority();
        p.adPlatformId = platform;
        p.placementId = placementId;
        return p;
    }

    private static AD ad(String placementId) {
        return new ADWrapper(new CommercialData.AdData(), placementId);
    }

    private static ADResponse response(int platform, String placementId, AD ad) {
        return new ADResponse(platform, placementId, Collections.singletonList(ad));
    }
}
