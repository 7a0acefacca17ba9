/*
 * Runs one Google Play purchase at a time for a channel order. startGooglePay keeps the order in
 * the singleton's fields, then queryProducts connects the shared BillingClient and looks up the
 * product before the billing flow is launched. The client's listener is this object, so the store
 * answers in onPurchasesUpdated, which hands the purchase to verify; after the server check come
 * consumeAsync and paySuccess, while every failure goes to payFailed. Both ends report to the init
 * listener and to the order's callBack. queryProductDetails reuses the same connection step to
 * price products without buying them.
 */
package com.jallaren.controller;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.jallaren.imp.PrideVelImp;
import com.jallaren.interfaces.JallaRenCallBack;
import com.jallaren.interfaces.JallaRenCommonCallBack;
import com.jallaren.sdk.PrideVel;
import com.jallaren.tools.JallaRenHttpsApi;
import com.jallaren.tools.JallaRenRes;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play billing: buys the product of a channel order, has the channel server verify the
 * purchase for that order, consumes it, then reports the payment.
 */
public class JallaRenGooglePayCtrl implements PurchasesUpdatedListener {
    private static JallaRenGooglePayCtrl googlePayCtrl;
    /**
     * Indexed by the server's count of paid orders minus one, so only the first three paid orders
     * send an event.
     */
    private static final String[] PURCHASE_EVENTS = {"first_purchase", "second_purchase", "third_purchase"};
    /**
     * Built once, on the first query, with this object as its purchase listener.
     */
    private BillingClient billingClient;
    // 当前这笔支付
    private Activity activity;
    private String userId;
    private String token;
    private String productId;
    private String price;
    private String orderId;
    /**
     * Receives "success" from paySuccess or the failure message from payFailed.
     */
    private JallaRenCallBack callBack;

    public static JallaRenGooglePayCtrl instance() {
        if (googlePayCtrl == null) {
            googlePayCtrl = new JallaRenGooglePayCtrl();
        }
        return googlePayCtrl;
    }

    /**
     * The order is stored before the query because the billing and server answers arrive later, on
     * callbacks that read these fields.
     */
    public void startGooglePay(final Activity activity, String user_id, String access_token, String product_name,
                               String product_id, String price, String extend, String serverId, String roleId,
                               String roleName, String order_id, JallaRenCallBack cb) {
        Log.d("kxd", "startGooglePay order_id = " + order_id + ", product_id = " + product_id);
        this.activity = activity;
        userId = user_id;
        token = access_token;
        productId = product_id;
        this.price = price;
        orderId = order_id;
        callBack = cb;
        queryProducts(activity, Collections.singletonList(product_id), new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
                // An empty list covers both an unknown product and a failed connection, which
                // queryProducts answers with an empty list.
                if (list.isEmpty()) {
                    payFailed(JallaRenRes.getString(activity, "jallaren_pay_fail"));
                    return;
                }
                List<BillingFlowParams.ProductDetailsParams> params = new ArrayList<>();
                // Only the first match is bought, and the outcome of the flow comes back through
                // onPurchasesUpdated, not here.
                params.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(list.get(0)).build());
                billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(params).build());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        Log.d("kxd", "onPurchasesUpdated code = " + result.getResponseCode());
        // USER_CANCELED reports jallaren_pay_cancel; every other non-OK code, and OK with a null
        // list, reports jallaren_pay_fail.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // 每次只购买一个商品
            verify(purchases.get(0));
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            payFailed(JallaRenRes.getString(activity, "jallaren_pay_cancel"));
        } else {
            payFailed(JallaRenRes.getString(activity, "jallaren_pay_fail"));
        }
    }

    // The channel server checks the purchase against the order and marks it paid
    private void verify(final Purchase purchase) {
        // The server ties the store's purchase token to the channel order, so order_id and
        // product_id here are the ones startGooglePay stored.
        Map<String, String> params = new HashMap<>();
        params.put("access_token", token);
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("product_id", productId);
        params.put("purchase_token", purchase.getPurchaseToken());
        JallaRenHttpsApi.getInstance().jallarenSignedPost(activity, "/pay/googleVerify", params, new JallaRenCommonCallBack() {
            @Override
            public void onSuccess(final JSONObject data) {
                // Consuming only after the server has accepted the purchase leaves a rejected
                // purchase unconsumed, and a consumed one-time product can be bought again.
                billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                        new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                                Log.d("kxd", "onConsumeResponse code = " + result.getResponseCode());
                                // paySuccess follows whatever the consume code is, which is only
                                // logged; num is the server's paid order count, 0 when absent.
                                paySuccess(data.optInt("num"));
                            }
                        });
            }

            @Override
            public void onFailed(String code, String msg, String ext) {
                // A server rejection reports the server's message, and the purchase stays
                // unconsumed.
                payFailed(msg);
            }
        });
    }

    // The events JallaRenPayView reports for a paid order; num is the user's count of paid orders
    private void paySuccess(int num) {
        PrideVelImp.instance().getPrideVelListener().onPaySuccess();
        JallaRenAiHelperCtrl.instance().updateUserInfo();
        JallaRenAppsFlyerCtrl.instance().afEventPay(activity, price);
        JallaRenFirebaseCtrl.instance().firebaseEventPay(activity, price);
        JallaRenFbEventCtrl.instance().fbEventPay(activity, price);
        // Example: num 1 sends first_purchase and num 3 third_purchase, while 0 or 4 send none.
        if (num >= 1 && num <= PURCHASE_EVENTS.length) {
            // Sent through customEvent, so the tier event reaches AppsFlyer, Firebase and the
            // Facebook event controller alike.
            PrideVel.customEvent(activity, new JSONObject(Collections.singletonMap("event_name", PURCHASE_EVENTS[num - 1])));
        }
        // The order's callBack is answered last, after every report.
        callBack.finish("success");
    }

    private void payFailed(String msg) {
        // A failure answers both the init listener and the order's callBack with the same message.
        PrideVelImp.instance().getPrideVelListener().onPayFailed("-1", msg, "-1");
        callBack.finish(msg);
    }

    // 查询商店商品信息，以商品id为键
    public void queryProductDetails(Activity activity, List<String> storeIds, final JallaRenCommonCallBack cb) {
        queryProducts(activity, storeIds, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
                // A failed connection arrives here as well, reported as "billing error " followed
                // by the setup result's code.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    cb.onFailed("-1", "billing error " + result.getResponseCode(), "-1");
                    return;
                }
                JSONObject info = new JSONObject();
                try {
                    // Example: ids ["gem_1"] give {"gem_1": {"productId": "gem_1", "title": ...,
                    // "price": "$0.99"}}; ids the store does not know are simply absent.
                    for (ProductDetails details : list) {
                        info.put(details.getProductId(), new JSONObject()
                                .put("productId", details.getProductId())
                                .put("title", details.getTitle())
                                .put("price", details.getOneTimePurchaseOfferDetails().getFormattedPrice()));
                    }
                } catch (JSONException e) {
                    cb.onFailed("-1", "json exception", "-1");
                    return;
                }
                cb.onSuccess(info);
            }
        });
    }

    // Connects (at once when already connected), then asks for the products; a failed connection
    // answers its result with no product
    private void queryProducts(Activity activity, final List<String> ids, final ProductDetailsResponseListener listener) {
        // Built on the first query, whichever of the two public methods asks first.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        }
        // startConnection runs on every query; the setup result, not the client's earlier state,
        // decides whether products are asked for.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // The setup result is passed on so queryProductDetails can report its code,
                    // while startGooglePay sees only the empty list.
                    listener.onProductDetailsResponse(result, new ArrayList<ProductDetails>());
                    return;
                }
                List<QueryProductDetailsParams.Product> products = new ArrayList<>();
                for (String id : ids) {
                    // Every id is queried as a one-time INAPP product, matching the one-time offer
                    // price read in queryProductDetails.
                    products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(id)
                            .setProductType(BillingClient.ProductType.INAPP).build());
                }
                billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), listener);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The pending listener is not answered from here.
                Log.d("kxd", "billing service disconnected");
            }
        });
    }
}
