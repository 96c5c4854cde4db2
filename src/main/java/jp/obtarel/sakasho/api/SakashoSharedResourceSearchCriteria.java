package jp.obtarel.sakasho.api;

/**
 * 共有リソースの検索条件を表すクラス.
 */
public class SakashoSharedResourceSearchCriteria {
    /**
     * The fields are public, so callers may set them directly and bypass the chained setters.
     */
    public int type;

    public String resourceValue;

    /**
     * Defaults to 0, which equals SearchOp.EQUAL, so an unset operator searches for an exact
     * match.
     */
    public int searchOp;

    /**
     * 共有リソースのtypeを取得.
     * @return 共有リソースのtype
     */
    public int getType() {
        return type;
    }

    /**
     * 共有リソースのvalueを取得.
     * @return 共有リソースのvalue
     */
    public String getResourceValue() {
        return resourceValue;
    }

    /**
     * 共有リソースの検索オペレータ.{@link SakashoSharedResource.SearchOp}の定数を参照.
     * @return 共有リソースの検索オペレータ
     */
    public int getSearchOp() {
        return searchOp;
    }

    /**
     * 共有リソースのtypeを指定.
     * @param type 共有リソースのtype
     * @return {@link SakashoSharedResourceSearchCriteria}インスタンス
     */
    public SakashoSharedResourceSearchCriteria setType(int type) {
        // Each setter returns this, so calls can be chained, for example new
        // SakashoSharedResourceSearchCriteria().setType(1).setSearchOp(SearchOp.FORWARD_MATCH).
        this.type = type;
        return this;
    }

    /**
     * 共有リソースのvalueを指定.
     * @param resourceValue 共有リソースのvalue
     * @return {@link SakashoSharedResourceSearchCriteria} インスタンス
     */
    public SakashoSharedResourceSearchCriteria setResourceValue(String resourceValue) {
        this.resourceValue = resourceValue;
        return this;
    }

    /**
     * 共有リソースの検索オペレータを指定.{@link SakashoSharedResource.SearchOp}の定数を参照.
     * @param searchOp 共有リソースの検索オペレータ
     * @return {@link SakashoSharedResourceSearchCriteria} インスタンス
     */
    public SakashoSharedResourceSearchCriteria setSearchOp(int searchOp) {
        this.searchOp = searchOp;
        return this;
    }
}
