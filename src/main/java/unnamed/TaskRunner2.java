package unnamed;

import jp.obtarel.sakasho.core.SakashoSystem;

/**
 * Runs work that waits for nothing but the caller: the callback is told of success at once.
 */
public final class TaskRunner2 {
    private TaskRunner2() {}

    public static void execute(ResponseCallback callback) {
        // The callback gets status 0, no headers and an empty body. Nothing goes over the network,
        // and the callback runs on the caller's thread before execute returns.
        callback.onSuccess(0, new StringPair[0], ArrayJoiner.EMPTY);
    }

    /**
     * Work for the SDK's threads.
     */
    public interface Task extends Runnable {
    }

    /**
     * Runs the task on the SDK's worker thread, after the work already posted there.
     */
    public static void execute(Task task) {
        SakashoSystem.postToWorkerThread(task);
    }

    /**
     * Runs the task on the SDK's wait thread, where a task may wait for work done on the worker
     * thread.
     */
    public static void schedule(Task task) {
        // Work that blocks belongs here, not on the worker thread it waits for.
        SakashoSystem.postToWaitThread(task);
    }

    /**
     * The advertising id that SakashoSystem.initialize looked up, or null (none yet, or the user
     * limits ad tracking).
     */
    public static String getAdvertisingId() {
        return SakashoSystem.getAdvertisingId();
    }
}
