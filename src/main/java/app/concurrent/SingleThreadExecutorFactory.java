/*
 * Each createExecutor call returns a new scheduled executor that runs its tasks one at a time on a
 * single thread.
 */
package app.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

final class SingleThreadExecutorFactory implements ExecutorProvider.ExecutorFactory {
    @Override
    public final ScheduledExecutorService createExecutor() {
        return Executors.newSingleThreadScheduledExecutor();
    }
}
