/*
 * Shows a modal DialogView promoting video offers. One button closes it, and the other starts
 * OfferActivity from the activity that owns the dialog.
 */
package jp.talveren.rpgplus.game.activities.offers;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.dialog.DialogView;
import jp.talveren.rpgplus.game.dialog.DialogView.Flag;

public class VideoOfferDialog extends DialogView {

    public VideoOfferDialog(final CCActivity activity) {
        super(R.layout.dialog_video_offer, R.style.Base_Theme_DialogFragment, activity, Flag.MODAL);

        final Button dismiss = (Button) findViewById(R.id.claim_button);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoOfferDialog.this.dismiss();
            }
        });

        final Button launchAdDialog = (Button) findViewById(R.id.interactive_video_ad_button);
        // Starting OfferActivity does not dismiss this dialog, so it is still open when the player
        // returns. The explicit class Intent targets OfferActivity within this app.
        launchAdDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, OfferActivity.class);
                activity.startActivity(intent);
            }
        });
    }
}
