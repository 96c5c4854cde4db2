package net.daldanor.sdk.unreal;

/**
 * Bridge to an Unreal Engine game; the game's native code implements the callback.
 */
public class OrcaUnreal {
	/**
	 * The game's native library must be loaded first, or the call throws UnsatisfiedLinkError.
	 */
	public static native void unrealCallback(String message);
}
