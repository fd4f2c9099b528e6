package jp.talveren.rpgplus.game.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import jp.talveren.modernwar.R;
import unnamed.ErrorDialogs;

/**
 * Helper class for displaying error messages.
 */
public class ErrorAlert {
	
	@SuppressWarnings("unused")
	private static final String TAG = ErrorAlert.class.getSimpleName();
	
	/**
	 * Displays The Generic Error Dialog to inform the user that
	 * something went wrong.
	 * @param message errorcode specific identifier
	 * @param ctxt a context to display the alert dialog in
	 */
	public static void displayGenericError(String message, Context ctxt) {
		displayGenericError(message, ctxt, null);
	}
	
	public static void displayGenericError(String message, Context ctxt, View.OnClickListener ocl) {
		if(ctxt instanceof Activity) {
			Activity activity = (Activity)ctxt;
			if(activity.isFinishing())
				return;
		}
		
		ErrorDialogs.showDialog(message, ctxt, ocl);
	}
	
	/**
	 * Displays a ErrorAlert.Builder dialog with specified titles and messages.
	 * @param titleID id for the dialog title text resource.
	 * @param msgID id for the dialog message text resource.
	 * @param ctxt a context to display the alert dialog in.
	 */
	public static void displayError(int titleID, int msgID, Context ctxt) {
		String title = ctxt.getString(titleID);
		String msg = ctxt.getString(msgID);
		displayError(title, msg, ctxt);
	}
	
	/**
	 * Displays a ErrorAlert.Builder dialog with specified titles and messages.
	 * @param title title for the dialog.
	 * @param message message for the dialog
	 * @param ctxt a context to display the alert dialog in
	 */
	public static void displayError(String title, String message, Context ctxt) {
		if(ctxt instanceof Activity) {
			Activity activity = (Activity)ctxt;
			if(activity.isFinishing())
				return;
		}
		
		ErrorAlert$Builder b = new ErrorAlert$Builder(ctxt);
		if (title != null && !"".equals(title)) {
			b.setTitle(title);
		}
		if (message != null && !"".equals(message)) {
			b.setMessage(message);
		}
		b.setPositiveButton(ctxt.getString(R.string.ok), null);
		try {
			b.show();
		} catch (WindowManager.BadTokenException e) {}
	}
}
