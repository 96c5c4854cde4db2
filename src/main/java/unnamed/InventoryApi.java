/*
 * Builds inventory requests: a paged listing with optional type filters, a fetch by a list of ids,
 * and an update by a list of ids. Each request is sent with retry, and its response goes to the
 * callback through CookedResponseDelegate. The two id-list methods validate the array first and
 * report ILLEGAL_ARGUMENT without sending when it fails.
 */
package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

public final class InventoryApi
{
    
    /**
     * Page and ipp are always present, and the type filter and only_unreceived are optional. For
     * example, page 1, ipp 20, null filter_types, filter_type 4 and only_unreceived true give
     * "/v1/inventories?page=1&ipp=20&type=4".
     */
    public static void getInventories(int page, int ipp, boolean only_unreceived, int filter_type, int[] filter_types, ResponseCallback callback_internal) {
        StringBuilder builder = new StringBuilder();
        String url = "/v1/inventories";
        builder.append(url);
        String internal_query_1 = "page=";
        String query_string_1 = "?" + internal_query_1;
        builder.append(query_string_1);
        String internal_query_2 = String.valueOf(page);
        builder.append(internal_query_2);
        String internal_query_3 = "&ipp=";
        String query_string_2 = internal_query_3;
        builder.append(query_string_2);
        String internal_query_4 = String.valueOf(ipp);
        builder.append(internal_query_4);
        // A non-empty array takes precedence over filter_type. If the array holds any negative
        // value, no type filter is sent at all, and filter_type is not consulted. A negative
        // filter_type likewise means no filter.
        if (filter_types != null && filter_types.length > 0) {
            if (containsNegative(filter_types) == false) {
                String query_string_4 = "&type=";
                String internal_query_5 = query_string_4 + ArrayJoiner.join(filter_types, ",");
                builder.append(internal_query_5);
            }
        } else if (filter_type >= 0) {
            String query_string_4 = "&type=";
            String internal_query_5 = query_string_4 + filter_type;
            builder.append(internal_query_5);
        }
        // Only false is sent explicitly; true adds nothing to the query.
        if (only_unreceived  == false) {
            String final_only_unreceived_string = "&only_unreceived=false";
            builder.append(final_only_unreceived_string);
        }
        
        // The method is left at SakashoRequest's default.
        SakashoRequest requester = new SakashoRequest();
        requester.url = builder.toString();
        requester.sendWithRetry(new CookedResponseDelegate(callback_internal));   
    }
    
    /**
     * Stops at the first negative value. An empty array gives false.
     */
    private static boolean containsNegative(int[] dateArray) {
        int length = dateArray.length;
        for (int i = 0; i < length; i++) {
            if (dateArray[i] < 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Fetch user inventories for a list of item IDs
     * @param ids an array of item IDs
     */
    public static void getInventoriesByIds(long[] ids, ResponseCallback callback_internal) {
        try {
            Validators.validateLongArray(ids);
        }
        catch (IllegalArgumentException exception) {
            ErrorResponses.sendError(callback_internal, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        
        String joined_ids = ArrayJoiner.join(ids, ",");
        
        SakashoRequest requester = new SakashoRequest();
        // The joined ids form the final path segment.
        requester.url = "/v1/inventories/" + joined_ids;
        requester.method = 0;
        requester.sendWithRetry(new CookedResponseDelegate(callback_internal));
        
    }
    
    
    /**
     * Uses the same path as getInventoriesByIds, but with method code 2.
     */
    public static void updateInventories(long[] ids, ResponseCallback callback_internal) {
        
        try {
            Validators.validateLongArray(ids);
        }
        catch (IllegalArgumentException exception) {
            ErrorResponses.sendError(callback_internal, ErrorCode2.ILLEGAL_ARGUMENT, null);
            return;
        }
        
        String joined_ids = ArrayJoiner.join(ids, ",");
        
        SakashoRequest requester = new SakashoRequest();
        requester.url = "/v1/inventories/" + joined_ids;
        requester.method = 2;
        requester.sendWithRetry(new CookedResponseDelegate(callback_internal));
    }
    
}
