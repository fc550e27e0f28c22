package vmax.billy.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;
import com.orm.SugarRecord;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vmax.billy.R;
import vmax.billy.core.Subscription;

import util.SubscriptionFormatter;

public class SubscriptionSyncActivity extends AppCompatActivity
                                      implements PurchasesUpdatedListener,
                                                 BillingClientStateListener,
                                                 PurchasesResponseListener  {

    private SkuDetails skuDetails;
    private BillingClient billingClient;
    private final static String TAG = SubscriptionSyncActivity.class.getName();
    private GoogleSignInClient googleSignInClient;
    private FirebaseAuth auth;
    private SignInButton signInButton;
    private TextView subtitleView;
    private Button uploadButton, downloadButton;

    /**
     * region Lifecycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_sync);

        bindViews();

        // Setup billing client
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);

        if (SubscriptionFormatter.isBillingAvailable()) {
            billingClient = BillingClient.newBuilder(this)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
            connectBilling();

            if (!prefs.getBoolean("sync", false)) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.iab_sync_title)
                        .setMessage(R.string.iab_sync_message)
                        .setIcon(R.drawable.ic_cloud)
                        .setCancelable(true)
                        .setPositiveButton(R.string.iab_sync, this::launchPurchaseFlow)
                        .show();
            }
        }

        auth = FirebaseAuth.getInstance();

        signInButton.setOnClickListener(this::onSignInClick);

        googleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build());

        uploadButton.setOnClickListener(this::uploadBackup);
        downloadButton.setOnClickListener(this::downloadBackup);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sync, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.logout_button) {
            auth.signOut();
            googleSignInClient
                    .signOut()
                    .addOnCompleteListener(this::onSignOutComplete);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

        FirebaseUser currentUser = auth.getCurrentUser();
        updateUi(currentUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                Log.w(TAG, "Google sign in failed", e);
            }
        }
    }
    /**
     * endregion
     */

    /**
     * region Views & Handlers
     */
    private void bindViews() {
        signInButton = findViewById(R.id.sign_in_button);
        subtitleView = findViewById(R.id.sync_subtitle);
        uploadButton = findViewById(R.id.upload_button);
        downloadButton = findViewById(R.id.download_button);
    }

    private void onSignInClick(View v) {
        startSignIn();
    }

    private void onSignOutComplete(Task task) {
        updateUi(null);
    }

    private void startSignIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, 9001);
    }

    private void updateUi(FirebaseUser currentUser) {
        if (currentUser != null) {
            signInButton.setVisibility(View.GONE);

            String subtitle = getString(R.string.sync_message_signed_in);
            subtitleView.setText(String.format(subtitle, currentUser.getEmail()));

            uploadButton.setVisibility(View.VISIBLE);

            FirebaseDatabase.getInstance().getReference("users")
                            .child(currentUser.getUid())
                            .child("backup").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        downloadButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    databaseError.toException().printStackTrace();
                }
            });
        } else {
            signInButton.setVisibility(View.VISIBLE);
            subtitleView.setText(R.string.sync_message_signed_out);
            uploadButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        auth.signInWithCredential(credential)
                .addOnCompleteListener(this, this::onSignInComplete);
    }

    private void onSignInComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            Log.d(TAG, "signInWithCredential:success");
            FirebaseUser user = task.getResult().getUser();
            updateUi(user);
        } else {
            Log.w(TAG, "signInWithCredential:failure", task.getException());
            Toast.makeText(SubscriptionSyncActivity.this,
                           "Authentication failed.",
                           Toast.LENGTH_SHORT).show();
            updateUi(null);
        }
    }

    private void uploadBackup(View v) {
        List<Subscription> subscriptions = SugarRecord.listAll(Subscription.class);

        List<Map<String, Object>> maps = new ArrayList<>(subscriptions.size());
        for (Subscription sub : subscriptions) {
            maps.add(sub.asMap());
        }

        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            // Backup
            FirebaseDatabase.getInstance().getReference("users")
                            .child(currentUser.getUid())
                            .child("backup")
                            .setValue(maps)
                            .addOnCompleteListener(this::onUploadComplete);
            FirebaseDatabase.getInstance().getReference("users")
                            .child(currentUser.getUid())
                            .child("mail")
                            .setValue(currentUser.getEmail());
        }
    }

    private void onUploadComplete(Task task) {
        Toast.makeText(this,
                       task.isSuccessful()
                            ? getString(R.string.upload_success)
                            : getString(R.string.upload_unsuccessful),
                       Toast.LENGTH_SHORT)
             .show();
        if (task.isSuccessful()) {
            downloadButton.setVisibility(View.VISIBLE);
        }
    }

    private void downloadBackup(View v) {
        final String userId = FirebaseAuth.getInstance().getUid();
        if (userId != null) {
            // Backup
            FirebaseDatabase.getInstance().getReference("users")
                            .child(userId)
                            .child("backup")
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // Delete all old subs
                                    SugarRecord.deleteAll(Subscription.class);

                                    GenericTypeIndicator<Map<String, Object>> typeIndicator =
                                            new GenericTypeIndicator<Map<String, Object>>() {};

                                    for(DataSnapshot subData : dataSnapshot.getChildren()) {
                                        Map<String, Object> subscription = subData.getValue(typeIndicator);
                                        Subscription.fromMap(subscription).save();
                                    }
                                    setResult(RESULT_OK, new Intent().putExtra("mode", "download"));
                                    Toast.makeText(SubscriptionSyncActivity.this,
                                                   R.string.download_success,
                                                   Toast.LENGTH_SHORT)
                                         .show();
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    Toast.makeText(SubscriptionSyncActivity.this,
                                                   R.string.download_unsuccessful,
                                                   Toast.LENGTH_SHORT)
                                         .show();
                                }
                            });
            // Subs unlocked
            FirebaseDatabase.getInstance().getReference("users")
                            .child(userId)
                            .child("unlocked")
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    Boolean unlimitedSubscriptions =
                                            dataSnapshot.getValue(Boolean.class);
                                    if (Boolean.TRUE.equals(unlimitedSubscriptions)) {
                                        SharedPreferences prefs =
                                                getSharedPreferences(
                                                        String.format("activities.%s",
                                                                      MainActivity.class
                                                                              .getSimpleName()),
                                                        Context.MODE_PRIVATE);
                                        if (!prefs.contains("unlimited_subscriptions")) {
                                            prefs.edit()
                                                 .putBoolean("unlimited_subscriptions", true)
                                                 .putBoolean("sync", true)
                                                 .apply();
                                        }
                                        Toast.makeText(SubscriptionSyncActivity.this,
                                                       R.string.download_subscriptions,
                                                       Toast.LENGTH_SHORT)
                                             .show();
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    databaseError.toException().printStackTrace();
                                }
                            });
        }
    }
    /**
     * endregion
     */

    /**
     * region Billing
     */
    private void connectBilling() {
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        List<String> skuList = new ArrayList<>();
        skuList.add("sync");
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                                        .setType("inapp")
                                        .setSkusList(skuList)
                                        .build(),
                        this::onSkuDetailsLoaded);
        billingClient.queryPurchasesAsync("inapp", this);
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Reconnect after the billing service was disconnected
        connectBilling();
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        handlePurchases(list);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (purchases == null) {
            return;
        }

        handlePurchases(purchases);
    }

    private void onSkuDetailsLoaded(BillingResult br, List<SkuDetails> sds) {
        if (sds != null && sds.size() == 1) {
            skuDetails = sds.get(0);
        }
    }

    private void launchPurchaseFlow(DialogInterface dialogInterface, int i) {
        billingClient.launchBillingFlow(this,
                        BillingFlowParams.newBuilder()
                                         .setSkuDetails(skuDetails)
                                         .build());
    }

    private static void logAcknowledgement(BillingResult billingResult) {
        String acknowledgeLog = String.format("Purchase acknowledged: code = '%s' message = '%s'",
                                              billingResult.getResponseCode(),
                                              billingResult.getDebugMessage());
        Log.d("Billy:IAP", acknowledgeLog);
    }

    private void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                                       .setPurchaseToken(purchase.getPurchaseToken())
                                                       .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                                    SubscriptionSyncActivity::logAcknowledgement);
                }
                String sku = purchase.getSkus().get(0);
                if (sku.equals("sync")) {
                    // User has purchased sync
                    getPreferences(MODE_PRIVATE)
                            .edit()
                            .putBoolean("sync", true)
                            .apply();
                            Toast.makeText(this, R.string.thank_you, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * endregion
     */
}
