/*
 * Shows the result of a successful command center raid. The war score and the raided guild's name
 * are placed into two localized format strings, the reward amount is shown as plain digits, and
 * both the close image button and the positive button dismiss the dialog.
 */
package jp.talveren.rpgplus.game.dialog.worlddomination;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.WorldDominationGVGWarGuildDetails;

public class WorldDominationCommandCenterAttackDialog extends Dialog {

    public WorldDominationCommandCenterAttackDialog(Context context, int warScore, int warRewards, WorldDominationGVGWarGuildDetails gvgWarGuildDetails) {
        super(context, R.style.CCDialogStyle);
        this.setContentView(R.layout.wd_command_center_attack);

        // Set texts based on what happened in the battle.
        TextView resultText = (TextView) findViewById(R.id.worlddomination_battle_list_command_center_attack_result_text);
        TextView rewardText = (TextView) findViewById(R.id.worlddomination_battle_list_command_center_attack_reward);
        TextView commandCenterText = (TextView) findViewById(R.id.worlddomination_battle_list_command_center_attack_command_center);

        // The format string must take an integer argument for warScore. String.format uses the
        // default locale.
        resultText.setText(String.format(context.getResources().getString(R.string.worlddomination_battle_result_attack_managed_raid), warScore));
        rewardText.setText(Integer.toString(warRewards));
        // gvgWarGuildDetails and its mGuild must be non-null, because the guild name is read here.
        commandCenterText.setText(String.format(context.getResources().getString(R.string.worlddomination_battle_result_attack_successfully_raided), gvgWarGuildDetails.mGuild.mName));

        // Set listener for closing dialog.
        ImageButton closeButton = (ImageButton) findViewById(R.id.popup_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The positive button does the same as the close button and only dismisses.
        Button closeButton2 = (Button) findViewById(R.id.popup_positive_button);
        closeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void applyFontToLayout() {
    }
}
