/*
 * Static helpers for reading optional values from org.json objects and for keeping only chosen
 * keys. Any key that starts with "SAKASHO_" is always kept. parseSakashoParams first decodes a raw
 * request body with ArrayJoiner.decode, then filters it.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

import jp.obtarel.sakasho.core.SakashoSystem;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * Returns null only when the key is present and holds JSON null; a missing key still reaches
     * getString, which throws JSONException.
     */
    public static String getStringOrNull(JSONObject jsonObject, String key) throws JSONException {
        String ret = null;
        if (jsonObject.has(key) && jsonObject.isNull(key)) {
            return ret;
        } else {
            return jsonObject.getString(key);
        }
    }

    public static String optStringOrDefault(JSONObject jsonObject, String key, String defaultValue) {
        // isNull is true both for a missing key and for an explicit null, so either case gives
        // defaultValue.
        if (jsonObject.isNull(key)) {
            return defaultValue;
        } else {
            return jsonObject.optString(key);
        }
    }

    /**
     * 指定されたキーと SAKASHO パラメーターのみを抽出する
     *
     * @param jsonObject 元の JSON オブジェクト
     * @param extractKeys 抽出するキーの一覧
     * @param withSakashoParams 未使用
     * @return 抽出された JSON オブジェクト
     * @throws JSONException JSON に関する例外が発生した場合
     */
    public static JSONObject filterKeys(JSONObject jsonObject,
                                        Set<String> extractKeys,
                                        boolean withSakashoParams) throws JSONException {
        JSONObject ret = new JSONObject();

        Iterator<String> keys = jsonObject.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            // A key is copied when it is listed or has the prefix; withSakashoParams is not read
            // anywhere in the method.
            if (extractKeys.contains(key) || key.startsWith("SAKASHO_")) {
                ret.put(key, jsonObject.get(key));
            }
        }

        return (ret);
    }

    /**
     * SAKASHO パラメータを抽出する.
     *
     * @param data リクエストデータ
     * @return パラメータ
     */
    public static JSONObject parseSakashoParams(final byte[] data) {
        JSONObject ret = new JSONObject();
        // Null or empty data gives an empty object, and a body that fails to parse is caught and
        // also returns an empty object.
        if (data != null && data.length > 0) {
            String requestBodyStr = ArrayJoiner.decode(data);
            try {
                JSONObject requestBody = new JSONObject(requestBodyStr);
                for (Iterator<String> iterator = requestBody.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    if (key.startsWith("SAKASHO_")) {
                        ret.put(key, requestBody.get(key));
                    }
                }
            } catch (JSONException e) {
                // リクエストのJSONの解釈をする際にエラーが発生しました
                SakashoSystem.getPlatform();
            }
        }

        return (ret);
    }

    public static Integer getIntegerOrNull(JSONObject jsonObject, String key) {
        Integer ret = null;
        // A missing or null key gives null; any other value goes through optInt, which returns 0
        // for a value that cannot be read as an int, such as "abc".
        if (jsonObject.isNull(key)) {
            return ret;
        } else {
            return jsonObject.optInt(key);
        }
    }
}
