/*
 * Supplies a request body with no data: the name is always "application/octet-stream" and both
 * byte accessors return one shared zero-length array.
 */
package unnamed;

/**
 * データを送信しないリクエストを作るためのクラス。
 */
public final class EmptyRequestBody implements BinaryPayload {

    private static final byte[] EMPTY = new byte[0];

    @Override
    public final String getName() {
        return "application/octet-stream";
    }

    @Override
    public final byte[] getContent() {
        return EMPTY;
    }

    @Override
    public final byte[] getPayload() {
        return EMPTY;
    }
}
