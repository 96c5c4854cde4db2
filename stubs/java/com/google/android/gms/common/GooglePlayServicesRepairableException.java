package com.google.android.gms.common;

/**
 * Stand-in for Play services' exception (Google's repository is not served here): Play services
 * are present but need an update or to be enabled. The stand-ins never throw it; callers catch it.
 */
public class GooglePlayServicesRepairableException extends Exception {
}
