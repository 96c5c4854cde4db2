package local.mediav;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Paint;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = ShadowSSLCertificateSocketFactory.class)
public class MediavHelpersTest {
	@Test(timeout = 20000)
	public void legacy() throws Exception {
		Paint p = new Paint(); p.setTextSize(20);
		Paint.FontMetrics m = p.getFontMetrics();
		System.out.println("INFO legacy ascent=" + m.ascent + " descent=" + m.descent + " w=" + p.measureText("Hello"));
	}
	@Test(timeout = 100000)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void nativeMode() throws Exception {
		Paint p = new Paint(); p.setTextSize(20);
		Paint.FontMetrics m = p.getFontMetrics();
		System.out.println("INFO native ascent=" + m.ascent + " descent=" + m.descent + " w=" + p.measureText("Hello"));
		for (int s = 4; s <= 120; s++) {
			final int size = s;
			Thread t = new Thread(() -> { Bitmap b = Text2Bitmap2.Char2Bitmap("Hello, world", size, "", null); System.out.println("INFO size " + size + " -> " + b.getWidth() + "x" + b.getHeight() + " W=" + Text2Bitmap2.Char2BitmapW("Hello, world", size, "", null)); });
			t.setDaemon(true); t.start(); t.join(2000);
			if (t.isAlive()) System.out.println("INFO size " + size + " HANGS");
		}
	}
}
