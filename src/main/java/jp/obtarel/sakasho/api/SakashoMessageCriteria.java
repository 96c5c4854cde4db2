/*
 * Holds an optional Integer label filter, which is null until it is set; the setter returns this.
 */
package jp.obtarel.sakasho.api;

public class SakashoMessageCriteria {

	public Integer label;

	public Integer getLabel() {
		return label;
	}

	public SakashoMessageCriteria setLabel(Integer label) {
		this.label = label;
		return this;
	}
}
