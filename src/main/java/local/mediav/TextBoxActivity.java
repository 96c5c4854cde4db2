/*
 * Multi-line variant of the edit box screen: SetupTextBox stores line settings in static fields
 * before the activity starts, and onCreate applies them on top of the parent's setup. It replaces
 * the inherited text watcher with one that undoes any edit pushing the line count past maxLines.
 */
package local.mediav;

import android.app.NativeActivity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;

import com.dena.a12021245.R;

public class TextBoxActivity extends EditBoxActivity {

	/**
	 * Static so the values given to SetupTextBox reach the next onCreate; every instance shares
	 * them.
	 */
	static private int lineCount = 1;
	static private int maxLines = 1;
	
	static final void SetupTextBox(int viewX,int viewY,int width,int height,int lineCount,String currentText,String currentFontPath,int editTextSize,NativeActivity activity, int maxLines) {
		EditBoxActivity.SetupEditBox(viewX, viewY, width, height, currentText, currentFontPath, editTextSize, activity, "normal", -1);
		TextBoxActivity.lineCount = lineCount;
		TextBoxActivity.maxLines = maxLines;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		EditText editText = (EditTextEx) findViewById(R.id.editText);
        editText.setSingleLine(false);
        editText.setLines(lineCount);
        // Removes the inherited watcher so only the line-limit check runs on edits.
        editText.removeTextChangedListener(textWatcher);
        editText.addTextChangedListener(textWatcher2);
        editText.setGravity(Gravity.TOP);
        editText.setSelection(editText.length());
	}

    // Reverts an edit that would exceed the maximum number of lines
    private TextWatcher textWatcher2 = new TextWatcher() {
    	String previousText;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        	previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        	// A limit of zero or less turns the check off.
        	if (maxLines <= 0) {
        		return;
        	}
        	EditText editText = (EditTextEx) findViewById(R.id.editText);
         	if (editText.getLineCount() > maxLines) {
        		// Restores the whole text as it was before the edit, so a newline typed on the
        		// last allowed line is undone.
        		editText.setText(previousText);
        	}
        }
    };
}
