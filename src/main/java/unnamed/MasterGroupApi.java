/*
 * Reads master groups from the server, either every group or only the named ones. Each answer goes
 * to the caller's callback through CookedResponseDelegate and sendWithRetry.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * Master group requests: the groups named by id, or every group.
 */
public final class MasterGroupApi {
    private MasterGroupApi() {
    }

    /** GET /v1/master_groups/{ids}, the ids URL-encoded and comma-joined. */
    public static void getMasterGroupsByIds(String[] ids, ResponseCallback callback) {
        try {
            // A rejected array stops here, before any URL is built.
            Validators.validateStringArray(ids);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        SakashoRequest request = new SakashoRequest();
        // Each id is encoded on its own and the commas stay raw, so {"a b","c+d"} gives
        // /v1/master_groups/a%20b,c%2Bd.
        request.url = "/v1/master_groups/" + EncodingHelper.joinUrlEncoded(ids, ",");
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /** GET /v1/master_groups */
    public static void listMasterGroups(ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/master_groups";
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
