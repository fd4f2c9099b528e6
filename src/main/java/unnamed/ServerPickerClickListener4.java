package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import jp.talveren.networksdk.serverpicker.listener.ServerPickerListener;

/**
 * Listener which captures clicks on the servers in the server picker list. It forms an
 * http url for that server and passes it on to where it needs to go.
 *
 */
@SuppressWarnings("unchecked")
public final class ServerPickerClickListener4 implements DialogInterface.OnClickListener {

	public final List servers;
	public final ServerPickerListener listener;
	public final PickerConfig pickerData;

	/** Associates a set of servers with a listener to notify on a server selection.
	 *
	 * @param infoList the server info objects used to generate the url string
	 * @param listener the object listening for successfully chosen settings
	 * @param pickerPreferences the picker configuration passed along with the selection
	 */
	public ServerPickerClickListener4(List infoList, ServerPickerListener listener,
                                             PickerConfig pickerPreferences) {
		this.servers = infoList;
		this.listener = listener;
		this.pickerData = pickerPreferences;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		AlertDialog selectDialog = (AlertDialog) dialog;
		ListView lv = selectDialog.getListView();
		// Needs a checked row: with none checked this is -1 and the list lookup throws.
		int position = lv.getCheckedItemPosition();
		ServerInfo info = (ServerInfo) servers.get(position);
		
		StringBuilder builder = new StringBuilder();
		builder.append("http://");
		try {
			// Keeps only the host, so the scheme, port and path of info.server are dropped; a
			// malformed URL adds no host.
			builder.append(new URL(info.server).getHost());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		builder.append("/");
		// The path comes from PickerConfig.getInstance(), not from pickerData; name must be
		// non-null.
		if (info.name.equals("production"))
			builder.append(PickerConfig.getInstance().productionPath);
		else
			builder.append(PickerConfig.getInstance().developmentPath);
		
		listener.notifySuccess(new String(builder), info.name, pickerData.preferences);
	}

}
