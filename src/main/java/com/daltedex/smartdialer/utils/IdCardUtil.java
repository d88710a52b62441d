/*
 * isIdCard checks in three steps, returning false at the first that fails: the pattern (18
 * characters, century 19 or 20), the birth date, then the weighted check sum.
 */
package com.daltedex.smartdialer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Resident identity card numbers: 17 digits with the birth date (yyyyMMdd) at 7-14, then the
 * ISO 7064 mod 11-2 check character (a digit or X).
 */
public class IdCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isIdCard(String id) {
        if (!id.matches("\\d{6}(19|20)\\d{9}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects dates such as 20230230 instead of rolling them over into March.
        format.setLenient(false);
        try {
            if (format.parse(id.substring(6, 14)).after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // A remainder of 0 expects '1' and a remainder of 2 expects 'X'; a lowercase x also passes
        // through toUpperCase.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
