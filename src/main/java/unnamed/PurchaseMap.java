package unnamed;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PurchaseMap {

    private Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    public PurchaseMap(List<Purchase> purchaseList) {
        for (Purchase purchase : purchaseList) {
            // Each purchase is keyed by the first entry of getProducts(). If two purchases share that key,
            // the later one in the list replaces the earlier.
            purchases.put(purchase.getProducts().get(0), purchase);
        }
    }

    public final Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public final List<String> getSkus() {
        // This returns a fresh copy, so changing it leaves the map alone. The order is whatever
        // the HashMap gives.
        return new ArrayList<>(purchases.keySet());
    }
}
