package net.daldanor.sdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import net.daldanor.sdk.OrcaPreference;

/**
 * Shows one of the SDK's notices as an alert and closes with it. The int extra named after this
 * class picks it: 1 the page is not loaded, 2 the page is out of date, 3 no network, 4 drawing
 * over other apps is not allowed (with a way to the setting, or to stop asking).
 */
public class DialogActivity extends Activity {
	/**
	 * Indexed by the code, so valid codes run from 0 to 4. Code 0, the default when the extra is
	 * absent, shows an empty message.
	 */
	static final String[] MESSAGES = {
			"",
			"This page has not been loaded yet. Please try again later.",
			"This page is out of date. Please try again later.",
			"No network connection. Please check your connection and try again.",
			"To show the icon, allow this app to display over other apps.",
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra's key is the simple class name, "DialogActivity".
		int code = getIntent().getIntExtra(DialogActivity.class.getSimpleName(), 0);
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage(MESSAGES[code])
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Every way of closing the dialog, buttons included, ends the activity.
						finish();
					}
				});
		if (code == 4) {
			builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Opens this app's overlay permission screen; nothing waits for its result,
					// and the dialog closes anyway.
					startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
							Uri.parse("package:" + getPackageName())));
				}
			}).setNegativeButton("Don't ask again", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Records false under the overlay dialog key.
					OrcaPreference.putBoolean(OrcaPreference.PREFERENCE_KEY_OVERLAY_DIALOG, false);
				}
			});
		} else {
			// With a null listener, OK only dismisses the dialog, and dismissing finishes the
			// activity.
			builder.setPositiveButton(android.R.string.ok, null);
		}
		builder.show();
	}
}
