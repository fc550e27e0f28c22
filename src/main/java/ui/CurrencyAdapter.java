package ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import util.SubscriptionFormatter;
import vmax.billy.R;

/**
 * Array adapter over the currency codes the app offers, showing each currency's name.
 */
public class CurrencyAdapter extends ArrayAdapter<String> {

    public static final List<String> currencyCodes = Arrays.asList(
            "AUD", "BGN", "BRL", "CAD", "CHF", "CNY", "CZK", "DKK", "EUR", "GBP", "HKD",
            "HUF", "IDR", "ILS", "INR", "ISK", "JPY", "KRW", "MXN", "MYR", "NOK", "NZD",
            "PHP", "PLN", "RON", "RUB", "SEK", "SGD", "THB", "TRY", "USD", "ZAR");

    /**
     * The same codes, as the entry values of CurrencyPreference.
     */
    public static final List<String> currencies = currencyCodes;

    public CurrencyAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId, currencyCodes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(R.id.text1);
        textView.setText(SubscriptionFormatter.getCurrencyName(getItem(position)));
        return view;
    }
}
