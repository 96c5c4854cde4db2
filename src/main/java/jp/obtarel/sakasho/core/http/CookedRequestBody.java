/*
 * Request body that keeps its data as encoded bytes and transforms them natively on demand.
 * getPayload returns the plain bytes, which SakashoRequest uses for signing. getContent runs
 * cookRequest again on each call instead of caching the result. getName returns the content type
 * application/octet-stream.
 */
package jp.obtarel.sakasho.core.http;

import jp.obtarel.sakasho.core.SakashoSystem;

import unnamed.ArrayJoiner;
import unnamed.BinaryPayload;

public class CookedRequestBody implements BinaryPayload {

    private static final String TAG = CookedRequestBody.class.getSimpleName();
    private byte[] body;

    static {
        try {
            System.loadLibrary("sakasho");
        } catch (UnsatisfiedLinkError e) {
            SakashoSystem.getPlatform();
        }
    }

    public CookedRequestBody(String data) {
        SakashoSystem.getPlatform();
        this.body = ArrayJoiner.encode(data);
    }

    private native byte[] cookRequest(byte[] body);

    @Override
    public final String getName() {
        return "application/octet-stream";
    }

    @Override
    public final byte[] getContent() {
        return cookRequest(body);
    }

    @Override
    public final byte[] getPayload() {
        return body;
    }
}
