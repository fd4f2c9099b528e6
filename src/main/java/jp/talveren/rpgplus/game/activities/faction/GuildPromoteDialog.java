package jp.talveren.rpgplus.game.activities.faction;

import android.app.Dialog;
import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.game.ui.StyleableButton;

/**
 * Dialog for players with the needed guild permissions to promote, demote, remove or assign the defense leader
 * role to a guild member. The buttons are shown depending on the update and remove permissions of the player.
 * Every button action puts up a dialog asking for confirmation of the change.
 */
public class GuildPromoteDialog extends Dialog {

    public GuildPromoteDialog(GuildMembersActivity activity, final GuildMember mem) {
        super(activity, R.style.ModalDialog);
        this.setContentView(R.layout.dialog_promote);

        // One listener serves all five buttons and tells them apart by view id.
        View.OnClickListener l = new GuildPromoteDialog$1(this, mem, activity);

        findViewById(R.id.close_button).setOnClickListener(l);
        findViewById(R.id.promote_button).setOnClickListener(l);
        findViewById(R.id.demote_button).setOnClickListener(l);
        findViewById(R.id.remove_button).setOnClickListener(l);
        findViewById(R.id.assign_def_button).setOnClickListener(l);

        // A member who already leads defense cannot be assigned the role again, so the button is
        // greyed out.
        if (mem.isDefenseLeader) {
            ((StyleableButton) findViewById(R.id.assign_def_button)).disable();
        }

        // This cast requires the members activity to be hosted inside a GuildActivity.
        String permissions = ((GuildActivity) activity.getParent()).currentMember.mPermissions;

        // Permissions are matched by substring, so any permission string containing
        // "update_member" shows both buttons.
        if (permissions.contains("update_member")) {
            findViewById(R.id.promote_button).setVisibility(View.VISIBLE);
            findViewById(R.id.demote_button).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the other buttons in their layout positions.
            findViewById(R.id.promote_button).setVisibility(View.INVISIBLE);
            findViewById(R.id.demote_button).setVisibility(View.INVISIBLE);
        }

        if (permissions.contains("remove_member")) {
            findViewById(R.id.remove_button).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.remove_button).setVisibility(View.INVISIBLE);
        }

        // Rank 3 is the highest rank number this dialog handles, so it cannot be demoted further.
        if (mem.mRankId == 3) {
            findViewById(R.id.demote_button).setClickable(false);
            ((StyleableButton) findViewById(R.id.demote_button)).disable();
        } else {
            findViewById(R.id.demote_button).setClickable(true);
            ((StyleableButton) findViewById(R.id.demote_button)).enable();
        }

        // This check must stay after the rank 3 block, because that block re-enables demote for
        // every other rank. Rank 1 is the owner rank, as the promote handler shows, and all three
        // actions are blocked for it.
        if (mem.mRankId == 1) {
            ((StyleableButton) findViewById(R.id.promote_button)).disable();
            ((StyleableButton) findViewById(R.id.remove_button)).disable();
            ((StyleableButton) findViewById(R.id.demote_button)).disable();
        }
    }
}
