package vmax.billy;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.joda.time.LocalDate;
import ui.CurrencyAdapter;

import vmax.billy.activities.MainActivity;
import vmax.billy.activities.SubscriptionActivity;
import vmax.billy.activities.TemplateActivity;
import vmax.billy.core.Subscription;
import vmax.billy.core.SubscriptionTemplate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static vmax.billy.Ui.*;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void freshStartSeedsTemplatesAndShowsTheEmptyView() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(307, SugarRecord.count(SubscriptionTemplate.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.subscriptionsList).getVisibility());
    }

    @Test
    public void addFromTemplate() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.fab).performClick();
        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        Toolbar toolbar = templates.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("netf", false);
        RecyclerView list = templates.findViewById(R.id.templatesList);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list, 0);

        SubscriptionActivity editor = Robolectric.buildActivity(SubscriptionActivity.class,
                shadowOf(templates).getNextStartedActivity()).setup().get();
        assertEquals("Netflix", editor.subscription.name);
        EditText amount = editor.findViewById(R.id.sAmount);
        amount.requestFocus();
        idle();
        amount.getText().insert(amount.getSelectionStart(), "12");
        editor.findViewById(R.id.sDescription).requestFocus();
        editor.findViewById(R.id.sBillingCycle).performClick();
        pick(Subscription.BillingCycle.monthly.ordinal());
        editor.findViewById(R.id.sRemindMe).performClick();
        pick(Subscription.ReminderOption.day_2.ordinal());
        editor.findViewById(R.id.sFirstBillingDate).performClick();
        LocalDate first = LocalDate.now().plusDays(3);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(first.getYear(), first.getMonthOfYear() - 1, first.getDayOfMonth());
        press(DialogInterface.BUTTON_POSITIVE);
        editor.findViewById(R.id.sCurrency).performClick();
        pick(CurrencyAdapter.currencyCodes.indexOf("USD"));
        Toolbar editorBar = editor.findViewById(R.id.toolbar);
        assertTrue(editorBar.getMenu().findItem(R.id.action_save).isVisible());
        editorBar.getMenu().performIdentifierAction(R.id.action_save, 0);
        returnResult(editor, templates);
        returnResult(templates, main);

        RecyclerView rows = main.findViewById(R.id.subscriptionsList);
        idle();
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("Netflix", text(row, R.id.name));
        assertEquals("$12", text(row, R.id.amount));
        assertEquals("Next payment in 3 days", text(row, R.id.nextPaymentIn));
        assertEquals("Monthly total: $12", text(main, R.id.monthlyPayment));
    }
}
