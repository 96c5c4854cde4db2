/*
 * Requests the rendered contents of a named common template; the one method draws an id, wraps it
 * in the context it returns, and hands the same id with both callbacks to TemplateApi.
 */
package jp.obtarel.sakasho.api;

import unnamed.CallbackAdapter;
import unnamed.TemplateApi;

/**
 * 共通テンプレートに関するAPI.
 */
public class SakashoCommonTemplate {

    /** インスタンス化できないようにするためのprivateコンストラクタ */
    private SakashoCommonTemplate() {};

    /**
     * 共通テンプレートに登録した内容を取得します。<br/>
     *
     * @param templateName テンプレート名
     * @param onSuccess 正常系処理のコールバック
     * @param onError 異常系処理のコールバック
     * @return API呼び出しに関するコンテキスト
     */
    public static SakashoAPICallContext getCommonTemplate(final String templateName, final SakashoSystem.OnSuccess onSuccess, final SakashoSystem.OnError onError) {
        // Fully qualified because the simple name SakashoSystem here resolves to the same-package
        // class that declares OnSuccess and OnError.
        final int apiId = jp.obtarel.sakasho.core.SakashoSystem.nextSequenceNumber();
        final SakashoAPICallContext ret = new SakashoAPICallContext(apiId);
        TemplateApi.getTemplateRendered(templateName, new CallbackAdapter(onSuccess, onError, apiId));
        return ret;
    }
}
