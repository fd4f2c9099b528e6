/*
 * Modal, centered dialog that shows a player's secret code in dash-separated groups, with a copy
 * button and a close button. The copy listener receives the raw code. Static getters expose the
 * activity and copy button to other classes.
 */
package unnamed;

import android.widget.TextView;

import jp.talveren.rpgplus.game.activities.profile.ProfileStatsActivity;

public class SecretCodeDialog extends CenteredDialog {

    public ProfileStatsActivity activity;
    public TextView copyButton;

    public SecretCodeDialog(ProfileStatsActivity activity, String playerSecretCode) {
        super(ResourceIds.getLayout("player_secret_layout"), ResourceIds.getStyle("Theme_Translucent_Dim"), activity,
                new CenteredDialog.DialogFlag[]{CenteredDialog.DialogFlag.MODAL});

        this.activity = activity;

        TextView secretCodeTextView = (TextView) findViewById(ResourceIds.getId("secret_code_id_textview"));

        copyButton = (TextView) findViewById(ResourceIds.getId("copy_secret_code"));

        copyButton.setText("COPY CODE");

        // The listener gets the code without dashes, so copying yields it without separators.
        copyButton.setOnClickListener(new CopySecretCodeListener(this, playerSecretCode));

        StringBuilder sb = new StringBuilder(playerSecretCode);

        // groups the code in blocks of three characters separated by dashes
        int offset = 0;
        // Trace for "ABCDEFGHI": i=1 inserts at 3, giving ABC-DEFGHI; i=2 inserts at 3*2+1=7,
        // giving ABC-DEF-GHI. The second insert needs an original code of at least six characters,
        // or insert throws StringIndexOutOfBoundsException.
        for (int i = 1; i <= 2; i++) {
            sb.insert(3 * i + offset, '-');
            offset++;
        }
        String code = sb.toString();

        secretCodeTextView.setText(code);

        // Wires the layout's close button to the dialog through the shared helper.
        CommonUtils.setDialogClickListener(this, findViewById(ResourceIds.getId("close_button")));

    }

    public static ProfileStatsActivity getProfileActivity(SecretCodeDialog dialog) {
        return dialog.activity;
    }

    public static TextView getCopyButton(SecretCodeDialog dialog) {
        return dialog.copyButton;
    }

}
