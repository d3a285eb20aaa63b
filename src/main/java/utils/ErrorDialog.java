/*
 * Shows the connection error dialog with Retry and Cancel buttons.
 */
package utils;

import android.app.Activity;
import android.content.DialogInterface;

import dialog.DialogHelper;
import texts.UiStrings;

/**
 * The connection error dialog offering a retry.
 */
public abstract class ErrorDialog {
	/**
	 * Built through DialogHelper.builder, the dialog can't be dismissed except by a button, and
	 * each listener runs only on its own button.
	 */
	public static void showRetryDialog(Activity activity, DialogInterface.OnClickListener retry, DialogInterface.OnClickListener cancel) {
		DialogHelper.builder(activity, UiStrings.CONNECTION_ERROR_TITLE, UiStrings.CONNECTION_ERROR_MESSAGE)
				.setPositiveButton(UiStrings.RETRY, retry)
				.setNegativeButton(UiStrings.CANCEL, cancel)
				.show();
	}
}
