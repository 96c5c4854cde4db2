/*
 * A GameEvent with the fixed id "_RESUME" whose isPcDevice always returns true, which can also be
 * rebuilt from JSON.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResumeEvent extends GameEvent {
    @Override
    protected final boolean isPcDevice() {
        return true;
    }

    public ResumeEvent() {
        super("dummy");
        this.eventId = "_RESUME";
    }

    /**
     * Restores the fields from JSON instead of taking the dummy name and the fixed id.
     */
    protected ResumeEvent(JSONObject json) throws JSONException {
        restoreFromJson(json);
    }
}
