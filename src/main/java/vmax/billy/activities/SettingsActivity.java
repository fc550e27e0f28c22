package vmax.billy.activities;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import vmax.billy.R;

/**
 * Settings: the base currency (CurrencyPreference).
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
