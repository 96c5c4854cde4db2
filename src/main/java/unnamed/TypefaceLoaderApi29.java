/*
 * Builds Typefaces with the android.graphics.fonts Font, FontFamily and
 * Typeface.CustomFallbackBuilder classes instead of temporary files. A list of resource fonts or
 * of URI fonts is turned into one FontFamily, skipping fonts that fail to load, and the requested
 * style picks the face. A single font resource keeps its own style. Failures give null, and the
 * base class's style matching is replaced by an exception.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import androidx.core.provider.FontsContractCompat.FontInfo;
import font.FontResourceParser;
import font.FontResourceParser.FontFamilyFiles;

/**
 * android.graphics.fonts の API を使ってフォントを読み込むクラス
 */
public class TypefaceLoaderApi29 extends TypefaceLoader {
	@Override
	public Typeface createFromFontInfo(Context context,FontFamilyFiles data,Resources res,int style) {
		Typeface typeface = null;
		try
		{
			FontFamily.Builder family = null;
			FontResourceParser.FontFile[] fonts =data.getFonts();
			for (FontResourceParser.FontFile font : fonts) {
				try {
					// Each resource font carries its declared weight, slant, TTC index and
					// variation settings. A font that throws IOException is skipped, and the rest
					// still load.
					Font f = new Font.Builder(res, font.getResourceId())
							.setWeight(font.getWeight())
							.setSlant(font.isItalic()?FontStyle.FONT_SLANT_ITALIC:FontStyle.FONT_SLANT_UPRIGHT)
							.setTtcIndex(font.getTtcIndex())
							.setFontVariationSettings(font.getVariationSettings())
							.build();
					// The first font that loads starts the family builder, because
					// FontFamily.Builder needs one font to be constructed; later fonts are added
					// to it.
					if (family == null) {
						family = new FontFamily.Builder(f);
					} else {
						family.addFont(f);
					}
				} catch (IOException ignored) {
				}
			}
			if (family == null) {
				return null;
			}
			// Style bits map to a FontStyle: BOLD gives weight 700 instead of 400 and ITALIC gives
			// italic slant, so BOLD_ITALIC asks the family for 700 italic.
			FontStyle fontStyle = new FontStyle(((style & Typeface.BOLD) != 0) ? FontStyle.FONT_WEIGHT_BOLD
					: FontStyle.FONT_WEIGHT_NORMAL, (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC
					: FontStyle.FONT_SLANT_UPRIGHT);
			typeface = new Typeface.CustomFallbackBuilder(family.build()).setStyle(fontStyle)
					.build();

		}catch (Exception e){
			// Any other exception, for example addFont rejecting a font whose style is already
			// present, gives null, the same result as when no font loaded.
			typeface =null;
		}
		return typeface;
	}
	@Override
	public Typeface createFromFontFiles(Context context, CancellationSignal signal,FontInfo[] files,int style) {
		ContentResolver resolver = context.getContentResolver();
		Typeface typeface = null;
		try
		{
			FontFamily.Builder family = null;
			for (FontInfo font : files) {
				// Each descriptor is opened read-only with the cancellation signal and closed by
				// try-with-resources after its Font is built. A FileNotFoundException skips only
				// that font, while a cancellation surfaces as an exception caught below and gives
				// null.
				try (ParcelFileDescriptor fd = resolver.openFileDescriptor(font.getUri(), "r", signal)) {
					if (fd == null) {
						continue;
					}
					Font f = new Font.Builder(fd)
							.setWeight(font.getWeight())
							.setSlant(font.isItalic()?FontStyle.FONT_SLANT_ITALIC:FontStyle.FONT_SLANT_UPRIGHT)
							.setTtcIndex(font.getTtcIndex())
							.build();
					if (family == null) {
						family = new FontFamily.Builder(f);
					} else {
						family.addFont(f);
					}
				} catch (IOException ignored) {
				}
			}
			if (family == null) {
				return null;
			}
			FontStyle fontStyle = new FontStyle(((style & Typeface.BOLD) != 0) ? FontStyle.FONT_WEIGHT_BOLD
					: FontStyle.FONT_WEIGHT_NORMAL, (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC
					: FontStyle.FONT_SLANT_UPRIGHT);
			typeface = new Typeface.CustomFallbackBuilder(family.build()).setStyle(fontStyle)
					.build();
		}catch (Exception e){
			typeface =null;
		}
		return typeface;
	}

	@Override
	public Typeface createFromResource(Context context, Resources res,int id,String path,int style) {

		Typeface typeface = null;
		try {
			Font baseFont = new Font.Builder(res, id).build();
			FontFamily family = new FontFamily.Builder(baseFont).build();
			typeface = new Typeface.CustomFallbackBuilder(family)
					.setStyle(baseFont.getStyle()).build();
		}catch (Exception e){
			typeface = null;
		}
		return typeface;
	}

	@Override
	protected FontInfo matchFont(FontInfo[] fonts,int requestedStyle)  {
		throw  new RuntimeException("Do not use this function in API 29 or later.") ;
	}

}
