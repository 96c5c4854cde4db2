package net.daldanor.sdk.floating;

import android.graphics.Point;

/**
 * A position of the floating icon, together with the icon's size in pixels.
 */
public class IconPoint extends Point {
	public final int width;
	public final int height;

	/**
	 * x and y start at 0 and are set later; the size never changes.
	 */
	public IconPoint(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
