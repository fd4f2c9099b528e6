/*
 * When clicked, builds and shows a second dialog for entering a game server and a proxy. The
 * fields come from the custom_server layout, and the server field is prefilled from preferences.
 * Connect gets the fields, the listener, the context and the preferences. Cancel gets only the
 * proxy field, the context and the listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import jp.talveren.networksdk.R;
import jp.talveren.networksdk.serverpicker.listener.ServerPickerListener;

public final class ServerPickerConfirmListener implements DialogInterface.OnClickListener {
	public final Context context;
	public final ServerPickerListener listener;

	public ServerPickerConfirmListener(Context context, ServerPickerListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		Context context = this.context;
		ServerPickerListener listener = this.listener;
		AlertDialog.Builder alertDialog = ServerDialogs.createDialogBuilder(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the view becomes the dialog's content through setView.
		View customServerView = inflater.inflate(R.layout.custom_server, null);
		EditText gameserver_edittext = (EditText) customServerView.findViewById(R.id.gameserver_edittext);
		EditText proxy_edittext = (EditText) customServerView.findViewById(R.id.proxy_edittext);
		AppPreferences preferences = AppPreferences.getInstance(context);
		// Not cancelable, so back or an outside touch does not close it; one of the two buttons
		// must be used.
		alertDialog.setCancelable(false);
		alertDialog.setTitle("Server detail");

		alertDialog.setView(customServerView);
		// The saved server URL fills the server field. When none is saved, the field stays empty,
		// and the proxy field is never prefilled.
		String customServerURL = preferences.getString(AppPreferences.SERVER_PICKER);
		if (customServerURL != null) {
			gameserver_edittext.setText(customServerURL);
		}
		alertDialog.setPositiveButton("Connect",
				new ServerPickerClickListener(proxy_edittext, gameserver_edittext, listener, context, preferences));
		// The cancel label comes from the platform's android.R.string.cancel, while the title and
		// Connect label are fixed English text.
		alertDialog.setNegativeButton(context.getResources().getString(android.R.string.cancel), new ServerPickerClickListener2(proxy_edittext, context, listener));
		// Each click builds and shows a new dialog.
		alertDialog.create().show();
	}
}
