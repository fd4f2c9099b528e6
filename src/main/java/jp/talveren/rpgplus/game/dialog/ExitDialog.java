/*
 * Asks the player to confirm leaving. Yes either opens the map activity or, when the dialog sits
 * on the map activity and directToMap is false, runs a world-exit request through the network
 * manager. Every click ends by dismissing the dialog.
 */
package jp.talveren.rpgplus.game.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

import unnamed.CommonUtils;
import unnamed.ExitRequest;
import unnamed.GameServices;
import unnamed.ImmersiveDialog;
import unnamed.MapExitCallback;

public class ExitDialog extends ImmersiveDialog implements View.OnClickListener {
    /**
     * Held weakly; if the context has been cleared, a click only dismisses the dialog.
     */
    public final WeakReference<Context> contextRef;
    /**
     * When true, yes always opens the map activity, even if the context is already the map
     * activity.
     */
    public final boolean                directToMap;

    public ExitDialog(Context context, boolean directToMap) {
        super(context, R.style.Theme_Translucent_Dim);

        setContentView(R.layout.exit_dialog);
        contextRef = new WeakReference<Context>(context);
        this.directToMap = directToMap;

        // Select onClick listeners
        CommonUtils.setDialogButtonListeners(this,
                                             R.id.exit_dialog_yes_button,
                                             this,
                                             R.id.exit_dialog_no_button,
                                             this);

    }

    @Override
    public void onClick(View v) {
        Context context = this.contextRef.get();
        Intent intent;

        if (context == null) {
            dismiss();
            return;
        }

        // Yes button selected?
        if (v.getId() == R.id.exit_dialog_yes_button) {
            if (this.directToMap) {
                intent = new Intent(context,
                                    MapViewActivity.class);

                intent.putExtra("jp.talveren.rpgplus.extras.type",
                                25);
                // CLEAR_TOP brings an existing map activity forward and finishes the activities
                // above it, instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);

            } else if (context instanceof MapViewActivity) {
                MapViewActivity mapViewActivity = (MapViewActivity) context;
                ExitRequest exitWorld = new ExitRequest(mapViewActivity,
                                                        new MapExitCallback(this,
                                                                            mapViewActivity));
                GameServices.getNetworkManager().runOnUiThread(exitWorld);
            } else {
                intent = new Intent(context,
                                    MapViewActivity.class);

                intent.putExtra("jp.talveren.rpgplus.extras.type",
                                25);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        }

        // Reached for both buttons, so no only closes the dialog, and yes closes it right after
        // starting its action.
        dismiss();
    }

    public static abstract class ExitCallback {
        public abstract void onExit();
    }
}
