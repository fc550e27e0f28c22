package vmax.billy.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.orm.SugarRecord;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.CurrencyAdapter;

import util.SubscriptionFormatter;

import org.json.JSONObject;

public class ExchangeRateTask extends AsyncTask<Void, Void, Void> {

    private final String baseCurrency;
    private final String endpoint;

    public ExchangeRateTask(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        baseCurrency = prefs.getString("base_currency", SubscriptionFormatter.getDefaultCurrency());
        // The exchange-rate service; a setting may point it elsewhere
        endpoint = prefs.getString("exchange_rate_endpoint", "https://api.exchangerate.host/");
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            final String link = endpoint + "latest?base=" + baseCurrency;
            URL url = new URL(link);
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            final BufferedReader reader =
                    new BufferedReader(new InputStreamReader(connection.getInputStream()));
            final StringBuilder response = new StringBuilder();
            String line;
            do {
                line = reader.readLine();
                if (line != null)
                    response.append(line);
            } while (line != null);
            reader.close();

            // JSON
            final JSONObject rateJson = new JSONObject(response.toString());
            final String date = rateJson.getString("date");
            final JSONObject rates = rateJson.getJSONObject("rates");
            final Iterator<String> codes = rates.keys();
            final List<ExchangeRate> exchangeRates = new ArrayList<>();

            while (codes.hasNext()) {
                String currencyCode = codes.next();
                double rate = rates.getDouble(currencyCode);

                // Filter currencies we're interested in
                if (CurrencyAdapter.currencyCodes.contains(currencyCode)) {
                    exchangeRates.add(new ExchangeRate(baseCurrency, currencyCode, rate, date));
                }
            }
            // Delete all previous records, once the new ones are read
            SugarRecord.deleteAll(ExchangeRate.class);
            SugarRecord.saveInTx(exchangeRates);
        } catch (Exception e) {
            return null;
        }

        return null;
    }
}
