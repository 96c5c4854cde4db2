package unnamed;

/**
 * Runs work that waits for nothing but the caller: the callback is told of success at once.
 */
public final class TaskRunner2 {
    private TaskRunner2() {}

    public static void execute(ResponseCallback callback) {
        callback.onSuccess(0, new StringPair[0], ArrayJoiner.EMPTY);
    }
}
