/*
 * Carries the bytes that native code decoded from a response it rejected as a replay, so the
 * handler can still read fields from them.
 */
package jp.obtarel.sakasho.core.network;

public class EmojiResponseException extends Exception {

    private static final long serialVersionUID = 1;
    private byte[] cookedResponse;

    public byte[] getCookedResponse() {
        return this.cookedResponse;
    }

    public EmojiResponseException(byte[] cookedResponse) {
        this.cookedResponse = cookedResponse;
    }
}
