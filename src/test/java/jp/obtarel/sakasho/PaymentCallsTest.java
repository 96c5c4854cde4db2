/*
 * Drives the SDK's payment calls end to end: listing store and virtual-currency products, buying,
 * recovering an owned store purchase, lot boxes, and the platform payment variant. Each test
 * starts from the same setup: a store catalog in the billing.products property, no owned store
 * purchases, a fresh player, and a HostDevice that answers purchasing screens. Calls that do not
 * open a screen go through SdkCalls.ok or SdkCalls.fails. Calls that do open one go through
 * purchase, so the device can create the screen while the call waits. Store outcomes other than
 * the default are chosen per test with BillingClient.forTestSetOwnedPurchases and
 * forTestSetPurchaseResult, before the call that reads them.
 */
package jp.obtarel.sakasho;

import static jp.obtarel.sakasho.SdkCalls.fails;
import static jp.obtarel.sakasho.SdkCalls.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.obtarel.sakasho.api.SakashoError;
import jp.obtarel.sakasho.api.SakashoPayment;
import jp.obtarel.sakasho.api.SakashoPaymentTransaction;
import jp.obtarel.sakasho.api.SakashoPlatformPayment;
import jp.obtarel.sakasho.api.SakashoProductCriteria;

/**
 * Payment calls through the Java API against the game-server stand-in and the Play Billing
 * stand-in, whose catalog is set here; the purchasing screens are created as the device would.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentCallsTest {
    /**
     * Built after the player starts, from the same SdkCalls.server, so the purchasing screens it
     * creates talk to the server this test's calls use.
     */
    private HostDevice device;

    @Before
    public void player() throws Exception {
        // Each catalog entry is product id, product type, price in micros and currency. For
        // example, gem_100 at 120000000 micros is read back as a price of 120 and shown as ¥120, a
        // division by one million.
        System.setProperty("billing.products", "gem_100:inapp:120000000:JPY,gem_550:inapp:610000000:JPY,monthly_pass:subs:980000000:JPY");
        // Owned purchases are reset to none before every test, so a purchase owned in
        // recoversAPurchaseTheStoreStillHolds cannot show up in the other tests.
        BillingClient.forTestSetOwnedPurchases(List.of());
        SdkCalls.startWithPlayer();
        // The property is set before startWithPlayer, so the catalog is already in place when the
        // SDK starts.
        device = new HostDevice(SdkCalls.server);
    }

    /** Waits for a call that opens a purchasing screen, which the device creates. */
    private SdkCalls.Answer purchase(SdkCalls.Call call) throws Exception {
        // Passing the device is what lets the screen be created. Without it a purchase call has
        // nothing to answer it and only ends when the wait runs out.
        return SdkCalls.call(call, 15000, device);
    }

    /**
     * Purchase state 1 stands for a paid purchase here and 2 for a pending one, as Play Billing
     * numbers them; the payload becomes the purchase's developerPayload.
     */
    private static Purchase storePurchase(String product, int state, String payload) throws Exception {
        // The token joins the product and the state, so a pending and a paid purchase of the same
        // product get different tokens.
        return new Purchase(new JSONObject().put("productId", product).put("purchaseToken", "token-" + product + state)
                .put("purchaseState", state).put("developerPayload", payload).toString(), "signature");
    }

    @Test
    public void listsStoreProductsWithTheStorePrices() throws Exception {
        SakashoProductCriteria criteria = new SakashoProductCriteria(SakashoPayment.CurrencyId.IN_APP);
        // IN_APP asks for products sold through the store, and the answer is merged with the
        // store's own price data; page 1 with 10 per page is enough to hold every product.
        JSONArray products = ok((s, e) -> SakashoPayment.getProducts(criteria, 1, 10, s, e)).getJSONArray("products");
        // the unlisted pack is not in the store's catalog, so it is left out
        assertEquals(2, products.length());
        JSONObject gems = products.getJSONObject(0);
        assertEquals("gem_100", gems.getString("platform_product_id"));
        // The price is the whole-yen value of 120000000 micros.
        assertEquals(120, gems.getInt("price"));
        assertEquals("¥120", gems.getString("formatted_price"));
        assertEquals("JPY", gems.getString("currency_code"));
        // The raw micros are passed through as well, here those of gem_550.
        assertEquals(610000000L, products.getJSONObject(1).getLong("price_amount_micros"));

        // virtual currency products come from the server alone, item sets only when asked for
        SakashoProductCriteria coins = new SakashoProductCriteria(100);
        // Currency id 100 is a virtual currency. Its products come without item_set unless the
        // WithItemSetDetail call is used, as the next line shows.
        assertFalse(ok((s, e) -> SakashoPayment.getProducts(coins, 1, 10, s, e)).getJSONArray("products").getJSONObject(0).has("item_set"));
        assertTrue(ok((s, e) -> SakashoPayment.getProductsWithItemSetDetail(coins, 1, 10, s, e)).getJSONArray("products").getJSONObject(0).has("item_set"));
    }

    @Test
    public void storePurchaseEndsUnpaidAndVirtualCurrencyPays() throws Exception {
        // No purchase result is set for the store in this test, and the screen ends unpaid with
        // PURCHASING_CANCELLED.
        SdkCalls.Answer cancelled = purchase((s, e) -> SakashoPayment.purchase(SakashoPayment.CurrencyId.IN_APP, 1, 1, s, e));
        assertEquals("PURCHASING_CANCELLED", cancelled.error.getErrorCode());
        JSONObject state = ok((s, e) -> SakashoPayment.getTransactionState(new int[] {1}, s, e))
                .getJSONArray("sakasho_transaction_states").getJSONObject(0);
        assertEquals("cancelled", state.getString("state"));

        // 100 coins to start; a potion costs 30
        JSONObject bought = ok((s, e) -> SakashoPayment.purchase(100, 101, 2, s, e));
        // Buying 2 potions at 30 coins each takes the balance from 100 to 40.
        assertEquals(40, bought.getJSONArray("balances").getJSONObject(0).getInt("quantity"));
        // The same order needs 60 coins again and only 40 are left, so it is refused. The single
        // potion bought next costs 30, which fits and leaves 10.
        assertEquals("INSUFFICIENT_CURRENCY_QUANTITY", fails((s, e) -> SakashoPayment.purchase(100, 101, 2, s, e)).getErrorCode());
        JSONObject saved = ok((s, e) -> SakashoPayment.purchaseAndSave(100, 101, 1, new String[] {"bag"}, "{\"bag\": {\"potions\": 3}}", s, e));
        assertEquals(3, saved.getJSONObject("player_saved_data").getJSONObject("bag").getInt("potions"));
        // The bought quantity adds up every successful purchase of product 101, the 2 bought first
        // and the 1 bought next, giving 3.
        assertEquals(3, ok((s, e) -> SakashoPayment.getBoughtQuantity(new int[] {101}, s, e))
                .getJSONArray("bought_quantities").getJSONObject(0).getInt("bought_quantity"));
    }

    @Test
    public void recoversAPurchaseTheStoreStillHolds() throws Exception {
        // A paid gem_100 purchase is left owned in the store with a payload that names transaction
        // T77, as if an earlier purchase had stopped before the server heard of it.
        BillingClient.forTestSetOwnedPurchases(List.of(storePurchase("gem_100", 1, "1:T77:120:120000000:JPY")));
        JSONObject status = ok(SakashoPayment::getPurchasingStatus);
        assertTrue(status.getBoolean("aborted_transaction_exists"));
        // The owned gem_100 purchase maps back to product 1, the id this file uses to buy gem_100.
        assertEquals(1, status.getJSONArray("recoverable_products").getJSONObject(0).getInt("product_id"));

        // the server knows no transaction T77: the purchase is given up and consumed
        JSONObject recovered = ok(SakashoPayment::recover);
        // An empty error array means recovery settled the purchase without failing, even though
        // nothing was granted.
        assertEquals(0, recovered.getJSONArray("error").length());
        assertFalse(ok(SakashoPayment::getPurchasingStatus).getBoolean("aborted_transaction_exists"));

        // Opening a transaction by hand is refused as an unsupported call.
        assertEquals("UNSUPPORTED_API_CALLED",
                fails((s, e) -> SakashoPaymentTransaction.openTransaction(2, 1, 1, "gem_100", s, e)).getErrorCode());
    }

    @Test
    public void upgradesTheBoxLotUpToItsLastRound() throws Exception {
        // Lot box 102 starts at round 1, and each upgrade moves it up one round.
        assertEquals(1, ok((s, e) -> SakashoPayment.getLotBoxForPlayer(102, s, e)).getJSONObject("player_box").getInt("round"));
        assertEquals(2, ok((s, e) -> SakashoPayment.upgradeLotBoxForPlayer(102, s, e)).getJSONObject("player_box").getInt("round"));
        assertEquals(3, ok((s, e) -> SakashoPayment.upgradeLotBoxForPlayer(102, s, e)).getJSONObject("player_box").getInt("round"));
        // After round 3 a further upgrade fails, so 3 is this box's last round.
        assertEquals("PLAYER_BOX_ALREADY_MAX_ROUND", fails((s, e) -> SakashoPayment.upgradeLotBoxForPlayer(102, s, e)).getErrorCode());
    }

    @Test
    public void platformPaymentListsAndEndsUnpaid() throws Exception {
        // With null criteria every catalog product is listed, the subscription included, which
        // makes 3 entries in catalog order.
        JSONArray products = ok((s, e) -> SakashoPlatformPayment.getProducts(null, s, e)).getJSONArray("platform_products");
        assertEquals(3, products.length());
        assertEquals("¥120", products.getJSONObject(0).getString("formatted_price"));
        assertEquals("¥980", products.getJSONObject(2).getString("formatted_price"));

        assertEquals("PURCHASING_CANCELLED", purchase((s, e) -> SakashoPlatformPayment.purchase("gem_100", s, e)).error.getErrorCode());
        // monthly_pass is of type subs and is refused as INVALID_PRODUCT, while the in-app gem_100
        // on the line before gets as far as the screen.
        assertEquals("INVALID_PRODUCT", purchase((s, e) -> SakashoPlatformPayment.purchase("monthly_pass", s, e)).error.getErrorCode());
        assertFalse(ok(SakashoPlatformPayment::recover).getBoolean("exist_uncompleted_transactions"));
        assertEquals("RESOURCE_NOT_FOUND", fails(SakashoPlatformPayment::claimSubscriptionContinuationBonus).getErrorCode());
    }

    @Test
    public void purchaseErrorPaths() throws Exception {
        // pending: not paid yet, and the next try finds the pending purchase
        BillingClient.forTestSetPurchaseResult(BillingClient.BillingResponseCode.OK, List.of(storePurchase("gem_100", 2, "")));
        // The store answers OK with only a pending (state 2) purchase, so the purchase ends
        // without payment.
        assertEquals("PENDING_TRANSACTION_OCCURED",
                purchase((s, e) -> SakashoPayment.purchase(SakashoPayment.CurrencyId.IN_APP, 1, 1, s, e)).error.getErrorCode());
        // The purchase result is unchanged from the line before, but this try stops earlier: the
        // pending gem_100 purchase from the first try is still waiting for payment.
        assertEquals("PENDING_TRANSACTION_PAYMENT_WAITING",
                purchase((s, e) -> SakashoPayment.purchase(SakashoPayment.CurrencyId.IN_APP, 1, 1, s, e)).error.getErrorCode());

        // the server refuses the store's receipt: nothing is given, the purchase is consumed
        BillingClient.forTestSetPurchaseResult(BillingClient.BillingResponseCode.OK, List.of(storePurchase("gem_550", 1, "")));
        // gem_550 comes back paid but with an empty payload, and the server refuses the receipt,
        // so the call fails and transaction 2 is marked receipt_invalid.
        SakashoError refused = purchase((s, e) -> SakashoPayment.purchase(SakashoPayment.CurrencyId.IN_APP, 2, 1, s, e)).error;
        assertEquals("PLATFORM_RECEIPT_INVALID", refused.getErrorCode());
        assertEquals("receipt_invalid", ok((s, e) -> SakashoPayment.getTransactionState(new int[] {2}, s, e))
                .getJSONArray("sakasho_transaction_states").getJSONObject(0).getString("state"));

        // already owned, through platform payment
        BillingClient.forTestSetPurchaseResult(7, null);
        // Response code 7 is Play Billing's ITEM_ALREADY_OWNED, and it is passed on through
        // platform payment as ALREADY_OWNED.
        assertEquals("ALREADY_OWNED", purchase((s, e) -> SakashoPlatformPayment.purchase("gem_550", s, e)).error.getErrorCode());

        // one store purchase per call
        assertEquals("ILLEGAL_ARGUMENT", fails((s, e) -> SakashoPayment.purchase(SakashoPayment.CurrencyId.IN_APP, 1, 2, s, e)).getErrorCode());
    }
}
