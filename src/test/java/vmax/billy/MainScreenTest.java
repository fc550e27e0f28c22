/*
 * Drives the main screen, the template list and the subscription editor through Robolectric, with
 * the Ui helpers (idle, tap, pick, press, text, returnResult) and SugarRecord storage. Each child
 * activity is built from the intent its parent last started. Results are handed back child to
 * parent with returnResult, so the parent redraws its rows and its monthly total. The static
 * helpers stored, find and rowNames are also called from the other test classes: they seed
 * subscriptions directly, search a view tree, and read the shown row names.
 */
package vmax.billy;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.orm.SugarRecord;
import com.thebluealliance.spectrum.SpectrumDialog;
import com.thebluealliance.spectrum.internal.ColorItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import org.joda.time.LocalDate;
import ui.CurrencyAdapter;
import ui.IconAdapter;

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
        // Only starting MainActivity on an empty database happens here, so the seeding of
        // templates is expected to come from that start.
        assertEquals(306, SugarRecord.count(SubscriptionTemplate.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.subscriptionsList).getVisibility());
    }

    @Test
    public void addFromTemplate() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.fab).performClick();
        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Lets the template screen build its toolbar menu before the search action is looked up.
        idle();
        Toolbar toolbar = templates.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("netf", false);
        RecyclerView list = templates.findViewById(R.id.templatesList);
        // The filter for "netf" applies after the loop runs, and exactly one template is expected
        // to match it.
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list, 0);

        SubscriptionActivity editor = Robolectric.buildActivity(SubscriptionActivity.class,
                shadowOf(templates).getNextStartedActivity()).setup().get();
        assertEquals("Netflix", editor.subscription.name);
        EditText amount = editor.findViewById(R.id.sAmount);
        // Focus, idle, then insert at the cursor, like real typing; moving focus to the
        // description afterwards leaves the amount field so it reformats.
        amount.requestFocus();
        idle();
        amount.getText().insert(amount.getSelectionStart(), "12");
        editor.findViewById(R.id.sDescription).requestFocus();
        editor.findViewById(R.id.sBillingCycle).performClick();
        // Dialog rows are picked by enum ordinal, so the order of the listed options must match
        // the order of the enum constants.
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
        // By this point, with a template name and an amount, the save action is expected to be
        // shown.
        assertTrue(editorBar.getMenu().findItem(R.id.action_save).isVisible());
        save(editor);
        // Results go back in stack order, editor to templates and then templates to main; main
        // only redraws once the second one arrives.
        returnResult(editor, templates);
        returnResult(templates, main);

        RecyclerView rows = main.findViewById(R.id.subscriptionsList);
        // Idles so the RecyclerView lays out the new row before it is counted.
        idle();
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("Netflix", text(row, R.id.name));
        assertEquals("$12", text(row, R.id.amount));
        // The first billing date was set three days ahead, so the monthly row reports 3 days.
        assertEquals("Next payment in 3 days", text(row, R.id.nextPaymentIn));
        assertEquals("Monthly total: $12", text(main, R.id.monthlyPayment));
    }

    @Test
    public void addCustomSubscriptionWithColourAndIcon() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.fab).performClick();
        TemplateActivity templates = Robolectric.buildActivity(TemplateActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The fab on the template screen opens an empty editor rather than a template.
        templates.findViewById(R.id.fab).performClick();
        SubscriptionActivity editor = Robolectric.buildActivity(SubscriptionActivity.class,
                shadowOf(templates).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.sName)).setText("Gym");
        ((EditText) editor.findViewById(R.id.sDescription)).setText("Downtown");
        ((EditText) editor.findViewById(R.id.sAmount)).setText("30");

        editor.findViewById(R.id.card).performClick();
        idle();
        // The colour picker is looked up by its fragment tag after an idle, because the dialog is
        // shown through the fragment manager.
        SpectrumDialog picker = (SpectrumDialog) editor.getSupportFragmentManager().findFragmentByTag("colorSelectionDialog");
        List<View> colours = find(picker.getDialog().getWindow().getDecorView(), ColorItem.class);
        // find returns ColorItem views in tree order, and the saved colour must equal offered[2];
        // so the picker is expected to list the resource array's colours in the same order.
        colours.get(2).performClick();
        idle();
        int[] offered = editor.getResources().getIntArray(R.array.custom_subscription_colors);

        editor.findViewById(R.id.icon).performClick();
        GridView icons = ShadowDialog.getLatestDialog().findViewById(R.id.iconGrid);
        // Grid position 3 is expected to store custom_icons/android.png as the icon path.
        icons.performItemClick(null, 3, 3);
        save(editor);
        returnResult(editor, templates);
        returnResult(templates, main);

        Subscription saved = SugarRecord.first(Subscription.class);
        assertEquals(offered[2], saved.color);
        assertEquals("custom_icons/android.png", saved.icon);
        assertEquals(30, saved.amount, 0);
        assertEquals(1, SugarRecord.count(Subscription.class));
        View row = ((RecyclerView) main.findViewById(R.id.subscriptionsList)).getChildAt(0);
        assertEquals("Gym", text(row, R.id.name));
        assertEquals("Downtown", text(row, R.id.description));
        assertEquals("Monthly total: $30", text(main, R.id.monthlyPayment));
    }

    /**
     * Depth-first and pre-order: a match on the root comes first, then each child's matches in
     * child-index order. Callers pick matches by index, so this order matters. A leaf view yields
     * a list of one or none.
     */
    static List<View> find(View root, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * Saves a subscription in USD with no description, colour or reminder set. The date is split
     * into fields, with the month 1-based as Joda gives it. The saved entity is returned so a
     * caller can change fields and save again.
     */
    static Subscription stored(String name, double amount, Subscription.BillingCycle cycle, LocalDate first) {
        Subscription subscription = new Subscription();
        subscription.name = name;
        subscription.amount = amount;
        subscription.cycle = cycle;
        subscription.currency = "USD";
        subscription.firstBillingDateYear = first.getYear();
        subscription.firstBillingDateMonth = first.getMonthOfYear();
        subscription.firstBillingDateDay = first.getDayOfMonth();
        subscription.save();
        return subscription;
    }

    /**
     * Types text into the emptied amount field and leaves it; returns what the field then shows.
     */
    private static String enterAmount(SubscriptionActivity editor, String text) {
        EditText amount = editor.findViewById(R.id.sAmount);
        amount.requestFocus();
        idle();
        amount.setText(text);
        editor.findViewById(R.id.sDescription).requestFocus();
        return amount.getText().toString();
    }

    /**
     * Runs the toolbar's save action as if its menu item were tapped, whether or not the item is
     * drawn.
     */
    private static void save(SubscriptionActivity editor) {
        ((Toolbar) editor.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
    }

    /**
     * Positions follow the list's current sort order, so with the default order position 0 is the
     * subscription stored first.
     */
    private SubscriptionActivity openRow(MainActivity main, int position) {
        tap(main.findViewById(R.id.subscriptionsList), position);
        return Robolectric.buildActivity(SubscriptionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void editRowUpdatesRowAndTotal() {
        stored("Music", 10, Subscription.BillingCycle.monthly, LocalDate.now());
        // Totals: 10 monthly plus 24 yearly gives 10 + 24 / 12 = 12; after Music becomes 15 the
        // total is 15 + 2 = 17.
        stored("Cloud", 24, Subscription.BillingCycle.yearly, LocalDate.now());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Monthly total: $12", text(main, R.id.monthlyPayment));
        SubscriptionActivity editor = openRow(main, 0);
        assertEquals("edit", editor.mode);
        assertEquals("$15", enterAmount(editor, "15"));
        save(editor);
        returnResult(editor, main);

        View row = ((RecyclerView) main.findViewById(R.id.subscriptionsList)).getChildAt(0);
        assertEquals("$15", text(row, R.id.amount));
        assertEquals("Monthly total: $17", text(main, R.id.monthlyPayment));
    }

    @Test
    public void emptiedAmountFieldKeepsTheAmountAndSavesWithoutDate() {
        stored("Music", 10, Subscription.BillingCycle.monthly, LocalDate.now());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        SubscriptionActivity editor = openRow(main, 0);
        assertEquals("$10", enterAmount(editor, ""));
        save(editor);
        returnResult(editor, main);
        assertEquals("Monthly total: $10", text(main, R.id.monthlyPayment));
    }

    @Test
    public void deleteByLongPressAndFromTheEditor() {
        stored("Music", 10, Subscription.BillingCycle.monthly, LocalDate.now());
        stored("Cloud", 5, Subscription.BillingCycle.monthly, LocalDate.now());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView rows = main.findViewById(R.id.subscriptionsList);
        // Row 0 is Music, so confirming the deletion leaves Cloud alone and the total becomes 5.
        longPress(rows, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, SugarRecord.count(Subscription.class));
        assertEquals("Cloud", SugarRecord.first(Subscription.class).name);
        assertEquals("Monthly total: $5", text(main, R.id.monthlyPayment));

        SubscriptionActivity editor = openRow(main, 0);
        editor.findViewById(R.id.delete).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming a deletion in the editor must finish it; returnResult then lets main refresh
        // into its empty state.
        assertTrue(editor.isFinishing());
        returnResult(editor, main);
        assertEquals(0, SugarRecord.count(Subscription.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyView).getVisibility());
        assertEquals("Monthly total: $0", text(main, R.id.monthlyPayment));
    }

    /**
     * Reads names from the list's child views after idling, so it only sees rows that are laid
     * out.
     */
    static List<String> rowNames(MainActivity main) {
        RecyclerView rows = main.findViewById(R.id.subscriptionsList);
        idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) names.add(text(rows.getChildAt(i), R.id.name));
        return names;
    }

    @Test
    public void sortOrderIsChosenFromTheMenuAndSurvivesRestart() {
        // Billing dates run c, then b, then a, while storage order is b, c, a; this way the
        // default, billing-date and alphabetical orders all differ.
        stored("b", 1, Subscription.BillingCycle.monthly, LocalDate.now().plusDays(2));
        stored("c", 1, Subscription.BillingCycle.monthly, LocalDate.now().plusDays(1));
        stored("a", 1, Subscription.BillingCycle.monthly, LocalDate.now().plusDays(3));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(Arrays.asList("b", "c", "a"), rowNames(main));
        shadowOf(main).clickMenuItem(R.id.action_sort);
        pick(Subscription.OrderBy.billing_date.ordinal());
        assertEquals(Arrays.asList("c", "b", "a"), rowNames(main));
        shadowOf(main).clickMenuItem(R.id.action_sort);
        pick(Subscription.OrderBy.alphabetically.ordinal());
        assertEquals(Arrays.asList("a", "b", "c"), rowNames(main));
        // Destroying the activity and starting a new one shows that the alphabetical choice was
        // kept outside the activity.
        controller.pause().stop().destroy();
        main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(Arrays.asList("a", "b", "c"), rowNames(main));
        shadowOf(main).clickMenuItem(R.id.action_sort);
        pick(Subscription.OrderBy._default.ordinal());
        assertEquals(Arrays.asList("b", "c", "a"), rowNames(main));
    }

    @Test
    public void everyIconTheCodeNamesOpensFromTheAssets() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Collects every icon path the code refers to: the default path of a new Subscription,
        // each template's icon, and the editor's icon grid. The 306 + 57 total therefore means the
        // grid offers 363 - 1 - 306 = 56 paths.
        List<String> paths = new ArrayList<>(Collections.singletonList(new Subscription().icon));
        for (SubscriptionTemplate template : SugarRecord.listAll(SubscriptionTemplate.class)) paths.add(template.icon);
        // Started through main so the shadow records the intent, which is then used to build the
        // editor in add mode.
        main.startActivity(new Intent(main, SubscriptionActivity.class).putExtra("mode", "add"));
        SubscriptionActivity editor = Robolectric.buildActivity(SubscriptionActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        editor.findViewById(R.id.icon).performClick();
        GridView icons = ShadowDialog.getLatestDialog().findViewById(R.id.iconGrid);
        paths.addAll(Arrays.asList(((IconAdapter) icons.getAdapter()).iconPaths));
        assertEquals(306 + 57, paths.size());
        for (String path : paths) {
            // open throws if an asset is missing; createFromStream returns null if an asset can't
            // be decoded, and the path is used as the failure message.
            assertNotNull(path, Drawable.createFromStream(main.getAssets().open(path), path));
        }
    }
}
