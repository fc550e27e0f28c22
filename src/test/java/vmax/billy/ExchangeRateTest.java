/*
 * Checks that choosing a base currency in SettingsActivity fetches rates from a local
 * ExchangeRateService, stores one ExchangeRate row per offered currency, and replaces the rows for
 * the previous base. It also checks that MainActivity shows its total in the chosen base, and that
 * an unreachable service leaves the stored rates alone. Before each test, a fresh service is
 * started, the app's endpoint preference is pointed at it, and AsyncTask work is made to run
 * inline; the service is stopped after each test. chooseBaseCurrency drives the settings list, the
 * currency dialog and the idle loop in the order the preference needs.
 */
package vmax.billy;

import android.preference.PreferenceManager;

import com.orm.SugarRecord;

import exchangerate.ExchangeRateService;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import ui.CurrencyAdapter;
import vmax.billy.activities.MainActivity;
import vmax.billy.activities.SettingsActivity;
import vmax.billy.core.ExchangeRate;
import vmax.billy.core.Subscription;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static vmax.billy.Ui.*;

@RunWith(RobolectricTestRunner.class)
public class ExchangeRateTest {

    /**
     * A new instance is created for each test, and its address is written into preferences before
     * any activity starts.
     */
    private ExchangeRateService service;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        // The endpoint below is built from getPort rather than from this argument, so it names the
        // port the service reports.
        service = new ExchangeRateService(0);
        // commit writes synchronously, so activities created later in the test already read this
        // endpoint.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("exchange_rate_endpoint", "http://127.0.0.1:" + service.getPort() + "/").commit();
        // The task's background work runs at once, so a test sees its rows
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopTheStandIn() {
        // serviceDownKeepsTheOldRates has already stopped the service, so stop runs twice in that
        // test.
        service.stop();
    }

    private static void chooseBaseCurrency(SettingsActivity settings, String code) {
        // Lets the settings list fill in before its first row, the base currency preference, is
        // clicked.
        idle();
        settings.getListView().performItemClick(null, 0, 0);
        // The dialog rows follow CurrencyAdapter.currencies, so a code's index there is the row to
        // pick; indexOf gives -1 for a code that is not in the list.
        pick(CurrencyAdapter.currencies.indexOf(code));
        // The preference posts its dismissal to the dialog's window, which the test host doesn't run
        ShadowDialog.getLatestDialog().dismiss();
        // Runs the queued fetch and save, so callers can read the rates as soon as this returns.
        idle();
    }

    @Test
    public void choosingBaseCurrencyFetchesAndReplacesRates() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        chooseBaseCurrency(settings, "EUR");
        // After choosing EUR there must be one row per code in currencyCodes, each with EUR as its
        // source and today's date, and the USD row must hold 1.08.
        List<ExchangeRate> rates = SugarRecord.listAll(ExchangeRate.class);
        // every offered currency
        assertEquals(CurrencyAdapter.currencyCodes.size(), rates.size());
        for (ExchangeRate rate : rates) {
            assertEquals("EUR", rate.currencyCodeFrom);
            assertEquals(LocalDate.now().toString(), rate.lastUpdateDate);
        }
        assertEquals(1.08, SugarRecord.find(ExchangeRate.class, "currency_code_to = ?", "USD").get(0).exchangeRate, 1e-9);

        // Switching to RUB must replace the EUR rows rather than add to them: the count stays at
        // one per currency, no row keeps EUR as its source, and the EUR rate is 1/95 ≈ 0.010526
        // within 1e-6.
        chooseBaseCurrency(settings, "RUB");
        assertEquals(CurrencyAdapter.currencyCodes.size(), SugarRecord.count(ExchangeRate.class));
        assertEquals(0, SugarRecord.count(ExchangeRate.class, "currency_code_from = ?", new String[] {"EUR"}));
        assertEquals(1 / 95.0, SugarRecord.find(ExchangeRate.class, "currency_code_to = ?", "EUR").get(0).exchangeRate, 1e-6);
    }

    @Test
    public void totalIsShownInTheChosenBaseCurrency() {
        // stored always saves in USD, so the second subscription is switched to EUR and saved
        // again.
        MainScreenTest.stored("Music", 10.8, Subscription.BillingCycle.monthly, LocalDate.now());
        Subscription inEuro = MainScreenTest.stored("Cloud", 5, Subscription.BillingCycle.monthly, LocalDate.now());
        inEuro.currency = "EUR";
        inEuro.save();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // Settings is built from the intent that MainActivity started, so returnResult can hand
        // the result back and the total gets redrawn.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        chooseBaseCurrency(settings, "EUR");
        // Settings must be finishing before its result is passed back to MainActivity.
        settings.finish();
        returnResult(settings, main);
        // 10.80 USD at 1.08 USD per euro, plus 5 EUR
        assertEquals("Monthly total: €15", text(main, R.id.monthlyPayment));
    }

    @Test
    public void serviceDownKeepsTheOldRates() {
        // Seeds one dated row for another base; after the fetch for USD fails, it must still be
        // the only row, with its date unchanged.
        new ExchangeRate("USD", "EUR", 0.9, "2026-01-01").save();
        service.stop();
        chooseBaseCurrency(Robolectric.setupActivity(SettingsActivity.class), "USD");
        List<ExchangeRate> rates = SugarRecord.listAll(ExchangeRate.class);
        assertEquals(1, rates.size());
        assertEquals("2026-01-01", rates.get(0).lastUpdateDate);
    }
}
