package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.http.CookedRequestBody;
import jp.obtarel.sakasho.core.network.SakashoRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FCM Push Notification API.
 */
public final class FcmPushApi
{

    /**
     * Gets the authorized user's FcmTokens.
     *
     * @param callback receives the response
     */
    public static void listFcmTokens(final ResponseCallback callback)
    {
        // The path has no parameters, so the builder only carries the fixed "@me" path; the
        // authorized user is implied by the session, not by an id.
        final StringBuilder urlBuilder = new StringBuilder(128);

        // path
        urlBuilder.append("/v1/fcm_push_notification/@me/fcm_tokens");

        final SakashoRequest sakasho = new SakashoRequest();
        sakasho.url = urlBuilder.toString();
        // Method code 0 is used by every read in these files, and no body is attached to it.
        sakasho.method = 0; // request method


        sakasho.send(new CookedResponseDelegate(callback));
    }

    /**
     * Registers FcmToken.
     * <p>
     * Registers FcmToken for push notification.
     *
     * @param fcmToken FCM Token to register.
     * @param callback receives the response
     */
    public static void registerFcmToken(final String fcmToken, final ResponseCallback callback)
    {
        // validation
        try
        {
            // Validation runs before anything is built, so a rejected token reaches the callback
            // as ILLEGAL_ARGUMENT and no request is sent.
            Validators.validateString(fcmToken);
        }
        catch (IllegalArgumentException e)
        {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        final StringBuilder urlBuilder = new StringBuilder(128);

        // path
        urlBuilder.append("/v1/fcm_push_notification/fcm_token");

        final JSONObject json = new JSONObject();
        try
        {
            // A put failure is reported through the callback with a message rather than thrown, so
            // callers only ever hear back through the callback.
            json.put("fcm_token", fcmToken);
        }
        catch (JSONException e)
        {
            ErrorResponses.sendErrorMessage(callback, "Can't make JSON.");
            return;
        }

        // Creates Sakasho request
        final SakashoRequest sakasho = new SakashoRequest();
        sakasho.url = urlBuilder.toString();
        // Method code 1 is used with a JSON body wherever something is created or sent in these
        // files.
        sakasho.method = 1; // request method
        sakasho.body = new CookedRequestBody(json.toString());

        sakasho.send(new CookedResponseDelegate(callback));
    }

    /**
     * Registers FcmToken.
     * <p>
     * Registers FcmToken for push notification together with time zone and locale.
     *
     * @param fcmToken FCM Token to register.
     * @param timeZone Time zone of the user. (e.g. "ADT")
     * @param locale   Locale of the user. (e.g. "ja" or "en")
     * @param callback receives the response
     */
    public static void registerFcmTokenWithLocale(final String fcmToken, final String timeZone, final String locale, final ResponseCallback callback)
    {
        // validation
        try
        {
            Validators.validateString(fcmToken);
            Validators.validateString(timeZone);
            Validators.validateString(locale);
        }
        catch (IllegalArgumentException e)
        {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        // Locale and time zone must match one of the fixed abbreviations exactly; case matters, so
        // "jst" or "EN" is rejected even though it passed the string validation above.
        if ((!locale.equals("ja") && !locale.equals("en") && !locale.equals("zh_TW") && !locale.equals("ko")) ||
                (!timeZone.equals("ADT") && !timeZone.equals("AKDT") && !timeZone.equals("AKST") && !timeZone.equals("AST") && !timeZone.equals("CDT") && !timeZone.equals("CST") && !timeZone.equals("ChST") && !timeZone.equals("EDT") && !timeZone.equals("EST") && !timeZone.equals("HADT") &&!timeZone.equals("HAST") && !timeZone.equals("HKT") && !timeZone.equals("HST") && !timeZone.equals("JST") && !timeZone.equals("KST") && !timeZone.equals("MDT") && !timeZone.equals("MST") && !timeZone.equals("NDT") && !timeZone.equals("NST") && !timeZone.equals("PDT") && !timeZone.equals("PST") && !timeZone.equals("SST") && !timeZone.equals("UTC") && !timeZone.equals("WAKT")))
        {
            // An unlisted value is reported the same way as a failed validation, with no hint of
            // which argument was wrong.
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        final StringBuilder urlBuilder = new StringBuilder(128);

        // path
        urlBuilder.append("/v1/fcm_push_notification/fcm_token");

        final JSONObject json = new JSONObject();
        try
        {
            json.put("fcm_token", fcmToken);
            json.put("time_zone", timeZone);
            json.put("locale", locale);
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

    /**
     * Sends push notification.
     * <p>
     * Optional values that are null (or empty strings) are left out of the request.
     *
     * @param recipientIds    Recipient user ids.
     * @param message         Message to send.
     * @param timeToLive      Time to live of the message.
     * @param category        Category of the notification.
     * @param badge           Badge number.
     * @param sound           Sound of the notification.
     * @param mediaAttachment Media attachment of the notification.
     * @param messageTitle    Title of the message.
     * @param collapseKey     Collapse key.
     * @param icon            Notification icon.
     * @param channelId       Notification channel id.
     * @param extras          JSON String for extra data.
     * @param callback        receives the response
     */
    public static void sendPushNotification(final int[] recipientIds, final String message, final Integer timeToLive,
                                            final String category, final Integer badge, final String sound,
                                            final String mediaAttachment, final String messageTitle,
                                            final String collapseKey, final String icon, final String channelId,
                                            final String extras, final ResponseCallback callback)
    {
        // validation
        try
        {
            // Only the recipient array is validated; message and every optional value pass through
            // unchecked.
            Validators.validateIntArray(recipientIds);
        }
        catch (IllegalArgumentException e)
        {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        final StringBuilder urlBuilder = new StringBuilder(128);

        // path
        urlBuilder.append("/v1/fcm_push_notification");

        final JSONObject json = new JSONObject();
        try
        {
            final JSONArray jsonRecipientIds = new JSONArray();
            for (int i = 0; i < recipientIds.length; ++i)
            {
                jsonRecipientIds.put(recipientIds[i]);
            }
            json.put("recipient_ids", jsonRecipientIds);
            // The message is always put, even when null, unlike the optional values below.
            json.put("message", message);

            // Integer values are left out only on null; zero is still sent.
            if (timeToLive != null)
            {
                json.put("time_to_live", timeToLive);
            }

            // Optional strings are left out when null or empty, so an empty string cannot be sent
            // to clear a value.
            if (category != null && category.length() > 0)
            {
                json.put("category", category);
            }

            if (badge != null)
            {
                json.put("badge", badge);
            }

            if (sound != null && sound.length() > 0)
            {
                json.put("sound", sound);
            }

            if (mediaAttachment != null && mediaAttachment.length() > 0)
            {
                json.put("media_attachment", mediaAttachment);
            }

            if (messageTitle != null && messageTitle.length() > 0)
            {
                json.put("message_title", messageTitle);
            }

            if (collapseKey != null && collapseKey.length() > 0)
            {
                json.put("collapse_key", collapseKey);
            }

            if (icon != null && icon.length() > 0)
            {
                json.put("icon", icon);
            }

            if (channelId != null && channelId.length() > 0)
            {
                json.put("channel_id", channelId);
            }

            if (extras != null && extras.length() > 0)
            {
                // Extras are parsed into a nested object, so malformed JSON ends in the "Can't
                // make JSON." error and no request is sent.
                json.put("extras", new JSONObject(extras));
            }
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

    /**
     * Deletes FcmToken.
     * <p>
     * Deletes FcmToken for push notification.
     *
     * @param fcmToken FCM Token to delete.
     * @param callback receives the response
     */
    public static void deleteFcmToken(final String fcmToken, final ResponseCallback callback)
    {
        // validation
        try
        {
            Validators.validateString(fcmToken);
        }
        catch (IllegalArgumentException e)
        {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        final StringBuilder urlBuilder = new StringBuilder(128);

        // path
        urlBuilder.append("/v1/fcm_push_notification/fcm_token/").append(EncodingHelper.urlEncode(fcmToken));

        // Creates Sakasho request
        final SakashoRequest sakasho = new SakashoRequest();
        sakasho.url = urlBuilder.toString();
        // Method code 3 is used only here, for removing a token.
        sakasho.method = 3; // request method


        sakasho.send(new CookedResponseDelegate(callback));
    }
}
