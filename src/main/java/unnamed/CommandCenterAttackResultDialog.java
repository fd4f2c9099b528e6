/*
 * Dialog that shows the result of a world-domination command-center attack. The constructor
 * inflates the layout, formats the damage and the enemy guild name into localized strings, and
 * shows the reward as a plain integer. An optional strike banner is chosen from numAttacks. The
 * close and buy buttons both only dismiss the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.WorldDominationGVGWarGuildDetails;

public class CommandCenterAttackResultDialog extends ImmersiveDialog {

    public CommandCenterAttackResultDialog(Context context, int damage, int reward, int numAttacks,
            WorldDominationGVGWarGuildDetails guild) {
        super(context, R.style.Theme_Translucent_Dim);
        setContentView(R.layout.world_domination_command_center_attack_result_dialog);

        // Set up views for damage and reward
        TextView dmgTextView = (TextView) findViewById(R.id.world_domination_cc_damage_text);
        TextView rewardTextView = (TextView) findViewById(R.id.world_domination_cc_attack_reward_textview);
        TextView commandCenter = (TextView) findViewById(R.id.world_domination_your_command_center);
        // The damage is substituted into the localized format string, so that string must contain
        // one integer placeholder.
        dmgTextView.setText(String.format(context.getResources()
                .getString(R.string.world_domination_cc_attack_damage), damage));
        rewardTextView.setText(Integer.toString(reward));
        commandCenter.setText(String.format(context.getResources().getString(
                R.string.wd_attack_cc_enemy_guild), guild.mGuild.mName));

        // Determine value for attack message
        TextView textView = (TextView) findViewById(R.id.wd_cc_strike_text);
        // The count maps to one more strike than its value: 1 gives double, 2 gives triple, 3
        // gives quadruple. Zero or a negative count hides the banner.
        if (numAttacks > 0) {
            if (numAttacks == 1) {
                textView.setText(R.string.double_strike);
            } else if (numAttacks == 2) {
                textView.setText(R.string.triple_strike);
            } else if (numAttacks == 3) {
                textView.setText(R.string.quadruple_strike);
            }
            // For counts above 3, no branch sets new text, but the banner is still made visible.
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        ((ImageButton) findViewById(R.id.close_button)).setOnClickListener(new DismissClickListener11(this));
        // The buy button gets the same dismiss listener as the close button, so neither one starts
        // a purchase here.
        findViewById(R.id.buy_button).setOnClickListener(new DismissClickListener11(this));
    }

}
