/*
 * Fetches one page of threads from /v1/bbs/threads. It validates the three string filters, reports
 * ILLEGAL_ARGUMENT if any check fails, and otherwise sends every argument as a query parameter
 * with method code 0.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class BbsApi2 {

    public static void getBbsThreads(String for_guild, String sort_by, String sort_order, int page,
                                    int item_per_page, ResponseCallback callback) {
        try{
            Validators.validateString(for_guild);
            Validators.validateString(sort_by);
            Validators.validateString(sort_order);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        final StringBuilder url = new StringBuilder();
        // Values are concatenated exactly as given, with no encoding. For example, "1", "id",
        // "desc", page 2 and item_per_page 20 give
        // "/v1/bbs/threads?for_guild=1&sort_by=id&sort_order=desc&page=2&ipp=20".
        url.append( "/v1/bbs/threads?for_guild=" + for_guild);
        url.append( "&sort_by=" + sort_by);
        url.append( "&sort_order=" + sort_order);
        url.append( "&page=" + page);
        url.append( "&ipp=" + item_per_page);

        final SakashoRequest req = new SakashoRequest();
        req.url = url.toString();
        req.method = 0;
        req.sendWithRetry( new CookedResponseDelegate(callback) );
    }
}
