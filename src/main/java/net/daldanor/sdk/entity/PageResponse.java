package net.daldanor.sdk.entity;

/**
 * Holds the result of the last successful page answer.
 */
public class PageResponse {
	private PageInfo result;

	public PageInfo getResult() {
		// Null until setResult is called.
		return result;
	}

	public void setResult(PageInfo result) {
		this.result = result;
	}
}
