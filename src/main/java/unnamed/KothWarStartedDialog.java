/*
 * Modal dialog that fills up to three guild slots from the current KothEventState war, setting
 * each slot's name and a flag drawn in the guild's side colour. The player's guild goes in slot 1,
 * the first other guild in slot 2, and each later guild in slot 3. The OK button gets a
 * DialogDismissClickListener on this dialog, while the listener passed in is only stored and
 * exposed through getDismissListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.kingofthehill.data.Guild;
import jp.talveren.rpgplus.kingofthehill.data.GuildInfo;
import jp.talveren.rpgplus.kingofthehill.data.War;

/**
 * Show information about guild relationships at the start of a koth war
 */
public class KothWarStartedDialog extends CenteredDialog {
    public final View.OnClickListener dismissListener;
    public final View.OnClickListener okClickListener = new DialogDismissClickListener(this);

    public KothWarStartedDialog(Context context, View.OnClickListener okListener) {
        super(ResourceIds.getLayout("king_of_the_hill_war_started"),
                R.style.TransparentDialog, context, CenteredDialog.DialogFlag.MODAL);

        this.dismissListener = okListener;

        KothEventState state = KothEventState.getInstance();
        War newWar = state.war;
        Guild playerGuild = state.guild;

        // A missing war gives an empty list and a missing guild an empty id, so neither needs a
        // null check in the loop; with no war, no slot is filled.
        List<GuildInfo> guilds = newWar == null ? new ArrayList<GuildInfo>() : newWar.guildInfos;
        String myGuildId = playerGuild == null ? "" : playerGuild.id;

        boolean setSecondGuild = true;

        // Slot 3 is reused, so the last extra guild wins; for guilds [A, mine, B, C], A goes to
        // slot 2, mine to slot 1, and C overwrites B in slot 3.
        for (int i = 0, size = guilds.size(); i < size; i++) {

            GuildInfo info = guilds.get(i);
            TextView guildName;
            ImageView flag;
            TileColor tileColor = state.getGuildSide(info.id);

            if (myGuildId.equals(info.id)) {
                guildName = (TextView) findViewById(ResourceIds.getId("koth_result_faction_name_1"));
                flag = (ImageView) findViewById(ResourceIds.getId("koth_result_flag_1"));
            } else if (setSecondGuild) {
                guildName = (TextView) findViewById(ResourceIds.getId("koth_result_faction_name_2"));
                flag = (ImageView) findViewById(ResourceIds.getId("koth_result_flag_2"));
                setSecondGuild = false;
            } else {
                guildName = (TextView) findViewById(ResourceIds.getId("koth_result_faction_name_3"));
                flag = (ImageView) findViewById(ResourceIds.getId("koth_result_flag_3"));
            }

            guildName.setText(info.name);
            // ORANGE and GREEN pick their own flags; any other side gets the blue one.
            flag.setImageResource(tileColor.equals(TileColor.ORANGE) ? ResourceIds.getDrawable("map_node_orange_no_bonuses_unselected") : tileColor.equals(TileColor.GREEN) ? ResourceIds.getDrawable("map_node_green_no_bonuses_unselected") :
                    ResourceIds.getDrawable("map_node_blue_no_bonuses_unselected"));
        }

        View close = findViewById(ResourceIds.getId("close_button"));
        View ok = findViewById(ResourceIds.getId("koth_results_ok"));

        CommonUtils.setDialogClickListener(this, close);

        ok.setOnClickListener(okClickListener);
    }

    public static View.OnClickListener getDismissListener(KothWarStartedDialog dialog) {
        return dialog.dismissListener;
    }
}
