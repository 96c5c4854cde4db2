/*
 * Builds request URLs for master-data and schedule endpoints and sends each one with
 * sendWithRetry. String and array arguments are checked first. If a check fails, ILLEGAL_ARGUMENT
 * goes to the callback and no request is made. Requests that add with_compression=true are handed
 * to a CompressionAwareResponseHandler, and the rest to a CookedResponseDelegate wrapping the same
 * callback.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public class MasterApi
{
    // ========================================================================
    //
    // マスター
    //
    // ========================================================================

    public static void getSchedules(Integer label, ResponseCallback callback)
    {
        StringBuilder uri_builder = new StringBuilder();
        uri_builder.append("/v2/schedules");
        
        // A null label sends no filter. For example, label 3 gives "/v2/schedules?label=3".
        if (label != null)
        {
            uri_builder.append("?label=");
            uri_builder.append(label);
        }
        
        String url = uri_builder.toString();
        SakashoRequest request = new SakashoRequest();
        request.url = url;

        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
    
    public static void getMasterSingle(String name, int id, ResponseCallback callback)
    {
        try
        {
            Validators.validateString(name);
        }
        catch (IllegalArgumentException iae)
        {
            // The early return means the callback receives exactly one result, the validation
            // error.
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        
        // The name is encoded so that characters such as '/' or spaces cannot alter the path.
        name = EncodingHelper.urlEncode(name);
        
        StringBuilder url = new StringBuilder();
        url.append("/v4/master/");
        url.append(name);
        url.append("/single/");
        // For example, name "items" and id 7 give "/v4/master/items/single/7".
        url.append(id);
        
        SakashoRequest request = new SakashoRequest();
        request.url = url.toString();
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void searchMasters(String query, Boolean onlyPermitted, ResponseCallback callback)
    {
        try
        {
            Validators.validateString(query);
        }
        catch(IllegalArgumentException e)
        {
           ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null); 
           return;
        }
        
        StringBuilder uri_builder = new StringBuilder();
        // For example, query "a*" with onlyPermitted true gives
        // "/v2/masters_with_glob?q=a*&with_compression=true&only_permitted=true", with the query
        // URL-encoded.
        uri_builder.append("/v2/masters_with_glob?");
        uri_builder.append("q=");
        uri_builder.append(EncodingHelper.urlEncode(query));
        uri_builder.append("&with_compression=true");
        // A null onlyPermitted means no filter, so the parameter is omitted.
        if (onlyPermitted != null && onlyPermitted)
        {
            uri_builder.append("&only_permitted=true");
        }

        SakashoRequest request = new SakashoRequest();
        request.url = uri_builder.toString();
        request.sendWithRetry(new CompressionAwareResponseHandler(callback));
    }

    public static void getMastersMultiple(String name, int[] ids, ResponseCallback callback)
    {
        try
        {
            Validators.validateString(name);
            Validators.validateIntArray(ids);
        }
        catch (IllegalArgumentException iae)
        {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        StringBuilder url = new StringBuilder();
        url.append("/v4/master");
        url.append('/');
        url.append(EncodingHelper.urlEncode(name));
        url.append("/multiple").append('/');
        // Commas go between ids, never before the first. For example, {1,2,3} gives
        // "/v4/master/items/multiple/1,2,3".
        for (int i = 0; i < ids.length; i++)
        {
            if (i > 0)
            {
                url.append(',');
            }
            url.append(ids[i]);
        }
        SakashoRequest request = new SakashoRequest();
        request.url = url.toString();
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }

    public static void getMastersByIds(String[] ids, ResponseCallback callback)
    {
        SakashoSystem.getPlatform();
        
        try
        {
            Validators.validateStringArray(ids);
        }
        catch(IllegalArgumentException e)
        {
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }

        StringBuilder url = new StringBuilder();
        url.append("/v4/master");
        url.append('/');
        // The ids become a single comma-separated path segment after the master prefix, followed
        // by the compression flag.
        url.append(EncodingHelper.joinUrlEncoded(ids, ","));
        url.append("?with_compression=true");
        
        SakashoRequest request = new SakashoRequest();
        request.url = url.toString();
        request.sendWithRetry(new CompressionAwareResponseHandler(callback));
    }

}
