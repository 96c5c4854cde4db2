/*
 * Builds GET URLs under /v2/information for a page of entries, one entry by id, or entries by a
 * list of keys, and sends each with a delegate wrapping the caller's callback.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class InformationApi {
    public static void getInformationPage(int page, int itemsPerPage, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        // page and itemsPerPage are passed through unchecked, e.g. 2 and 10 give
        // /v2/information?page=2&ipp=10.
        request.url = "/v2/information?page=" + page + "&ipp=" + itemsPerPage;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Obtains information detail
     * @param informationId      id of the information to fetch
     */
    public static void getInformation(int informationId, ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v2/information/" + informationId;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * Obtains information detail by keys.
     * Invalid keys are reported to the callback as an illegal argument.
     */
    public static void getInformationByKeys(String[] keys, ResponseCallback callback) {
        try {
            // When validation throws, nothing is sent and the callback gets ILLEGAL_ARGUMENT
            // instead.
            Validators.validateStringArray(keys);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        // The keys are joined with commas into a single path segment after the version prefix.
        String encodedKeysStr = EncodingHelper.joinUrlEncoded(keys, ",");
        SakashoRequest request = new SakashoRequest();
        request.url = "/v2/information/key/" + encodedKeysStr;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
