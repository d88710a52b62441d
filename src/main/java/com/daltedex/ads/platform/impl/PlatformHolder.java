package com.daltedex.ads.platform.impl;

import android.content.Context;
import android.util.SparseArray;

import com.daltedex.ads.platform.Platform;
import com.daltedex.ads.platform.impl.gdt.GdtPlatform;
import com.daltedex.ads.platform.impl.kuaishou.KuaishouPlatform;
import com.daltedex.ads.platform.impl.naga.NagaPlatform;
import com.daltedex.ads.platform.impl.toutiao.TtPlatform;
import com.daltedex.dialer.commercial.adbase.sspstat.SSPStat;

/**
 * The app id of each ad network (by platform number) and the adapter of each network that has one.
 */
public class PlatformHolder {
    /**
     * Placeholder ids, "number: id"; the install arguments override them.
     */
    private static final String[] APP_IDS = {"101: 1110593719", "107: 5095104", "109: 526500006", "118: matrix_archer"};

    public static SparseArray<String> ids;
    private static final SparseArray<Platform> sPlatforms = new SparseArray<>();

    /**
     * Reads the ids ("number: id"; null entries are skipped) and creates an adapter for each
     * network that has an id.
     */
    public static void init(Context context, String... args) {
        SparseArray<String> table = new SparseArray<>();
        // APP_IDS are read first, so an argument with the same number replaces the placeholder.
        for (String[] list : new String[][]{APP_IDS, args}) {
            for (String arg : list) {
                if (arg != null) {
                    // Split at the first colon only, so an id may hold colons; an entry without a
                    // colon, or with a non-numeric number, throws.
                    String[] pair = arg.split(":", 2);
                    table.put(Integer.parseInt(pair[0].trim()), pair[1].trim());
                }
            }
        }
        ids = table;
        // Adapters are added, never removed; a second init keeps the earlier ones.
        if (ids.get(SSPStat.SSPID_GDT) != null) sPlatforms.put(SSPStat.SSPID_GDT, new GdtPlatform());
        if (ids.get(SSPStat.SSPID_TOUTIAO) != null) sPlatforms.put(SSPStat.SSPID_TOUTIAO, new TtPlatform());
        if (ids.get(109) != null) sPlatforms.put(109, new KuaishouPlatform());
        if (ids.get(SSPStat.SSPID_ID_NAGA) != null) sPlatforms.put(SSPStat.SSPID_ID_NAGA, new NagaPlatform());
    }

    /**
     * Null before init or for a network without an id.
     */
    public static Platform getPlatform(int number) {
        return sPlatforms.get(number);
    }
}
