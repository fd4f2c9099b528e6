/*
 * A popup showing the guild help text from the shared game properties, with a close button as its
 * only control.
 */
package jp.talveren.rpgplus.game.activities.faction;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.CCGameInformation;

public class GuildHeaderDialog extends Dialog {

    public GuildHeaderDialog(final Activity activity) {
        super(activity, R.style.GuildPopup);

        setContentView(R.layout.guild_header_popup);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the close button is wired to this listener, so no other view ever reaches
                // this switch.
                switch (v.getId()) {
                    case R.id.btn_close:
                        dismiss();
                        break;
                }
            }
        };

        TextView messageText = (TextView) findViewById(R.id.dialogMessage);
        // The text is read once, when the popup is built, so later changes to the shared
        // properties do not update an open popup.
        messageText.setText(CCGameInformation.getInstance().mSharedGameProperties.mGuildDialogHelpText);

        ((Button) findViewById(R.id.btn_close)).setOnClickListener(onClickListener);
    }
}
