/*
 * Saves a preferred formation and searches saved formations through PreferredFormationApi. Saving
 * forwards every argument as given. Searching unpacks a SakashoYamiPreferedFormationSearchCriteria
 * into positional arguments. Both use one sequence number for the returned context and for the
 * CallbackAdapter.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.ErrorCode2;
import unnamed.ErrorResponses;
import unnamed.PreferredFormationApi;

public class SakashoYamiPreferedFormation {
    private SakashoYamiPreferedFormation() {
    }

    public static SakashoAPICallContext savePreferedFormation(int stageId, int bossLevel, int score, int clearRank, boolean isClearComplete, String[] megiddoIds, String[] orbIds, String[] exclusiveReihoIds, String name, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        PreferredFormationApi.postPreferredFormation(stageId, bossLevel, score, clearRank, isClearComplete, megiddoIds, orbIds, exclusiveReihoIds, name, new CallbackAdapter(onSuccess, onError, sequenceNumber));
        return context;
    }

    public static SakashoAPICallContext searchPreferedFormation(SakashoYamiPreferedFormationSearchCriteria criteria, int limit, SakashoSystem.OnSuccess onSuccess, SakashoSystem.OnError onError) {
        int sequenceNumber = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(sequenceNumber);
        // The callback is built before the null check so that the error path and the real request
        // both report through the same adapter and sequence number.
        CallbackAdapter callback = new CallbackAdapter(onSuccess, onError, sequenceNumber);
        if (criteria == null) {
            // A null criteria never reaches the API. ILLEGAL_ARGUMENT is sent with a null message
            // to the same callback, and the context is still returned below.
            ErrorResponses.sendError(callback, ErrorCode2.ILLEGAL_ARGUMENT, null);
        } else {
            // The ten criteria values are passed in this fixed order, and limit travels separately
            // after them.
            PreferredFormationApi.searchPreferredFormations(criteria.getStageId(), criteria.getVersion(), criteria.getPlayerLevelRangeFrom(), criteria.getPlayerLevelRangeTo(), criteria.getClearDateTimeFrom(), criteria.getClearDateTimeTo(), criteria.getIsClearComplete(), criteria.getMegiddoList(), criteria.getOrbList(), criteria.getExclusiveReihoList(), limit, callback);
        }
        return context;
    }
}
