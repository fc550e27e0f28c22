/*
 * Robolectric tests of subscription rules: the days until the next payment for each billing cycle,
 * the text shown for that wait, the monthly total that MainActivity converts into the base
 * currency, and the seeding of subscription templates. firstBilled builds subscriptions in memory,
 * and saveToday stores them where MainActivity loads them. Dates are taken relative to
 * LocalDate.now(), so the expected numbers hold on any run date.
 */
package vmax.billy.core;

import android.content.Context;
import android.preference.PreferenceManager;

import com.orm.SugarRecord;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vmax.billy.activities.MainActivity;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionRulesTest {

    /**
     * Sets only the cycle and the first billing date, split into separate year, month and day
     * fields. Amount and currency keep their defaults.
     */
    private static Subscription firstBilled(LocalDate first, Subscription.BillingCycle cycle) {
        Subscription subscription = new Subscription();
        subscription.cycle = cycle;
        subscription.firstBillingDateYear = first.getYear();
        subscription.firstBillingDateMonth = first.getMonthOfYear();
        subscription.firstBillingDateDay = first.getDayOfMonth();
        return subscription;
    }

    private static void saveToday(Subscription.BillingCycle cycle, double amount, String currency) {
        Subscription subscription = firstBilled(LocalDate.now(), cycle);
        subscription.amount = amount;
        subscription.currency = currency;
        subscription.save();
    }

    @Test
    public void nextPaymentStepsByEachCycle() {
        LocalDate today = LocalDate.now();
        LocalDate first = today.minusDays(10);
        for (Subscription.BillingCycle cycle : Subscription.BillingCycle.values()) {
            // Steps from the first billing date one cycle at a time until today or later. For
            // every cycle, that date must equal today plus nextPaymentInDays.
            LocalDate next = first;
            while (next.isBefore(today)) next = cycle.advance(next);
            assertEquals(cycle.name(), next.toString(), today.plusDays(firstBilled(first, cycle).nextPaymentInDays()).toString());
        }
        // Weekly from 10 days ago pays at -10 and -3, then +4.
        assertEquals(4, firstBilled(first, Subscription.BillingCycle.weekly).nextPaymentInDays());
        // Fortnightly from 24 days ago pays at -24 and -10, then +4.
        assertEquals(4, firstBilled(today.minusDays(24), Subscription.BillingCycle.fortnightly).nextPaymentInDays());
        // A payment that falls on today counts as 0, not as a whole cycle ahead.
        assertEquals(0, firstBilled(today.minusYears(2), Subscription.BillingCycle.biyearly).nextPaymentInDays());
        // A first date in the future counts down to that date itself.
        assertEquals(3, firstBilled(today.plusDays(3), Subscription.BillingCycle.yearly).nextPaymentInDays());
    }

    @Test
    public void nextPaymentTextSaysTodayDaysOrMonths() {
        Context context = RuntimeEnvironment.getApplication();
        LocalDate today = LocalDate.now();
        assertEquals("Next payment today", firstBilled(today, Subscription.BillingCycle.monthly).nextPaymentInString(context));
        assertEquals("Next payment in 1 day", firstBilled(today.plusDays(1), Subscription.BillingCycle.monthly).nextPaymentInString(context));
        // Under 30 days the text counts days, with the singular at 1. From 30 days it counts
        // months: 30 days gives 1 month and 95 days gives 3.
        assertEquals("Next payment in 29 days", firstBilled(today.plusDays(29), Subscription.BillingCycle.yearly).nextPaymentInString(context));
        assertEquals("Next payment in 1 month", firstBilled(today.plusDays(30), Subscription.BillingCycle.yearly).nextPaymentInString(context));
        assertEquals("Next payment in 3 months", firstBilled(today.plusDays(95), Subscription.BillingCycle.yearly).nextPaymentInString(context));
    }

    @Test
    public void monthlyTotalConvertsIntoTheBaseCurrency() {
        // commit writes the base currency before MainActivity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("base_currency", "EUR").commit();
        // The EUR to USD rate is applied in reverse to bring USD into EUR: 20 / 1.25 = 16.
        new ExchangeRate("EUR", "USD", 1.25, "2026-12-01").save();
        // The USD to GBP rate is not chained with the EUR to USD rate, which is why the GBP amount
        // below stays unconverted.
        new ExchangeRate("USD", "GBP", 0.5, "2026-12-01").save();
        saveToday(Subscription.BillingCycle.weekly, 5, "USD");
        saveToday(Subscription.BillingCycle.yearly, 120, "EUR");
        // No rate from EUR to GBP is stored: the amount counts as it is
        saveToday(Subscription.BillingCycle.monthly, 3, "GBP");
        saveToday(Subscription.BillingCycle.quarterly, 30, "EUR");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // 5 USD weekly is 20 USD a month, 16 EUR; 120 EUR yearly is 10 a month; 30 EUR quarterly is 10 a month
        assertEquals(16 + 10 + 3 + 10, main.getMonthlyTotals().first, 1e-9);
        assertEquals("EUR", main.getMonthlyTotals().second);
    }

    @Test
    public void templatesAreSeededOnceAndOnlyMissingBatchesRun() {
        Context context = RuntimeEnvironment.getApplication();
        // The templates are already seeded before the test body runs, 306 rows.
        long seeded = SugarRecord.count(SubscriptionTemplate.class);
        assertEquals(306, seeded);
        // When the stored version is current, updating again adds nothing.
        SubscriptionTemplate.updateDb(context);
        assertEquals(seeded, SugarRecord.count(SubscriptionTemplate.class));

        SugarRecord.deleteAll(SubscriptionTemplate.class);
        // With the table cleared and the version set back to 1, updateDb runs only the later
        // batches: 264 rows instead of 306, and the version ends at 2.
        context.getSharedPreferences("templates", Context.MODE_PRIVATE).edit().putInt("current_version", 1).commit();
        SubscriptionTemplate.updateDb(context);
        assertEquals(264, SugarRecord.count(SubscriptionTemplate.class));
        assertEquals(2, context.getSharedPreferences("templates", Context.MODE_PRIVATE).getInt("current_version", 0));
    }
}
