/*
 * Reads the server's answer about which payment version a product uses and resumes purchase
 * verification only when that version is "payment_v1". For "payment_v2", any other value, an
 * unparsable body or a failed request, the callback returns without touching the task, so the
 * task's chain is not finished from here.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

final class PaymentVersionCallback implements ResponseCallback {
    final PurchaseVerificationTask verificationTask;

    @Override
    public final void onSuccess(int statusCode, StringPair[] headers, byte[] data) {
        try {
            // The response bytes are decoded to text, parsed as a JSON object and its
            // payment_version field read; a body that is not JSON or lacks that field throws
            // JSONException and lands in the catch below.
            String version = new JSONObject(ArrayJoiner.decode(data)).getString("payment_version");
            SakashoSystem.getPlatform();
            String tag = PurchaseVerificationTask.TAG;
            if (!version.equals("payment_v1")) {
                if (version.equals("payment_v2")) {
                    SakashoSystem.getPlatform();
                    String tag2 = PurchaseVerificationTask.TAG;
                }
                return;
            }
            // Only "payment_v1" reaches this call, which consumes the purchase and then finishes
            // the task as succeeded.
            verificationTask.verifyPurchase();
        } catch (JSONException e) {
            SakashoSystem.getPlatform();
            String tag = PurchaseVerificationTask.TAG;
            e.toString();
        }
    }

    @Override
    public final void onFailure(int statusCode, String headers, byte[] data) {
        SakashoSystem.getPlatform();
        String tag = PurchaseVerificationTask.TAG;
    }

    PaymentVersionCallback(PurchaseVerificationTask verificationTask) {
        this.verificationTask = verificationTask;
    }

    @Override
    public final int getStatusCode() {
        return 0;
    }
}
