/*
 * Modal dialog for changing the player's username for a gold cost. The constructor shows the
 * current name and the cost, then wires the submit button through a throttled listener and the
 * close button through a shared helper. submitNameChange checks gold, reads the trimmed new name
 * and sends a synchronous command with this dialog as its callback. The result arrives in
 * onCommandError or onCommandSuccess, and both close the wait dialog. On success the new name is
 * stored in the player data, both this dialog's and the profile activity's name views are updated,
 * and the dialog is dismissed.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.profile.ProfileStatsActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

public class ProfileNameChangeDialog extends CenteredDialog implements CommandProtocol {
    public final ProfileStatsActivity activity;
    public final int nameChangeCost;
    /**
     * Set in submitNameChange before the command is sent and read back in onCommandSuccess, so
     * success applies the name that was submitted.
     */
    public String newName;

    public ProfileNameChangeDialog(ProfileStatsActivity activity, int nameChangeCost) {
        super(ResourceIds.getLayout("profile_changename_dialog"), ResourceIds.getStyle("Theme_Translucent_Dim"), activity, CenteredDialog.DialogFlag.MODAL);
        this.nameChangeCost = nameChangeCost;
        this.activity = activity;

        findViewById(ResourceIds.getId("changename_start_textview"));
        TextView changeCostTextView = (TextView) findViewById(ResourceIds.getId("changename_cost_textview"));
        TextView curPlayerNameTextView = (TextView) findViewById(ResourceIds.getId("current_playername_textview"));

        String user = GameDataManager.INSTANCE.playerState.player.mUsername;
        curPlayerNameTextView.setText(user);
        changeCostTextView.setText(String.valueOf(nameChangeCost));

        findViewById(ResourceIds.getId("changename_submit_button")).setOnClickListener(new ThrottledDelegateClickListener(this));
        CommonUtils.setDialogClickListener(this, findViewById(ResourceIds.getId("close_button")));
    }

    public void submitNameChange(View v2) {
        GameDataManager state = GameDataManager.INSTANCE;
        AllianceArmyModel playerData = state.playerState;
        // With 50 gold against a required 100, the need-more-gold dialog opens with both amounts,
        // and no name is read or sent.
        int requiredGold = state.sharedGameProperty.mNameChangeCost;
        if (playerData.getGold() < requiredGold) {
            (new NeedMoreGoldDialog(this.activity, (long) requiredGold, playerData.getGold())).show();
        } else {
            EditText newNameEditText = (EditText) this.findViewById(ResourceIds.getId("player_newname_edittext"));
            // Trimming turns input made only of spaces into an empty string, which is treated like
            // no input: focus returns to the field and no command is sent.
            this.newName = newNameEditText.getText().toString().trim();
            if (!this.newName.equals("")) {
                WaitDialog.show(this.getContext());
                // The parameters are the new name and the cost, in that order; the command reports
                // back to this dialog as its CommandProtocol.
                ArrayList params = Command.makeParams(this.newName, this.nameChangeCost);
                new Command(new WeakReference(this.getContext()), "change_username", "profile.profile", params, Command.SYNCHRONOUS, null, this);
            } else {
                newNameEditText.requestFocus();
            }

        }
    }

    @Override
    public void onCommandError(CommandResponse response, String message, String title) {
        WaitDialog.close();
        // reason stays null when there is no response, which falls through to the generic error
        // built from the given title and message.
        String reason = null;
        if (response != null) {
            reason = (String) response.getField("reason");
        }

        // Two known server reasons map to localized messages under the invalid-username title; any
        // other reason shows the server's own text.
        if ("INVALID_USERNAME".equals(reason)) {
            ErrorDialogs.showErrorFromResources(ResourceIds.getString("invalid_username"), ResourceIds.getString("please_enter_a_valid_username"), this.getContext());
        } else if ("CHANGE_NAME_DISABLED".equals(reason)) {
            ErrorDialogs.showErrorFromResources(ResourceIds.getString("invalid_username"), ResourceIds.getString("change_username_is_disabled"), this.getContext());
        } else {
            ErrorDialogs.showError(title, message, this.getContext());
        }
    }

    @Override
    public void onCommandSuccess(CommandResponse response) {
        WaitDialog.close();
        Object[] formatArgs;
        String hoodText;
        // In hood mode the area name is formatted from the player name, so it is rebuilt with the
        // new name and a news event is posted.
        if (AreaSessionManager.instance.isHood()) {
            formatArgs = new Object[]{this.newName};
            hoodText = this.getContext().getString(ResourceIds.getString("mapview_ones_hood"), formatArgs);
            AreaSessionManager.instance.viewState.areaName= hoodText;
            AreaSessionManager.instance.postNewsEvent();
        }

        // The local player record changes only here, after the server accepted the new name.
        GameDataManager.INSTANCE.playerState.player.mUsername = this.newName;
        TextView currentNameView = (TextView) this.findViewById(ResourceIds.getId("current_playername_textview"));
        currentNameView.setText(this.newName);
        TextView profileNameView = (TextView) this.activity.findViewById(ResourceIds.getId("name_textview"));
        profileNameView.setText(this.newName);
        this.dismiss();
    }
}
