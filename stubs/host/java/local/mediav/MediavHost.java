/*
 * The host's part for local.mediav: plays the game that starts the web view and text box with
 * intents and calls the helpers, one line of the input file (-Dmediav.input) at a time, and
 * prints what the screens show and hand back. Under Robolectric, whose WebView loads nothing, it
 * also plays the page engine: the first page finishing, a failed page, a followed link.
 */
package local.mediav;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import com.dena.a12021245.R;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediavHost {
	private MyNativeActivity game;
	private LoopbackHttpsServer server;

	@Test
	public void run() throws Exception {
		game = Robolectric.buildActivity(MyNativeActivity.class).get();
		server = new LoopbackHttpsServer();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("mediav.input", "examples/mediav.txt")))) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			String[] call = line.split(" ", 2);
			String rest = call.length > 1 ? call[1] : "";
			switch (call[0]) {
				case "webview": webView(rest.split(" ")); break;
				case "textbox": textBox(rest); break;
				case "bitmap": bitmap(rest); break;
				case "pref": pref(rest.split(" ", 3)); break;
				case "storage": storage(); break;
				case "https": https(rest.split(" ", 4)); break;
				default: System.out.println("  unknown call " + call[0]);
			}
		}
		server.stop();
	}

	/** webview URL ACTION...: the close area that the game sets up is 0,0 to 64,64. */
	private void webView(String[] words) {
		MyNativeActivity.webviewopen = true;
		WebViewActivity.SetupWebView(0, 0, -1, -1, true, 0, 0, 64, 64, -1);
		WebViewActivity.setURL(words[0]);
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		WebView webView = activity.findViewById(R.id.webView);
		ShadowWebView web = shadowOf(webView);
		WebViewClient client = web.getWebViewClient();
		String url = web.getLastLoadedUrl();
		web.pushEntryToHistory(url);
		client.onPageFinished(webView, url);
		System.out.println("  shows " + url + buttons(activity));
		for (int i = 1; i < words.length && !activity.isFinishing(); i++) {
			String action = words[i];
			if (action.equals("reload")) {
				activity.findViewById(R.id.reloadbutton).performClick();
				System.out.println("  reload: reloads " + web.getReloadInvocations() + " time(s)");
			} else if (action.equals("back")) {
				int before = web.getGoBackInvocations();
				activity.findViewById(R.id.backbutton).performClick();
				System.out.println("  back: " + (web.getGoBackInvocations() > before ? "goes back" : "stays, no history"));
			} else if (action.equals("close")) {
				activity.findViewById(R.id.closebutton).performClick();
			} else if (action.equals("error")) {
				client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host not found", url);
				System.out.println("  error: page cleared to \"" + web.getLastLoadData().data + "\"" + buttons(activity));
			} else if (action.startsWith("link=")) {
				String link = action.substring(5);
				if (client.shouldOverrideUrlLoading(webView, link)) {
					Intent started = shadowOf(activity).getNextStartedActivity();
					if (started != null)
						System.out.println("  link: hands " + started.getDataString() + " to " + started.getAction());
				} else {
					webView.loadUrl(link);
					web.pushEntryToHistory(link);
					client.onPageFinished(webView, link);
					System.out.println("  link: shows " + link + buttons(activity));
				}
			} else if (action.startsWith("tap=")) {
				String[] xy = action.substring(4).split(",");
				float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
				long now = SystemClock.uptimeMillis();
				activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				activity.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
				if (!activity.isFinishing())
					System.out.println("  tap " + xy[0] + "," + xy[1] + ": outside the close area");
			}
		}
		if (activity.isFinishing())
			System.out.println("  returns " + result(activity, "clickedurl") + ", webviewopen=" + MyNativeActivity.webviewopen);
	}

	private static String buttons(Activity activity) {
		return ", back " + (activity.findViewById(R.id.backbutton).isEnabled() ? "enabled" : "disabled");
	}

	private static String result(Activity activity, String extra) {
		Intent data = shadowOf(activity).getResultIntent();
		return (shadowOf(activity).getResultCode() == Activity.RESULT_OK ? "OK " : "code " + shadowOf(activity).getResultCode() + " ")
				+ extra + "=\"" + (data == null ? null : escape(data.getStringExtra(extra))) + "\"";
	}

	private static String escape(String text) {
		return text.replace("\n", "\\n");
	}

	/** textbox MAXLINES TEXT | TYPED: shows TEXT, the user types TYPED at the end and confirms. */
	private void textBox(String rest) {
		String[] parts = rest.replace("\\n", "\n").split(" \\| ", 2);
		String[] head = parts[0].split(" ", 2);
		int maxLines = Integer.parseInt(head[0]);
		TextBoxActivity.SetupTextBox(10, 20, 400, 200, 3, head.length > 1 ? head[1] : "", "", 24, game, maxLines);
		TextBoxActivity activity = Robolectric.buildActivity(TextBoxActivity.class).setup().get();
		EditText editText = activity.findViewById(R.id.editText);
		System.out.println("  shows \"" + escape(editText.getText().toString()) + "\", at most " + maxLines + " line(s)");
		if (parts.length > 1) {
			editText.getText().append(parts[1]);
			System.out.println("  types \"" + escape(parts[1]) + "\": shows \"" + escape(editText.getText().toString()) + "\"");
		}
		editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		System.out.println("  returns " + result(activity, "text"));
	}

	/** bitmap SIZE TEXT: the bitmap drawn as rows of '#' where its alpha is over half. */
	private void bitmap(String rest) {
		String[] args = rest.split(" ", 2);
		int size = Integer.parseInt(args[0]);
		String text = args.length > 1 ? args[1] : "";
		int width = Text2Bitmap2.Char2BitmapW(text, size, "", game);
		Bitmap bitmap = Text2Bitmap2.Char2Bitmap(text, size, "", game);
		if (bitmap == null) {
			System.out.println("  no bitmap (width " + width + ")");
			return;
		}
		System.out.println("  " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + bitmap.getConfig() + ", Char2BitmapW " + width);
		for (int y = 0; y < bitmap.getHeight(); y++) {
			StringBuilder row = new StringBuilder("  |");
			for (int x = 0; x < bitmap.getWidth(); x++)
				row.append((bitmap.getPixel(x, y) >>> 24) > 127 ? '#' : ' ');
			System.out.println(row.append('|'));
		}
	}

	/** pref save KEY VALUE, pref get KEY, pref del KEY, pref delall */
	private void pref(String[] args) {
		switch (args[0]) {
			case "save": SharedPref.Save(game, args[1], args.length > 2 ? args[2] : ""); break;
			case "get": System.out.println("  \"" + SharedPref.Get(game, args[1]) + "\""); break;
			case "del": SharedPref.Del(game, args[1]); break;
			case "delall": SharedPref.DelAll(game); break;
		}
	}

	private void storage() {
		System.out.println("  package " + Storage.GetPackageName(game));
		System.out.println("  internal " + Storage.GetInternalFilesDirPath(game));
		System.out.println("  external " + Storage.GetExternalFilesDirPath(game) + ", free " + Storage.GetFreeSpace(game) + " bytes");
		System.out.println("  obb " + Storage.GetObbFilesDirPath(game) + "/" + Storage.GetObbMainFileName(game) + ", " + Storage.GetObbPatchFileName(game));
	}

	/** https METHOD PATH USER:PASSWORD [BODY]: to the https stand-in on 127.0.0.1. */
	private void https(String[] args) {
		String url = "https://" + args[2] + "@127.0.0.1:" + server.port() + args[1];
		byte[] body = args.length > 3 ? args[3].getBytes(StandardCharsets.UTF_8) : null;
		long status = SSLNetwork.SendSSLRequest(url, body, args[0].equals("POST") ? 0 : 1, 0);
		byte[] response = SSLNetwork.getResponse();
		System.out.println("  status " + status + ", response " + (response == null ? null : "\"" + new String(response, StandardCharsets.UTF_8) + "\""));
	}
}
