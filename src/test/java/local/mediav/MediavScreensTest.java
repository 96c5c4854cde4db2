package local.mediav;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import com.dena.a12021245.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediavScreensTest {

	private static WebViewActivity openWebView(String url, boolean showButtons) {
		WebViewActivity.SetupWebView(0, 0, -1, -1, showButtons, 0, 0, 64, 64, -1);
		WebViewActivity.setURL(url);
		return Robolectric.buildActivity(WebViewActivity.class).setup().get();
	}

	private static String clickedUrl(Activity activity) {
		ShadowActivity shadow = shadowOf(activity);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		return shadow.getResultIntent().getStringExtra("clickedurl");
	}

	@Test
	public void webViewOpensUrlReloadsAndCloses() {
		MyNativeActivity.webviewopen = true;
		WebViewActivity activity = openWebView("https://guest:secret@127.0.0.1:8443/news?id=3#top", true);
		ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView));
		assertEquals("https://127.0.0.1:8443/news?id=3#top", web.getLastLoadedUrl());

		activity.findViewById(R.id.reloadbutton).performClick();
		assertEquals(1, web.getReloadInvocations());
		activity.findViewById(R.id.closebutton).performClick();
		assertEquals("app-native://back", clickedUrl(activity));
		assertFalse(MyNativeActivity.webviewopen);

		// escaped characters of the address stay escaped
		activity = openWebView("https://127.0.0.1/news%20today?q=a%26b#top%231", true);
		assertEquals("https://127.0.0.1/news%20today?q=a%26b#top%231",
				shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void webViewBadUrlBackWithoutHistoryAndLinks() {
		WebViewActivity activity = openWebView("https://no-such-host.invalid/", false);
		WebView webView = activity.findViewById(R.id.webView);
		ShadowWebView web = shadowOf(webView);
		View back = activity.findViewById(R.id.backbutton);
		assertEquals(View.INVISIBLE, back.getVisibility());
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		WebViewClient client = web.getWebViewClient();
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", "https://no-such-host.invalid/");
		assertEquals("", web.getLastLoadData().data);
		assertEquals(View.VISIBLE, back.getVisibility());
		assertFalse(back.isEnabled());
		back.performClick();
		assertEquals(0, web.getGoBackInvocations());

		web.pushEntryToHistory("https://127.0.0.1/a");
		web.pushEntryToHistory("https://127.0.0.1/b");
		client.onPageFinished(webView, "https://127.0.0.1/b");
		assertFalse(back.isEnabled());
		client.onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "timeout", "https://127.0.0.1/b");
		assertTrue(back.isEnabled());
		back.performClick();
		assertEquals(1, web.getGoBackInvocations());

		assertFalse(client.shouldOverrideUrlLoading(webView, "https://127.0.0.1/c"));
		assertTrue(client.shouldOverrideUrlLoading(webView, "nhttps://127.0.0.1/shop"));
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://127.0.0.1/shop", browser.getDataString());
		assertTrue(client.shouldOverrideUrlLoading(webView, "game://item/42"));
		assertEquals("game://item/42", clickedUrl(activity));
	}

	@Test
	public void webViewCloseTapReachesNativeCallback() {
		WebViewActivity activity = openWebView("https://127.0.0.1/", true);
		tap(activity, 100, 100);
		assertFalse(activity.isFinishing());
		tap(activity, 40, 20);
		assertEquals("app-native://back", clickedUrl(activity));
	}

	private static void tap(Activity activity, float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static EditText openTextBox(String text, int maxLines) {
		TextBoxActivity.SetupTextBox(10, 20, 400, 200, 3, text, "", 24, null, maxLines);
		return Robolectric.buildActivity(TextBoxActivity.class).setup().get().findViewById(R.id.editText);
	}

	private static String returnedText(EditText editText) {
		editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		ShadowActivity shadow = shadowOf((Activity) editText.getContext());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		return shadow.getResultIntent().getStringExtra("text");
	}

	@Test
	public void textBoxShowsTextAndHandsBackTheEdit() {
		EditText editText = openTextBox("Hello", 3);
		assertEquals("Hello", editText.getText().toString());
		assertEquals(5, editText.getSelectionStart());
		editText.getText().append("\nworld");
		assertEquals("Hello\nworld", returnedText(editText));
	}

	@Test
	public void textBoxEmptyTextAndLineLimit() {
		assertEquals("", returnedText(openTextBox("", 2)));

		EditText limited = openTextBox("one\ntwo", 2);
		limited.getText().append("\nthree");
		assertEquals("one\ntwo", limited.getText().toString());

		EditText unlimited = openTextBox("one\ntwo", 0);
		unlimited.getText().append("\nthree");
		assertEquals("one\ntwo\nthree", returnedText(unlimited));
	}
}
