package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult (Google's repository is not served here): the
 * outcome of a failed connection that ConnectionClient.ConnectionListener.onError receives. The
 * project's code reads none of its members.
 */
public final class ConnectionResult {
}
