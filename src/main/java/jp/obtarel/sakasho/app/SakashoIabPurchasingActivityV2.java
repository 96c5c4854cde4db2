/*
 * Starts a purchase through the IabPurchaseHandler singleton. It first stores this activity in the
 * handler's launchedActivity field so the handler can use it, then calls startPurchase with true,
 * and the activity has no other lifecycle handling.
 */
package jp.obtarel.sakasho.app;

import android.app.Activity;
import android.os.Bundle;

import jp.obtarel.sakasho.core.SakashoSystem;

import unnamed.IabPurchaseHandler;

public class SakashoIabPurchasingActivityV2 extends Activity {
    private static final String TAG = "SakashoIabPurchasingActivityV2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SakashoSystem.getPlatform();

        super.onCreate(savedInstanceState);
        IabPurchaseHandler iabPurchaseHandler = IabPurchaseHandler.getInstance();
        iabPurchaseHandler.launchedActivity = this;
        iabPurchaseHandler.startPurchase(true);
    }
}
