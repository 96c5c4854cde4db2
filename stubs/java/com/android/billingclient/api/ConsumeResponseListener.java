package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's ConsumeResponseListener (Google's repository is not served here):
 * told the answer of consumeAsync.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
