/*
 * Reads regular rankings by category under /v1/regular_ranking/categories. The category and target
 * strings are validated, then URL-encoded into path segments; a failed check reports
 * ILLEGAL_ARGUMENT and sends nothing. Paging and range values go into the query as decimal
 * integers. No method sets req.method, so each request keeps the default value a new
 * SakashoRequest starts with.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class RegularRankingApi {
	public static void getRegularRankingCategories(int page, int item_per_page, ResponseCallback callback) {
		SakashoRequest req = new SakashoRequest();
		// Nothing is validated here. For example, page 1 with 50 per page gives
		// "/v1/regular_ranking/categories?page=1&ipp=50".
		req.url = "/v1/regular_ranking/categories?page=" + page + "&ipp=" + item_per_page;

		req.sendWithRetry(new CookedResponseDelegate(callback));
	}

    public static void getRegularRanking(String category, int sortType,
                                         int page, int item_per_page,
                                         ResponseCallback callback) {

        try {
			Validators.validateString(category);
		} catch (IllegalArgumentException e) {
			ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

        StringBuilder url = new StringBuilder();
        url.append("/v1/regular_ranking/categories/" + EncodingHelper.urlEncode(category));

        //sort
        final String sort;
		// Maps 1 to "asc", 2 to "desc" and 0 to "default". Any other value reports
		// ILLEGAL_ARGUMENT and returns before a request is built.
		if (sortType == 0x01) {
			sort = "asc";
		} else if (sortType == 0x02) {
			sort = "desc";
        } else if (sortType == 0x00) {
            sort = "default";
		} else {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
			return;
		}

        // For example, page 1, 10 per page and sortType 2 give
        // "?page=1&ipp=10&sort_by_target_id=desc" after the encoded category.
        url.append("?page=" + page + "&ipp=" + item_per_page + "&sort_by_target_id=" + sort);


		SakashoRequest req = new SakashoRequest();
		req.url = url.toString();
		req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getRegularRankingByCategory(String category, String target,
                                                   int page, int item_per_page,
                                                   ResponseCallback callback) {
        try {
			Validators.validateString(category);
            Validators.validateString(target);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        final String encCategory = EncodingHelper.urlEncode(category);
        final String encTarget = EncodingHelper.urlEncode(target);

        final SakashoRequest req = new SakashoRequest();
        // Both strings are encoded separately, so a "/" inside either one cannot add a path level.
        // The result has the form
        // "/v1/regular_ranking/categories/<category>/<target>?page=..&ipp=..".
        req.url = "/v1/regular_ranking/categories/" + encCategory + "/" + encTarget +
                "?page=" + page + "&ipp=" + item_per_page;
        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getAroundRegularRanking(String category, String target,
                                               int from, int to, Integer playerId,
                                               ResponseCallback callback) {
        try {
            Validators.validateString(category);
            Validators.validateString(target);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        final StringBuilder url = new StringBuilder();
        url.append("/v1/regular_ranking/categories/");
        url.append(EncodingHelper.urlEncode(category));
        url.append("/");
        url.append(EncodingHelper.urlEncode(target));
        url.append("/around");
        url.append("?from=");
        url.append(from);
        url.append("&to=");
        url.append(to);

        // A null playerId leaves out the parameter entirely. For example, from 1 and to 10 end the
        // query at "&to=10", while playerId 42 adds "&player_id=42".
        if(playerId != null) {
            url.append("&player_id=");
            url.append(playerId);
        }

        final SakashoRequest req = new SakashoRequest();
        req.url = url.toString();
        req.sendWithRetry(new CookedResponseDelegate(callback));
    }

}
