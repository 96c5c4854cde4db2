package unnamed;

/**
 * One entry of a multiple player-counter update: whose counter, which master, and by how much.
 */
public final class CounterUpdate {
    public int playerId;
    public String playerCounterMasterName;
    /**
     * The change applied to the counter, not its new value.
     */
    public int countDelta;
}
