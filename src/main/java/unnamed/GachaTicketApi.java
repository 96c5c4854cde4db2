package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GachaTicket API.
 */
public final class GachaTicketApi
{
    /**
     * Uses a step-up lot ticket for a gacha.
     *
     * @param ticketId Ticket Id.
     * @param gachaId  Gacha Id of the ticket.
     * @param callback receives the response
     */
    public static void useStepUpLotTicket(final int ticketId, final int gachaId, final ResponseCallback callback)
    {
        final StringBuilder urlBuilder = new StringBuilder(128);

        // path
        urlBuilder.append("/v1/straw/gacha/step_up_lots/tickets");

        // Both ids are sent as JSON numbers without validation, so zero or negative values go to
        // the server unchanged.
        final JSONObject json = new JSONObject();
        try
        {
            json.put("ticket_id", ticketId);
            json.put("gacha_id", gachaId);
        }
        catch (JSONException e)
        {
            ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
            return;
        }

        // Creates Sakasho request
        final SakashoRequest sakasho = new SakashoRequest();
        sakasho.url = urlBuilder.toString();
        sakasho.method = 1; // request method
        sakasho.body = new CookedRequestBody(json.toString());


        sakasho.send(new CookedResponseDelegate(callback));
    }
}
