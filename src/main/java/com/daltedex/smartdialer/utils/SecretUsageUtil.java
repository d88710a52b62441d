/*
 * Reports a landing-page visit to the usage recorder with its payload sealed in two layers. The
 * visit data becomes JSON, gets 16 filler characters in front, and is encrypted with ACipher under
 * a key that SHA-256 derives from a fresh 40-character random string. That string is itself
 * encrypted with RSACipher and the embedded public key. Both ciphertexts go out as Base64 together
 * with device identifiers, so only the holder of the matching private key can recover the string
 * and rebuild the key.
 */
package com.daltedex.smartdialer.utils;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSONObject;
import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.cipher.ACipher;
import com.daltedex.smartdialer.cipher.RSACipher;
import com.daltedex.smartdialer.tools.Activator;
import com.daltedex.smartdialer.usage.StatRecorder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

public class SecretUsageUtil {
    private static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDesigF/WFRAYnAX6BMv5wLOTP2f6MLY1+kQFOMTCDZvqTyWTWf/uSO0OuCNtYD11gLPnyeZKvL2rPqIerjPdZCHoHPteMW2mu8xIawNboMhG17DHkyKhoMwqb+3rR+hnx43GZJPujPU/aniz5LbQllrqNvPYpqtsl34vMrMnGCQQIDAQAB";
    private static final String TAG_PATH = "usage_ad_general_ad_data";

    /**
     * Builds an ACipher from the 32-byte digest, encrypts the input and returns the result as
     * Base64.
     */
    private static String encodeAes(String inputStr, byte[] randomAESKey) {
        ACipher aes = new ACipher(randomAESKey);
        ACipher aesCipher = aes.doFinal(inputStr);
        return aesCipher.toBase64();
    }

    private static String encodeRSA(String randomStr) {
        RSACipher rsaEncrypt = new RSACipher(RSA_PUBLIC_KEY);
        return rsaEncrypt.doFinal(randomStr).toBase64();
    }

    /**
     * add is 1, so addChar is "1" and sixteen '1' characters go in front: "{...}" becomes
     * "1111111111111111{...}".
     */
    private static String extraAdd(String inputStr) {
        StringBuilder builder = new StringBuilder();
        int add = 1;
        String addChar = String.valueOf(add);
        for (int index = 0; index < 16; index++) {
            builder.append(addChar.charAt(0));
        }
        builder.append(inputStr);
        return builder.toString();
    }

    /**
     * Splits the WebView cookie string for url on ';' and takes the first item that contains
     * BAIDUID. It returns the text between that item's first '=' and first ':', so
     * "BAIDUID=AB12:FG=1" gives "AB12". The result is "" when there are no cookies or no such
     * item.
     */
    private static String getBaiduUUID(String url) {
        String uuid = "";
        String cookieStr = CookieManager.getInstance().getCookie(url);
        if (!TextUtils.isEmpty(cookieStr)) {
            String[] cookieItems = cookieStr.split(";");
            if (cookieItems != null) {
                for (String cookieItem : cookieItems) {
                    if (cookieItem != null && cookieItem.contains("BAIDUID")) {
                        int start = cookieItem.indexOf('=') + 1;
                        int end = cookieItem.indexOf(':');
                        uuid = cookieItem.substring(start, end);
                        break;
                    }
                }
            }
        }
        return uuid;
    }

    /**
     * SHA-256 turns a string of any length into 32 bytes, giving a fixed-size key; the result is
     * null if SHA-256 or UTF-8 is unavailable.
     */
    private static byte[] getRandomAESKey(String randomStr) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(randomStr.getBytes("UTF-8"));
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Each character is drawn by SecureRandom from 36 symbols, a–z and 0–9, so a length of 40
     * gives 36^40 possible keys.
     */
    public static String getRandomKey(int keyLength) {
        String dict = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random rand = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < keyLength; index++) {
            char c = dict.charAt(rand.nextInt(dict.length()));
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Looks up the BAIDUID cookie for the url first, then delegates.
     */
    public static void recordBaiduUsage(String url, long lastTime, String sid, int type) {
        String uuid = getBaiduUUID(url);
        recordBaiduUsage(url, lastTime, sid, uuid, type);
    }

    public static void recordBaiduUsage(String url, long lastTime, String sid, String uuid, int type) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("land_url", url);
        jsonObject.put("land_last_time", lastTime);
        jsonObject.put("land_sid", sid);
        jsonObject.put("land_uuid", uuid);
        jsonObject.put("land_type", type);
        String jsonStr = jsonObject.toJSONString();
        TLog.i(TAG_PATH, jsonStr);
        String extendedStr = extraAdd(jsonStr);
        String randomKey = getRandomKey(40);
        // One random key feeds both layers: its digest keys ACipher, and RSACipher encrypts the
        // key string itself.
        String aesEncryptedStr = encodeAes(extendedStr, getRandomAESKey(randomKey));
        String randomKeyEncrypted = encodeRSA(randomKey);

        HashMap<String, Object> params = new HashMap<>();
        params.put("android_id", Settings.Secure.getString(TPApplication.getAppContext().getContentResolver(), "android_id"));
        params.put("identifier", Activator.getUniqueIdentifier());
        params.put("imei", PackageUtil.generateImeiParams());
        params.put("mf", Build.MANUFACTURER);
        params.put("di", Build.MODEL);
        params.put("ad_data_type", "baidu_union");
        params.put("key", randomKeyEncrypted);
        params.put("data", aesEncryptedStr);
        // TAG_PATH serves as both path and type for the map holding the two ciphertexts and the
        // device fields.
        StatRecorder.recordWithType(TAG_PATH, TAG_PATH, params);
        TLog.i(TAG_PATH, params.toString());
    }
}
