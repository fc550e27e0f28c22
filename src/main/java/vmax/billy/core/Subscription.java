package vmax.billy.core;

import android.content.Context;
import android.graphics.Color;

import com.orm.SugarRecord;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import util.BillingDateIterator;
import util.SubscriptionFormatter;

import vmax.billy.R;

public class Subscription extends SugarRecord {

    public String name;
    public String description;
    public double amount = 0;
    public String currency;
    public int color = Color.BLACK;
    public String icon = "ic_star.png";
    public BillingCycle cycle = BillingCycle.monthly;
    public ReminderOption remindMe = ReminderOption.never;
    public int firstBillingDateDay;
    public int firstBillingDateMonth;
    public int firstBillingDateYear;
    public boolean fromTemplate;

    public Subscription() {
        Calendar calendar = Calendar.getInstance();
        // 0 indexed
        this.firstBillingDateDay = calendar.get(Calendar.DAY_OF_MONTH);
        this.firstBillingDateMonth = calendar.get(Calendar.MONTH) + 1;
        this.firstBillingDateYear = calendar.get(Calendar.YEAR);
        this.fromTemplate = false;
        this.currency = Currency.getInstance(Locale.getDefault()).getCurrencyCode();
    }

    public static Subscription fromMap(Map<String, Object> map) {
        Subscription sub = new Subscription();

        sub.amount = Double.parseDouble(String.valueOf(map.get("amount")));
        sub.color = Integer.parseInt(String.valueOf(map.get("color")));
        sub.name = (String) map.get("name");
        sub.description = (String) map.get("description");
        sub.cycle = BillingCycle.valueOf((String) map.get("cycle"));
        sub.remindMe = ReminderOption.valueOf((String) map.get("remindMe"));
        sub.icon = (String) map.get("icon");
        sub.firstBillingDateDay =
                Integer.parseInt(String.valueOf(map.get("firstBillingDateDay")));
        sub.firstBillingDateMonth =
                Integer.parseInt(String.valueOf(map.get("firstBillingDateMonth")));
        sub.firstBillingDateYear =
                Integer.parseInt(String.valueOf(map.get("firstBillingDateYear")));
        sub.fromTemplate = Boolean.parseBoolean(String.valueOf(map.get("fromTemplate")));
        sub.currency = (String) map.get("currency");

        return sub;
    }

    public static Subscription fromTemplate(SubscriptionTemplate subscriptionTemplate) {
        Subscription sub = new Subscription();

        sub.amount = subscriptionTemplate.amount;
        sub.color = subscriptionTemplate.color;
        sub.name = subscriptionTemplate.name;
        sub.cycle = subscriptionTemplate.cycle;
        sub.remindMe = subscriptionTemplate.remindMe;
        sub.icon = subscriptionTemplate.icon;
        sub.firstBillingDateDay = subscriptionTemplate.firstBillingDateDay;
        sub.firstBillingDateMonth = subscriptionTemplate.firstBillingDateMonth;
        sub.firstBillingDateYear = subscriptionTemplate.firstBillingDateYear;
        sub.fromTemplate = true;

        return sub;
    }

    public Map<String, Object> asMap() {
        Map<String, Object> map = new HashMap<>();

        map.put("amount", this.amount);
        map.put("description", this.description);
        map.put("name", this.name);
        map.put("color", this.color);
        map.put("icon", this.icon);
        map.put("cycle", this.cycle);
        map.put("remindMe", this.remindMe);
        map.put("firstBillingDateDay", this.firstBillingDateDay);
        map.put("firstBillingDateMonth", this.firstBillingDateMonth);
        map.put("firstBillingDateYear", this.firstBillingDateYear);
        map.put("fromTemplate", this.fromTemplate);
        map.put("currency", this.currency);

        return map;
    }

    public int nextPaymentInDays() {
        LocalDate today  = LocalDate.now();
        BillingDateIterator dates = new BillingDateIterator(this, false);

        Comparator<LocalDate> comparator = Comparator.naturalOrder();
        LocalDate date = dates.next();
        while (comparator.compare(date, today) < 0) {
            date = dates.next();
        }

        return Days.daysBetween(today, date).getDays();
    }

    public String nextPaymentInString(Context context) {
        int days = nextPaymentInDays();
        int pluralsId;
        if (days >= 30) {
            pluralsId = R.plurals.nextPaymentInMonths;
            days /= 30;
        } else {
            pluralsId = R.plurals.nextPaymentInDays;
        }

        return SubscriptionFormatter.getQuantityString(context.getResources(),
                                           pluralsId, R.string.nextPaymentToday,
                                           days, days);
    }

    @Override
    public String toString() {
        final DecimalFormat f = (DecimalFormat) NumberFormat.getCurrencyInstance();
        if (currency != null) {
            f.setCurrency(Currency.getInstance(currency));
        }
        f.setMinimumFractionDigits(0);

        return f.format(this.amount);
    }

    public enum BillingCycle {
        weekly(R.string.billing_cycle_weekly, 4),            // per month = amount * multiplier
        monthly(R.string.billing_cycle_monthly, 1),
        quarterly(R.string.billing_cycle_quarterly, 1./3),
        yearly(R.string.billing_cycle_yearly, 1./12),
        biyearly(R.string.billing_cycle_biyearly, 1./24),
        fortnightly(R.string.billing_cycle_fortnightly, 2),
        halfyearly(R.string.billing_cycle_halfyearly, 1./6);

        public final int labelResId;
        public final double multiplier;

        BillingCycle(int stringResourceId, double multiplier) {
            this.labelResId = stringResourceId;
            this.multiplier = multiplier;
        }

        public LocalDate advance(LocalDate date) {
            if (this == BillingCycle.weekly) return date.plusDays(7);
            else if (this == BillingCycle.monthly) return date.plusMonths(1);
            else if (this == BillingCycle.quarterly) return date.plusMonths(3);
            else if (this == BillingCycle.yearly) return date.plusYears(1);
            else if (this == BillingCycle.biyearly) return date.plusYears(2);
            else if (this == BillingCycle.fortnightly) return date.plusDays(14);
            else if (this == BillingCycle.halfyearly) return date.plusMonths(6);
            else throw new RuntimeException("Unhandled case of BillingCycle::advance!");
        }
    }

    public enum OrderBy {
        billing_date(R.string.orderby_date, "DATE"),
        alphabetically(R.string.orderby_name, "ALPHABETICALLY"),
        _default(R.string.orderby_default, "DEFAULT");

        public int labelResId;
        public final String key;

        OrderBy(int stringResourceId, String key) {
            this.labelResId = stringResourceId;
            this.key = key;
        }

        public static final Map<String, OrderBy> byKey =
                new HashMap<>(OrderBy.values().length);
        static {
            for (OrderBy e : OrderBy.values()) {
                byKey.put(e.key, e);
            }
        }

        public static OrderBy fromKey(String key) {
            return byKey.get(key);
        }
    }

    public enum ReminderOption {
        never(R.string.remindme_never, R.string.remindme_never_after, -1),
        day_1(R.string.remindme_1d, R.string.remindme_1d_after, 1),
        day_2(R.string.remindme_2d, R.string.remindme_2d_after, 2),
        day_3(R.string.remindme_3d, R.string.remindme_3d_after, 3),
        week_1(R.string.remindme_1w, R.string.remindme_1w_after, 7),
        week_2(R.string.remindme_2w, R.string.remindme_2w_after, 14),
        month_1(R.string.remindme_1m, R.string.remindme_1m_after, 30);   // shifted by a calendar month in advance()

        public final int labelResId;
        public final int afterLabelResId;
        private final int days;

        ReminderOption(int stringResourceId, int afterStringResourceId, int days) {
            this.labelResId = stringResourceId;
            this.days = days;
            this.afterLabelResId = afterStringResourceId;
        }

        public LocalDate advance(LocalDate date) {
            if (this == ReminderOption.month_1) return date.minusMonths(1);
            return date.minusDays(this.days);
        }
    }

}
