package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.speedup.BuildingSpeedUpActivity;
import jp.talveren.rpgplus.common.alliancecity.speedup.SpeedUpItem;

/**
 * Speed-up button of the "can't upgrade" dialog: closes the dialog and opens the speed-up screen
 * for the construction, upgrade or research that blocks the upgrade. The result comes back to the
 * dialog's activity with request code 1337, as from the buildings' own speed-up buttons.
 */
public class CantUpgradeSpeedUpListener implements View.OnClickListener {
    public final CantUpgradeDialog dialog;
    public final Context context;
    public final SpeedUpItem item;
    public final String name;

    public CantUpgradeSpeedUpListener(CantUpgradeDialog dialog, Context context, SpeedUpItem item, String name) {
        this.dialog = dialog;
        this.context = context;
        this.item = item;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = BuildingSpeedUpActivity.createIntent(context, item, name);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1337);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
