package com.google.android.gms.common;

/**
 * Stand-in for Play services' exception (Google's repository is not served here): Play services
 * are missing on the device; errorCode is a ConnectionResult code.
 */
public final class GooglePlayServicesNotAvailableException extends Exception {
	public final int errorCode;

	public GooglePlayServicesNotAvailableException(int errorCode) {
		this.errorCode = errorCode;
	}
}
