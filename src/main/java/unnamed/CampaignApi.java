/*
 * The read calls build a GET URL and send it with sendWithRetry. Using a serial code builds a JSON
 * body and sends the request once with send. Every call's answer goes to the caller's callback
 * through CookedResponseDelegate. Input that fails validation is answered with ILLEGAL_ARGUMENT
 * through ErrorResponses, and nothing is sent.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Campaign requests: records of campaigns, the campaign list, and using a campaign's serial code.
 */
public final class CampaignApi {
    private CampaignApi() {
    }

    /** GET /v1/campaigns/{campaignId}/record */
    public static void getCampaignRecord(int campaignId, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/campaigns/" + campaignId + "/record";
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /** GET /v1/campaigns/records?names=a,b */
    public static void getCampaignRecordsFromNames(String[] names, ResponseCallback callback) {
        try {
            // Validation comes before the names are joined, so a rejected array never reaches the
            // URL.
            Validators.validateStringArray(names);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        SakashoRequest request = new SakashoRequest();
        // Each name is URL-encoded on its own and then joined with a comma. For example, {"a",
        // "b"} gives /v1/campaigns/records?names=a,b.
        request.url = "/v1/campaigns/records?names=" + EncodingHelper.joinUrlEncoded(names, ",");
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /** GET /v1/campaigns?offset=..&limit=.. */
    public static void getCampaigns(int offset, int limit, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        // offset and limit go into the URL exactly as given, with no range check.
        request.url = "/v1/campaigns?offset=" + offset + "&limit=" + limit;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * POST /v1/campaigns/{campaignId}/serial_codes with {"serial_code": ..} and, unless it is -1
     * (find the group automatically), "serial_code_group_id".
     */
    public static void useCampaignSerialCode(int campaignId, String serialCode, int serialCodeGroupId,
            ResponseCallback callback) {
        JSONObject body = new JSONObject();
        try {
            // The code is validated before it enters the body. A rejected code answers
            // ILLEGAL_ARGUMENT, while a failure to build the JSON answers with the message "Can't
            // make JSON.".
            Validators.validateString(serialCode);
            body.put("serial_code", serialCode);
            // -1 is the only value that omits the group. For example, group 3 and code "X" give
            // {"serial_code":"X","serial_code_group_id":3}.
            if (serialCodeGroupId != -1) {
                body.put("serial_code_group_id", serialCodeGroupId);
            }
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        } catch (JSONException e) {
            ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
            return;
        }
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/campaigns/" + campaignId + "/serial_codes";
        request.method = 1;
        request.body = new CookedRequestBody(body.toString());
        // Unlike the read calls, this request uses send rather than sendWithRetry.
        request.send(new CookedResponseDelegate(callback));
    }
}
