// Stand-in for the creditcarddesign library's CreditCardUtils (not served).
package com.cooltechworks.creditcarddesign;

public final class CreditCardUtils {

    private CreditCardUtils() {
    }

    /**
     * The expiry text "MM/YY" from the month digits and the year digits typed so far. The slash
     * comes only once a year digit is there, so that it can be deleted; the year keeps two digits.
     */
    public static String handleExpiration(String month, String year) {
        if (year == null || year.isEmpty()) {
            return month;
        }
        return month + "/" + (year.length() > 2 ? year.substring(0, 2) : year);
    }
}
