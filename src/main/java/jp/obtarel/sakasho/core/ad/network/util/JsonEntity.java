package jp.obtarel.sakasho.core.ad.network.util;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * A request body holding JSON text, sent as UTF-8 with the content type application/json.
 */
public class JsonEntity extends StringEntity {
    public JsonEntity(String json) throws UnsupportedEncodingException {
        // The text is encoded as UTF-8, matching the charset named in the content type.
        super(json, "UTF-8");
        setContentType("application/json; charset=utf-8");
    }
}
