/*
 * Fills a player id and an optional list of counter master names from a JSON object.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerInfo {

    public int playerId;

    public String[] playerCounterMasterNames;

    public void parseJson(JSONObject object) throws JSONException {
        // getInt throws JSONException when playerId is missing, leaving the names untouched.
        playerId = object.getInt("playerId");
        JSONArray counterMasterNames = object.optJSONArray("playerCounterMasterNames");
        if (counterMasterNames != null) {
            int length = counterMasterNames.length();
            playerCounterMasterNames = new String[length];
            for (int i = 0; i < length; i++) {
                playerCounterMasterNames[i] = counterMasterNames.getString(i);
            }
        } else {
            // An absent array resets names from any earlier parse to null.
            playerCounterMasterNames = null;
        }
    }
}
