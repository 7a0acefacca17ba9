// Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api); there is no Play
// Store here. By default it knows no product and every purchase is cancelled: a test sets products
// and the outcome of purchases through the public static fields. Consumed tokens are recorded.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BillingClient {
    /** Test hook: the store's products by id. */
    public static final Map<String, ProductDetails> products = new ConcurrentHashMap<>();
    /** Test hook: the response code purchases end with. */
    public static int purchaseResponse = BillingResponseCode.USER_CANCELED;
    public static final List<String> consumed = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Reports setup OK at once on the caller's thread and never calls
     * onBillingServiceDisconnected, whereas the real client binds to the Play Store service and
     * reports later.
     */
    public void startConnection(BillingClientStateListener l) {
        l.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    /**
     * Answers before returning and always OK, while the real query is asynchronous and can fail.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> found = new ArrayList<>();
        for (String id : params.productIds) {
            if (products.containsKey(id)) {
                found.add(products.get(id));
            }
        }
        Log.d("kxd", "billing stand-in query " + params.productIds + ", found " + found.size());
        l.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    // The purchase ends later on the main thread, as when the user leaves the Play screen
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int code = purchaseResponse;
        final List<Purchase> purchases = code == BillingResponseCode.OK
                ? Collections.singletonList(new Purchase(UUID.randomUUID().toString())) : null;
        Log.d("kxd", "billing stand-in purchase " + params.productDetails.getProductId() + ", code " + code);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(new BillingResult(code), purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * Succeeds at once for any token, even one never bought, while the real consume is
     * asynchronous and can fail.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        synchronized (consumed) {
            consumed.add(params.purchaseToken);
        }
        l.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken);
    }
}
