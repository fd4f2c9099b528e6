/*
 * Asks the player to confirm a guild war declaration and sends it if they agree. Close and cancel
 * only dismiss; okay builds a declare_war command wired to commandCallback and dismisses at once.
 * On success the callback stores the new opt-in status in CCGameInformation, refreshes the owning
 * activity and shows the war-declared dialog; on error it maps known reasons to message dialogs.
 */
package jp.talveren.rpgplus.game.dialog.worlddomination;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageButton;

import java.util.HashMap;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.WorldDominationOptedInGuild;
import jp.talveren.rpgplus.game.CCGameInformation;
import jp.talveren.rpgplus.game.activities.world.WorldDominationMainActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class WorldDominationDeclareWarConfirm extends Dialog {
	final WorldDominationMainActivity activity;

	private static final String TAG = WorldDominationDeclareWarConfirm.class.getSimpleName();

	public WorldDominationDeclareWarConfirm(Context context, WorldDominationMainActivity pActivity) {
		super(context, R.style.Theme_Dialog_Translucent);
		setContentView(R.layout.gvg_declare_war_confirm_dialog);
		activity = pActivity;
		activity.updateWorldDominationUi();

		findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		findViewById(R.id.gvg_confirm_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		findViewById(R.id.gvg_confirm_okay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Command is not stored, so commandCallback is its only link back; since the
				// dialog is dismissed next, the callback works through the activity.
				new Command("declare_war", "worlddomination.worlddomination", null, true, null, commandCallback);
				dismiss();
			}
		});

		// Enlarge the close button's touch area once the layout is ready.
		findViewById(R.id.root_layout).post(new Runnable() {
			@Override
			public void run() {
				Rect r = new Rect();
				ImageButton imageButton = (ImageButton) findViewById(R.id.close_btn);
				imageButton.getHitRect(r);
				// getDimension returns a float and the compound assignment truncates to int: for a
				// hit rect from 100 to 150 and a pad of 12.5 px, right becomes 162 and left 87.
				r.right += getContext().getResources().getDimension(R.dimen.button_pad);
				r.left -= getContext().getResources().getDimension(R.dimen.button_pad);
				r.top -= getContext().getResources().getDimension(R.dimen.button_pad);
				r.bottom += getContext().getResources().getDimension(R.dimen.button_pad);
				TouchDelegate touchDelegate = new TouchDelegate(r, imageButton);
				// getHitRect is in the parent's coordinates, so the delegate goes on the parent;
				// the check skips a parent that is not a View.
				if (View.class.isInstance(imageButton.getParent())) {
					((View) imageButton.getParent()).setTouchDelegate(touchDelegate);
				}
			}
		});
	}

	/**
	 * Field initializers run after super() and before the constructor body, so this callback
	 * exists before the okay listener is built.
	 */
	final CommandProtocol commandCallback = new CommandProtocol() {
		@SuppressWarnings("unchecked")
		@Override
		public void onCommandSuccess(CommandResponse response) {
			if (response != null) {
				HashMap<String, Object> data = (HashMap<String, Object>) response.mReturnValue;
				CCGameInformation.getInstance().mWDEventDetails.mOptInStatus = RPGPlusApplication.getObjectMapper().convertValue(
							data.get("opt_in_status"), WorldDominationOptedInGuild.class);
				// A finishing activity can no longer host new dialogs, so they are skipped; the
				// status above is still stored.
				if (!activity.isFinishing()) {
					activity.updateWorldDominationUi();
					activity.refreshData();
					new WorldDominationGeneralDialog(activity, R.layout.wd_war_declared_dialog).show();
				}
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onCommandError(CommandResponse response, String errorId, String errorText) {
			// With no response, this value, like any reason other than the three below, only
			// dismisses with no message.
			String error = "GENERIC_ERROR";
			if (response != null) {
				HashMap<String, Object> data = (HashMap<String, Object>) response.mReturnValue;
				error = (String) data.get("reason");
			}

			dismiss();
			if (!activity.isFinishing()) {
				// Both reasons share one message layout.
				if ("WAR_ALREADY_DECLARED".equals(error) || "WAR_ALREADY_ACTIVE".equals(error)) {
					new WorldDominationGeneralDialog(activity, R.layout.wd_tab_can_only_find_one_dialog).show();
				} else if ("EVENT_ENDING_SOON".equals(error)) {
					new WorldDominationGeneralDialog(activity, R.layout.wd_cannot_attack_ending_dialog).show();
				}
			}
		}
	};
}
