/*
 * Holds a request body built once from a string by ArrayJoiner.encode and labels it
 * application/json. getContent and getPayload both return that same stored array.
 */
package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

/**
 * JSON文字列を送信するリクエストボディのクラスです。
 */
public class RequestBody
        implements BinaryPayload
{
    private byte[] body;

    public RequestBody(final String content)
    {
        SakashoSystem.getPlatform();
        body =  ArrayJoiner.encode(content);
    }
    @Override
    public final String getName()
    {
        return "application/json";
    }

    @Override
    public final byte[] getContent()
    {
        return body;
    }
    @Override
    public final byte[] getPayload()
    {
        return body;
    }
}
