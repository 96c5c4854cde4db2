package jp.obtarel.sakasho.api;

/**
 * インベントリの検索条件.<br>
 * 全部任意.
 */
public class SakashoInventoryCriteria {
    
    public boolean onlyUnreceived;
    /**
     * Defaulting to ALL (-1) means a fresh criteria object applies no type filter. onlyUnreceived
     * defaults to false and types to null.
     */
    public int type = SakashoInventory.InventoryType.ALL;
    public int[] types;

    /**
     * 未受取のもののみを対象とするかを返す.
     * @return 未受取のもののみを対象とするならtrue
     */
    public boolean getOnlyUnreceived() {
        return onlyUnreceived;
    }

    /**
     * 取得したいインベントリのタイプを返す.
     * @return インベントリのタイプ
     */
    public int getType() {
        return type;
    }

    /**
     * 取得したいインベントリのタイプの配列を返す.
     * @return インベントリのタイプの配列
     */
    public int[] getTypes() {
        // The array is returned as stored, not copied, so changes made through it affect this
        // criteria object.
        return types;
    }

    /**
     * 未受取のインベントリのみを対象とするかを設定する
     * <br>(未設定でも可)
     * @param onlyUnreceived trueで、未受取のもののみ対象とする (任意)
     * @return SakashoInventoryCriteria(チェーン記述可)
     */
    public SakashoInventoryCriteria setOnlyUnreceived(boolean onlyUnreceived) {
        this.onlyUnreceived = onlyUnreceived;
        return this;
    }

    /**
     * 取得したいインベントリのタイプを指定する
     * <br>(未設定でも可. 省略した場合、すべてのインベントリを取得します)
     * @param type インベントリのタイプ
     * @return SakashoInventoryCriteria(チェーン記述可)
     */
    public SakashoInventoryCriteria setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * 取得したいインベントリのタイプを指定する.<br>
     * (未設定でも可)
     * @param types インベントリのタイプの配列
     * @return SakashoInventoryCriteria(チェーン記述可)
     */
    public SakashoInventoryCriteria setTypes(int[] types) {
        // The array is stored by reference, not copied.
        this.types = types;
        return this;
    }
}
