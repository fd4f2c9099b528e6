/*
 * Modal shown when a war begins, listing the player's guild and its opponents with their flags.
 * populateGuilds puts the player's guild in the first slot and the opponents, in war.guildInfos
 * order, into the second and third slots. The close button dismisses the dialog and then forwards
 * the click to the caller's optional battleListener, while the exit button only closes it.
 */
package jp.talveren.rpgplus.kingofthehill.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.raidboss.onclicklistener.CloseButtonOnClickListener;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;
import jp.talveren.rpgplus.kingofthehill.data.Guild;
import jp.talveren.rpgplus.kingofthehill.data.GuildInfo;
import jp.talveren.rpgplus.kingofthehill.data.War;
import jp.talveren.rpgplus.kingofthehill.model.Team;

public class KingOfTheHillWarStartedDialog extends DialogView {

    /**
     * Runs only on click, after the constructor has set battleListener. The dialog is dismissed
     * before the forwarded action starts.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
            if (battleListener != null) {
                battleListener.onClick(v);
            }
        }
    };
    /**
     * May be null, in which case the close button only dismisses.
     */
    final View.OnClickListener battleListener;

    public KingOfTheHillWarStartedDialog(Context context, View.OnClickListener battleListener) {
        super(R.layout.king_of_the_hill_war_started_dialog, context, DialogView.Flag.MODAL);
        this.battleListener = battleListener;

        KingOfTheHillManager manager = KingOfTheHillManager.getInstance();
        War war = manager.getWar();
        Guild playerGuild = manager.getGuild();
        // war and playerGuild are not null-checked here, so this dialog must be built only while
        // both exist.
        populateGuilds(manager, war, playerGuild);

        bindButtons();
    }

    private void populateGuilds(KingOfTheHillManager manager, War war, Guild playerGuild) {
        TextView guildNameText;
        ImageView guildFlagImageView;
        boolean firstOpponentSet = false;
        for (int i = 0, size = war.guildInfos.size(); i < size; i++) {
            GuildInfo guild = war.guildInfos.get(i);
            // Guild ids must be numeric strings, because Long.parseLong throws
            // NumberFormatException on anything else.
            Team team = manager.getTeam(Long.parseLong(guild.id));
            // The first non-player guild takes the second slot, and any further opponent goes to
            // the third; for example, guilds [X, player, Y] put X second and Y third.
            if (playerGuild.id.equals(guild.id)) {
                guildNameText = (TextView) findViewById(R.id.guild_name_text);
                guildFlagImageView = (ImageView) findViewById(R.id.guild_flag_image_view);
            } else if (!firstOpponentSet) {
                guildNameText = (TextView) findViewById(R.id.guild_name_text_0366);
                guildFlagImageView = (ImageView) findViewById(R.id.guild_flag_image_view_0365);
                firstOpponentSet = true;
            } else {
                guildNameText = (TextView) findViewById(R.id.guild_name_text_036a);
                guildFlagImageView = (ImageView) findViewById(R.id.guild_flag_image_view_0369);
            }
            guildNameText.setText(guild.name);
            guildFlagImageView.setImageResource(manager.getStylizedGuildFlagResourceId(team));
        }
    }

    /**
     * Only the close button forwards to battleListener; the exit button uses the plain close
     * listener.
     */
    private void bindButtons() {
        View exitButton = findViewById(R.id.exit_button);
        View closeButton = findViewById(R.id.close_button_036e);

        exitButton.setOnClickListener(new CloseButtonOnClickListener(this));
        closeButton.setOnClickListener(dismissListener);
    }
}
