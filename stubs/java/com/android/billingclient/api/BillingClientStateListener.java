package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's BillingClientStateListener (Google's repository is not served here):
 * told when startConnection has set up the store connection, or when it was lost.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
