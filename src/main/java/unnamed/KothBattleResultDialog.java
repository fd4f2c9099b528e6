/*
 * Modal dialog that shows the result of the current king-of-the-hill battle held in
 * KothEventState. The constructor reads the war and the current battle. When both exist it fills
 * the battle-number text with the battle's round. In every case it wires the close and OK buttons
 * to one close listener. show does nothing unless a battle was found.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.kingofthehill.data.Battle;
import jp.talveren.rpgplus.kingofthehill.data.Guild;
import jp.talveren.rpgplus.kingofthehill.data.War;

public class KothBattleResultDialog extends CenteredDialog {

    public static final String TAG = "XV";
    public final Resources resources;
    /**
     * Set once in the constructor; show checks it to decide whether the dialog appears at all.
     */
    public final boolean hasBattle;

    public KothBattleResultDialog(Context context) {
        super(ResourceIds.getLayout("king_of_the_hill_battle_result_dialog"), R.style.TransparentDialog, context, CenteredDialog.DialogFlag.MODAL);
        this.resources = context.getResources();
        KothEventState state = KothEventState.getInstance();
        Guild guild = state.guild;
        Battle battle = state.getCurrentBattle();
        War war = state.war;

        if (war == null || battle == null) {
            hasBattle = false;
            String message = "Tried to show battle result, but something was null...  War: " + war + " Battle: " + battle;
        } else {
            hasBattle = true;
            TextView battleNumberText = (TextView) findViewById(ResourceIds.getId("koth_battle_number"));
            // battle_number is a format string, and battle.round fills its placeholder.
            battleNumberText.setText(resources.getString(ResourceIds.getString("battle_number"), battle.round));
        }

        View closeButton = findViewById(ResourceIds.getId("close_button"));
        View okButton = findViewById(ResourceIds.getId("koth_results_ok"));
        // One listener instance serves both buttons, so both buttons close the dialog the same
        // way.
        CloseButtonListener closeListener = new CloseButtonListener(this);
        closeButton.setOnClickListener(closeListener);
        okButton.setOnClickListener(closeListener);

    }

    @Override
    public void show() {
        // Without a war and a battle the dialog is built but never shown.
        if (this.hasBattle) {
            super.show();
        }
    }
}
