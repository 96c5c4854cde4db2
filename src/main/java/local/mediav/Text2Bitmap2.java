/*
 * Renders a string in white onto an alpha-only bitmap sized to the text, or only measures its
 * width, after searching for the text size whose rounded ascent plus descent equals the requested
 * pixel height. Typefaces are loaded from the app assets and cached by name in two parallel arrays
 * of eight. Char2Bitmap keeps only one bitmap alive, recycling the one it returned before.
 */
package local.mediav;

import android.app.NativeActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

public class Text2Bitmap2 {
	/**
	 * Recycled on the next Char2Bitmap call, so a caller must finish with one result before asking
	 * for another.
	 */
	private static Bitmap cachedBitmap = null;
	private static String fontNames[] = new String[8];
	private static Typeface typefaces[] = new Typeface[8];
	private static int fontCount = 0;


	static Bitmap Char2Bitmap(String characters, int fontSize, String fontName, NativeActivity activity) {
		int targetFontSize = fontSize;
		int height;
		Paint.FontMetrics metrics;
		int width;
		
		Paint paint = new Paint();
		paint.setColor(0xffffffff);
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTypeface(loadTypeface(fontName, activity));
		float pixelFontSize = fontSize;
		float lo = 0, hi = Float.MAX_VALUE;
		// Rescale the text size until ascent + descent matches the requested pixel height
		do
		{
			paint.setTextSize(pixelFontSize);
			metrics = paint.getFontMetrics();
			// Rounded to the nearest pixel: an ascent of -18.5 and a descent of 4.7 give 23.7, so
			// 23.
			height = (int)(Math.abs(metrics.ascent) + Math.abs(metrics.descent) + 0.5f);
			if (height < targetFontSize) lo = pixelFontSize; else if (height > targetFontSize) hi = pixelFontSize;
			// Scales the size by target/measured, for example 20 * 20/23 ≈ 17.4 when a 20 px
			// request measures 23. If rounding makes the height alternate around the target, the
			// size is halved within the sizes already tried until it can narrow no further.
			pixelFontSize *= targetFontSize / (float)height;
			if (pixelFontSize <= lo || pixelFontSize >= hi)
				pixelFontSize = lo + (hi - lo) / 2;

		} while (height != targetFontSize && pixelFontSize > lo && pixelFontSize < hi);
		width = (int)(paint.measureText(characters) + 0.5f);
		// An empty string measures 0 wide, so no bitmap is made and null is returned.
		if (width == 0 || height == 0)
			return null;
		if (cachedBitmap != null && cachedBitmap != null)
			cachedBitmap.recycle();
		cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
		Canvas canvas = new Canvas(cachedBitmap);
		// Baseline at height minus descent, so descenders end at the bottom edge.
		canvas.drawText(characters, 0, (float)height - metrics.descent, paint);

		return cachedBitmap;
	}

	/**
	 * Same size search as Char2Bitmap, but returns only the rounded width and allocates no bitmap.
	 */
	static int Char2BitmapW(String characters, int fontSize, String fontName, NativeActivity activity) {
		int targetFontSize = fontSize;
		int height;

		Paint paint = new Paint();
		paint.setColor(0xffffffff);
		paint.setAntiAlias(true);
		paint.setTypeface(loadTypeface(fontName, activity));
		paint.setSubpixelText(true);
		paint.setStyle(Paint.Style.FILL);
		float pixelFontSize = fontSize;
		float lo = 0, hi = Float.MAX_VALUE;
		do
		{
			paint.setTextSize(pixelFontSize);
			Paint.FontMetrics metrics = paint.getFontMetrics();
			height = (int)(Math.abs(metrics.ascent) + Math.abs(metrics.descent) + 0.5f);
			if (height < targetFontSize) lo = pixelFontSize; else if (height > targetFontSize) hi = pixelFontSize;
			pixelFontSize *= targetFontSize / (float)height;
			if (pixelFontSize <= lo || pixelFontSize >= hi)
				pixelFontSize = lo + (hi - lo) / 2;

		} while (height != targetFontSize && pixelFontSize > lo && pixelFontSize < hi);
		return (int)(paint.measureText(characters) + 0.5f);
	}

	/**
	 * An empty name gives the default typeface; once eight names are cached, new names also get
	 * the default and are not stored.
	 */
	private static Typeface loadTypeface(String fontName, NativeActivity activity) {
		if (fontName.length() == 0)
			return Typeface.DEFAULT;
		for(int i = 0; i < fontCount; i++)
			if (fontName.equals(fontNames[i]))
				return typefaces[i];
		if (fontCount >= 8) {
			android.util.Log.e("Text2Bitmap2", "Fonts limit exceeded!");
			return Typeface.DEFAULT;
		}

		fontNames[fontCount] = fontName;
		typefaces[fontCount] = Typeface.createFromAsset(activity.getAssets(), fontName);
		return typefaces[fontCount++];
	}
}
