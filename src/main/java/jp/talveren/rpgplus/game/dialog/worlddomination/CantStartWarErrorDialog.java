/*
 * Shows a fixed error popup from the world domination main screen when a war cannot be started.
 * Its one button only dismisses it.
 */
package jp.talveren.rpgplus.game.dialog.worlddomination;

import android.view.View;
import android.widget.Button;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.dialog.CCBasicDialog;
import jp.talveren.rpgplus.game.activities.world.WorldDominationMainActivity;

// Shown when a world domination war can't be started.
public class CantStartWarErrorDialog extends CCBasicDialog {
    public CantStartWarErrorDialog(WorldDominationMainActivity wdMainActivity) {
        super(wdMainActivity, R.style.CCBasicDialogStyle);

        setContentView(R.layout.clandomwar_error_popup);

        // The view with the back-button id serves as this popup's only OK button.
        Button okButton = (Button) findViewById(R.id.popup_back_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
