/*
 * Holds a TlsSocketFactory together with the int passed as type, which it stores in the private
 * field level.
 */
package unnamed;

public final class PendingCall {

	public PendingCall(TlsSocketFactory session, int type) {
		this.session = session;
		this.level = type;
	}
	
	TlsSocketFactory session;
	private int level;
}
