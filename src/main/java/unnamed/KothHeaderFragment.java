/*
 * Fragment for the king-of-the-hill map header, whose text depends on the player's deploy count,
 * the selected node and a stored prompt flag. onCreateView must run first: it builds the updater
 * that the node observer and the deploy receiver both call. onStart refreshes the header, re-arms
 * the flag when the war id changes and subscribes both listeners; onStop unsubscribes them. The
 * first deploy broadcast clears the flag, which hides the select-unit prompt.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.kingofthehill.data.War;
import jp.talveren.rpgplus.kingofthehill.view.ViewUpdater;

public class KothHeaderFragment extends Fragment {
	public ViewUpdater headerUpdater;
	public Observer warObserver;
	public BroadcastReceiver unitDeployedReceiver;
	/**
	 * Static and shared by every instance; only local broadcasts with exactly this action reach
	 * the deploy receiver.
	 */
	public static IntentFilter unitDeployedFilter = new IntentFilter("jp.talveren.kingofthehill.unit_deployed");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(ResourceIds.getLayout("king_of_the_hill_map_header"), container, false);
		headerUpdater = new HeaderViewUpdater(view);
		headerUpdater.prepare();
		warObserver = new WarObserver(headerUpdater);
		unitDeployedReceiver = new UnitDeployedReceiver(headerUpdater);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		headerUpdater.update();
		BattleNodeSelection.INSTANCE.addObserver(warObserver);

        // Reset the select-unit header flag when a new war has started
        SettingsPreferences updateManager = GameServices.getUpdateManager();
        // With no stored id the default is the empty string, and equals(null) is false, so a null
        // current war also counts as a change and re-arms the flag on each start without storing
        // an id.
        String oldWarId = updateManager.preferences.getString("kothWarId", "");
        String newWarId = null;
        War currentWar = KothEventState.getInstance().war;
        if (currentWar != null) {
            newWarId = currentWar.id;
        }
        if (!oldWarId.equals(newWarId)) {
            SharedPreferences.Editor editor = updateManager.edit();
            editor.putBoolean("kothShowSelectUnitHeader", true);
            if (newWarId != null) {
                editor.putString("kothWarId", newWarId);
            }
            // commit writes before returning, so the read just below sees the re-armed flag.
            editor.commit();
        }
        // The receiver is registered only while the prompt is pending; once a deploy clears the
        // flag it stays off until a new war id re-arms it.
        if (GameServices.getUpdateManager().preferences.getBoolean("kothShowSelectUnitHeader", true)) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(unitDeployedReceiver, unitDeployedFilter);
        }
	}

	@Override
	public void onStop() {
		super.onStop();
		BattleNodeSelection.INSTANCE.deleteObserver(warObserver);

        // Unregistering also covers stops where no deploy broadcast arrived, so a receiver that is
        // still registered is removed when the fragment stops.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(unitDeployedReceiver);
    }

	/** @see ViewUpdater */
	private class HeaderViewUpdater implements ViewUpdater {
		public final View rootView;
		public TextView titleView, unitCountView, minDeploysView;
		public View parentView;

		public HeaderViewUpdater(View rootView) {
			this.rootView = rootView;
		}

		@Override
		public void prepare() {
			parentView = rootView.findViewById(ResourceIds.getId("koth_header_status_parent"));
			unitCountView = (TextView) rootView.findViewById(ResourceIds.getId("total_deployed_units_count"));
			titleView = (TextView) rootView.findViewById(ResourceIds.getId("title"));
			minDeploysView = (TextView) rootView.findViewById(ResourceIds.getId("tv_minimum_deploys"));
		}

		@Override
		public void update() {
			// Observer and receiver callbacks can arrive while the fragment is not attached, and
			// getResources below needs an attached fragment.
			if (!isAdded()) {
				return;
			}

			int totalUnitsDeployed = KothEventState.getInstance().getTotalPlayerDeployCount();
			int maxUnitsDeployedDisplayThreshold = KothEventState.getInstance().eventSettings.maxUnitsDisplayThresholdPerWar;
			int maxUnitsPerWar = KothEventState.getInstance().getMaxUnitsPerWar();
			// A cap of zero or less skips both limit checks and goes straight to the node and
			// prompt logic.
			if (maxUnitsPerWar > 0) {
				// Example with threshold 8 and cap 10: at 9 deploys the count text shows and the
				// method goes on; at 10 the title becomes the limit text, the count hides and the
				// method returns.
				if (totalUnitsDeployed >= maxUnitsDeployedDisplayThreshold) {
					unitCountView.setVisibility(View.VISIBLE);
					unitCountView.setText(KothEventState.getInstance().eventSettings.maxunitsDisplayThresholdPerWarText);
				}
				if (totalUnitsDeployed >= maxUnitsPerWar) {
					parentView.setVisibility(View.VISIBLE);
					titleView.setText(KothEventState.getInstance().eventSettings.maxUnitsDeployPerWaText);
					unitCountView.setVisibility(View.INVISIBLE);
					return;
				}
			}

			boolean selectedNode = BattleNodeSelection.INSTANCE.selectedNode != null;
			int minKothParticipationDeploys = GameDataManager.INSTANCE.sharedGameProperty.minKothParticipationDeploys;
			minDeploysView.setText(Html.fromHtml(getResources().getString(ResourceIds.getString("koth_minimum_deploys_message"), minKothParticipationDeploys)));

			// Three outcomes: no selected node asks for a node; a node with the flag set asks for
			// a unit; a node with the flag cleared hides the header parent.
			if (selectedNode) {
				// The select-unit header is shown until a unit has been deployed in the current war.
				boolean showSelectUnitHeader = GameServices.getUpdateManager().preferences.getBoolean("kothShowSelectUnitHeader", true);

				if (showSelectUnitHeader) {
					parentView.setVisibility(View.VISIBLE);
					titleView.setText(ResourceIds.getString("select_a_unit_to_deploy"));
				} else {
					parentView.setVisibility(View.GONE);
				}
			} else {
				parentView.setVisibility(View.VISIBLE);
				titleView.setText(ResourceIds.getString("select_a_node_to_begin"));
			}
		}
	}

	private static class WarObserver implements Observer {
		public final ViewUpdater viewUpdater;

		public WarObserver(ViewUpdater viewUpdater) {
			this.viewUpdater = viewUpdater;
		}

		/**
		 * Any BattleNodeSelection notification, whatever its argument, redraws the whole header.
		 */
		@Override
		public void update(Observable observable, Object o) {
			viewUpdater.update();
		}
	}

	private static class UnitDeployedReceiver extends BroadcastReceiver {
		public final ViewUpdater viewUpdater;

		public UnitDeployedReceiver(ViewUpdater viewUpdater) {
			this.viewUpdater = viewUpdater;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			SettingsPreferences pref = GameServices.getUpdateManager();
			if (pref.preferences.getBoolean("kothShowSelectUnitHeader", true)) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("kothShowSelectUnitHeader", false);
				editor.commit();
			}
			// Runs after the commit, so update reads the cleared flag and hides the prompt when a
			// node is selected.
			viewUpdater.update();
			// One-shot: later deploy broadcasts are ignored until onStart registers it again.
			LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
		}
	}
}
