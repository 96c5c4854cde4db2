package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * Step-up Lot API.
 */
public final class StepUpLotApi
{

    /**
     * Get Step-up Lots.
     *
     * @param callback receives the response
     */
    public static void listStepUpLots(final ResponseCallback callback)
    {
        final StringBuilder urlBuilder = new StringBuilder(128);

        // path
        urlBuilder.append("/v1/multi_vc_step_up_lot");

        final SakashoRequest sakasho = new SakashoRequest();
        sakasho.url = urlBuilder.toString();
        sakasho.method = 0; // request method


        sakasho.send(new CookedResponseDelegate(callback));
    }

    /**
     * Get Step-up Lot Detail.
     *
     * @param lotId Step-up Lot ID.
     * @param itemProbabilityDisplayDigit digits of item probabilities
     * @param groupKeyProbabilityDisplayDigit digits of group key probabilities
     * @param callback receives the response
     */
    public static void getLotDetail(final String lotId, final int itemProbabilityDisplayDigit, final int groupKeyProbabilityDisplayDigit, final ResponseCallback callback)
    {
        // validation
        try
        {
            Validators.validateString(lotId);
        }
        catch (IllegalArgumentException e)
        {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }


        final StringBuilder urlBuilder = new StringBuilder(128);

        // path
        urlBuilder.append("/v1/multi_vc_step_up_lot/").append(EncodingHelper.urlEncode(lotId)).append("/detail").append("?item_probability_display_digit=").append(itemProbabilityDisplayDigit).append("&group_key_probability_display_digit=").append(groupKeyProbabilityDisplayDigit);

        final SakashoRequest sakasho = new SakashoRequest();
        sakasho.url = urlBuilder.toString();
        sakasho.method = 0; // request method


        sakasho.send(new CookedResponseDelegate(callback));
    }

    /**
     * Gets Step-up Lot Item(s).
     *
     * @param lotId   Step-up Lot ID.
     * @param itemId  Item ID.
     * @param maxSize Last path segment of the request.
     * @param callback receives the response
     */
    public static void getStepUpLotItem(final String lotId, final String itemId, final int maxSize, final ResponseCallback callback)
    {
        // validation
        try
        {
            Validators.validateString(lotId);
            Validators.validateString(itemId);
        }
        catch (IllegalArgumentException e)
        {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }


        final StringBuilder urlBuilder = new StringBuilder(128);

        // path
        urlBuilder.append("/v1/multi_vc_step_up_lot/").append(EncodingHelper.urlEncode(lotId)).append("/").append(EncodingHelper.urlEncode(itemId)).append("/").append(maxSize);

        final SakashoRequest sakasho = new SakashoRequest();
        sakasho.url = urlBuilder.toString();
        // Method code 2 appears only here among these requests and carries no body.
        sakasho.method = 2; // request method


        sakasho.send(new CookedResponseDelegate(callback));
    }

    /**
     * Get Step-up Lot assured items detail.
     *
     * @param lotId Step-up Lot ID.
     * @param itemProbabilityDisplayDigit digits of item probabilities
     * @param groupKeyProbabilityDisplayDigit digits of group key probabilities
     * @param callback receives the response
     */
    public static void getAssuredItemsDetail(final String lotId, final int itemProbabilityDisplayDigit, final int groupKeyProbabilityDisplayDigit, final ResponseCallback callback)
    {
        // validation
        try
        {
            Validators.validateString(lotId);
        }
        catch (IllegalArgumentException e)
        {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }


        final StringBuilder urlBuilder = new StringBuilder(128);

        // path
        urlBuilder.append("/v1/multi_vc_step_up_lot/").append(EncodingHelper.urlEncode(lotId)).append("/assured_items_detail").append("?item_probability_display_digit=").append(itemProbabilityDisplayDigit).append("&group_key_probability_display_digit=").append(groupKeyProbabilityDisplayDigit);

        final SakashoRequest sakasho = new SakashoRequest();
        sakasho.url = urlBuilder.toString();
        sakasho.method = 0; // request method


        sakasho.send(new CookedResponseDelegate(callback));
    }
}
