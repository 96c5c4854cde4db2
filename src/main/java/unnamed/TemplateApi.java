/*
 * Requests a rendered template by id. A failed id check reports ILLEGAL_ARGUMENT and sends
 * nothing.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class TemplateApi
{
    // ========================================================================
    //
    // テンプレートレンダリング
    //
    // ========================================================================

    public static void getTemplateRendered(String id, ResponseCallback callback) {

        try {
            Validators.validateString(id);
        } catch (IllegalArgumentException e) {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        id = EncodingHelper.urlEncode(id);

        // For example, id "home page" gives "/v1/template/home+page/rendered" after encoding.
        String url = "/v1/template/" + id + "/rendered";
        SakashoRequest request = new SakashoRequest();
        request.url = url;
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
