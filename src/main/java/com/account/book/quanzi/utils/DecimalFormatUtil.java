package com.account.book.quanzi.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Amount formatting and checks. Amounts are yuan as doubles and are shown to the cent, rounding
 * half up, so 1.005 shows as 1.01. Only formatMoney groups thousands; the other texts parse back
 * with Double.parseDouble, which the input fields rely on.
 */
public class DecimalFormatUtil {

    /**
     * The largest amount an input accepts, the 9.9999999E7 the input screens fall back to.
     */
    public static final double MAX_AMOUNT = 9.9999999E7;

    /**
     * Two decimals always: 12.5 gives "12.50", 0 gives "0.00".
     */
    public static String format(double value) {
        return format("0.00", value);
    }

    /**
     * Up to two decimals with trailing zeros dropped: 12.50 gives "12.5", 15.0 gives "15" and 0
     * gives "0". Used where the text goes back into an input.
     */
    public static String formatAmount(double value) {
        return format("0.##", value);
    }

    /**
     * Two decimals with thousands separators and the sign kept: -1234.5 gives "-1,234.50".
     */
    public static String formatMoney(double value) {
        return format("#,##0.00", value);
    }

    /**
     * The size of a balance, without its sign: callers show the direction with their own sign or
     * label. -30 and 30 both give "30.00".
     */
    public static String formatBalance(double balance) {
        return format(Math.abs(balance));
    }

    /**
     * Whole numbers only: 35.5 gives "36".
     */
    public static String formatInteger(double value) {
        return format("0", value);
    }

    /**
     * Exchange rates keep up to four decimals: 6.12345 gives "6.1235".
     */
    public static String formatRate(double rate) {
        return format("0.####", rate);
    }

    /**
     * True for anything that shows as 0.00, so 0.004 counts as zero and 0.005 does not.
     */
    public static boolean isZero(double value) {
        return Math.abs(value) < 0.005;
    }

    /**
     * Rounds to the cent, half up: 33.335 gives 33.34 and -0.005 gives -0.01.
     */
    public static double roundAmount(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * An amount to record: above zero and at most MAX_AMOUNT.
     */
    public static boolean isValidAmount(double amount) {
        return amount > 0 && amount <= MAX_AMOUNT;
    }

    /**
     * A balance may be negative; only its size is limited.
     */
    public static boolean isWithinLimit(double balance) {
        return Math.abs(balance) <= MAX_AMOUNT;
    }

    /**
     * A total being typed may still be 0; only a negative or too large one is invalid.
     */
    public static boolean isInvalid(double amount) {
        return amount < 0 || amount > MAX_AMOUNT;
    }

    /**
     * Plain digits with an optional fraction, such as "12" or "12.5"; no sign or exponent.
     */
    public static boolean isNumber(String text) {
        return text != null && text.matches("\\d+(\\.\\d+)?");
    }

    /**
     * Rounds the decimal that Double.toString writes, so 1.005 gives "1.01" although the double
     * itself is 1.00499...; NaN and infinity, which have no such decimal, are formatted as they are.
     */
    private static String format(String pattern, double value) {
        DecimalFormat decimalFormat = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return decimalFormat.format(value);
        }
        return decimalFormat.format(new BigDecimal(Double.toString(value)));
    }
}
