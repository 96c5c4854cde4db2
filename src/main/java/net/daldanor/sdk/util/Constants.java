package net.daldanor.sdk.util;

/**
 * Process-wide switches of the SDK.
 */
public class Constants {
	/** Set once the init answer has allowed this device to use the SDK. */
	public static boolean IS_SET_CONFIGURE = false;
	/** Colours the floating icon's frame, to see its bounds while developing. */
	public static boolean IS_DEBUG_ICON = false;
}
