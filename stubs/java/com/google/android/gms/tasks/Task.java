package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Task (Google's repository is not served here): the result of a
 * sign-in call. The stand-in's tasks are complete when made, holding either a result or the
 * exception that ended them.
 */
public final class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** The result; a failed task throws its exception, wrapped. */
    public T getResult() {
        if (exception != null) {
            // Play services throws RuntimeExecutionException for a failed task; this stub throws
            // IllegalStateException.
            throw new IllegalStateException(exception);
        }
        return result;
    }

    /** The result; a failed task throws its exception when it is of the given type. */
    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (exception != null && type.isInstance(exception)) {
            throw type.cast(exception);
        }
        return getResult();
    }

    /** The task is already complete, so the listener is told at once. */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
