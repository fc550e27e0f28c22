// Stand-in for Google Play Billing's BillingClient: an in-process store where nothing is paid.
// Listeners are answered synchronously, before the call returns. startConnection connects (OK);
// querySkuDetailsAsync offers each asked sku; queryPurchasesAsync lists the purchases completed on
// this client; launchBillingFlow returns OK and tells the PurchasesUpdatedListener USER_CANCELED
// with a null list. Only a test's call to completePurchaseForTest completes a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    private static WeakReference<BillingClient> lastBuilt = new WeakReference<>(null);

    private final PurchasesUpdatedListener listener;
    private final List<Purchase> purchases = new ArrayList<>();

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Test hook, never called by the app: the last built client's PurchasesUpdatedListener gets OK
     * and a PURCHASED, unacknowledged purchase of sku (token "test-purchase-<sku>-<n>").
     */
    public static void completePurchaseForTest(String sku) {
        BillingClient client = lastBuilt.get();
        if (client == null) {
            throw new IllegalStateException("no BillingClient has been built");
        }
        Purchase purchase = new Purchase(sku, "test-purchase-" + sku + "-" + client.purchases.size());
        client.purchases.add(purchase);
        client.listener.onPurchasesUpdated(ok(), new ArrayList<>(Collections.singletonList(purchase)));
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(ok());
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        l.onSkuDetailsResponse(ok(), details);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener l) {
        l.onQueryPurchasesResponse(ok(), new ArrayList<>(purchases));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        listener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED, "not purchased"), null);
        return ok();
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener l) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        l.onAcknowledgePurchaseResponse(ok());
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("setListener was not called");
            }
            BillingClient client = new BillingClient(listener);
            lastBuilt = new WeakReference<>(client);
            return client;
        }
    }
}
