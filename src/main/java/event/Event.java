/*
 * Immutable pair of a Class token and a payload; the constructor passes both through checkNotNull
 * before storing them, and toString prints both.
 */
package event;

import util.Preconditions;

public class Event<T> {
    private final Class<T> type;

    /** Nonnull. */
    private final T payload;

    public Event(Class<T> type, T payload) {
        this.type = Preconditions.checkNotNull(type);
        this.payload = Preconditions.checkNotNull(payload);
    }

    public T getPayload() {
        return payload;
    }

    public Class<T> getType() {
        return type;
    }

    @Override
    public String toString() {
        return String.format("Event{type: %s, payload: %s}", type, payload);
    }
}
