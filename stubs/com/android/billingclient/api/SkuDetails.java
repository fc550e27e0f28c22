// Stand-in for Google Play Billing's SkuDetails: the store's offer for one sku.
package com.android.billingclient.api;

public final class SkuDetails {
    final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
