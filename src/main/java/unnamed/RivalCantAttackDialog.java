package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;

/**
 * Dialog to show a popup when a player cant attack another
 */
public class RivalCantAttackDialog extends ImmersiveDialog implements View.OnClickListener {

    /**
     * Held weakly so the dialog does not keep the activity alive. It may be gone by the time
     * dismiss runs.
     */
    public final WeakReference<Activity> activityRef;
    public final MapObject rival;

    /**
     * Constructor - creates Rival Can't Attack dialog including inflating a custom layout
     */
    public RivalCantAttackDialog(Activity activity, MapObject rival, int errorType) {
        super(activity, R.style.Theme_Translucent_Dim);
        this.activityRef = new WeakReference<>(activity);
        this.rival = rival;


            setContentView(R.layout.rival_cant_attack_pvp_popup);

            // Set up the onClickListener for the close button
            findViewById(R.id.close_button).setOnClickListener(this);
            // Error type 1 swaps in the rob title and message. Any other value keeps the layout's
            // own texts.
            if (errorType == 1) {
                ((TextView) findViewById(R.id.rival_cant_attack_popup_title_textview)).setText(R.string.rivals_cant_rob_title);
                ((TextView) findViewById(R.id.rival_cant_attack_popup_message_textview)).setText(R.string.rivals_cant_rob_message);
            }

            ((TextView) findViewById(R.id.rival_cant_attack_popup_title_textview)).setTypeface(FontLibrary.rubberFont);
            ((TextView) findViewById(R.id.rival_cant_attack_popup_message_textview)).setTypeface(FontLibrary.vonnesFont);

            // Expand the close button touch area
            findViewById(R.id.parent_layout).post(new CloseButtonTouchAreaExpander(this, activity));

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Dialog#dismiss()
     */
    @Override
    public void dismiss() {
        // Every dismiss path shows the rival again, including the close button and back.
        if (rival != null) {
            rival.show();
        }

        // The dialog closes before the host activity is finished.
        super.dismiss();

        // If we were shown from the AttackAnimationActivity, finish it as well
        Activity activity = activityRef.get();
        if (activity != null && activity instanceof AttackAnimationActivity) {
            activity.finish();
        }
    }

    /**
     * Back and every click route through dismiss, so restoring the rival and finishing the
     * activity always happen.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * Generic click handler for the buttons
     */
    @Override
    public void onClick(View viewClicked) {
        dismiss();
    }
}
