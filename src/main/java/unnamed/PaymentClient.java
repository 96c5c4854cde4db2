/*
 * Static entry points for products, purchases, consumption, balances and lot boxes; each validates
 * its arguments, builds a URL and optional JSON body, and sends it with SakashoRequest through a
 * CookedResponseDelegate around the callback. A single static instance, created by init and
 * cleared by release, owns the PaymentTransactions backend. ensureInitialized opens that backend's
 * billing connection through InitTask and BillingSetupListener, which sets the initialized flag.
 * Currency id 2 is routed to the billing backend, while ids of 100 and above use the virtual
 * currency endpoints. Purchase, consume, setup and restore work is posted to SakashoSystem's
 * worker thread, and init must run before any method that reads instance.
 */
package unnamed;

import android.content.Context;

import com.android.billingclient.api.BillingResult;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class PaymentClient {
  /**
   * Owned by this client; release releases its billing connection and then nulls it.
   */
  PaymentTransactions backend;
  /**
   * Set only by BillingSetupListener after a successful setup; each instance created by init
   * starts as false.
   */
  boolean initialized = false;
  /**
   * The live client: replaced by init, cleared by release, and read directly by getBackend,
   * ensureInitialized, purchase, consumeWithSavedData's billing path and RestoreTask.
   */
  static PaymentClient instance;

  static String logTag = "y1";

  /**
   * Resets PurchaseFlow state and then replaces instance with a new client built on the given
   * context; the only return is true.
   */
  public static boolean init(Context context) {
    PurchaseFlow.reset();
    instance = new PaymentClient(context);
    return true;
  }

  private PaymentClient(Context context) {
    SakashoSystem.getPlatform();

    backend = new PaymentTransactions(context);
  }

  /**
   * Releases billing, then drops the backend and the instance so the next init starts fresh; it
   * does nothing when no instance exists, so a second call is harmless.
   */
  public static void release() {
    if (instance != null) {
      SakashoSystem.getPlatform();
      
      PaymentTransactions backend = instance.backend;
      if (backend != null) {
        backend.billing.release();
        backend.billing = null;
        instance.backend = null;
      }
      instance = null;
    }
  }

  /**
   * Requires instance to have been set by init.
   */
  static PaymentTransactions getBackend() {
    return instance.backend;
  }

  // ****************************************************
  // public methods
  // ****************************************************

  // MARK: - VirtualCurrency APIs

  public static void getProducts(
    int currencyId,
    Integer label,
    int productType,
    String masterGroupName,
    int page,
    int itemsPerPage,
    ResponseCallback callback
  ) {
    // Currency 0 and 3 are rejected before any URL is built; every other id, 2 included, goes on
    // to requestProducts.
    if (currencyId == 0) {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, "currencyId not specified");
      return;
    }
    if (currencyId == 3) {
      ErrorResponses.sendError(callback, ErrorCode2.CURRENCY_ID_NOT_FOUND, null);
      return;
    }

    requestProducts(
      currencyId, label, productType, masterGroupName,
      page, itemsPerPage, false, callback
    );
  }

  /**
   * Runs the same checks as getProducts but asks requestProducts to append
   * with_item_set_detail=true.
   */
  public static void getProductsWithItemSetDetail(
    int currencyId,
    Integer label,
    int productType,
    String masterGroupName,
    int page,
    int itemsPerPage,
    ResponseCallback callback
  ) {
    if (currencyId == 0) {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, "currencyId not specified");
      return;
    }
    if (currencyId == 3) {
      ErrorResponses.sendError(callback, ErrorCode2.CURRENCY_ID_NOT_FOUND, null);
      return;
    }

    requestProducts(
      currencyId, label, productType, masterGroupName,
      page, itemsPerPage, true, callback
    );
  }

  /**
   * Builds the query in order: page, ipp, currency_id, an optional label, type and an optional
   * master_group_name, then the detail flag. The productType checks come after the prefix is built
   * but before anything is sent, so a rejected call sends no request.
   */
  private static void requestProducts(
    int currencyId,
    Integer label,
    int productType,
    String masterGroupName,
    int page,
    int itemsPerPage,
    boolean withItemSetDetail,
    ResponseCallback callback
  ) {
    StringBuilder sb = new StringBuilder();
    sb.append("/v2/payment/").append("products");
    sb.append("?page=").append(page);
    sb.append("&ipp=").append(itemsPerPage);
    // currency 2 is requested as currency 3
    int googleCurrencyId = (currencyId == 2 ? 3 : currencyId);
    sb.append("&currency_id=").append(googleCurrencyId);
    if (label != null) {
      sb.append("&label=").append(label);
    }

    // masterGroupName is accepted only with productType 3; for example, type 1 with a group name
    // is rejected.
    if (masterGroupName != null && productType != 3) {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, "Unsupported productType with masterGroupName: " + productType);
      return;
    }

    // Types 0, 1 and 2 add only their number; type 3 also needs a valid masterGroupName, which is
    // URL-encoded; any other type is an error.
    if (productType == 0 || productType == 1 || productType == 2) {
      sb.append("&type=").append(productType);
    } else if (productType == 3) {
      try { Validators.validateString(masterGroupName); }
      catch (IllegalArgumentException e) {
        ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, "masterGroupName required");
        return;
      }
      sb.append("&type=").append(productType)
        .append("&master_group_name=").append(EncodingHelper.urlEncode(masterGroupName));
    } else {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, "Unsupported productType: " + productType);
      return;
    }

    if (withItemSetDetail) {
      sb.append("&with_item_set_detail=true");
    }

    // Routing checks the caller's currencyId, not the remapped one. For example, currencyId 2,
    // type 0, page 1 and ipp 20 sends /v2/payment/products?page=1&ipp=20&currency_id=3&type=0 to
    // PaymentTransactions.requestUrl with a BillingProductsInterceptor; any other id goes through
    // SakashoRequest.
    if (currencyId == 2) {
      PaymentTransactions.requestUrl(sb.toString(), new BillingProductsInterceptor(callback));
    } else {
      SakashoRequest request = new SakashoRequest();
      request.url = sb.toString();
      request.sendWithRetry(new CookedResponseDelegate(callback));
    }
  }

  public static PublicKeyCallback createKeyVerifier() {
    // The public key is read but not used.
    return new PublicKeyCallback() {
      @Override
      public final void handle(JSONObject json) throws JSONException {
        JsonUtils.getStringOrNull(json, "android_game_base64_encoded_public_key");
        SakashoSystem.getPlatform();
      }
    };
  }


  /**
   * Replies at once when setup has already succeeded; otherwise it posts InitTask to the worker
   * thread, and the reply comes later from BillingSetupListener.
   */
  public static void ensureInitialized(final ResponseCallback callback) {
    PaymentClient client = PaymentClient.instance;
    if (client.initialized) {
      if (callback != null) {
        // This matches the success reply BillingSetupListener sends: status 200, no headers and
        // ArrayJoiner.EMPTY.
        callback.onSuccess(200, new StringPair[]{}, ArrayJoiner.EMPTY);
      }
      return;
    }

    SakashoSystem.getPlatform();
    SakashoSystem.postToWorkerThread(new InitTask(client, callback));
  }

  public static void restoreConsumables(ResponseCallback callback) {
    loadProducts(true, false, callback);
  }

  public static void restoreSubscriptions(ResponseCallback callback) {
    loadProducts(false, true, callback);
  }

  /**
   * Fetches a product list first so that restore runs only after that request succeeds. For
   * consumables this is currency 99 with no label; for subscriptions it is currency 98 with label
   * 1, giving /v2/payment/products?page=1&ipp=0&currency_id=98&label=1&type=1.
   */
  private static void loadProducts(final boolean consumable, final boolean subscription, final ResponseCallback callback) {
    SakashoSystem.getPlatform();
    Integer labelNumber = subscription ? 1: null;
    getProducts(
      consumable ? 99 : 98,
      labelNumber,
      1,
      null,
      1,
      0,
      new ResponseCallback() {
        @Override
        public void onSuccess(int statusCode, StringPair[] headers, byte[] body) {
          // The product list body is ignored; RestoreTask then runs PurchaseFlow.recoverPurchases
          // on the worker thread.
          SakashoSystem.postToWorkerThread(new RestoreTask(consumable, callback));
        }
        @Override
        public void onFailure(int statusCode, String reason, byte[] rawBytes) {
          if (callback != null) {
            // A failure is forwarded unchanged, and restore never starts.
            callback.onFailure(statusCode, reason, rawBytes);
          }
        }
        @Override
        public int getStatusCode() {
          // Falls back to 0 when no callback was given.
          return callback != null ? callback.getStatusCode() : 0;
        }
      }
    );
  }

  public static void purchase(
    final int productId,
    final int quantity,
    final int currencyId,
    final ResponseCallback callback
  ) {
    // All branches run on the worker thread, so even argument errors reach the callback
    // asynchronously.
    SakashoSystem.postToWorkerThread(new Runnable() {
      @Override
      public void run() {
        if (currencyId == 2) {
          // The billing path accepts only quantity 1; any other quantity is an ILLEGAL_ARGUMENT
          // error.
          if (quantity != 1) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
          }

          PurchaseFlow.startPurchase(PaymentClient.instance.backend, productId, quantity, callback);
        } else if (currencyId == 3) {
          ErrorResponses.sendError(callback, ErrorCode2.CURRENCY_ID_NOT_FOUND, null);
        } else if (currencyId >= 100) {
          // Ids of 100 and above send product_id, quantity and client_virtual_currency_id as JSON
          // to /v2/virtual_currency with method 1.
          PagingArgs args = new PagingArgs(productId, quantity, currencyId, callback);
          SakashoSystem.getPlatform();
          JSONObject jsonObject = new JSONObject();
          try {
            jsonObject.put("product_id", args.page);
            jsonObject.put("quantity", args.itemsPerPage);
            jsonObject.put("client_virtual_currency_id", args.threadId);
          } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(args.callback, e.getMessage());
            return;
          }
          SakashoRequest request = new SakashoRequest();
          request.url = "/v2/virtual_currency";
          request.method = 1;
          request.body = new CookedRequestBody(jsonObject.toString());
          request.sendWithRetry(new CookedResponseDelegate(args.callback));
        } else {
          // Reached for ids below 100 other than 2 and 3, such as 0, 1, 99 or negatives.
          ErrorResponses.sendError(callback, ErrorCode2.CURRENCY_ID_NOT_FOUND, null);
        }
      }
    });
  }

  /**
   * Only ids of 100 and above are accepted. Checks run in order: transaction ids, then the
   * saved-data JSON, then the body is built, so the first failure decides the error code.
   */
  public static void consumeWithSavedData(
    final int productId,
    final int quantity,
    final int planeCurrencyId,
    final String[] transactionIds,
    final String savedDataJsonString,
    final boolean consumeWithServer,
    final ResponseCallback callback
  ) {
    SakashoSystem.postToWorkerThread(new Runnable() {
      @Override
      public void run() {
        if (planeCurrencyId >= 100) {
          PagingArgs args = new PagingArgs(productId, quantity, planeCurrencyId, callback);
          try {
            Validators.validateStringArray(transactionIds);
          } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(args.callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
          }
          SakashoSystem.getPlatform();
          JSONObject savedData;
          try {
            savedData = new JSONObject(savedDataJsonString);
          } catch (JSONException e) {
            // A savedDataJsonString that does not parse as a JSON object is reported as
            // INVALID_JSON_DATA.
            ErrorResponses.sendError(args.callback, ErrorCode2.INVALID_JSON_DATA, null);
            return;
          }
          JSONObject jsonObject = new JSONObject();
          try {
            jsonObject.put("product_id", args.page);
            jsonObject.put("quantity", args.itemsPerPage);
            jsonObject.put("client_virtual_currency_id", args.threadId);
            // The saved data is embedded as a nested JSON object, not as a string.
            jsonObject.put("player_saved_data", savedData);
          } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(args.callback, e.getMessage());
            return;
          }
          // The ids are comma-joined into the path; for example, {"a", "b"} gives
          // /v2/virtual_currency/a,b?dont_delete=true.
          String transactionIdsString = ArrayJoiner.join(transactionIds, ",");
          SakashoRequest request = new SakashoRequest();
          request.url = "/v2/virtual_currency/" + transactionIdsString + "?dont_delete=true";
          // consumeWithServer selects method 1; otherwise method 4 is used.
          request.method = consumeWithServer ? 1 : 4;
          request.body = new CookedRequestBody(jsonObject.toString());
          request.sendWithRetry(new CookedResponseDelegate(args.callback));
        } else {
          ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
        }
      }
    });
  }

  /**
   * Ids are validated first and then comma-joined by hand; for example, {1, 5} gives
   * /v2/virtual_currency/balances/1,5.
   */
  public static void getVirtualCurrencyBalances(int[] clientVirtualCurrencyIds, ResponseCallback callback) {
    StringBuilder sb = new StringBuilder();
    sb.append("/v2/virtual_currency/balances/");

    try {
      Validators.validateIntArray(clientVirtualCurrencyIds);
    } catch (IllegalArgumentException e) {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
      return;
    }

    for (int i = 0; i < clientVirtualCurrencyIds.length; ++i) {
      if (i > 0) {
        sb.append(',');
      }
      sb.append(clientVirtualCurrencyIds[i]);
    }

    SakashoRequest request = new SakashoRequest();
    request.url = sb.toString();
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }

  /**
   * The same validate-then-join pattern used by getSakashoTransactionStates and getBoughtQuantity:
   * an invalid array gets ILLEGAL_ARGUMENT and no request, and valid ids become one comma-joined
   * path segment.
   */
  public static void getBalancesWithExpiredAt(int[] clientVirtualCurrencyIds, ResponseCallback callback) {
    try {
      Validators.validateIntArray(clientVirtualCurrencyIds);
    } catch (IllegalArgumentException e) {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
      return;
    }
    String virtualCurrencyIdsString = ArrayJoiner.join(clientVirtualCurrencyIds, ",");
    SakashoRequest request = new SakashoRequest();
    request.url = "/v2/virtual_currency/balances_with_expired_at/" + virtualCurrencyIdsString;
    request.method = 0;
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }

  public static void getPaymentByCursor(
    String cursor,
    ResponseCallback callback
  ) {
    // The cursor is URL-encoded because it sits in the query string; it is not validated first.
    String encodedCursor = EncodingHelper.urlEncode(cursor);
    SakashoRequest request = new SakashoRequest();
    request.url = "/v2/payment?cursor=" + encodedCursor;
    request.method = 0;
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }

  public static void getSakashoTransactionStates(int[] virtualCurrencyIds, ResponseCallback callback) {
    try {
      Validators.validateIntArray(virtualCurrencyIds);
    } catch (IllegalArgumentException e) {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
      return;
    }
    String virtualCurrencyIdsString = ArrayJoiner.join(virtualCurrencyIds, ",");
    SakashoRequest request = new SakashoRequest();
    request.url = "/v2/payment/sakasho_transaction_state/" + virtualCurrencyIdsString;
    request.method = 0;
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }
  
  public static void getBoughtQuantity(int[] productIds, ResponseCallback callback) {
    try {
      Validators.validateIntArray(productIds);
    } catch (IllegalArgumentException e) {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
      return;
    }
    String productIdsString = ArrayJoiner.join(productIds, ",");
    SakashoRequest request = new SakashoRequest();
    request.url = "/v2/payment/bought_quantity/" + productIdsString;
    request.method = 0;
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }

  /**
   * Delegates to PaymentTransactions.containsTransaction with the Base64 signature as given.
   */
  public static boolean isSignatureValid(String signatureBase64) {
    return PaymentTransactions.containsTransaction(signatureBase64);
  }

  // MARK: - Lot API

  public static void getProductsBoughtQuantityByGroup(int[] productIds, ResponseCallback callback) {
    // Unlike the other array lookups, this leaves the request method unset.
    try {
      Validators.validateIntArray(productIds);
    } catch (IllegalArgumentException e) {
      ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
      return;
    }
    String productIdsString = ArrayJoiner.join(productIds, ",");
    SakashoRequest request = new SakashoRequest();
    request.url = "/v2/payment/products_bought_quantity_by_group/" + productIdsString;
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }

  public static void getLotProductBoxMaster(int lotProductId, int round,
                                            ResponseCallback callback) {
    SakashoRequest request = new SakashoRequest();
    // Both numbers go in unvalidated; for example, 7 and 2 give
    // /v1/payment/lot_products/7/box_master?round=2.
    request.url = "/v1/payment/lot_products/" + lotProductId + "/box_master?round=" + round;
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }

  public static void getPlayerBox(int lotProductId,
                                  ResponseCallback callback) {
    SakashoRequest request = new SakashoRequest();
    request.url = "/v1/payment/lot_products/" + lotProductId + "/player_box";
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }

  public static void upgradePlayerBox(int lotProductId,
                                      ResponseCallback callback) {
    SakashoRequest request = new SakashoRequest();
    request.url = "/v1/payment/lot_products/" + lotProductId + "/player_box/upgrade";
    // The only lot call here that sets a method, 2.
    request.method = 2;
    request.sendWithRetry(new CookedResponseDelegate(callback));
  }

  /**
   * The worker-thread step of ensureInitialized: it starts the billing connection with a listener
   * that replies to the same callback.
   */
  static final class InitTask implements Runnable {
    final PaymentClient client;
    final ResponseCallback callback;

    InitTask(PaymentClient client, ResponseCallback callback) {
      this.client = client;
      this.callback = callback;
    }

    @Override
    public final void run() {
      PaymentTransactions backend = client.backend;
      BillingManager.BillingSetupListener listener = new BillingSetupListener(client, callback);

      // When billing is null, no connection starts and the callback gets no reply.
      if (backend.billing != null) {
        backend.billing.startConnection(listener);
      }
    }
  }

  static final class BillingSetupListener implements BillingManager.BillingSetupListener {
    final PaymentClient client;
    final ResponseCallback callback;

    BillingSetupListener(PaymentClient client, ResponseCallback callback) {
      this.client = client;
      this.callback = callback;
    }

    @SuppressWarnings({
      "RedundantArrayCreation",
      "SwitchStatementWithoutDefaultBranch",
      "ConstantConditions",
      "MismatchedReadAndWriteOfArray"
    })
    @Override
    public final void onSetupFinished(BillingResult result) {
      SakashoSystem.getPlatform();

      int code = result.getResponseCode();
      switch (code) {
        // 0 is the billing library's OK response code. Only this case sets initialized, so after a
        // failed setup a later ensureInitialized call posts InitTask again.
        case 0:
          client.initialized = true;

          if (callback != null) {
            callback.onSuccess(200, new StringPair[]{}, ArrayJoiner.EMPTY);
          }
          break;

        // Any other code reports STORE_SERVER_ERROR, with the BillingResult's text appended to the
        // message.
        default:
          SakashoSystem.getPlatform();
          ErrorResponses.sendError(callback,
            ErrorCode2.STORE_SERVER_ERROR,
            "Failed to setup SakashoBillingHelper: " + result);
          break;
      }
    }
  }

  /**
   * Posted by loadProducts after the product fetch succeeds. It reads instance at run time, so it
   * uses whichever backend init created last.
   */
  static final class RestoreTask implements Runnable {
    final boolean consumable;
    final ResponseCallback callback;

    RestoreTask(boolean consumable, ResponseCallback callback) {
      this.consumable = consumable;
      this.callback = callback;
    }

    @Override
    public final void run() {
      PaymentClient client = PaymentClient.instance;
      PurchaseFlow.recoverPurchases(client.backend, consumable, callback);
    }
  }
}
