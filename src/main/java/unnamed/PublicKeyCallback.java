package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Told of the key data in a server answer; SakashoSystem.notifyListeners calls each in turn.
 */
public interface PublicKeyCallback {
    /**
     * Reading the JSON may throw JSONException, which this method declares rather than handles.
     */
    void handle(JSONObject json) throws JSONException;
}
