package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import texts.UiStrings;

/**
 * Message dialogs of the payment screens; none can be dismissed without a button.
 */
public abstract class DialogHelper {
	public static AlertDialog.Builder builder(Context context, String title, String message) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false);
	}

	public static void show(Context context, String title, String message, DialogInterface.OnClickListener onOk) {
		builder(context, title, message).setPositiveButton(UiStrings.OK, onOk).show();
	}
}
