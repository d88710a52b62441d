/*
 * Builds stat URLs for the sspstat endpoint and queues them for sending: request sends type 1,
 * filled type 2, ed type 3, click type 4 and ready type 6. The request overloads that return a
 * String create the request id s, an MD5 of time, token, tu, platform and placement. Callers pass
 * s back to filled, click and ed so the server can join the events of one ad. Every URL is first
 * recorded by DataRecordUtil, then sent by SendUrlThreadExecutor. Click and exposure also notify
 * AdTracker.
 */
package com.daltedex.dialer.commercial.adbase.sspstat;

import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Base64;

import com.daltedex.ads.platform.AD;
import com.daltedex.ads.platform.ADHelper;
import com.daltedex.ads.platform.impl.naga.NagaAdReqEntity;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.thread.SendUrlThreadExecutor;
import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.dialer.commercial.adbase.util.DataRecordUtil;
import com.daltedex.dialer.commercial.adbase.util.MD5Util;
import com.daltedex.dialer.commercial.adbase.util.NetworkUtil;
import com.daltedex.dialer.commercial.tracking.AdTracker;
import com.daltedex.dialer.commercial.util.AdAppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SSPStat {
    private static final String SSP_URL_PRE = "https://ads.example/ad/sspstat";
    public static final String WS2_HOST = "https://ads.example";
    private static final String UTF_8 = "UTF-8";
    private static final String PRODUCT_QUERY_STRING = "&product=2";          //查询参数product
    public static final String DALTEDEX_APP_NAME = AdAppUtils.getPackageName();
    /**
     * Built once at class load from the package name and version code and appended to most URLs;
     * ready uses CH_QUERY_STRING and adds v itself.
     */
    private static final String CH_V_QUERY_STRING = String.format("&ch=%s&v=%s", DALTEDEX_APP_NAME, AdAppUtils.getVersionCode());
    private static final String CH_QUERY_STRING = String.format("&ch=%s", DALTEDEX_APP_NAME);
    private static SSPStat sInst = null;
    // 自定义SSP的平台ID
    public static final int SSPID_NONE = 0;
    public static final int SSPID_ID_NAGA = 118;    // 纳噶平台

    public static final int SSPID_DAVINCI = 1;     // 达芬奇平台
    public static final int SSPID_BAIDU = 100;    // 百度平台
    public static final int SSPID_GDT = 101;     // 腾讯平台
    public static final int SSPID_TOUTIAO = 107;

    private static final String TAG = "SSPStatTag";

    private SSPStat() {
    }

    /**
     * Lazily creates the single shared instance; it keeps no state, so every call builds its URL
     * afresh.
     */
    public static SSPStat getInst() {
        if (sInst == null) {
            synchronized (SSPStat.class) {
                if (sInst == null) {
                    sInst = new SSPStat();
                }
            }
        }

        return sInst;
    }

    /**
     * Null or empty input gives an empty string. Otherwise the bytes are Base64 encoded URL-safe,
     * with no padding or line breaks, so the result can sit in a query value.
     */
    private static String base64encode(String s) {
        if (!TextUtils.isEmpty(s)) {
            return Base64.encodeToString(s.getBytes(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
        }
        return "";
    }

    // keeps the auth token out of the log
    private static String hideToken(String url) {
        // Everything from token= up to the next & is replaced, so a=1&token=abc&b=2 logs as
        // a=1&token=***&b=2; the URL actually sent is unchanged.
        return url.replaceAll("token=[^&]*", "token=***");
    }

    /**
     * Filled report: adn carries the number of ads filled, and error_code is added only when
     * non-empty, Base64 encoded; filled always passes an empty code and ftu 0.
     */
    private String generateFilledUrl(String placementId, int sspId, int tu, int adn, int pf, int ftu, String errorCode, String s) {
        StringBuilder queryString = new StringBuilder();

        queryString.append(SSP_URL_PRE);
        queryString.append(String.format("?type=%s&sspid=%s&placement_id=%s", 2, sspId, placementId));
        queryString.append(PRODUCT_QUERY_STRING);
        queryString.append(CH_V_QUERY_STRING);

        if (!TextUtils.isEmpty(errorCode)) {
            queryString.append(String.format("&error_code=%s", base64encode(errorCode)));
        }

        String token = CommercialManager.CommercialWrapper.getAuthToken();
        long time = System.currentTimeMillis();
        queryString.append(String.format("&s=%s&tu=%s&token=%s&prt=%s&adn=%s", s, tu, token, time, adn));
        queryString.append(String.format("&ftu=%s", ftu)).append("&pf=").append(pf);
        return queryString.toString();
    }


    private String generateClickUrl(String placementId, int sspId, int tu, int rank, int pf, int ftu, String s) {

        // Click report: rank is the ad's position, and click appends the optional flags
        // afterwards.
        String typeNew = String.format("?type=%s&sspid=%s&placement_id=%s", 4, sspId, placementId);
        String token = CommercialManager.CommercialWrapper.getAuthToken();
        long time = System.currentTimeMillis();
        String sRankNew = String.format("&s=%s&tu=%s&token=%s&prt=%s&rank=%s", s, tu, token, time, rank);
        String tuNew = String.format("&ftu=%s", ftu);
        String urlNew = SSP_URL_PRE + typeNew + PRODUCT_QUERY_STRING + CH_V_QUERY_STRING + sRankNew + tuNew + "&pf=" + pf;
        return urlNew;
    }

    private String generateEdUrl(String placementId, int sspId, int tu, int rank, int pf, int expId, String title, String desc, String material, int ftu, String s) {
        String typeStr = String.format("?type=%s&sspid=%s&placement_id=%s", 3, sspId, placementId);
        String token = CommercialManager.CommercialWrapper.getAuthToken();
        long time = System.currentTimeMillis();
        String sTokenPrtStr = String.format("&s=%s&tu=%s&token=%s&prt=%s&rank=%s&expid=%s",
                s, tu, token, time, rank, expId);

        // Title, description and material are each Base64 encoded, so a null or empty one becomes
        // an empty value.
        String tdm = String.format("&title=%s&desc=%s&material=%s", base64encode(title),
                base64encode(desc),
                base64encode(material));
        String tuStr = String.format("&ftu=%s", ftu);
        String url = SSP_URL_PRE + typeStr + PRODUCT_QUERY_STRING + CH_V_QUERY_STRING + sTokenPrtStr + tdm + tuStr + "&pf=" + pf;
        return url;
    }


    private void sendUrl(String url) {
        DataRecordUtil.setSSpatRecord(url);
        SendUrlThreadExecutor.sendUrl(url, true);
    }

    // ** 调用方法 **
    public void filled(String placementId, int sspId, int tu, int successCnt, String s) {
        // Short form with pf fixed at 0.
        filled(placementId, sspId, tu, successCnt, 0, s);
    }

    public String initS(int tu) {
        String token = CommercialManager.CommercialWrapper.getAuthToken();
        long time = System.currentTimeMillis();
        String str = time + token;
        // Hashes time, token, tu and a literal 0 as one string: with time 1000, token abc and tu 5
        // the hashed text is 1000abc50. The time makes the result differ from call to call.
        return MD5Util.getMD5(str + tu + 0 + "");
    }

    public void filled(String placementId, int sspId, int tu, int successCnt, int pf, String s) {
        String filledUrl = generateFilledUrl(placementId, sspId, tu, successCnt, pf, 0, "", s);
        sendUrl(filledUrl);
        TLog.i(TAG, "tu : " + tu + " | platform : " + sspId + " | placement : " + placementId + " | s : " + s + " | filled_url = " + hideToken(filledUrl));
    }

    public void ready(int tu, int adn, int rank, String st, String pst, String s) {
        StringBuilder queryString = new StringBuilder();
        queryString.append(SSP_URL_PRE);
        // Ready report: ch and v are added separately instead of through CH_V_QUERY_STRING, and
        // adn, rank, st and pst are sent as given.
        queryString.append(String.format("?type=%s&tu=%s&st=%s", 6, tu, ""));
        queryString.append(PRODUCT_QUERY_STRING);
        queryString.append(CH_QUERY_STRING);
        queryString.append("&rank=" + rank);
        queryString.append("&v=" + AdAppUtils.getVersionCode());
        queryString.append("&s=" + s);
        queryString.append("&adn=" + adn);
        queryString.append("&st=" + st);
        queryString.append("&pst=" + pst);
        queryString.append("&prt=" + System.currentTimeMillis());

        queryString.append(String.format("&token=%s", CommercialManager.CommercialWrapper.getAuthToken()));

        // The network name is URL encoded; if encoding fails, nt is left out.
        String netName = NetworkUtil.getNetName();
        if (!TextUtils.isEmpty(netName)) {
            try {
                queryString.append(String.format("&nt=%s", URLEncoder.encode(netName, UTF_8)));
            } catch (UnsupportedEncodingException e) {
            }
        }
        sendUrl(queryString.toString());
    }

    /**
     * Reports a request under an id s the caller already holds, with platform 0, an empty
     * placement and pf 0; unlike the other overloads it returns nothing.
     */
    public void request(String s, int tu, int adn) {
        StringBuilder queryString = new StringBuilder();
        queryString.append(SSP_URL_PRE);
        queryString.append(String.format("?type=%s&sspid=%s&placement_id=%s", 1, 0, ""));
        queryString.append("&pf=");
        queryString.append(0);

        queryString.append(PRODUCT_QUERY_STRING);
        queryString.append(CH_V_QUERY_STRING);

        String token = CommercialManager.CommercialWrapper.getAuthToken();
        long time = System.currentTimeMillis();
        queryString.append(String.format("&s=%s&tu=%s&token=%s&adn=%s&prt=%s", s, tu, token,
                adn, time));

        String netName = NetworkUtil.getNetName();
        if (!TextUtils.isEmpty(netName)) {
            try {
                queryString.append(String.format("&nt=%s", URLEncoder.encode(netName, UTF_8)));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        queryString.append(String.format("&ftu=%s", 0));
        String url = queryString.toString();
        sendUrl(url);
        TLog.i(TAG, "tu : " + tu + " | platform : " + 0 + " | placement : " + "" + " | s : " + s + " | request_url = " + hideToken(url));
    }

    public String request(int sspId, int tu, int retcode, String placementId) {
        // Delegates with pf 0; retcode ends up in the adn parameter.
        return request(sspId, placementId, tu, retcode, 0);
    }

    public void click(String placementId, int sspId, int tu, int rank, String s) {
        // Passes null and -1, so none of the optional da, lurank or has_lp_re parameters are
        // added.
        click(placementId, sspId, tu, rank, 0, null, -1, -1, s);
    }

    // 返回本次 request 调用的 requstid
    public String request(int sspid, String placementId, int tu, int retcode, int pf) {
        String newPlacementId = placementId;
        StringBuilder queryString = new StringBuilder();
        if (placementId != null && sspid == SSPID_ID_NAGA) {
            // 纳噶广告,传入的是自定义参数对象
            NagaAdReqEntity reqEntity = NagaAdReqEntity.fromJsonString(placementId);
            if (reqEntity != null) {
                newPlacementId = reqEntity.placementId;
            }
        }

        queryString.append(SSP_URL_PRE);
        queryString.append(String.format("?type=%s&sspid=%s&placement_id=%s", 1, sspid, newPlacementId));
        queryString.append("&pf=");
        queryString.append(pf);
        queryString.append(PRODUCT_QUERY_STRING);
        queryString.append(CH_V_QUERY_STRING);

        String token = CommercialManager.CommercialWrapper.getAuthToken();
        long time = System.currentTimeMillis();
        // The request id: with time 1000, token abc, tu 5, platform 118 and placement p1, the
        // hashed text is 1000abc5118p1. For naga the unwrapped id is used; if parsing fails, the
        // JSON itself is hashed and sent as the placement.
        String s = MD5Util.getMD5(time + token + tu + sspid + newPlacementId);
        queryString.append(String.format("&s=%s&tu=%s&token=%s&adn=%s&prt=%s", s, tu, token,
                retcode, time));

        String netName = NetworkUtil.getNetName();
        if (!TextUtils.isEmpty(netName)) {
            try {
                queryString.append(String.format("&nt=%s", URLEncoder.encode(netName, UTF_8)));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        queryString.append(String.format("&ftu=%s", 0));
        String url = queryString.toString();
        sendUrl(url);
        TLog.i(TAG, "tu : " + tu + " | platform : " + sspid + " | placement : " + newPlacementId + " | s : " + s + " | request_url = " + hideToken(url));
        return s;
    }

    public void click(String placementId, int sspId, int tu, int rank, int pf, Boolean da, int lurank, int has_lp_re, String s) {
        String clickUrl = generateClickUrl(placementId, sspId, tu, rank, pf, 0, s);
        // Each optional flag is appended only when set: da when non-null, and lurank and has_lp_re
        // when zero or more.
        if (da != null) {
            clickUrl += "&da=" + da;
        }
        if (lurank >= 0) {
            clickUrl += "&lurank=" + lurank;
        }
        if (has_lp_re >= 0) {
            clickUrl += "&has_lp_re=" + has_lp_re;
        }
        sendUrl(clickUrl);
        TLog.e(TAG, "tu : " + tu + " | platform : " + sspId + " | placement : " + placementId + " | s : " + s + " | click_url = " + hideToken(clickUrl));
        // After the stat URL is queued, the click also goes to AdTracker with the same placement,
        // tu and s, and with rank as seq.
        new AdTracker.Builder(BaseUtil.getAppContext())
                .placementId(placementId)
                .token(CommercialManager.CommercialWrapper.getAuthToken())
                .tu(tu).seq(rank)
                .s(s)
                .platformId(sspId)
                .build()
                .onAdClicked();
    }

    public void ed(String placementId, int sspId, int tu, int rank, int expId, String title, String desc, String material, String addition1, String addition2, String addition3, String s) {
        // Exposure without an AD object: pf 0, no da flag, and lunum -1 so lunum is omitted.
        ed(placementId, null, sspId, tu, rank, 0, null, expId, title, desc, material, -1, addition1, addition2, addition3, s);
    }

    /**
     * Stamps the request id and tuS onto each ad in place; a null or empty list is left alone.
     */
    public void fillS(List<AD> ads, String s, String tuS) {
        if (ads != null && ads.size() > 0)
            for (int i = 0; i < ads.size(); i++) {
                AD origin = ads.get(i);
                origin.setS(s);
                origin.setTuS(tuS);
            }
    }

    public void ed(String placementId, AD ad, int sspId, int tu, int rank, int expId, String title, String desc, String material, String addition1, String addition2, String addition3, String s) {
        // Same defaults as the overload without an ad, but the ad is passed on so its raw object
        // reaches AdTracker.
        ed(placementId, ad, sspId, tu, rank, 0, null, expId, title, desc, material, -1, addition1, addition2, addition3, s);
    }

    public void ed(String placementId, AD ad, int sspId, int tu, int rank, int pf, Boolean da, int expId, String title, String desc, String material, int lunum, String addition1, String addition2, String addition3, String s) {
        String edUrl = generateEdUrl(placementId, sspId, tu, rank, pf, expId, title, desc, material, 0, s);
        if (da != null) {
            edUrl += "&da=" + da;
        }
        if (lunum >= 0) {
            edUrl += "&lunum=" + lunum;
        }

        // SSPAdditionHelper packs the three additions into a pair; its second item is sent as key
        // and its first as data, both URL encoded.
        Pair<String, String> pair = SSPAdditionHelper.buildAdditionPair(addition1, addition2, addition3);
        edUrl += "&key=" + URLEncoder.encode(pair.second);
        edUrl += "&data=" + URLEncoder.encode(pair.first);
        sendUrl(edUrl);

        TLog.e(TAG, "tu : " + tu + " | platform : " + sspId + " | placement : " + placementId + " | s : " + s + " | ed_url = " + hideToken(edUrl));
        // The raw platform object is taken from the ad, which can be null when one of the
        // shorter ed overloads passes none.
        Object obj = ADHelper.getRaw(ad);
        // Exposure is reported to AdTracker after the URL is queued, with rank as seq.
        new AdTracker.Builder(BaseUtil.getAppContext())
                .placementId(placementId)
                .token(CommercialManager.CommercialWrapper.getAuthToken())
                .tu(tu).seq(rank)
                .s(s)
                .platformId(sspId)
                .build()
                .onAdExposed(obj);
    }
}
