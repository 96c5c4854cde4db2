package local.mediav;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The edit field of the edit box layout.
 */
public class EditTextEx extends EditText {
	public EditTextEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
