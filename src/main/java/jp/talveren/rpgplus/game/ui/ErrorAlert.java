package jp.talveren.rpgplus.game.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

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
		
		Builder b = new Builder(ctxt);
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

	/**
	 * Builder class for creating and displaying error dialogs.
	 */
	public static class Builder {

		final Dialog dialog;
		View.OnClickListener positiveClickListener;
		private final View.OnClickListener buttonClickListener = new PositiveButtonClickListener(this);

		public Builder(Context context) {
			this.dialog = new Dialog(context, R.style.shared_style_001e);
			this.dialog.setContentView(R.layout.error_alert);
		}
		/**
		 * Sets the dialog title.
		 * @param title the title to display.
		 * @return the ErrorAlert.Builder
		 */
		public Builder setTitle(String title) {
			TextView textView = (TextView)this.dialog.findViewById(R.id.err_alert_title);
			textView.setText(title);
			return this;
		}
		/**
		 * Sets the message for the dialog.
		 * @param message the message to display.
		 */
		public Builder setMessage(String message) {
			TextView textView = (TextView)this.dialog.findViewById(R.id.err_alert_msg);
			textView.setText(message);
			return this;
		}
		/**
		 * Sets the button label and what to do when it's clicked.
		 * @param text the text to display on the popup button.
		 * @param listener the OnClickListener to execute when the button is clicked.
		 */
		public Builder setPositiveButton(String text, View.OnClickListener listener) {
			Button button = (Button)this.dialog.findViewById(R.id.err_alert_button);
			if (text != null && !"".equals(text)) {
				button.setText(text);
			}
			button.setOnClickListener(buttonClickListener);
			positiveClickListener = listener;
			return this;
		}
		/**
		 * Displays the error dialog.
		 */
		public void show() {
			this.dialog.show();
		}
		/**
		 * dismisses the dialog.
		 */
		public void dismiss() {
			this.dialog.dismiss();
		}

		static class PositiveButtonClickListener implements View.OnClickListener {
			final Builder builder;

			PositiveButtonClickListener(Builder builder) {
				this.builder = builder;
			}

			@Override
			public void onClick(View view) {
				if (builder.positiveClickListener != null) {
					this.builder.positiveClickListener.onClick(view);
				}
				this.builder.dialog.dismiss();
			}
		}
	}
}
