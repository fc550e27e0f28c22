/*
 * Feeds a RecyclerView with every stored Subscription, read through SugarRecord on demand rather
 * than cached. getItemCount counts the table, and each onBindViewHolder loads all rows, sorts them
 * by the current sortOrder and takes the one at the position. sortOrder starts from the "order_by"
 * value in the default SharedPreferences and can be switched with setSortOrder.
 */
package ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarRecord;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

import android.preference.PreferenceManager;
import vmax.billy.R;
import vmax.billy.core.Subscription;

public class SubscriptionListAdapter extends RecyclerView.Adapter<SubscriptionListAdapter.SubscriptionViewHolder> {

    /**
     * A color matrix that turns each RGB channel into 255 minus its value and keeps alpha, so a
     * channel of 200 becomes 55. It is used to tint the asset icons.
     */
    static final ColorFilter invertFilter = new ColorMatrixColorFilter(new float[] {
            -1,  0,  0, 0, 255,
            0, -1,  0, 0, 255,
            0,  0, -1, 0, 255,
            0,  0,  0, 1, 0
    });

    private final Context context;
    private final AssetManager assets;
    private Subscription.OrderBy sortOrder;

    public SubscriptionListAdapter(Context context) {
        this.context = context;
        this.assets = context.getAssets();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        sortOrder = Subscription.OrderBy.fromKey(prefs.getString("order_by", "DEFAULT"));
    }

    /**
     * Orders ascending by days until the next payment, so the soonest payment comes first.
     */
    private static int compareByNextPayment(Subscription l, Subscription r) {
        return Integer.valueOf(l.nextPaymentInDays()).compareTo(r.nextPaymentInDays());
    }

    /**
     * String.compareTo compares UTF-16 code units, so "Zoo" sorts before "apple".
     */
    private static int compareByName(Subscription l, Subscription r) {
        return l.name.compareTo(r.name);
    }

    /**
     * Every call queries and sorts the whole table, and position refers to that sorted order; an
     * out-of-range position makes List.get throw. Sort orders other than these two cases keep the
     * order listAll returns.
     */
    public Subscription getSubscription(int position) {
        List<Subscription> subscriptions = SugarRecord.listAll(Subscription.class);

        switch (sortOrder) {
            case billing_date:
                Collections.sort(subscriptions, SubscriptionListAdapter::compareByNextPayment);
                break;
            case alphabetically:
                Collections.sort(subscriptions, SubscriptionListAdapter::compareByName);
                break;
        }

        return subscriptions.get(position);
    }

    @Override
    public void onBindViewHolder(SubscriptionViewHolder holder, int position) {
        Subscription subscription = getSubscription(position);

        if (subscription != null) {
            holder.nameView.setText(subscription.name);
            holder.descriptionView.setText(subscription.description);
            holder.iconView.setColorFilter(invertFilter);
            // Uses the device locale's currency format, switched to the subscription's currency
            // code when one is stored; Currency.getInstance throws for an unknown code. With zero
            // minimum fraction digits, a whole amount such as 10 prints without decimals, while
            // 9.99 keeps .99 in a two-decimal currency.
            DecimalFormat f = (DecimalFormat) NumberFormat.getCurrencyInstance();
            if (subscription.currency != null) {
                f.setCurrency(Currency.getInstance(subscription.currency));
            }
            f.setMinimumFractionDigits(0);
            holder.amountView.setText(f.format(subscription.amount));
            holder.card.setBackgroundColor(subscription.color);
            holder.card.setClickable(true);
            // The reminder icon shows for every reminder option except never.
            holder.remindIcon.setVisibility(subscription.remindMe == Subscription.ReminderOption.never ? View.GONE : View.VISIBLE);

            holder.nextPaymentView.setText(subscription.nextPaymentInString(context));

            // A missing or unreadable icon asset only prints a stack trace and leaves the icon
            // view's previous drawable.
            try (InputStream stream = assets.open(subscription.icon)) {
                Drawable drawable = Drawable.createFromStream(stream, null);
                holder.iconView.setImageDrawable(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }

            /* Shared element name for the card transition */
            holder.card.setTransitionName("cardTransition");
        }
    }

    @Override
    public SubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subscription_view_new, parent, false);
        return new SubscriptionViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // count returns a long, which is clamped to zero or more before the narrowing cast.
        return (int) Math.max(SugarRecord.count(Subscription.class), 0);
    }

    public void setSortOrder(Subscription.OrderBy sortOrder) {
        this.sortOrder = sortOrder;
        // Rebinding every item makes each onBindViewHolder sort again under the new order.
        notifyItemRangeChanged(0, getItemCount());
    }

    public static class SubscriptionViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout card;
        public final TextView nameView;
        public final TextView descriptionView;
        public final TextView amountView;
        public final ImageView iconView;
        public final ImageView remindIcon;
        public final TextView nextPaymentView;

        /**
         * The inflated root must be a ConstraintLayout, since it is cast to one and used as the
         * card.
         */
        public SubscriptionViewHolder(View v) {
            super(v);
            card = (ConstraintLayout) v;
            nameView = v.findViewById(R.id.name);
            descriptionView = v.findViewById(R.id.description);
            iconView = v.findViewById(R.id.icon);
            amountView = v.findViewById(R.id.amount);
            remindIcon = v.findViewById(R.id.remind_me_icon);
            nextPaymentView = v.findViewById(R.id.nextPaymentIn);
        }
    }

    /**
     * Adds the same bottom gap under every item, the last one included, and no other offset.
     */
    public static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int bottomPadding;
        public ItemSpacingDecoration(int bottomPadding) {
            this.bottomPadding = bottomPadding;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = bottomPadding;
        }
    }
}
