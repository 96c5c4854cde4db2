/*
 * Wraps the campaign calls of CampaignApi. Each public method takes a fresh sequence number from
 * the core SakashoSystem and builds both a SakashoAPICallContext and a CallbackAdapter from that
 * number. It then hands the adapter to CampaignApi and returns the context, so the context and the
 * callbacks share one call id. The caller's success and error callbacks travel only inside the
 * adapter, the class keeps no state, and the private constructor blocks instances.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.CampaignApi;

public class SakashoCampaign {
    /**
     * Equals the -1 that the shorter useCampaignSerialCode overload passes as its group id, so the
     * two must stay the same value.
     */
    public static final int SERIAL_CODE_GROUP_ID_AUTO_DETECT = -1;
    
    private SakashoCampaign() {
    }
    
    public static SakashoAPICallContext getCampaignRecord(int campaignId, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        
        CampaignApi.getCampaignRecord(campaignId, new CallbackAdapter(success, error, callId));
        return context;
    }
    
    public static SakashoAPICallContext getCampaignRecordsFromNames(String[] names, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
    
        CampaignApi.getCampaignRecordsFromNames(names, new CallbackAdapter(success, error, callId));
        return context;
    }
    
    public static SakashoAPICallContext getCampaigns(int offset, int limit, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
    
        // offset and limit reach CampaignApi unchanged, with no range check made here.
        CampaignApi.getCampaigns(offset, limit, new CallbackAdapter(success, error, callId));
        return context;
    }
    
    public static SakashoAPICallContext useCampaignSerialCode(int campaignId, String serialCode, int serialCodeGroupId, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
    
        CampaignApi.useCampaignSerialCode(campaignId, serialCode, serialCodeGroupId, new CallbackAdapter(success, error, callId));
        return context;
    }
    
    public static SakashoAPICallContext useCampaignSerialCode(int campaignId, String serialCode, SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        return useCampaignSerialCode(campaignId, serialCode, -1, success, error);
    }

}
