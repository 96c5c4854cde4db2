/*
 * A plain mutable holder for a result code, a count and a message.
 */
package unnamed;

public final class ResultInfo {
    public int code;
    public int count;
    public String message;
}
