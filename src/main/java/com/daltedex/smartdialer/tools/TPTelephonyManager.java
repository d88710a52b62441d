/*
 * Gives the dialer a telephony facade whose single instance is created through an AsyncLoader and
 * then cached in a volatile field. Most queries return fixed values: the default SIM is slot one,
 * every SIM name is "SIM", line numbers are empty, and checkSimChange reports true. getDeviceId
 * reads the system TelephonyManager that the constructor fetches. getNetworkCountryIso checks a
 * per-slot flag in PrefUtil and, when the flag is set, returns a stored country code in place of
 * the fixed "CN". Slot arguments use the SLOT_ constants, and any value other than SLOT_TWO
 * selects the first-slot preference keys.
 */
package com.daltedex.smartdialer.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.AsyncLoader;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.model.ModelManager;

import java.util.concurrent.Callable;

public class TPTelephonyManager {

    public static final String CDMA_FIRST_SLOT = "C1";
    public static final String CDMA_ONLY_SLOT = "C";
    public static final String CDMA_SECONDS_SLOT = "C2";
    public static final String GSM_FIRST_SLOT = "G1";
    public static final String GSM_ONLY_SLOT = "G";
    public static final String GSM_SECONDS_SLOT = "G2";
    private static final String RECODED_NETWORK_MNC = "recoded_network_mnc";
    private static final String RECODED_SIM_MNC = "recoded_sim_mnc";
    public static final int SLOT_BOTH = 3;
    public static final int SLOT_NONE = 0;
    public static final int SLOT_ONE = 1;
    public static final int SLOT_TWO = 2;

    private static final String TAG = TPTelephonyManager.class.getSimpleName();

    private static final String TAG_PERF = "DualSim-Profiling";
    private static final String TEL_NETWORK_AREA_CODE = "tel_network_area_code";
    private static final String TEL_NETWORK_AREA_CODE_2 = "tel_network_area_code_2";
    private static final String TEL_NETWORK_FAKE = "tel_network_fake";
    private static final String TEL_NETWORK_FAKE_2 = "tel_network_fake_2";
    private static final String TEL_NETWORK_FAKE_COUNTRY = "tel_network_fake_country";
    private static final String TEL_NETWORK_FAKE_COUNTRY_2 = "tel_network_fake_country_2";
    private static final String TEL_NETWORK_FAKE_OPERATOR = "tel_network_fake_operator";
    private static final String TEL_NETWORK_FAKE_OPERATOR_2 = "tel_network_fake_operator_2";
    private static final String TEL_NETWORK_FAKE_ROAMING = "tel_network_fake_roaming";
    private static final String TEL_NETWORK_FAKE_ROAMING_2 = "tel_network_fake_roaming_2";
    private static final String TEL_ROAMING_FAKE = "tel_roaming_fake";
    private static final String TEL_ROAMING_FAKE_2 = "tel_roaming_fake_2";
    private static final String TEL_SIM_AREA_CODE = "tel_sim_area_code";
    private static final String TEL_SIM_AREA_CODE_2 = "tel_sim_area_code_2";
    private static final String TEL_SIM_FAKE = "tel_sim_fake";
    private static final String TEL_SIM_FAKE_2 = "tel_sim_fake_2";
    private static final String TEL_SIM_FAKE_COUNTRY = "tel_sim_fake_country";
    private static final String TEL_SIM_FAKE_COUNTRY_2 = "tel_sim_fake_country_2";
    private static final String TEL_SIM_FAKE_OPERATOR = "tel_sim_fake_operator";
    private static final String TEL_SIM_FAKE_OPERATOR_2 = "tel_sim_fake_operator_2";
    /**
     * Written by getInstance on first use and replaced by reset; volatile so a newly assigned
     * instance is visible to other threads.
     */
    private static volatile TPTelephonyManager sInst;

    private static AsyncLoader<TPTelephonyManager> sLoader;

    private static String sSimCard1Name;
    private static String sSimCard2Name;

    /**
     * Only a main-thread caller creates the loader on demand. A caller on any other thread needs
     * init to have run beforehand, because sLoader is dereferenced below regardless of thread.
     */
    public static TPTelephonyManager getInstance() {
        if (sLoader == null && Thread.currentThread() == Looper.getMainLooper().getThread()) {
            TPTelephonyManager.init();
        }

        // Once sInst is set, later calls return it without touching the loader. The only way to
        // get a different object is reset.
        if (sInst == null) {
            sInst = sLoader.get();
        }

        return sInst;
    }

    /**
     * Each call replaces sLoader with a new loader. The callable builds the instance; the Runnable
     * passed alongside it does nothing.
     */
    public static void init() {
        sLoader = new AsyncLoader<>(new Callable<TPTelephonyManager>() {

            public TPTelephonyManager call() throws Exception {
                return new TPTelephonyManager();
            }
        },
                new Runnable() {

                    @Override
                    public void run() {
                    }
                });
    }

    private boolean isHtcSpecial = false;

    /**
     * SLOT_TWO reads the "_2" key. Every other value, including SLOT_NONE, SLOT_ONE and SLOT_BOTH,
     * reads the first-slot key. An absent key counts as false.
     */
    private boolean isFakeNetwork(int slot) {
        if (slot == SLOT_TWO) {
            return PrefUtil.getKeyBoolean(TEL_NETWORK_FAKE_2, false);
        } else {
            return PrefUtil.getKeyBoolean(TEL_NETWORK_FAKE, false);
        }
    }

    private boolean isFakeRoaming(int slot) {
        if (slot == SLOT_TWO) {
            return PrefUtil.getKeyBoolean(TEL_ROAMING_FAKE_2, false);
        } else {
            return PrefUtil.getKeyBoolean(TEL_ROAMING_FAKE, false);
        }
    }

    private boolean isFakeSim(int slot) {
        if (slot == SLOT_TWO) {
            return PrefUtil.getKeyBoolean(TEL_SIM_FAKE_2, false);
        } else {
            return PrefUtil.getKeyBoolean(TEL_SIM_FAKE, false);
        }
    }

    /**
     * Builds the replacement on the calling thread without the loader. The constructor therefore
     * runs again, refetching the system service and redoing the HTC check.
     */
    public static void reset() {
        sInst = new TPTelephonyManager();
    }

    private TelephonyManager mTM = null;

    private void syncInternalState() {
    }

    /**
     * Returns null when the system service was unavailable, or when the platform throws
     * SecurityException because the phone-state permission is not granted. That exception is
     * logged rather than propagated.
     */
    public String getDeviceId() {
        String ret = null;
        try {
            ret = mTM != null ? mTM.getDeviceId() : null;
        } catch (SecurityException e) {
            TLog.printStackTrace(e);
            return null;
        }

        return ret;
    }

    /**
     * When the slot's fake-network flag is set, returns the stored country exactly as saved, or ""
     * if none was saved. For example, slot 2 with tel_network_fake_2 true and "jp" stored returns
     * "jp". Without the flag every slot returns "CN".
     */
    @SuppressLint("DefaultLocale")
    public String getNetworkCountryIso(int slot) {

        if (isFakeNetwork(slot)) {
            if (slot == SLOT_TWO) {
                return PrefUtil.getKeyString(TEL_NETWORK_FAKE_COUNTRY_2, "");
            } else {
                return PrefUtil.getKeyString(TEL_NETWORK_FAKE_COUNTRY, "");
            }
        }

        return "CN";
    }

    /**
     * mTM is fetched before initSimMode and the HTC check, so later steps can rely on it.
     * isHtcSpecial becomes true only when the manufacturer is "htc" in any letter case and the
     * device also exposes an "htctelephony" system service.
     */
    private TPTelephonyManager() {
        mTM = (TelephonyManager) ModelManager.getContext().getSystemService(Context.TELEPHONY_SERVICE);

        initSimMode();

        if (Build.MANUFACTURER.equalsIgnoreCase("htc")
                && ModelManager.getContext().getSystemService("htctelephony") != null) {
            isHtcSpecial = true;
        }

        syncInternalState();
    }

    public boolean checkSimChange() {
        return true;
    }

    public int getDefaultSimCard() {
        return SLOT_ONE;
    }

    /**
     * getDefaultSimCard always returns SLOT_ONE, so this delegates to getLine1Number(SLOT_ONE).
     * That overload returns "".
     */
    public String getLine1Number() {
        int sim = getDefaultSimCard();
        return getLine1Number(sim == SLOT_TWO ? SLOT_TWO : SLOT_ONE);
    }

    public String getSimCardName(int simCardId) {
        return "SIM";
    }

    public void setSimCardName(String simName, int simCardId) {
    }

    public String getPackedDualSimInfo() {
        return "";
    }

    private void initSimMode() {
    }

    public String getLine1Number(int subscription) {
        return "";
    }

    /**
     * With the default slot fixed at SLOT_ONE, the result depends only on tel_network_fake: either
     * the stored fake country or "CN".
     */
    public String getNetworkCountryIso() {
        int sim = getDefaultSimCard();
        return getNetworkCountryIso(sim == SLOT_TWO ? SLOT_TWO : SLOT_ONE);
    }

}
