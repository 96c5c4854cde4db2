/*
 * Exposes a name, content bytes and a separate payload byte array.
 */
package unnamed;

public interface BinaryPayload {

    String getName();

    byte[] getContent();

    byte[] getPayload();

}
