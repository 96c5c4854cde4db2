package local.mediav;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediavHelpersTest {

	@Test
	public void textToBitmapHasTheRequestedHeightAndMeasuredWidth() {
		Bitmap bitmap = Text2Bitmap2.Char2Bitmap("Score 1200", 24, "", null);
		assertEquals(24, bitmap.getHeight());
		assertEquals(Text2Bitmap2.Char2BitmapW("Score 1200", 24, "", null), bitmap.getWidth());
		assertTrue(bitmap.getWidth() > 24);
		assertEquals(Bitmap.Config.ALPHA_8, bitmap.getConfig());
		int ink = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				ink |= bitmap.getPixel(x, y);
		assertNotEquals(0, ink);
	}

	@Test
	public void textToBitmapEmptyTextAndRecycling() {
		Bitmap first = Text2Bitmap2.Char2Bitmap("A", 16, "", null);
		assertNull(Text2Bitmap2.Char2Bitmap("", 16, "", null));
		assertFalse(first.isRecycled());
		Text2Bitmap2.Char2Bitmap("B", 16, "", null);
		assertTrue(first.isRecycled());
	}

	@Test
	public void sharedPrefAndStorage() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPref.Save(context, "player", "Alice");
		SharedPref.Save(context, "stage", "3");
		assertEquals("Alice", SharedPref.Get(context, "player"));
		SharedPref.Del(context, "player");
		assertEquals("", SharedPref.Get(context, "player"));
		assertEquals("3", SharedPref.Get(context, "stage"));
		SharedPref.DelAll(context);
		assertEquals("", SharedPref.Get(context, "stage"));

		assertEquals("com.dena.a12021245", Storage.GetPackageName(context));
		assertEquals(context.getFilesDir().getPath(), Storage.GetInternalFilesDirPath(context));
		assertTrue(Storage.GetObbFilesDirPath(context).endsWith("/Android/obb/com.dena.a12021245"));
		assertEquals("main.100", Storage.GetObbMainFileName(context));
		assertEquals("patch.100", Storage.GetObbPatchFileName(context));
	}

	@Test
	public void sslRequestPostsAndReadsTheAnswer() throws Exception {
		LoopbackHttpsServer server = new LoopbackHttpsServer();
		String base = "https://alice:pw@127.0.0.1:" + server.port();
		assertEquals(200, SSLNetwork.SendSSLRequest(base + "/echo?stage=3", "score=120".getBytes(), 0, 0));
		assertEquals("POST /echo?stage=3 user=alice body=score=120", new String(SSLNetwork.getResponse()));
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
			out.write("score=120".getBytes());
		}
		assertEquals(200, SSLNetwork.SendSSLRequest(base + "/echo?stage=3", zipped.toByteArray(), 0, 1));
		assertEquals("POST /echo?stage=3 user=alice body=score=120", new String(SSLNetwork.getResponse()));

		assertEquals(404, SSLNetwork.SendSSLRequest(base + "/missing", null, 1, 0));
		assertNull(SSLNetwork.getResponse());
		server.stop();
		assertEquals(-1, SSLNetwork.SendSSLRequest(base + "/echo", null, 1, 0));
		assertEquals(-1, SSLNetwork.getResponseCode());
	}
}
