/*
 * Forwards the single questionnaire-list request to QuestionnaireApi and numbers it from the core
 * SakashoSystem sequence. It returns a SakashoAPICallContext holding the same id that was given to
 * the CallbackAdapter.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.QuestionnaireApi;

public class SakashoQuestionnaire {
    private SakashoQuestionnaire() {
    }
    
    public static SakashoAPICallContext getQuestionnaireList(SakashoSystem.OnSuccess success, SakashoSystem.OnError error) {
        int callId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        SakashoAPICallContext context = new SakashoAPICallContext(callId);
        
        QuestionnaireApi.getQuestionnaireList(new CallbackAdapter(success, error, callId));
        return context;
    }
}
