package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's QueryPurchasesParams (Google's repository is not served here): the
 * product type ("inapp" or "subs") whose owned purchases queryPurchasesAsync lists.
 */
public final class QueryPurchasesParams {
    final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            // A missing type stays null here; Play Billing's build throws.
            return new QueryPurchasesParams(productType);
        }
    }
}
