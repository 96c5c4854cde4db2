package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Play Billing's ProductDetails (Google's repository is not served here): one product
 * of the store's catalog with its price. A one-time product ("inapp") has a one-time offer; a
 * subscription ("subs") has one offer of one phase that recurs without end. The stand-in store
 * builds them from the catalog its setting gives (see BillingClient).
 */
public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTimeOffer;
    private final List<SubscriptionOfferDetails> subscriptionOffers;

    ProductDetails(String productId, String productType, long priceAmountMicros, String currencyCode) {
        this.productId = productId;
        this.productType = productType;
        if ("subs".equals(productType)) {
            PricingPhase phase = new PricingPhase(priceAmountMicros, currencyCode, 1);
            this.oneTimeOffer = null;
            this.subscriptionOffers = Collections.singletonList(
                    new SubscriptionOfferDetails(productId + ":offer", new PricingPhases(phase)));
        } else {
            this.oneTimeOffer = new OneTimePurchaseOfferDetails(priceAmountMicros, currencyCode);
            this.subscriptionOffers = null;
        }
    }

    /** The shown price, such as "¥120" or "$4.99", formatted for the currency. */
    static String format(long priceAmountMicros, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        Currency currency = Currency.getInstance(currencyCode);
        format.setCurrency(currency);
        format.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        return format.format(priceAmountMicros / 1000000.0);
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getName() {
        return productId;
    }

    public String getDescription() {
        return productType + " product " + productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimeOffer;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOffers;
    }

    @Override
    public String toString() {
        return "ProductDetails{productId='" + productId + "', productType='" + productType + "'}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;
        private final String currencyCode;

        OneTimePurchaseOfferDetails(long priceAmountMicros, String currencyCode) {
            this.priceAmountMicros = priceAmountMicros;
            this.currencyCode = currencyCode;
        }

        public String getFormattedPrice() {
            return format(priceAmountMicros, currencyCode);
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return currencyCode;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(PricingPhase phase) {
            this.list = Collections.singletonList(phase);
        }

        public List<PricingPhase> getPricingPhaseList() {
            return list;
        }
    }

    public static final class PricingPhase {
        private final long priceAmountMicros;
        private final String currencyCode;
        private final int recurrenceMode;

        PricingPhase(long priceAmountMicros, String currencyCode, int recurrenceMode) {
            this.priceAmountMicros = priceAmountMicros;
            this.currencyCode = currencyCode;
            this.recurrenceMode = recurrenceMode;
        }

        public String getFormattedPrice() {
            return format(priceAmountMicros, currencyCode);
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return currencyCode;
        }

        /** 1 is a phase that recurs until cancelled. */
        public int getRecurrenceMode() {
            return recurrenceMode;
        }
    }
}
