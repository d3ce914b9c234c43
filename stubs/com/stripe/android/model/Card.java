// Stand-in for Stripe Android 4.x's com.stripe.android.model.Card (not the library). Validation
// is done for real: Luhn check and brand length for the number, month 1-12 and not-yet-passed
// expiry (two-digit years read as 20xx), and a 3-digit CVC (3 or 4 digits for American Express).
package com.stripe.android.model;

import java.util.Calendar;

public class Card {
    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number == null ? null : number.trim().replaceAll("[\\s-]", "");
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc == null ? null : cvc.trim();
    }

    public boolean validateNumber() {
        if (number == null || !number.matches("[0-9]+")) return false;
        int sum = 0;
        boolean dbl = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int d = number.charAt(i) - '0';
            if (dbl && (d *= 2) > 9) d -= 9;
            sum += d;
            dbl = !dbl;
        }
        return sum % 10 == 0 && number.length() == brandLength();
    }

    public boolean validateExpiryDate() {
        if (expMonth == null || expMonth < 1 || expMonth > 12 || expYear == null || expYear < 0) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int year = expYear < 100 ? 2000 + expYear : expYear;
        int thisYear = now.get(Calendar.YEAR);
        return year > thisYear || (year == thisYear && expMonth >= now.get(Calendar.MONTH) + 1);
    }

    public boolean validateCVC() {
        if (cvc == null || !cvc.matches("[0-9]+")) return false;
        return cvc.length() == 3 || (cvc.length() == 4 && isAmex());
    }

    private boolean isAmex() {
        return number != null && (number.startsWith("34") || number.startsWith("37"));
    }

    /** Length required by the number's brand; 0 for an unknown brand. */
    private int brandLength() {
        if (isAmex()) return 15;
        int p2 = prefix(2), p3 = prefix(3), p4 = prefix(4);
        if ((p3 >= 300 && p3 <= 305) || p3 == 309 || p2 == 36 || p2 == 38 || p2 == 39) return 14; // Diners
        if (number.startsWith("4")) return 16;                                                  // Visa
        if ((p2 >= 51 && p2 <= 55) || (p4 >= 2221 && p4 <= 2720)) return 16;                    // MasterCard
        if (p2 == 60 || p2 == 64 || p2 == 65) return 16;                                        // Discover
        if (p2 == 35) return 16;                                                                // JCB
        return 0;
    }

    private int prefix(int n) {
        return number.length() >= n ? Integer.parseInt(number.substring(0, n)) : -1;
    }
}
