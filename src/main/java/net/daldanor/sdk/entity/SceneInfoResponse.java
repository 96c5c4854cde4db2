package net.daldanor.sdk.entity;

/**
 * Holds the result of the last successful sceneInfo answer.
 */
public class SceneInfoResponse {
	private SceneInfo result;

	public SceneInfo getResult() {
		// Null until setResult is called.
		return result;
	}

	public void setResult(SceneInfo result) {
		this.result = result;
	}
}
