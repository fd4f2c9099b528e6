package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.GuildPlayerInviteCodeParam;

/**
 * Handles the close and invite buttons of a FactionInviteDialog.
 */
public class InviteClickListener implements View.OnClickListener {
	
	public final Activity activity;
	public final FactionInviteDialog dialog;

	public InviteClickListener(FactionInviteDialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// Only the close and invite buttons are handled. Clicks on other views do nothing.
		if (arg0.getId() == ResourceIds.getId("close_button")) {
			dialog.dismiss();
		}
		else if (arg0.getId() == ResourceIds.getId("invite_button")) {
			// Show throbber on the dialog since it doesnt matter what is happening in the faction behind it.
			WaitDialog.show(activity.getParent());
			//Set up parameters to pass to the resource.
			List<Object> params = new ArrayList<Object>();
			// The param is built before the code is checked, but it is only sent when the check
			// passes.
			GuildPlayerInviteCodeParam codeparam = new GuildPlayerInviteCodeParam(dialog.buildCode());
			params.add(codeparam);
		
			//See if the input looks like an invite code
			if (dialog.buildCode().length() == 9 && dialog.isNumeric(dialog.buildCode())) {
				// Send the join invite
				new Command(new WeakReference<Context>(dialog.getContext()), "send_join_invite", "guilds.guilds",params, Command.SYNCHRONOUS, params.get(0).toString(), dialog.new InviteCommandProtocol(dialog.getContext(), dialog));
			} else {
				// Reached when the code is not exactly nine characters or fails isNumericSegment.
				// Nothing is sent.
				final Resources res = activity.getResources();
				SafeAlertDialogBuilder not_match_dialog = new SafeAlertDialogBuilder(new ContextThemeWrapper(activity,ResourceIds.getStyle("Theme_Translucent_Alert")));
				not_match_dialog.setTitle(res.getString(ResourceIds.getString("faction_invalid_alliance"))).setMessage(res.getString(ResourceIds.getString("faction_invalid_alliance_desc"))).setPositiveButton(res.getString(ResourceIds.getString("faction_ok")), new DismissDialogListener(this));
				not_match_dialog.show();
				// On this branch the wait indicator shown above is closed here. The send branch
				// leaves it showing.
				WaitDialog.close();
			}
		}
	}

}
