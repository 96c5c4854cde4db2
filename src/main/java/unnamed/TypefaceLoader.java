/*
 * Creates Typeface objects by copying a stream or font resource to a temporary file, loading it
 * with Typeface.createFromFile and deleting the file afterwards, returning null on failure. It
 * also picks the closest FontInfo for a requested style through a generic scoring routine that
 * reads weight and italic flag via StyleAccessor. TypefaceLoaderApi29 overrides the
 * FontFamilyFiles and FontInfo-array entry points.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

import androidx.core.provider.FontsContractCompat.FontInfo;
import font.FontResourceParser.FontFamilyFiles;

/**
 * フォントを一時ファイル経由で読み込むクラス
 */
class TypefaceLoader {

	@SuppressLint("BanConcurrentHashMap")
	private ConcurrentHashMap<Long, FontFamilyFiles> fontCache =new ConcurrentHashMap<Long, FontFamilyFiles>();

	private interface StyleAccessor<T> {
		int getWeight(T font);
		boolean isItalic(T font);
	}

	// 太さの差を重く、斜体の不一致を軽く見て、最も近いフォントを選ぶ
	private static <T> T selectBestFont(T[] fonts, int style, StyleAccessor<T> accessor) {
		// Example: style BOLD targets weight 700 upright, so a 700 italic font scores 1 and a 600
		// upright font scores 200, and the italic one wins. Any weight difference costs at least
		// 2, so an italic mismatch only breaks ties between equal weight distances. On equal
		// scores the earlier font is kept, and an empty array gives null.
		int targetWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
		boolean targetItalic = (style & Typeface.ITALIC) != 0;
		T bestFont = null;
		int bestScore = Integer.MAX_VALUE;
		for (T font : fonts) {
			int score = Math.abs(accessor.getWeight(font) - targetWeight) * 2 +
					(accessor.isItalic(font) == targetItalic ? 0 : 1);
			if (bestFont == null || bestScore > score) {
				bestFont = font;
				bestScore = score;
			}
		}
		return bestFont;
	}

	protected Typeface createFromStream(Context context, InputStream is) {
		File file = FontFileUtil.createTempFile(context);
		if (file == null) {
			return null;
		}
		try {
			if (!FontFileUtil.copyStreamToFile(file, is)) {
				return null;
			}
			return Typeface.createFromFile(file.getPath());
		} catch (RuntimeException e) {
			return null;
		} finally {
			// Once the temporary file exists, this block deletes it on every path, including the
			// null returns.
			file.delete();
		}
	}

	 public Typeface createFromResource(Context context, Resources res,int id,String path,int style) {
		File file = FontFileUtil.createTempFile(context);
		if (file == null) {
			return null;
		}
		try {
			if (!FontFileUtil.writeResourceToFile(file, res, id)) {
				return null;
			}
			return Typeface.createFromFile(file.getPath());
		} catch (RuntimeException e) {
			return null;
		} finally {
			file.delete();
		}
	};

	public Typeface createFromFontInfo(Context context,FontFamilyFiles data,Resources res,int style) {
		throw null;
	}
	public Typeface createFromFontFiles(Context context, CancellationSignal signal,FontInfo[] files,int style) {
		throw null;
	}

	protected FontInfo matchFont(FontInfo[] fonts,int requestedStyle)  {
			return selectBestFont(fonts, requestedStyle, new StyleAccessor<FontInfo>() {
				@Override
				public int getWeight(FontInfo font) {
					return font.getWeight();
				}
				@Override
				public boolean isItalic(FontInfo font) {
					return font.isItalic();
				}
			});
	}
}
