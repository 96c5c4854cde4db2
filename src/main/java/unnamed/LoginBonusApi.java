/*
 * Sends login bonus requests that list bonuses by page, read one bonus, claim all bonuses, or read
 * or claim the statuses of a list of bonus ids. URLs are built by concatenation or with a
 * StringBuilder. Id arrays are validated first and then joined with commas into one path segment.
 * Each request goes out through SakashoRequest with a CookedResponseDelegate around the caller's
 * listener.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class LoginBonusApi {
    public static void getLoginBonuses(
            int page,
            int perPageNumber,
            ResponseCallback listener)
    {
        SakashoRequest req = new SakashoRequest();
        // Page 2 with ipp 20 gives /v1/login_bonuses?page=2&ipp=20.
        req.url = "/v1/login_bonuses?page=" + page + "&ipp=" + perPageNumber;
        // req.method is not set here, so the request keeps the default SakashoRequest has.
        req.send(new CookedResponseDelegate(listener));
    }

    public static void getLoginBonus(
            int loginBonusId,
            boolean fromHead,
            int page,
            int perPageNumber,
            ResponseCallback listener)
    {
        // For example, id 5, fromHead true, page 1 and ipp 10 give
        // /v1/login_bonuses/5?page=1&ipp=10&start=head; with fromHead false the start parameter is
        // left out.
        StringBuilder urlb = new StringBuilder();
        urlb.append("/v1/login_bonuses");
        urlb.append('/');
        urlb.append(loginBonusId);
        urlb.append("?page=");
        urlb.append(page);
        urlb.append("&ipp=");
        urlb.append(perPageNumber);
        if (fromHead)
            urlb.append("&start=head");
        SakashoRequest req = new SakashoRequest();
        req.url = urlb.toString();
        req.send(new CookedResponseDelegate(listener));
    }

    public static void claimLoginBonuses(ResponseCallback listener) {
        String urlPart0 = "/v1/login_bonuses";
        SakashoRequest req = new SakashoRequest();
        req.url = urlPart0;
        // Claiming all bonuses uses the bare collection path with req.method 1 and no body.
        req.method = 1;
        req.send(new CookedResponseDelegate(listener));
    }

    public static void getLoginBonusStatuses(
            int[] loginBonusId,
            ResponseCallback listener)
    {
        try {
            // The array is validated before the loop, so a rejected array never reaches the URL
            // builder and the listener gets ILLEGAL_ARGUMENT.
            Validators.validateIntArray(loginBonusId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(listener, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        StringBuilder urlb = new StringBuilder();
        urlb.append("/v1/login_bonuses/");
        // A comma goes before every id after the first, so {4, 9} gives
        // /v1/login_bonuses/4,9/status.
        for (int i = 0; i < loginBonusId.length; i++) {
            if (i > 0) urlb.append(',');
            int top = loginBonusId[i];
            urlb.append(top);
        }
        urlb.append("/status");
        SakashoRequest req = new SakashoRequest();
        req.url = urlb.toString();
        req.send(new CookedResponseDelegate(listener));
    }

    public static void claimLoginBonusesByIds(
            int[] loginBonusId,
            ResponseCallback listener)
    {
        try {
            Validators.validateIntArray(loginBonusId);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(listener, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        // This is the same id list as getLoginBonusStatuses but with no "/status" suffix and req.method
        // set to 1.
        StringBuilder urlb = new StringBuilder();
        urlb.append("/v1/login_bonuses/");
        for (int i = 0; i < loginBonusId.length; i++) {
            if (i > 0) urlb.append(',');
            int top = loginBonusId[i];
            urlb.append(top);
        }
        SakashoRequest req = new SakashoRequest();
        req.url = urlb.toString();
        req.method = 1;
        req.send(new CookedResponseDelegate(listener));
    }

}
