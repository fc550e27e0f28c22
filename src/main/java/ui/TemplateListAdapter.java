/*
 * Reuses the subscription card layout to list SubscriptionTemplate records held in memory, instead
 * of querying on each bind. allTemplates holds every template ordered by name, and shownTemplates
 * holds the subset matching the last filter, which getItemCount and onBindViewHolder read.
 * getItemId maps a shown row back to its index in allTemplates, so the id stays the same across
 * filtering.
 */
package ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.orm.query.Select;
import vmax.billy.core.Subscription;
import vmax.billy.core.SubscriptionTemplate;

public class TemplateListAdapter extends SubscriptionListAdapter {
    private final List<SubscriptionTemplate> allTemplates;
    private final List<SubscriptionTemplate> shownTemplates;
    private final AssetManager assets;

    public TemplateListAdapter(Context context) {
        super(context);

        this.allTemplates = Select.from(SubscriptionTemplate.class).orderBy("name").list();
        // A second query gives shownTemplates its own list, so clearing it in filter leaves
        // allTemplates intact.
        this.shownTemplates = Select.from(SubscriptionTemplate.class).orderBy("name").list();
        this.assets = context.getAssets();
    }

    @Override
    public void onBindViewHolder(SubscriptionListAdapter.SubscriptionViewHolder holder, int position) {
        Subscription subscription = shownTemplates.get(position);

        if (subscription != null) {
            holder.nameView.setText(subscription.name);
            // Templates have no description, amount, reminder or due date, so those views are
            // cleared or hidden.
            holder.descriptionView.setText(null);
            holder.amountView.setText(null);
            holder.iconView.setColorFilter(SubscriptionListAdapter.invertFilter);
            holder.card.setBackgroundColor(subscription.color);
            holder.card.setClickable(true);
            holder.remindIcon.setVisibility(View.GONE);
            holder.nextPaymentView.setVisibility(View.GONE);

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

    public void filter(String querytext) {
        // An empty query restores every template. Otherwise a template matches when its name
        // contains the query, ignoring case, so "sic" matches a template named "Music".
        if (querytext.isEmpty()) {
            shownTemplates.clear();
            shownTemplates.addAll(allTemplates);
        } else {
            List<SubscriptionTemplate> filtered = new ArrayList<>();

            String query = querytext.toLowerCase();

            for (SubscriptionTemplate template : allTemplates) {
                if (template.name.toLowerCase().contains(query)) filtered.add(template);
            }

            shownTemplates.clear();
            shownTemplates.addAll(filtered);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return shownTemplates.size();
    }

    @Override
    public long getItemId(int position) {
        Subscription selected = shownTemplates.get(position);

        // Returns the index of the first template in allTemplates with the same name, or -2 when
        // none matches.
        for (int i = 0, sz = allTemplates.size(); i < sz; ++i) {
            if (allTemplates.get(i).name.equals(selected.name)) {
                return i;
            }
        }

        return -2L;
    }
}
