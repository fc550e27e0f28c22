package util;

import android.content.res.Resources;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Formats amounts, dates and counts for display, in the default locale.
 */
public class SubscriptionFormatter {

    private static DateFormat dateFormat;

    public static void init() {
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    }

    public static String getDefaultCurrency() {
        return Currency.getInstance(Locale.getDefault()).getCurrencyCode();
    }

    public static String getCurrencyName(String currencyCode) {
        return Currency.getInstance(currencyCode).getDisplayName();
    }

    /**
     * Whole amounts lose their decimals, as in Subscription.toString: 10 gives "$10", 9.99 "$9.99".
     */
    public static String format(String currencyCode, double amount) {
        DecimalFormat f = (DecimalFormat) NumberFormat.getCurrencyInstance();
        if (currencyCode != null) {
            f.setCurrency(Currency.getInstance(currencyCode));
        }
        f.setMinimumFractionDigits(0);
        return f.format(amount);
    }

    /**
     * The month is 1-based, as the subscription stores it.
     */
    public static String formatDate(int year, int month, int day) {
        return dateFormat.format(new GregorianCalendar(year, month - 1, day).getTime());
    }

    /**
     * The zero string when quantity is 0, else the plural for quantity formatted with args.
     */
    public static String getQuantityString(Resources resources, int pluralsId, int zeroStringId,
                                           int quantity, Object... args) {
        if (quantity == 0) {
            return resources.getString(zeroStringId);
        }
        return resources.getQuantityString(pluralsId, quantity, args);
    }

    /**
     * Whether the in-app billing client can be used here.
     */
    public static boolean isBillingAvailable() {
        try {
            Class.forName("com.android.billingclient.api.BillingClient");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
