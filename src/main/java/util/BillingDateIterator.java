package util;

import org.joda.time.LocalDate;

import java.util.Iterator;

import vmax.billy.core.Subscription;

/**
 * Endless iterator over a subscription's billing dates, from its first billing date on, each
 * advanced by its billing cycle. With reminders set, it gives the reminder date before each
 * billing date instead.
 */
public class BillingDateIterator implements Iterator<LocalDate> {

    private final Subscription subscription;
    private final boolean reminders;
    private LocalDate date;

    public BillingDateIterator(Subscription subscription, boolean reminders) {
        this.subscription = subscription;
        this.reminders = reminders;
        // The stored month is 1-based, as LocalDate's
        this.date = new LocalDate(subscription.firstBillingDateYear,
                subscription.firstBillingDateMonth,
                subscription.firstBillingDateDay);
    }

    @Override
    public boolean hasNext() {
        return true;
    }

    @Override
    public LocalDate next() {
        LocalDate billingDate = date;
        date = subscription.cycle.advance(date);
        return reminders ? subscription.remindMe.advance(billingDate) : billingDate;
    }
}
