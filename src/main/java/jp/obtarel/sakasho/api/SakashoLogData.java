/*
 * Holds a mutable pair of label and JSON string; each setter returns this so calls can be chained.
 */
package jp.obtarel.sakasho.api;

public class SakashoLogData {

	public String label;
	public String jsonData;

	public String getJsonData() {
		return jsonData;
	}

	public String getLabel() {
		return label;
	}

	public SakashoLogData setJsonData(String jsonData) {
		this.jsonData = jsonData;
		return this;
	}

	public SakashoLogData setLabel(String label) {
		this.label = label;
		return this;
	}
}
