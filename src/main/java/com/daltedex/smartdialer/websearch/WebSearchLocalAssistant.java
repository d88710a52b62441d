/*
 * Static helpers over stored text: getAuthToken pulls the auth_token value out of a cookie string
 * saved in preferences, and readLineFile returns the leading digits of a file's first line.
 */
package com.daltedex.smartdialer.websearch;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class WebSearchLocalAssistant {
    public static String mFilePath;

    public static String getAuthToken() {
        String cookie = PrefEssentialUtil.getKeyString("seattle_tp_cookie", "");
        if (cookie == null)
            return "";
        int start = cookie.indexOf("auth_token=");
        if (start < 0)
            return "";
        int end = cookie.indexOf(";", start);
        end = (end < 0) ? cookie.length() : end;
        // 11 is the length of "auth_token=": for "a=1; auth_token=xyz; b=2" this returns "xyz",
        // and with no later semicolon the value runs to the end.
        return cookie.substring(start + 11, end);
    }

    private static String getNumVersion(String str) {
        if (str == null)
            return null;
        for (int i = 0; i < str.length(); i++) {
            // Cuts at the first non-digit: "123abc" gives "123", "abc" gives an empty string, and
            // an all-digit string is returned whole.
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                str = str.substring(0, i);
                break;
            }
        }
        return str;
    }

    public static String readLineFile(File file) {
        if (file.exists() && file.isFile()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                // Only the first line is read; an empty file makes readLine return null and so
                // gives a null result, as do a missing file and an I/O error.
                return getNumVersion(reader.readLine());
            } catch (IOException e) {
                TLog.printStackTrace(e);
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e1) {
                        TLog.printStackTrace(e1);
                    }
                }
            }
        }
        return null;
    }
}
