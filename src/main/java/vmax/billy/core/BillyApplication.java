package vmax.billy.core;

import com.orm.SugarApp;
import com.orm.SugarContext;

import net.danlew.android.joda.JodaTimeAndroid;

import util.SubscriptionFormatter;

public class BillyApplication extends SugarApp {

    @Override
    public void onCreate() {
        super.onCreate();

        // Init persistent storage
        SugarContext.init(this);

        JodaTimeAndroid.init(this);

        // Add custom subscription templates
        SubscriptionTemplate.updateDb(this);

        SubscriptionFormatter.init();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Clean up persistent storage
        SugarContext.terminate();
    }
}
