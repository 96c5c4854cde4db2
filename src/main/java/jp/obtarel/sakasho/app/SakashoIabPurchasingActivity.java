/*
 * Hosts a purchase run by PurchaseFlow. onCreate launches the purchase only if
 * PurchaseFlow.tryMarkResultReceived returns true, and onActivityResult forwards the result.
 * onDestroy cancels the purchase when purchasingResultHandled shows that no result was recorded.
 */
package jp.obtarel.sakasho.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

import unnamed.PurchaseFlow;

public class SakashoIabPurchasingActivity extends Activity {
    private static final String TAG = "SakashoIabPurchasingActivity";
    private volatile boolean purchasingResultHandled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SakashoSystem.getPlatform();

        super.onCreate(savedInstanceState);
        this.purchasingResultHandled = false;
        if (!PurchaseFlow.tryMarkResultReceived()) {
            SakashoSystem.getPlatform();
            // Setting the flag here keeps onDestroy from cancelling a purchase that this activity
            // never launched.
            this.purchasingResultHandled = true;
            finish();
            return;
        }
        PurchaseFlow.launchPurchase(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SakashoSystem.getPlatform();

        Objects.toString(data);
        // The flag is set before forwarding, so the later onDestroy does not also cancel a
        // purchase that produced a result.
        this.purchasingResultHandled = true;
        PurchaseFlow.onActivityResult(requestCode, resultCode, data);
        SakashoSystem.getPlatform();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        SakashoSystem.getPlatform();

        // Destroyed before a purchase result arrived.
        if (!this.purchasingResultHandled) {
            SakashoSystem.getPlatform();
            PurchaseFlow.cancelPurchase();
        }
        super.onDestroy();
    }
}
