/*
 * Each GET call builds its query string by hand and gives it to a SakashoRequest that is sent with
 * sendWithRetry, and the answer reaches the caller's callback through CookedResponseDelegate.
 * getCategories checks its key array first. If that check fails, it answers ILLEGAL_ARGUMENT
 * through ErrorResponses and sends nothing.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * Announcement requests: a page of announcements and the announcement categories. Filters that
 * are null are left out of the query.
 */
public final class AnnouncementApi {
    private AnnouncementApi() {
    }

    /**
     * GET /v1/announcements?mark_as_read=..&per_page=..[&lang=..][&country=..]
     * [&category_unique_key=..][&cursor=..]; cursor is the one a previous page answered.
     */
    public static void getAnnouncements(boolean markAsRead, String lang, String country,
            String categoryUniqueKey, int perPage, String cursor, ResponseCallback callback) {
        StringBuilder url = new StringBuilder("/v1/announcements?mark_as_read=");
        // mark_as_read and per_page are always present, so every optional filter after them is
        // joined with '&'. For example, true, 20 and lang "ja" with no other filters give
        // /v1/announcements?mark_as_read=true&per_page=20&lang=ja.
        url.append(markAsRead).append("&per_page=").append(perPage);
        appendParam(url, "lang", lang);
        appendParam(url, "country", country);
        appendParam(url, "category_unique_key", categoryUniqueKey);
        appendParam(url, "cursor", cursor);

        SakashoRequest request = new SakashoRequest();
        request.url = url.toString();
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    /**
     * GET /v1/announcement_categories[?unique_keys=a,b][&lang=..]; without keys every category
     * is asked for.
     */
    public static void getCategories(String[] categoryUniqueKeys, String lang, ResponseCallback callback) {
        // A null array skips validation, and the unique_keys parameter is left out.
        if (categoryUniqueKeys != null) {
            try {
                Validators.validateStringArray(categoryUniqueKeys);
            } catch (IllegalArgumentException e) {
                ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
                return;
            }
        }
        StringBuilder url = new StringBuilder("/v1/announcement_categories");
        if (categoryUniqueKeys != null) {
            url.append("?unique_keys=").append(EncodingHelper.joinUrlEncoded(categoryUniqueKeys, ","));
        }
        // With no keys there is no '?' yet, so appendParam opens the query here:
        // /v1/announcement_categories?lang=ja.
        appendParam(url, "lang", lang);

        SakashoRequest request = new SakashoRequest();
        request.url = url.toString();
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    private static void appendParam(StringBuilder url, String name, String value) {
        if (value != null) {
            // The separator depends on whether the URL already holds a '?'. Only the value is
            // URL-encoded; the name is appended as given.
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=')
                    .append(EncodingHelper.urlEncode(value));
        }
    }
}
