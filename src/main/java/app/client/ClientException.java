/*
 * Unchecked exception with only the implicit no-argument constructor and no fields.
 */
package app.client;

public class ClientException extends RuntimeException {
}
