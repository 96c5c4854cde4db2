package local.mediav;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dena.a12021245.R;

/**
 * A single-line edit field placed over the game; closing it hands the text back in the result
 * extra "text".
 */
public class EditBoxActivity extends Activity {

	/**
	 * These are statics because the activity is started by an intent. SetupEditBox must run before
	 * each start, or onCreate reads the previous settings.
	 */
	static private int viewX, viewY, width, height, editTextSize;
	static private String currentText, currentFontPath, inputType;
	static private NativeActivity activity;
	/**
	 * Zero or less means no length limit.
	 */
	static private int maxLength = -1;

	/**
	 * Keeps the settings in statics that onCreate reads; the game then starts the activity.
	 */
	static final void SetupEditBox(int viewX,int viewY,int width,int height,String currentText,String currentFontPath,int editTextSize,NativeActivity activity,String inputType,int maxLength) {
		EditBoxActivity.viewX = viewX;
		EditBoxActivity.viewY = viewY;
		EditBoxActivity.width = width;
		EditBoxActivity.height = height;
		EditBoxActivity.currentText = currentText;
		EditBoxActivity.currentFontPath = currentFontPath;
		EditBoxActivity.editTextSize = editTextSize;
		EditBoxActivity.activity = activity;
		EditBoxActivity.inputType = inputType;
		EditBoxActivity.maxLength = maxLength;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editbox);

		// The view is cast to EditTextEx, so the layout's editText view must be one.
		EditText editText = (EditTextEx) findViewById(R.id.editText);
		// Width, height and margins are in pixels and place the field at viewX, viewY within the
		// frame.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
		layoutParams.leftMargin = viewX;
		layoutParams.topMargin = viewY;
		editText.setLayoutParams(layoutParams);
		// Any other input type keeps the input type that the layout gives the field.
		if ("normal".equals(inputType)) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		editText.setSingleLine(true);
		// editTextSize is in pixels, not sp, so it does not follow the user's font scale.
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
		// An empty path keeps the default font, as in Text2Bitmap2.
		if (currentFontPath.length() != 0) {
			// The path names an asset of the game's activity, not a file on disk.
			editText.setTypeface(Typeface.createFromAsset(activity.getAssets(), currentFontPath));
		}
		editText.setText(currentText);
		editText.addTextChangedListener(textWatcher);
		// Any editor action, such as Done on the keyboard, closes the box and returns the text.
		editText.setOnEditorActionListener((view, actionId, event) -> {
			finish();
			return true;
		});
	}

	@Override
	public void finish() {
		Intent data = new Intent();
		// Every close that goes through finish returns RESULT_OK with the current text; there is
		// no cancelled result.
		data.putExtra("text", ((EditText) findViewById(R.id.editText)).getText().toString());
		setResult(RESULT_OK, data);
		super.finish();
	}

	// Reverts an edit that would exceed the maximum length
	protected TextWatcher textWatcher = new TextWatcher() {
		String previousText;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Saved before each change so that an over-long edit can be undone.
			previousText = s.toString();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// For example, with maxLength 5, typing a sixth character into "abcde" restores
			// "abcde". The setText call fires the watcher again, but the text is then within the
			// limit, so it stops there.
			if (maxLength > 0 && s.length() > maxLength) {
				((EditText) findViewById(R.id.editText)).setText(previousText);
			}
		}
	};
}
