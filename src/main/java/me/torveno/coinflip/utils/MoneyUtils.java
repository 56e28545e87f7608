/*
 * Turns a double into a grouped two-decimal money string, for example 1234.5 becomes 1,234.50.
 */
package me.torveno.coinflip.utils;

import java.text.DecimalFormat;

public class MoneyUtils {
    public static String format(double amount) {
        DecimalFormat decimalFormat = new DecimalFormat("#,###.00");
        String formatted = decimalFormat.format(amount);
        // The pattern renders zero as ".00", so that case becomes "0.00".
        return (formatted.equalsIgnoreCase(".00")) ? "0.00" : formatted;
    }
}
