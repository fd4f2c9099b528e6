/*
 * Receives the outcome of a server picker request for the map screen. On success it stores the
 * chosen server URL and CDN image URL in the server config and tells the activity; on failure it
 * shows a connection message.
 */
package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.networksdk.serverpicker.listener.ServerPickerListener;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

public class ServerPickerCallback extends ServerPickerListener {
	public final MapViewActivity activity;
	public final ServerConfig serverSelection;

	public ServerPickerCallback(MapViewActivity mapViewActivity, ServerConfig serverConfig) {
		activity = mapViewActivity;
		serverSelection = serverConfig;
	}

	@Override
	public void onFailure() {
		// The message is skipped while the activity is finishing.
		if (!activity.isFinishing()) {
			MapViewActivity.getMessageDisplay(activity).showMessage(activity.getString(R.string.server_cannot_connect_message), true);
		}
	}

	@Override
	public void onSuccess(String serverUrl, String cdnUrl, String cdnImageUrl) {
		serverSelection.serverUrlOverride = serverUrl;
		// The proxy URL is taken from cdnImageUrl; cdnUrl is not read.
		serverSelection.setProxyUrl(cdnImageUrl);
		TimingProfiler.addEntry(new TimingProfiler.TimingEntry("Server selection made"));
		// The config is updated before the activity is notified, so the activity sees the new URL.
		MapViewActivity.onServerSelected(activity);
	}
}
