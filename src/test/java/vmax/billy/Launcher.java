/*
 * Starts the app the way the home screen would: it asks the package manager for the package's
 * launch intent, loads the activity class named in that intent, and drives that class through
 * setup with the same intent. After idling, it prints the screen title, whichever of the total and
 * empty-state views is visible, and one bar-separated line per subscription row giving name,
 * description, amount and next payment. It makes no assertions; the output is there to be read.
 */
package vmax.billy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app from its manifest as the home screen would (the application, then the launcher
 * activity) and prints what the main screen shows. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher class is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs posted work first, so the list rows exist before they are printed.
        Ui.idle();
        System.out.println(main.getTitle());
        for (int id : new int[] {R.id.monthlyPayment, R.id.emptyView}) {
            if (main.findViewById(id).getVisibility() == View.VISIBLE) System.out.println(Ui.text(main, id));
        }
        ViewGroup rows = main.findViewById(R.id.subscriptionsList);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            System.out.println(Ui.text(row, R.id.name) + " | " + Ui.text(row, R.id.description) + " | "
                    + Ui.text(row, R.id.amount) + " | " + Ui.text(row, R.id.nextPaymentIn));
        }
    }
}
