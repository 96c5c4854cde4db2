/*
 * Lazily creates one shared executor factory: the first getFactory call builds a
 * SingleThreadExecutorFactory, and every later call returns that same instance.
 */
package app.concurrent;

import java.util.concurrent.ScheduledExecutorService;

public class ExecutorProvider {
    public interface ExecutorFactory {
        ScheduledExecutorService createExecutor();
    }
    private static ExecutorFactory factory = null;
    public static synchronized ExecutorFactory getFactory() {
        if (factory == null) {
            factory = new SingleThreadExecutorFactory();
        }
        return factory;
    }
}
