/*
 * Modal notice that a war has been declared, showing the manager's war duration string; two
 * buttons close it through one shared listener.
 */
package jp.talveren.rpgplus.kingofthehill.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.raidboss.onclicklistener.CloseButtonOnClickListener;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.kingofthehill.KingOfTheHillManager;

public class KingOfTheHillWarDeclared extends DialogView {

    public KingOfTheHillWarDeclared(Context context) {
        super(R.layout.king_of_the_hill_war_declared, context, DialogView.Flag.MODAL);

        KingOfTheHillManager manager = KingOfTheHillManager.getInstance();
        TextView text = (TextView) findViewById(R.id.text);
        // The duration string fills the text's format argument once, at construction, so the text
        // does not change while the dialog is open.
        text.setText(context.getString(R.string.king_of_the_hill_war_declared_string_0596, manager.getWarDurationString()));

        bindCloseButtons();
    }

    private void bindCloseButtons() {
        View exitButton = findViewById(R.id.exit_button);
        View closeButton = findViewById(R.id.close_button_01c9);

        CloseButtonOnClickListener onClickListener = new CloseButtonOnClickListener(this);
        exitButton.setOnClickListener(onClickListener);
        closeButton.setOnClickListener(onClickListener);
    }
}
