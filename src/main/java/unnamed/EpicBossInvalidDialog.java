package unnamed;

import android.content.Context;
import android.view.View;

import jp.talveren.modernwar.R;

/**
 * Tells the player that the epic boss can no longer be fought; the close button dismisses it.
 */
public class EpicBossInvalidDialog extends ImmersiveDialog {

    public EpicBossInvalidDialog(Context context) {
        super(context);
        setContentView(R.layout.epic_boss_invalid_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Posted, so the close button is laid out before its touch area is widened.
        findViewById(R.id.parent_layout).post(new CloseButtonTouchExpander2(this));
    }
}
