/*
 * Announcement queries: each method takes a new call id, forwards its filters unchanged to
 * AnnouncementApi with a CallbackAdapter for that id, and returns the matching call context.
 */
package jp.obtarel.sakasho.api;

import unnamed.AnnouncementApi;
import unnamed.CallbackAdapter;

public class SakashoAnnouncement {
    private SakashoAnnouncement() {
    }

    /**
     * showRead, reqGroup, locale, category, limit and batch reach AnnouncementApi.getAnnouncements
     * as given; no defaults or range checks on limit are applied here.
     */
    public static SakashoAPICallContext getAnnouncements(boolean showRead, String reqGroup, String locale, String category, int limit, String batch, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        AnnouncementApi.getAnnouncements(showRead, reqGroup, locale, category, limit, batch, new CallbackAdapter(success, error, callId));
        return apiContext;
    }

    public static SakashoAPICallContext getAnnouncementCategories(String[] reqGroups, String locale, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext apiContext = new SakashoAPICallContext(callId);
        AnnouncementApi.getCategories(reqGroups, locale, new CallbackAdapter(success, error, callId));
        return apiContext;
    }
}
