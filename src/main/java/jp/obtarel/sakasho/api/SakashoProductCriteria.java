/*
 * Mutable filter for product queries: each field is public and also has a getter and a setter, and
 * every setter returns this, so calls chain, e.g. new SakashoProductCriteria(3).setLabel(5).
 * Fields left unset keep Java defaults: zero for productType and currencyId, null for label and
 * masterGroupName.
 */
package jp.obtarel.sakasho.api;

/**
 * 商品情報を絞り込むための条件です。
 */
public class SakashoProductCriteria {

    /**
     * 通貨IDを指定します。
     */
    public SakashoProductCriteria(int currencyId) {
        this.currencyId = currencyId;
    }

    /**
     * Leaves currencyId at 0 until setCurrencyId is called.
     */
    public SakashoProductCriteria() {
    }

    /**
     * 商品タイプ
     * @hide
     */
    public int productType;

    /**
     * 通貨ID
     */
    public int currencyId;

    /**
     * 商品マスタグループ名
     * @hide
     */
    public String masterGroupName;

    /**
     * ラベル
     */
    public Integer label;

    public int getCurrencyId() {
        return currencyId;
    }

    public Integer getLabel() {
        return label;
    }

    public String getMasterGroupName() {
        return masterGroupName;
    }

    public int getProductType() {
        return productType;
    }

    public SakashoProductCriteria setCurrencyId(int i) {
        currencyId = i;
        return this;
    }

    public SakashoProductCriteria setLabel(Integer i) {
        label = i;
        return this;
    }

    public SakashoProductCriteria setMasterGroupName(String s) {
        masterGroupName = s;
        return this;
    }

    public SakashoProductCriteria setProductType(int i) {
        productType = i;
        return this;
    }
}
