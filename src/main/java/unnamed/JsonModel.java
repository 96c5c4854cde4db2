/*
 * Base for models read from JSON: parseJson fills the model, getResult returns the parsed
 * ServerEnvironment.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Json読み込み用のモデル
 */
public abstract class JsonModel {

    public abstract ServerEnvironment getResult();

    /**
     * jsonから値を取り出す
     */
    public abstract void parseJson(JSONObject jo);

    /**
     * データを読み込むためのTagを返す
     */
    public abstract String getTag();

    /**
     * キーを取得する
     */
    public abstract String getKey();
}
