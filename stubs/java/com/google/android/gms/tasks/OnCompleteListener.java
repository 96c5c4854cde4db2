package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' OnCompleteListener (Google's repository is not served here): told
 * when a Task is complete.
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
