/*
 * Sends the client's support-inquiry calls: listing and reading inquiries, counting replies,
 * posting a new inquiry and setting an inquiry's flag. Each method builds a SakashoRequest from
 * its arguments and sends it with a CookedResponseDelegate, so results come back through the
 * callback. Argument problems are reported to the callback as ILLEGAL_ARGUMENT. JSON-building
 * failures, by contrast, are rethrown as RuntimeException to the caller.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 運営への問い合わせに関するリクエストを管理するクラス
 */
public class InquiryRequests {
    public static void getInquiryList(int page, int itemsPerPage, ResponseCallback callback) {
        // No method is assigned, so the request keeps whatever SakashoRequest starts with; page
        // and itemsPerPage go into the query unchecked.
        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/inquiry?page=" + page + "&ipp=" + itemsPerPage;
        req.send(new CookedResponseDelegate(callback));
    }

    public static void getInquiry(int inquiryId, final ResponseCallback callback) {
        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/inquiry/" + inquiryId;
        req.send(new CookedResponseDelegate(callback));
    }

    public static void getNumReplies(String lastCheck, ResponseCallback callback) {
        try {
            Validators.validateString(lastCheck);
        }
        catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        // lastCheck is encoded because it is free text in the query, unlike the int parameters of
        // the other calls.
        String encodedLastCheck = EncodingHelper.urlEncode(lastCheck);

        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/inquiry/num_replies?search_query=" + encodedLastCheck;
        req.send(new CookedResponseDelegate(callback));
    }

    public static void postInquiry(String subject, String body, Integer inquiryGroupId, final ResponseCallback callback) {
        // validate parameters
        if (subject == null || body == null) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        // build json object
        JSONObject jsonObject = new JSONObject();
        try {
            // "uid" is written only when a group id is given; a null group id simply leaves the
            // key out.
            if (inquiryGroupId != null) {
                jsonObject.put("uid", inquiryGroupId.intValue());
            }

            jsonObject.put("subject", subject);
            jsonObject.put("body", body);
        }
        catch (JSONException e) {
            // いまのところここに来るケースが考えづらい...
            throw new RuntimeException("System error", e);
        }

        SakashoRequest req = new SakashoRequest();
        req.url = "/v1/inquiry";
        req.method = 1;
        req.body = new CookedRequestBody(jsonObject.toString());
        req.send(new CookedResponseDelegate(callback));
    }

    public static void setInquiryFlag(int inquiryId, int flag, ResponseCallback callback) {
        // Callers may set only 0 or 1 here; any other value is rejected before any request is
        // built.
        if (flag != 0 && flag != 1) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        sendInquiryFlag(inquiryId, flag, callback);
    }

    /**
     * This helper is shared by setInquiryFlag and markInquiry and does no range check of its own,
     * so any flag value passed in is sent.
     */
    private static void sendInquiryFlag(int inquiryId, int flag, ResponseCallback callback) {
        // url
        StringBuilder urlSb = new StringBuilder();

        urlSb.append("/v1/inquiry")
                .append('/')
                .append(inquiryId);

        // body json
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("flag", flag);
        }
        catch (JSONException e) {
            // いまのところここに来るケースが考えづらい...
            throw new RuntimeException("System error", e);
        }

        SakashoRequest req = new SakashoRequest();
        req.url = urlSb.toString();
        req.method = 2;
        req.body = new CookedRequestBody(jsonObject.toString());
        req.send(new CookedResponseDelegate(callback));
    }

    public static void markInquiry(int inquiryId, ResponseCallback callback) {
        // markInquiry calls the helper directly with 2, the one value that setInquiryFlag's check
        // rejects.
        sendInquiryFlag(inquiryId, 2, callback);
    }
}
