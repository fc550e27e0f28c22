package vmax.billy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.*;
import com.orm.SugarRecord;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import vmax.billy.activities.MainActivity;
import vmax.billy.activities.SubscriptionSyncActivity;
import vmax.billy.core.Subscription;
import vmax.billy.core.Subscription.BillingCycle;
import vmax.billy.core.Subscription.ReminderOption;

import static android.content.Context.MODE_PRIVATE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static vmax.billy.Ui.*;

@RunWith(RobolectricTestRunner.class)
public class SyncScreenTest {
    /**
     * The signed-out subtitle followed by the sign-in button, in the format that screen builds.
     */
    private static final String SIGNED_OUT = "Sign in to back up your subscriptions. | Sign in";

    // The auth singleton outlives a test: start with no user, as a new install.
    @Before
    public void noUserYet() {
        FirebaseAuth.getInstance().signOut();
    }

    private static SubscriptionSyncActivity open() {
        return Robolectric.buildActivity(SubscriptionSyncActivity.class).setup().get();
    }

    /** Taps sign-in, then answers the account picker with token, or cancels it (null). */
    private static void signIn(Activity activity, String token) {
        activity.findViewById(R.id.sign_in_button).performClick();
        var picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, picker.intent.getAction());
        assertEquals(9001, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, token == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                token == null ? null : new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "acct-1")
                        .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, token));
        idle();
    }

    /** The subtitle and each shown button's text. */
    private static String screen(Activity activity) {
        // Joins the subtitle and each visible button, in sign-in, upload, download order, with " |
        // " between them.
        String shown = text(activity, R.id.sync_subtitle);
        for (int id : new int[]{R.id.sign_in_button, R.id.upload_button, R.id.download_button}) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) shown += " | " + text(activity, id);
        }
        return shown;
    }

    private static DatabaseReference ref(String uid, String key) {
        return FirebaseDatabase.getInstance().getReference("users").child(uid).child(key);
    }

    private static DataSnapshot read(String uid, String key) {
        // A one-slot array lets the anonymous listener store the snapshot. If the callback has not
        // run by the time addListenerForSingleValueEvent returns, the method returns null.
        DataSnapshot[] read = new DataSnapshot[1];
        ref(uid, key).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) { read[0] = snapshot; }
            public void onCancelled(DatabaseError error) { fail(); }
        });
        return read[0];
    }

    /**
     * Every field is set, with fromTemplate true and a 31 January start date, so a round trip that
     * drops or resets any field changes the fields list.
     */
    static Subscription sample(String name, BillingCycle cycle, ReminderOption remindMe) {
        Subscription s = new Subscription();
        s.name = name;
        s.description = "for " + name;
        s.amount = 9.99;
        s.currency = "EUR";
        s.color = 0xFF336699;
        s.icon = "custom_icons/android.png";
        s.cycle = cycle;
        s.remindMe = remindMe;
        s.firstBillingDateYear = 2020;
        s.firstBillingDateMonth = 1;
        s.firstBillingDateDay = 31;
        s.fromTemplate = true;
        return s;
    }

    static List<Object> fields(Subscription s) {
        return Arrays.asList(s.name, s.description, s.amount, s.currency, s.color, s.icon, s.cycle, s.remindMe,
                s.firstBillingDateDay, s.firstBillingDateMonth, s.firstBillingDateYear, s.fromTemplate);
    }

    private static List<Object> restored(DataSnapshot stored) {
        // The anonymous GenericTypeIndicator subclass keeps the Map<String, Object> type at
        // runtime, so the snapshot is read as a map for Subscription.fromMap.
        return fields(Subscription.fromMap(stored.getValue(new GenericTypeIndicator<Map<String, Object>>() {})));
    }

    private static List<List<Object>> local() {
        List<List<Object>> rows = new ArrayList<>();
        // Local rows in SugarRecord's listAll order; the upload and download tests compare against
        // this order.
        for (Subscription s : SugarRecord.listAll(Subscription.class)) rows.add(fields(s));
        return rows;
    }

    @Test
    public void signedOutOffersSyncAndTheOfferEndsUnpaid() {
        var sync = open();
        assertEquals(SIGNED_OUT, screen(sync));
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(offer.isShown());
        assertEquals(sync.getString(R.string.iab_sync_title), text(offer, R.id.alertTitle));
        // Accepting the offer without a completed purchase must not record the sync unlock.
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(sync.getPreferences(MODE_PRIVATE).contains("sync"));
    }

    @Test
    public void signInNamesTheMailAndHidesDownloadWithoutBackup() {
        var sync = open();
        signIn(sync, "u2:ann@example.com");
        // No backup exists for this user yet, so the download button must stay hidden.
        assertEquals("Signed in as ann@example.com | Upload backup", screen(sync));
    }

    @Test
    public void uploadStoresEveryLocalSubscriptionAndTheMail() {
        // One row is seeded through stored and one through sample, so both a sparse and a fully
        // filled subscription must survive the upload.
        MainScreenTest.stored("Music", 10, BillingCycle.monthly, LocalDate.now());
        sample("Cloud", BillingCycle.yearly, ReminderOption.day_3).save();
        var sync = open();
        signIn(sync, "u3:bob@example.com");
        sync.findViewById(R.id.upload_button).performClick();
        idle();
        List<List<Object>> stored = new ArrayList<>();
        for (DataSnapshot row : read("u3", "backup").getChildren()) stored.add(restored(row));
        assertEquals(local(), stored);
        assertEquals("bob@example.com", read("u3", "mail").getValue(String.class));
        // Once a backup exists, download is offered too.
        assertEquals("Signed in as bob@example.com | Upload backup | Download backup", screen(sync));
    }

    @Test
    public void downloadReplacesLocalSubscriptionsAndUnlocksUnlimited() {
        MainScreenTest.stored("Music", 10, BillingCycle.monthly, LocalDate.now());
        var cloud = sample("Cloud", BillingCycle.quarterly, ReminderOption.week_1);
        var gym = sample("Gym", BillingCycle.halfyearly, ReminderOption.month_1);
        // The backup holds cloud and gym while the device holds Music; after the download the
        // local rows must be exactly cloud and gym, with Music gone.
        ref("u4", "backup").setValue(Arrays.asList(cloud.asMap(), gym.asMap()));
        ref("u4", "unlocked").setValue(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sync is opened from MainActivity so that returnResult can make main reload its rows.
        shadowOf(main).clickMenuItem(R.id.action_sync);
        var sync = Robolectric.buildActivity(SubscriptionSyncActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        signIn(sync, "u4:cy@example.com");
        assertTrue(screen(sync).endsWith(" | Download backup"));
        sync.findViewById(R.id.download_button).performClick();
        idle();
        assertEquals(Arrays.asList(fields(cloud), fields(gym)), local());
        returnResult(sync, main);
        assertEquals(Arrays.asList("Cloud", "Gym"), MainScreenTest.rowNames(main));
        // The stored unlocked flag must set the unlimited-subscriptions preference in
        // MainActivity's preferences file.
        assertTrue(sync.getSharedPreferences("activities.MainActivity", MODE_PRIVATE)
                .getBoolean("unlimited_subscriptions", false));
    }

    @Test
    public void logOutFromTheMenu() {
        var sync = open();
        signIn(sync, "u5:dee@example.com");
        shadowOf(sync).clickMenuItem(R.id.logout_button);
        idle();
        assertEquals(SIGNED_OUT, screen(sync));
        // A newly opened screen must also show the signed-out state, so the logout is not limited
        // to this activity.
        assertEquals(SIGNED_OUT, screen(open()));
    }

    @Test
    public void completedPurchaseIsAcknowledgedAndUnlocksSync() {
        var sync = open();
        BillingClient.completePurchaseForTest("sync");
        assertTrue(sync.getPreferences(MODE_PRIVATE).getBoolean("sync", false));
        List<Purchase> purchases = new ArrayList<>();
        // billingClient is a private field of the activity, read by reflection to query what the
        // activity's own client holds.
        ReflectionHelpers.<BillingClient>getField(sync, "billingClient")
                .queryPurchasesAsync("inapp", (result, list) -> purchases.addAll(list));
        assertEquals(1, purchases.size());
        assertTrue(purchases.get(0).isAcknowledged());
        // After the purchase, opening the screen again must not show another offer dialog.
        int offers = ShadowDialog.getShownDialogs().size();
        open();
        assertEquals(offers, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cancelledSignInStaysSignedOut() {
        var sync = open();
        signIn(sync, null);
        assertEquals(SIGNED_OUT, screen(sync));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void subscriptionSurvivesTheStoredForm() {
        // A default Subscription is round-tripped as well as a fully filled one, so unset fields
        // must survive asMap and fromMap too.
        for (Subscription s : Arrays.asList(sample("Cloud", BillingCycle.biyearly, ReminderOption.day_1), new Subscription())) {
            ref("u8", "sub").setValue(s.asMap());
            assertEquals(fields(s), restored(read("u8", "sub")));
        }
    }
}
