/*
 * A GameEvent with the fixed id "_LAUNCH" whose isPcDevice always returns true.
 */
package unnamed;

public class LaunchEvent extends GameEvent {
    @Override
    protected final boolean isPcDevice() {
        return true;
    }

    public LaunchEvent() {
        super("dummy");
        this.eventId = "_LAUNCH";
    }
}
