/*
 * Runs one in-app purchase at a time against the game server and the store billing client, and
 * also finishes purchases left incomplete. startPurchase gets the store product id from the
 * server, reads the store price, saves a local recovery record, registers a server transaction and
 * opens a purchasing activity. launchPurchase then runs the store purchase screen for the stored
 * flow, and sendPurchaseToServer uploads the receipt, deletes the record and consumes the
 * purchase. Static fields guarded by the class lock hold the busy flag, the active flow, the
 * opened activity and a once-per-flow result flag; tryStartFlow must succeed before any work, and
 * finishFlow clears them when a path ends. recoverPurchases holds the same busy flag while it
 * chains verification tasks over saved records and unconsumed store purchases, then returns a JSON
 * summary to its ResponseCallback.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import jp.obtarel.sakasho.app.SakashoIabPurchasingActivity;
import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All coordination state is static, so at most one purchase or recovery runs at once; instances
 * only carry one purchase's data through its callbacks.
 */
public class PurchaseFlow {

    /**
     * Set at most once per flow by tryMarkResultReceived and cleared by tryStartFlow; the watchdog
     * thread in startPurchase polls it.
     */
    private static boolean resultReceived = false;
    /**
     * The purchase now running; null when idle and also during recoverPurchases, which starts with
     * a null flow, so launchPurchase and cancelPurchase then do nothing.
     */
    private static PurchaseFlow currentFlow;
    /**
     * Activity handed to launchPurchase; finishFlow finishes it and clears the reference, while
     * cancelPurchase and reset clear it without finishing it.
     */
    static Activity currentActivity;
    static String logTag = "v1";

    /**
     * Busy flag shared by startPurchase and recoverPurchases; it is what turns a second start into
     * ANOTHER_PROCESS_IN_PROGRESS.
     */
    private static boolean purchaseInProgress = false;
    /**
     * Check-and-claim under the class lock: when idle it marks busy, installs the flow (which may
     * be null) and rearms resultReceived so the new flow's result can be claimed once; when busy
     * it returns false and changes nothing.
     */
    private static synchronized boolean tryStartFlow(PurchaseFlow behavior) {
        if(purchaseInProgress) {
            SakashoSystem.getPlatform();
            return false;
        }
        SakashoSystem.getPlatform();
        purchaseInProgress = true;
        currentFlow = behavior;
        resultReceived = false;
        return true;
    }

    /**
     * Clears the busy flag and flow, then finishes the launched activity and nulls the reference,
     * so a second call finds nothing left to finish. resultReceived is not touched, so a result
     * already claimed stays claimed until the next tryStartFlow.
     */
    static synchronized void finishFlow() {
        SakashoSystem.getPlatform();
        purchaseInProgress = false;
        currentFlow = null;

        if(currentActivity != null) {
            currentActivity.finish();
            currentActivity = null;
        }
    }

    /**
     * Clears the same state as finishFlow but does not finish the activity, does not take the
     * class lock and leaves resultReceived as it is.
     */
    static void reset() {
        purchaseInProgress = false;
        currentFlow = null;
        currentActivity = null;
    }

    /**
     * Per-purchase record filled step by step: productId here, the store product id from the
     * server, price fields from the store, the transaction id from the server, and recoveryAction
     * before each save; it is the object passed to PaymentTransactions.saveTransaction.
     */
    final PaymentTransactions.PaymentTransaction productData = new PaymentTransactions.PaymentTransaction();


    /**
     * Only sent to the server in the transaction registration body.
     */
    final int quantity;
    final ResponseCallback callback;
    PaymentTransactions billingManager;


    /**
     * Only productId is set on productData here; startPurchase fills the other fields as its steps
     * complete.
     */
    private PurchaseFlow(PaymentTransactions billingManager, int productId, int quantity, ResponseCallback callback) {
        this.billingManager = billingManager;
        this.productData.productId = productId;
        this.quantity = quantity;
        this.callback = callback;
    }

    /**
     * Second stage of a purchase: takes the flow left in currentFlow by startPurchase, remembers
     * the activity, fetches the store product details again and launches the store purchase screen
     * on that activity. With no current flow, including during recovery, it returns at once.
     * Failures before the store answers go through finishWithResult with result 1, which reports
     * to the server before ending the flow.
     */
    public static synchronized void launchPurchase(Activity activity) {

        SakashoSystem.getPlatform();
        Objects.toString(activity);

        if(currentFlow == null) {
            return;
        }

        PurchaseFlow self = currentFlow;

        SakashoSystem.getPlatform();
        Objects.toString(activity);

        // Stored before the query because the product-details callback reads currentActivity, not
        // the parameter, to launch the store screen, and finishFlow uses it to close the activity.
        currentActivity = activity;

        ArrayList<String> skuList = new ArrayList<>();
        skuList.add(self.productData.platformProductId);

        if(skuList.size() == 0) {
            SakashoSystem.getPlatform();
            String message = "Failed to begin launching purchase flow because product list is empty.";
            self.finishWithResult(1, ErrorCode2.STORE_SERVER_ERROR, message);
            return;
        }

        // A false return means the query could not start; the else branch at the end then ends the
        // flow with STORE_SERVER_ERROR.
        if(!self.billingManager.queryProductDetails(skuList, (billingResult, productDetails) -> {

            ProductDetails skuDetails = null;
            // Only a zero response code counts as success; any other code leaves skuDetails null.
            if (billingResult.getResponseCode() == 0) {
                skuDetails = productDetails.get(self.productData.platformProductId);
            } else {
                SakashoSystem.getPlatform();
                billingResult.getDebugMessage();
            }

            // Covers both a failed query and a successful one that did not return the requested
            // product id.
            if (skuDetails == null) {

                SakashoSystem.getPlatform();
                self.finishWithResult(1, ErrorCode2.STORE_SERVER_ERROR, "Failed to begin launching purchase flow");
                return;
            }

            SakashoSystem.getPlatform();
            skuDetails.toString();

            // Runs on the currentActivity stored above; the lambda receives the store's result and
            // the list of purchases.
            if(!self.billingManager.billing.launchPurchaseFlow(currentActivity, skuDetails, (i, purchases)-> {
                SakashoSystem.getPlatform();
                i.getResponseCode();
                Objects.toString(purchases);

                if(i.getResponseCode() != 0) {
                    SakashoSystem.getPlatform();
                    Objects.toString(i);

                    // Before the cancel is reported, recoveryAction 0 is saved over the record;
                    // finishWithResult then sends result 0 to the server and deletes the record if
                    // the server accepts it or answers with an isKnownErrorCode code.
                    if(i.getResponseCode() == 1) {
                        // ユーザーによるキャンセル
                        self.productData.recoveryAction = 0;
                        PaymentTransactions.saveTransaction(true, self.productData);
                        self.finishWithResult(0, ErrorCode2.PURCHASING_CANCELLED, null);
                        return;
                    }

                    // Other store errors end the flow directly without informing the server, so
                    // the saved record with its transaction id stays for recoverPurchases.
                    finishFlow();
                    ErrorResponses.sendError(self.callback, ErrorCode2.STORE_SERVER_ERROR, "Purchase flow failed: " + String.valueOf(i));
                    return;
                }

                // Each returned purchase is handled on its own: a pending one ends the flow with
                // PENDING_TRANSACTION_OCCURED, any other one is uploaded with this flow's
                // transaction id and prices.
                for(Purchase purchase : purchases) {
                    // check purchase state
                    if(purchase != null && purchase.getPurchaseState() == 2) {
                        // purchase pending
                        finishFlow();
                        ErrorResponses.sendError(self.callback, ErrorCode2.PENDING_TRANSACTION_OCCURED, "Payment is not complete yet, because a pending transaction occured.");
                    }
                    else
                    {
                        // recovered is false here, so the request body has no recovery key; the
                        // price values are the ones read in startPurchase.
                        sendPurchaseToServer(self.billingManager,
                                self.productData.productId,
                                self.productData.transactionId,
                                self.productData.platformPrice,
                                self.productData.platformPriceAmountMicros,
                                self.productData.platformCurrencyCode,
                                purchase,
                                false,
                                new ResponseCallback() {
                                    // This wrapper ends the flow before forwarding the server's
                                    // answer, so the flow ends even when the caller gave no
                                    // callback.
                                    @Override
                                    public void onSuccess(int statusCode, StringPair[] headers, byte[] responseBody) {
                                        finishFlow();
                                        if(self.callback != null) {
                                            self.callback.onSuccess(statusCode, headers, responseBody);
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String errorBody, byte[] errorParam) {
                                        finishFlow();
                                        if(self.callback != null) {
                                            self.callback.onFailure(statusCode, errorBody, errorParam);
                                        }
                                    }

                                    // Delegates to the caller's callback and falls back to 0 when
                                    // none was given; the other wrappers in this class do the same
                                    // except in verifyPayment.
                                    @Override
                                    public int getStatusCode() {
                                        if(self.callback != null) {
                                            return self.callback.getStatusCode();
                                        }
                                        return 0;
                                    }
                                }
                        );
                    }
                }



            })) {
                // launchPurchaseFlow returned false, so no store screen opened.
                String message = "Failed to begin launching purchase flow";
                self.finishWithResult(1, ErrorCode2.STORE_SERVER_ERROR, message);
            }
        }))
        {
            // Reached when queryProductDetails could not start.
            SakashoSystem.getPlatform();
            String message = "Failed to begin launching purchase flow";
            self.finishWithResult(1, ErrorCode2.STORE_SERVER_ERROR, message);
        }
    }

    /**
     * Ends a flow that has no purchase to upload: reports resultCode for the saved transaction
     * through verifyPayment and, once that settles, deletes the saved record on success, ends the
     * flow and sends errorCode with errorMessage to the callback. The caller is therefore notified
     * only after the server round trip, whichever way it goes; a store cancel, for example,
     * arrives here with 0 and PURCHASING_CANCELLED.
     */
    final void finishWithResult(int resultCode, ErrorCode2 errorCode, String errorMessage) {

        verifyPayment(this.billingManager, productData.productId, productData.transactionId, resultCode,  success-> {

            if(success) {
                // transaction 強制完了できた場合はこのトランザクションに関する保存データを削除
                PaymentTransactions.removeTransaction(productData.productId);
            }

            // いずれにしてもこのトランザクションは終了
            finishFlow();

            // 通知
            ErrorResponses.sendError(callback, errorCode, errorMessage);

        });
    }


    /**
     * First stage of a purchase. After claiming the busy flag it chains asynchronous steps: fetch
     * the product from the server, make sure the billing client is ready, read the store price,
     * save a recovery record, register a transaction on the server, then open the purchasing
     * activity and start a 5-second watchdog. Most failures call finishFlow and report straight to
     * callback; an unreadable transaction response goes through finishWithResult instead.
     */
    public static void startPurchase(PaymentTransactions billingManager, int productId, int quantity, ResponseCallback callback) {

        PurchaseFlow self = new PurchaseFlow(billingManager, productId, quantity, callback);

        // A rejected start leaves the running flow untouched and only tells this caller
        // ANOTHER_PROCESS_IN_PROGRESS.
        if(!tryStartFlow(self)) {
            ErrorResponses.sendError(self.callback, ErrorCode2.ANOTHER_PROCESS_IN_PROGRESS, null);
            return;
        }

        SakashoSystem.getPlatform();

        // The product id is placed in the path; the query parameter is fixed.
        String path = "/v2/payment/product/" + self.productData.productId + "?currency_id=3";
        PaymentTransactions.requestPath(path, new ResponseCallback() {

            @Override
            public void onSuccess(int statusCode, StringPair[] headers, byte[] response) {
                // The response bytes are turned back into a string before JSON parsing.
                String szResponse = ArrayJoiner.decode(response);

                SakashoSystem.getPlatform();

                JSONObject root;
                try {

                    root = new JSONObject(szResponse);
                    JSONObject productInfo = root.getJSONObject("product");
                    // A missing key yields null through the default argument rather than throwing.
                    self.productData.platformProductId = JsonUtils.optStringOrDefault(productInfo, "platform_product_id", null);

                    // A blank value such as "  " trims to length 0 and is treated the same as a
                    // missing id.
                    if(self.productData.platformProductId == null || self.productData.platformProductId.trim().length() == 0) {
                        finishFlow();
                        ErrorResponses.sendError(self.callback, ErrorCode2.PLATFORM_PRODUCT_ID_NOT_REGISTERED, null);
                        return;
                    }

                }
                catch(JSONException e) {
                    // Covers unparsable JSON and a missing "product" object; the flow ends with
                    // INTERNAL_CLIENT_ERROR.
                    SakashoSystem.getPlatform();
                    finishFlow();
                    ErrorResponses.sendError(self.callback, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
                    return;
                }

                // The billing client has to be ready before product details are queried; if setup
                // fails, onFailure forwards that failure unchanged.
                PaymentClient.ensureInitialized(new ResponseCallback() {

                    @Override
                    public void onSuccess(int statusCode, StringPair[] headers, byte[] response) {
                        SakashoSystem.getPlatform();
                        Objects.toString(self.productData);
                        ArrayList<String> skuList = new ArrayList<>();
                        skuList.add(self.productData.platformProductId);

                        if(skuList.size() == 0) {
                            String errMsg = "Failed to begin querying product details with empty product list";
                            SakashoSystem.getPlatform();
                            finishFlow();
                            ErrorResponses.sendError(self.callback, ErrorCode2.STORE_SERVER_ERROR, errMsg);
                            return;
                        }
                        // Same lookup as in launchPurchase, done here to get the price before
                        // anything is saved or registered.
                        if(!self.billingManager.queryProductDetails(skuList, (billingResult, productDetails) -> {

                            ProductDetails skuDetails = null;
                            if (billingResult.getResponseCode() == 0) {
                                skuDetails = productDetails.get(self.productData.platformProductId);
                            } else {
                                SakashoSystem.getPlatform();
                                billingResult.getDebugMessage();
                            }

                            SakashoSystem.getPlatform();
                            Objects.toString(skuDetails);

                            // A price of 0 is taken as failure; nothing has been saved or
                            // registered yet, so finishFlow alone is enough.
                            int price = PaymentTransactions.parsePriceMicros(skuDetails);
                            if(price == 0) {
                                finishFlow();
                                ErrorResponses.sendError(self.callback, ErrorCode2.STORE_SERVER_ERROR, "Failed to get price: " + String.valueOf(billingResult));
                                return;
                            }
                            // The price fields set here are reused later when launchPurchase
                            // passes productData's values to sendPurchaseToServer.
                            self.productData.platformPrice = price;


                            // Micros and currency come from the one-time purchase offer in the
                            // product details.
                            ProductDetails.OneTimePurchaseOfferDetails offer = skuDetails.getOneTimePurchaseOfferDetails();
                            self.productData.platformPriceAmountMicros = offer.getPriceAmountMicros();
                            self.productData.platformCurrencyCode = offer.getPriceCurrencyCode();

                            SakashoSystem.getPlatform();
                            // Registration body, e.g. product 10 and quantity 1 give product_id
                            // 10, quantity 1, price, price_amount_micros and currency_code.
                            JSONObject body = new JSONObject();
                            try {
                                body.put("product_id", self.productData.productId);
                                body.put("quantity", self.quantity);
                                body.put("price", self.productData.platformPrice);
                                body.put("price_amount_micros", self.productData.platformPriceAmountMicros);
                                body.put("currency_code", self.productData.platformCurrencyCode);
                            } catch (JSONException e) {
                                JSONException e1 = e;
                                SakashoSystem.getPlatform();
                                finishFlow();
                                ErrorResponses.sendErrorMessage(self.callback, "Can't build json object: " + e1.getMessage());
                                return;
                            }

                            String jsonData = body.toString();

                            // transaction 要求前にリカバリ用の状態を保存
                            self.productData.recoveryAction = 1;
                            // The record has to be saved before the server transaction is
                            // registered; if saving fails, no transaction is created at all.
                            if(!PaymentTransactions.saveTransaction(false, self.productData)) {

                                // 保存に失敗した場合は購入処理を終了し、未処理の購入があるかを確認して通知する
                                finishFlow();

                                // The flow is already finished here, so this lookup only chooses
                                // the error: STORE_SERVER_ERROR when the query fails,
                                // PENDING_TRANSACTION_PAYMENT_WAITING when this product has a
                                // pending purchase, otherwise ABORTED_TRANSACTION_EXISTS.
                                boolean queryResult = self.billingManager.queryPurchases( (iabResult, sku, purchases) -> {
                                    if(iabResult.getResponseCode() != 0 || purchases == null) {

                                        SakashoSystem.getPlatform();
                                        String message = "Failed to begin querying inventory";
                                        ErrorResponses.sendError(self.callback, ErrorCode2.STORE_SERVER_ERROR, message);
                                        return;
                                    }

                                    SakashoSystem.getPlatform();
                                    Purchase purchase = new PurchaseMap(purchases).getPurchase(self.productData.platformProductId);

                                    if(purchase != null && purchase.getPurchaseState() == 2) {
                                        SakashoSystem.getPlatform();
                                        ErrorResponses.sendError(self.callback, ErrorCode2.PENDING_TRANSACTION_PAYMENT_WAITING, null);
                                        return;
                                    }

                                    SakashoSystem.getPlatform();
                                    ErrorResponses.sendError(self.callback, ErrorCode2.ABORTED_TRANSACTION_EXISTS, null);
                                });

                                // A false return from queryPurchases is answered with
                                // STORE_SERVER_ERROR here.
                                if(!queryResult) {
                                    SakashoSystem.getPlatform();
                                    String err = "Failed to begin querying inventory";
                                    ErrorResponses.sendError(self.callback, ErrorCode2.STORE_SERVER_ERROR, err);
                                    return;
                                }
                                return;
                            }

                            // トランザクション登録
                            PaymentTransactions.submitTransaction(jsonData, new ResponseCallback() {
                                @Override
                                public void onSuccess(int statusCode, StringPair[] headers, byte[] responseBody) {
                                    // The server's answer must contain transaction_id; it is
                                    // stored on productData so the next save and the receipt
                                    // upload refer to this transaction.
                                    String szResponse = ArrayJoiner.decode(responseBody);

                                    SakashoSystem.getPlatform();

                                    JSONObject root;
                                    try {
                                        root = new JSONObject(szResponse);
                                        self.productData.transactionId = root.getString("transaction_id");
                                    }
                                    catch(JSONException e) {

                                        SakashoSystem.getPlatform();
                                        // An unreadable answer goes through finishWithResult,
                                        // which reports result 1 to the server before ending the
                                        // flow.
                                        self.finishWithResult(1, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
                                        return;
                                    }

                                    // Saved again now that transactionId is set, so a recovery
                                    // after this point can match the server transaction; the
                                    // return value is not checked here.
                                    PaymentTransactions.saveTransaction(true, self.productData);


                                    // purchase flow launch
                                    SakashoSystem.getPlatform();
                                    // The purchasing activity is started from the application
                                    // context of the current activity; the flow stays in progress
                                    // while it runs.
                                    Activity activity = SakashoSystem.getActivity();
                                    Intent intent = new Intent(activity.getApplicationContext(), SakashoIabPurchasingActivity.class);
                                    activity.startActivity(intent);

                                    // Watchdog: polls resultReceived every 100 ms for at most 5000
                                    // ms, about 50 checks. An InterruptedException is ignored and
                                    // polling goes on until the limit.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            SakashoSystem.getPlatform();
                                            // 購入結果の通知を最大 5 秒待つ
                                            long now = System.currentTimeMillis();
                                            while(!PurchaseFlow.isResultReceived()) {
                                                long current = System.currentTimeMillis();
                                                long passed = (current - now);
                                                if(passed >= 5 * 1000) {
                                                    break;
                                                }

                                                try {
                                                    Thread.sleep(100);
                                                } catch (InterruptedException e) {
                                                }
                                            }

                                            // Only one party can claim the result per flow. If the
                                            // flag was still unset after the wait, this thread
                                            // claims it, ends the flow (finishing the purchasing
                                            // activity if launchPurchase stored it) and reports
                                            // PURCHASING_FAILED on the main thread; if the result
                                            // was already claimed, it does nothing.
                                            if(PurchaseFlow.tryMarkResultReceived()) {
                                                SakashoSystem.getPlatform();
                                                finishFlow();

                                                SakashoSystem.runOnMainThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ErrorResponses.sendError(self.callback, ErrorCode2.PURCHASING_FAILED, null);
                                                    }
                                                });
                                            } else {
                                                SakashoSystem.getPlatform();
                                            }
                                        }
                                    }).start();

                                }

                                @Override
                                public void onFailure(int statusCode, String szError, byte[] errorParam) {
                                    // The error code is extracted from the body and parameter, and
                                    // that code, not the raw body, is what the caller's onFailure
                                    // receives.
                                    String errorCodeString = ErrorResponses2.extractErrorCode(szError, errorParam);

                                    // isReportableError is false for NETWORK_ERROR and
                                    // INTERNAL_SERVER_ERROR, so in those two cases the saved
                                    // record is kept for recoverPurchases; every other code
                                    // deletes it.
                                    if(isReportableError(errorCodeString)){
                                        // NETWORK_ERROR 以外は次の処理に進むので、該当トランザクションを削除
                                        PaymentTransactions.removeTransaction(self.productData.productId);
                                    }

                                    finishFlow();

                                    if(self.callback != null) {
                                        self.callback.onFailure(statusCode, errorCodeString, errorParam);
                                    }
                                }

                                @Override
                                public int getStatusCode() {
                                    if(self.callback != null) {
                                        return self.callback.getStatusCode();
                                    }
                                    return 0;
                                }
                            });

                        }))
                        {
                            // queryProductDetails could not start; the flow ends before any record
                            // is saved.
                            SakashoSystem.getPlatform();
                            finishFlow();
                            ErrorResponses.sendError(self.callback, ErrorCode2.STORE_SERVER_ERROR, "Failed to begin querying product details");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String error, byte[] param) {
                        // Billing setup failed: the flow ends and the failure is forwarded
                        // unchanged.
                        finishFlow();

                        if(self.callback != null) {
                            self.callback.onFailure(statusCode, error, param);
                        }
                    }

                    @Override
                    public int getStatusCode() {
                        if(self.callback != null) {
                            return self.callback.getStatusCode();
                        }
                        return 0;
                    }
                });


            }

            @Override
            public void onFailure(int statusCode, String error, byte[] errorParam) {
                SakashoSystem.getPlatform();
                ArrayJoiner.decode(errorParam);

                // The product lookup on the server failed; the flow ends and the server's error is
                // forwarded as is.
                self.finishFlow();

                if(self.callback != null) {
                    self.callback.onFailure(statusCode, error, errorParam);
                }
            }

            @Override
            public int getStatusCode() {

                if(self.callback != null) {
                    return self.callback.getStatusCode();
                }
                return 0;
            }
        });
    }


    /**
     * Uploads a store purchase as the receipt for transactionId. The body is {"iab": {signature,
     * receipt, platform_price, platform_price_amount_micros, platform_currency_code}}, plus
     * "recovery": true when recovered is set. When the server accepts it, the saved record for
     * productId is deleted and the purchase consumed before callback.onSuccess; a rejection with
     * an isKnownErrorCode code gets the same cleanup before onFailure; any other rejection leaves
     * both in place.
     */
    static void sendPurchaseToServer(PaymentTransactions billingManager, int productId, String transactionId, Integer price, Long priceMicros, String currencyCode, Purchase purchase, boolean recovered, ResponseCallback callback) {
        SakashoSystem.getPlatform();

        JSONObject body = new JSONObject();

        try {
            JSONObject googlePlay = new JSONObject();
            googlePlay.put("signature", purchase.getSignature());
            googlePlay.put("receipt", purchase.getOriginalJson());
            // Each price key is first set to JSON null and then overwritten when a value exists,
            // so all three keys are always present; e.g. price null and priceMicros 990000 give
            // "platform_price": null and "platform_price_amount_micros": 990000.
            googlePlay.put("platform_price", JSONObject.NULL);
            if(price != null) {
                // The cast unboxes the Integer and widens it to long.
                googlePlay.put("platform_price", (long) price);
            }
            googlePlay.put("platform_price_amount_micros", JSONObject.NULL);
            if(priceMicros != null) {
                googlePlay.put("platform_price_amount_micros", (long) priceMicros);
            }
            googlePlay.put("platform_currency_code", JSONObject.NULL);
            if(currencyCode != null) {
                googlePlay.put("platform_currency_code", currencyCode);
            }
            body.put("iab", googlePlay);
            if(recovered) {
                body.put("recovery", true);
            }
        } catch (JSONException e) {
            JSONException e1 = e;
            SakashoSystem.getPlatform();
            purchase.getOriginalJson();

            // A build failure reaches the caller through sendErrorMessage, and nothing is sent to
            // the server.
            ErrorResponses.sendErrorMessage(callback, "Can't build json object: " + e1.getMessage());
            return;
        }

        String json = body.toString();

        // data updating
        PaymentTransactions.updateTransactionBody(transactionId, json, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, StringPair[] headers, byte[] responseBody) {
                SakashoSystem.getPlatform();

                // server-side transaction 更新成功
                // 該当データ削除
                SakashoSystem.getPlatform();
                // The record is deleted before consumption; once consumption settles, whatever its
                // outcome, the caller gets status 200 with no headers and the server's body.
                PaymentTransactions.removeTransaction(productId);

                consumePurchase(billingManager, purchase, new PaymentTransactions.Callback() {
                    @Override
                    public void run() {
                        if(callback != null) {
                            callback.onSuccess(200, new StringPair[0], responseBody);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, String errorBody, byte[] errorParam) {
                // Error code extracted the same way as in startPurchase.
                String serverErrorCode = ErrorResponses2.extractErrorCode(errorBody, errorParam);

                SakashoSystem.getPlatform();

                // 既に処理済みまたは無効なトランザクションの場合は保存データを削除して消費する
                if(isKnownErrorCode(serverErrorCode)) {
                    SakashoSystem.getPlatform();

                    // For these codes the record is deleted and the purchase consumed, so neither
                    // is offered to recoverPurchases again; the caller still gets onFailure with
                    // the extracted code.
                    PaymentTransactions.removeTransaction(productId);

                    consumePurchase(billingManager, purchase, new PaymentTransactions.Callback() {
                        @Override
                        public void run() {
                            if(callback != null) {
                                callback.onFailure(statusCode, serverErrorCode, errorParam);
                            }
                        }
                    });
                    return;
                }

                // Other errors leave the saved record and the unconsumed purchase in place.
                if(callback != null) {
                    callback.onFailure(statusCode, serverErrorCode, errorParam);
                }

            }

            @Override
            public int getStatusCode() {
                if(callback != null) {
                    return callback.getStatusCode();
                }
                return 0;
            }
        });
    }


    /**
     * True for PLATFORM_RECEIPT_INVALID, TRANSACTION_NOT_FOUND and TRANSACTION_INVALID, matched
     * against each enum constant's name field; null or any other string gives false.
     */
    static boolean isKnownErrorCode(String serverErrorCode) {
        if(ErrorCode2.PLATFORM_RECEIPT_INVALID.name.equals(serverErrorCode)) {
            return true;
        }
        if(ErrorCode2.TRANSACTION_NOT_FOUND.name.equals(serverErrorCode)) {
            return true;
        }
        if(ErrorCode2.TRANSACTION_INVALID.name.equals(serverErrorCode)) {
            return true;
        }
        return false;
    }

    /**
     * False only for the NETWORK_ERROR and INTERNAL_SERVER_ERROR names; any other string,
     * including null, gives true, and the submit failure path then deletes the saved record.
     */
    static boolean isReportableError(String errorBody) {
        if(ErrorCode2.NETWORK_ERROR.name.equals(errorBody)) {
            return false;
        }

        if(ErrorCode2.INTERNAL_SERVER_ERROR.name.equals(errorBody)) {
            return false;
        }

        return true;
    }

    /**
     * Called when the purchasing activity goes away before a purchase result was handled. A flow
     * still waiting for the store ends as cancelled; once the flow has finished there is nothing
     * left to cancel.
     */
    public static synchronized void cancelPurchase() {
        if(currentFlow == null) {
            return;
        }
        // Cleared before finishWithResult so the later finishFlow does not call finish() on the
        // activity that is already going away; the server is still sent result 0.
        currentActivity = null;
        currentFlow.finishWithResult(0, ErrorCode2.PURCHASING_CANCELLED, null);
    }

    /**
     * Always returns false and handles no result; the store result arrives through the listener
     * passed in launchPurchase.
     */
    public static synchronized boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        SakashoSystem.getPlatform();
        Objects.toString(data);

        return false;
    }

    /**
     * Consumes the purchase through billingManager.handlePurchase and never passes on how that
     * went. The listener runs done for a zero response code, for code 8 and for every other code,
     * and done also runs directly when handlePurchase returns false.
     */
    static void consumePurchase(PaymentTransactions billingManager, Purchase purchase, PaymentTransactions.Callback done) {

        SakashoSystem.getPlatform();
        Objects.toString(purchase);

        // 消費の結果にかかわらず done を呼ぶ
        boolean success = billingManager.handlePurchase(purchase, (result, purchaseToken) -> {

            SakashoSystem.getPlatform();
            result.getResponseCode();

            if(result.getResponseCode() == 0) {
                SakashoSystem.getPlatform();
                done.run();
                return;
            }

            if(result.getResponseCode() == 8) {
                SakashoSystem.getPlatform();
                done.run();
                return;
            }

            SakashoSystem.getPlatform();
            done.run();
        });

        if(!success) {
            SakashoSystem.getPlatform();
            done.run();
        }
    }


    /**
     * Reports resultCode for the transaction with updateTransaction and turns the answer into a
     * boolean: true on success or on an isKnownErrorCode code, false otherwise. finishWithResult
     * deletes the saved record when it gets true. Unlike the other wrappers, getStatusCode here
     * always returns 0.
     */
    static void verifyPayment(PaymentTransactions billingManager, Integer productId, String transactionId, int resultCode, PaymentTransactions.BoolCallback done)
    {
        SakashoSystem.getPlatform();
        PaymentTransactions.updateTransaction(productId, transactionId, resultCode, new ResponseCallback() {

            @Override
            public void onSuccess(int statusCode, StringPair[] headers, byte[] responseBody) {
                SakashoSystem.getPlatform();
                done.accept(true);
            }

            @Override
            public void onFailure(int statusCode, String errorBody, byte[] errorParam) {
                String serverErrorCode = ErrorResponses2.extractErrorCode(errorBody, errorParam);

                SakashoSystem.getPlatform();

                if(isKnownErrorCode(serverErrorCode)) {
                    // これは success 扱いでよい
                    done.accept(true);
                    return;
                }

                done.accept(false);
            }

            @Override
            public int getStatusCode() {
                return 0;
            }
        });

    }


    /**
     * Finishes purchases left incomplete. Under the same busy flag as a purchase, it reads the
     * saved records, asks the store for current purchases, and on the main thread builds one
     * PurchaseVerificationTask per saved record and one per non-pending purchase without a record.
     * When the chain completes it ends the flow and sends JSON: with existOnly, whether anything
     * was found and which products could be recovered; otherwise lists of successes and errors.
     * With existOnly, saved records are kept.
     */
    public static void recoverPurchases(PaymentTransactions billingManager, boolean existOnly, ResponseCallback callback) {

        SakashoSystem.getPlatform();

        // Claims the busy flag with no flow object, so startPurchase is refused while
        // launchPurchase and cancelPurchase find nothing to act on.
        if(!tryStartFlow(null)) {
            ErrorResponses.sendError(callback, ErrorCode2.ANOTHER_PROCESS_IN_PROGRESS, null);
            return;
        }

        PaymentClient.ensureInitialized(new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, StringPair[] headers, byte[] responseBody) {

                // The saved records are read once, before the store query, and this snapshot
                // drives the first loop below.
                List<PaymentTransactions.PaymentTransaction> currentSession = PaymentTransactions.getSavedTransactions();
                SakashoSystem.getPlatform();

                boolean ok = billingManager.queryPurchases( (iabResult, sku, purchases) -> {
                    // A failed query or a null purchase list ends the recovery at once.
                    if(iabResult.getResponseCode() != 0 || purchases == null) {

                        // 一旦ここで抜けるので finish する
                        finishFlow();
                        ErrorResponses.sendError(callback, ErrorCode2.STORE_SERVER_ERROR, "Failed to begin querying inventory");
                        return;
                    }

                    SakashoSystem.getPlatform();
                    PurchaseMap purchaseMap = new PurchaseMap(purchases);

                    SakashoSystem.postToMainThread(new Runnable() {
                        @Override
                        public void run() {

                            SakashoSystem.getPlatform();

                            // Turns the whole chain's outcome into the two JSON arrays; on the
                            // successful path this is where the recovery ends.
                            PurchaseVerificationTask.ChainCallback arrayCallback = new PurchaseVerificationTask.ChainCallback() {
                                @Override
                                public void onChainComplete(List<PurchaseVerificationTask> results) {

                                    SakashoSystem.getPlatform();
                                    JSONArray successfulProducts = new JSONArray();
                                    JSONArray failedProducts = new JSONArray();
                                    for(PurchaseVerificationTask next : results) {
                                        PaymentTransactions.PaymentTransaction input = next.productInfo;

                                        // Tasks built for purchases without a saved record carry
                                        // no productInfo and are left out of both arrays, though
                                        // they still count in results.size() below.
                                        if(input == null) {
                                            continue;
                                        }

                                        if(next.succeeded) {

                                            // With existOnly the record is kept, so a later full
                                            // recovery can still act on it; otherwise a recovered
                                            // product's record is deleted.
                                            if(existOnly) {
                                                SakashoSystem.getPlatform();

                                            } else {
                                                SakashoSystem.getPlatform();

                                                // 回復できた product の保存データを削除
                                                PaymentTransactions.removeTransaction(input.productId);
                                            }

                                            // A success without a response body is not listed.
                                            if(next.responseBody != null) {

                                                try {

                                                    JSONObject currentResult = new JSONObject();
                                                    currentResult.put("product_id", input.productId);

                                                    // Only a full recovery embeds the server's answer,
                                                    // parsed as JSON, under "response"; an unparsable
                                                    // body drops the product from the list.
                                                    if(!existOnly) {
                                                        JSONObject currentResultBody = new JSONObject(next.responseBody);
                                                        currentResult.put("response", currentResultBody);
                                                    }
                                                    successfulProducts.put(currentResult);

                                                }
                                                catch(JSONException e) {
                                                    SakashoSystem.getPlatform();
                                                    next.getProductId();
                                                    continue;
                                                }

                                            } else {
                                                SakashoSystem.getPlatform();
                                                continue;
                                            }

                                            continue;
                                        }

                                        // Failed tasks are listed with their errorBody as
                                        // recovery_error_code.
                                        try {

                                            JSONObject currentResult = new JSONObject();
                                            currentResult.put("product_id", input.productId);
                                            currentResult.put("recovery_error_code", next.errorBody);
                                            failedProducts.put(currentResult);
                                        }
                                        catch(JSONException e) {
                                            // Ignore
                                            SakashoSystem.getPlatform();
                                            next.getProductId();
                                            continue;
                                        }
                                    }

                                    // Ended before the callback runs, so the caller finds no
                                    // process in progress when it reacts.
                                    finishFlow();

                                    if(callback != null) {
                                        try {
                                            JSONObject resultAllVerify = new JSONObject();
                                            if(existOnly) {
                                                // Counts every task, including those without a saved
                                                // record; e.g. one unconsumed purchase with no
                                                // record gives true with an empty
                                                // recoverable_products.
                                                boolean abortedTransactionExists = results.size() > 0;
                                                resultAllVerify.put("aborted_transaction_exists", abortedTransactionExists);
                                                resultAllVerify.put("recoverable_products", successfulProducts);
                                            } else {
                                                // Full recovery result, e.g.
                                                // {"success":[{"product_id":5,"response":{...}}],"error":[{"product_id":7,"recovery_error_code":"..."}]}.
                                                resultAllVerify.put("success", successfulProducts);
                                                resultAllVerify.put("error", failedProducts);
                                            }
                                            // The summary is sent as a 200 success with encoded
                                            // bytes even when some products failed.
                                            callback.onSuccess(200, new StringPair[0], ArrayJoiner.encode(resultAllVerify.toString()));
                                        }
                                        catch(JSONException e) {
                                            SakashoSystem.getPlatform();
                                            successfulProducts.toString();
                                            failedProducts.toString();

                                            ErrorResponses.sendError(callback, ErrorCode2.INTERNAL_CLIENT_ERROR, null);
                                            return;
                                        }
                                    }
                                }

                            };

                            // A HashSet copy, so removing skus below does not change purchaseMap.
                            Set<String> skus = new HashSet<>(purchaseMap.getSkus());

                            PurchaseVerificationTask last = null;

                            SakashoSystem.getPlatform();

                            // 保存済みトランザクションと未消費の購入から検証タスクのチェインを作る (pending の購入は除く)
                            for(PaymentTransactions.PaymentTransaction nextTransaction : currentSession) {
                                // May be null when the store has no purchase for this record; the
                                // task is still built.
                                Purchase currentPurchase = purchaseMap.getPurchase(nextTransaction.platformProductId);

                                // Pending purchases are skipped: their record stays saved and
                                // their sku stays in skus, where the second loop skips it again
                                // for the same reason.
                                if(currentPurchase != null && currentPurchase.getPurchaseState() == 2) {
                                    SakashoSystem.getPlatform();
                                    continue;
                                }

                                SakashoSystem.getPlatform();
                                nextTransaction.toString();
                                Objects.toString(currentPurchase);

                                // Each task is built with the previous one, so last ends up linked
                                // to every task created before it and is the only one run below.
                                last = new PurchaseVerificationTask(billingManager, existOnly, nextTransaction,  currentPurchase, arrayCallback, last);

                                // After this loop, skus holds only store purchases with no saved
                                // record.
                                skus.remove(nextTransaction.platformProductId);

                            }

                            // 保存データのない購入について
                            SakashoSystem.getPlatform();
                            for(String sku : skus) {

                                SakashoSystem.getPlatform();

                                Purchase currentPurchase = purchaseMap.getPurchase(sku);

                                if(currentPurchase != null && currentPurchase.getPurchaseState() == 2) {
                                    SakashoSystem.getPlatform();
                                    continue;
                                }

                                // These tasks get a null record, so their outcome is counted but
                                // never listed.
                                last = new PurchaseVerificationTask(billingManager, existOnly, null,  purchaseMap.getPurchase(sku), arrayCallback, last);
                            }

                            // Nothing to verify: completes at once with an empty list, which gives
                            // aborted_transaction_exists false or two empty arrays.
                            if(last == null) {
                                arrayCallback.onChainComplete(Collections.emptyList());
                                return;
                            }

                            last.run();

                        }
                    }, true);
                });



                if(!ok) {
                    // 一旦ここで抜けるので finish する
                    finishFlow();
                    ErrorResponses.sendError(callback, ErrorCode2.STORE_SERVER_ERROR, "Failed to begin querying inventory");
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, String error, byte[] param) {
                // Billing setup failed: the recovery ends and the failure is forwarded unchanged.
                finishFlow();

                if(callback != null) {
                    callback.onFailure(statusCode, error, param);
                }
            }

            @Override
            public int getStatusCode() {
                if(callback != null) {
                    return callback.getStatusCode();
                }
                return 0;
            }
        });
    }

    /**
     * Always returns false, whether or not a flow is in progress.
     */
    public static synchronized boolean isActive() {
        SakashoSystem.getPlatform();
        return false;
    }

    /**
     * Read under the class lock by the watchdog loop in startPurchase.
     */
    static synchronized boolean isResultReceived() {
        return resultReceived;
    }

    /**
     * Test-and-set under the class lock: the first caller after tryStartFlow gets true and every
     * later one gets false, so the watchdog and any other caller cannot both report a result.
     */
    public static synchronized boolean tryMarkResultReceived() {
        if(resultReceived) {
            SakashoSystem.getPlatform();
            return false;
        }
        SakashoSystem.getPlatform();
        resultReceived = true;
        return true;
    }

}
