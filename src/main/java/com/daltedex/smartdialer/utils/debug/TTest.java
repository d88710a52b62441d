/*
 * Trims the search string, so it must not be null, then tests it against a pattern: double hashes
 * at both ends with at least two commas between, such as ##a,b,c##.
 */
package com.daltedex.smartdialer.utils.debug;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TTest {

    public static void processSearchString(final Context context, String searchStr) {
        String tmp = searchStr.trim();
        Pattern pattern = Pattern.compile("^##.*,.*,.*##$");
        Matcher matcher = pattern.matcher(tmp);
        if (matcher.matches()) {

        }
    }
}
