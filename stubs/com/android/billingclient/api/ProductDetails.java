// Stand-in for Google Play Billing's ProductDetails (com.android.billingclient.api); a test makes
// them for BillingClient.products.
package com.android.billingclient.api;

public class ProductDetails {
    private final String productId;
    private final String title;
    private final OneTimePurchaseOfferDetails offer;

    public ProductDetails(String productId, String title, String formattedPrice) {
        this.productId = productId;
        this.title = title;
        offer = new OneTimePurchaseOfferDetails(formattedPrice);
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }

    public static class OneTimePurchaseOfferDetails {
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        /**
         * Only the formatted price is kept here; the real offer also gives the price in micros and
         * the currency code.
         */
        public String getFormattedPrice() {
            return formattedPrice;
        }
    }
}
