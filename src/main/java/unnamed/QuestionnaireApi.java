package unnamed;

import jp.obtarel.sakasho.core.delegate.CookedResponseDelegate;
import jp.obtarel.sakasho.core.network.SakashoRequest;

/**
 * Questionnaire requests: the list of questionnaires open to this player.
 */
public final class QuestionnaireApi {
    private QuestionnaireApi() {
    }

    /** GET /v1/questionnaires */
    public static void getQuestionnaireList(ResponseCallback callback) {
        SakashoRequest request = new SakashoRequest();
        request.url = "/v1/questionnaires";
        // There are no arguments to check, and the list is read with sendWithRetry like the other
        // plain reads.
        request.sendWithRetry(new CookedResponseDelegate(callback));
    }
}
