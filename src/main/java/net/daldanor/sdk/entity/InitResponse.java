package net.daldanor.sdk.entity;

/**
 * Holds the result of the last successful init answer.
 */
public class InitResponse {
	private InitInfo result;

	public InitInfo getResult() {
		// Null until setResult is called.
		return result;
	}

	public void setResult(InitInfo result) {
		this.result = result;
	}
}
