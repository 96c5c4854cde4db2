package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Play Billing's Purchase (Google's repository is not served here): a purchase the
 * store reports, read from its JSON ("productIds" or "productId", "purchaseToken",
 * "purchaseState": 0 unspecified, 1 purchased, 2 pending; "developerPayload") and its signature.
 * The stand-in store itself never makes one: only a test's own call hands one to it.
 */
public final class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", 1);
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
