/*
 * A list preference for the base currency, stored under the base_currency key. Its values are the
 * codes in CurrencyAdapter.currencies and its shown entries are their display names. Confirming
 * the dialog starts an ExchangeRateTask.
 */
package vmax.billy.customstuff;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import ui.CurrencyAdapter;

import util.SubscriptionFormatter;

import vmax.billy.R;
import vmax.billy.core.ExchangeRateTask;

public class CurrencyPreference extends ListPreference {

    public CurrencyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTitle(R.string.currency_prompt);
        setDialogTitle(R.string.select_currency_title);
        setKey("base_currency");
        // A summary of %s makes the list preference show the selected entry's label.
        setSummary("%s");
        setDefaultValue(SubscriptionFormatter.getDefaultCurrency());

        int size = CurrencyAdapter.currencies.size();
        CharSequence[] entryValues = CurrencyAdapter.currencies.toArray(new CharSequence[size]);
        CharSequence[] entries = new CharSequence[size];
        for (int i = 0; i < size; i ++) {
            // Entries and values share an index, so entry i is the display name for code i.
            entries[i] = SubscriptionFormatter.getCurrencyName(entryValues[i].toString());
        }

        setEntries(entries);
        setEntryValues(entryValues);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Only a positive close starts a rate fetch; cancelling starts nothing.
        if (positiveResult) {
            new ExchangeRateTask(getContext()).execute();
        }
    }

}
