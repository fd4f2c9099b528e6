/*
 * Shows a dialog naming a player to block. The yes button runs the caller's listener, and the no
 * button dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;

public class BlockPlayerPopup extends ImmersiveDialog implements View.OnClickListener {
    public final View yesButton;
    public final View noButton;

    public BlockPlayerPopup(Context context, View.OnClickListener buttonListener, String playerName) {
        super(context, R.style.Theme_Translucent_Dim);
        setContentView(R.layout.block_player_popup);
        TextView playerNameText = (TextView) findViewById(R.id.block_player_name);
        playerNameText.setText(playerName);
        yesButton = findViewById(R.id.block_player_yes_button);
        noButton = findViewById(R.id.block_player_no_button);
        // The dialog does not dismiss itself on yes; the caller's listener decides what happens.
        yesButton.setOnClickListener(buttonListener);
        noButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
