/*
 * Translucent dialog for the hate and revenge event start screen. It loads the background image,
 * wires the close button, and starts a load task with the login response and the database agent.
 * The task later fills the view through the static bindData, which shows the reward icon and three
 * tiers of hate points, attack and defense taken from a HateRevengeData.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.HrEventDetailsLoginResponse;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;

public class HateRevengeDialog2 extends BaseDialog {

    public HateRevengeDialog2(Context context, HrEventDetailsLoginResponse response) {
        super(context, ResourceIds.getStyle("Theme_Translucent"));

        setContentView(ResourceIds.getLayout("hate_and_revenge_startup_dialog"));
        RPGPlusAsyncImageView background = (RPGPlusAsyncImageView) findViewById(ResourceIds.getId("background"));
        background.loadImage(ImagePaths.hateAndRevengePath("hateandrevenge_popup_bg"));

        findViewById(ResourceIds.getId("close_button")).setOnClickListener(new DismissClickListener4(this));

        // requireNonNull makes a missing database agent fail here with an exception instead of
        // inside the task.
        HrEventLoadTask task = new HrEventLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), response);
        task.execute(this);
    }

    public static void bindData(HateRevengeDialog2 dialog, HateRevengeData hateRevengeData) {
        dialog.bindData(hateRevengeData);
    }

    public final void bindData(HateRevengeData hateRevengeData) {
        String path = ImagePaths.storeItemRetinaPath(hateRevengeData.item.mBaseCacheKey);
        // Tier index i selects the view ids with suffix 0 to 2 and the same index in each of the
        // three arrays; every tier shows the same item icon.
        for (int i = 0; i < 3; i++) {
            ((RPGPlusAsyncImageView) findViewById(ResourceIds.getId("reward_icon_" + i))).loadImage(path);

            ((AutoResizeTextView) findViewById(ResourceIds.getId("hate_point_" + i))).setText(NumberFormatter.formatNumber(hateRevengeData.hatePoints[i]));
            ((CustomTextView) findViewById(ResourceIds.getId("attack_" + i))).setText(NumberFormatter.formatStat(hateRevengeData.attackPoints[i]));
            ((CustomTextView) findViewById(ResourceIds.getId("defense_" + i))).setText(NumberFormatter.formatStat(hateRevengeData.defensePoints[i]));
        }
    }

    /**
     * Holds one reward item and three values per stat, one for each tier; the arrays are sized 3
     * to match the loop in bindData.
     */
    static class HateRevengeData {
        public Item item;

        public long[] hatePoints;

        public long[] attackPoints;

        public long[] defensePoints;

        HateRevengeData() {
            hatePoints = new long[3];
            attackPoints = new long[3];
            defensePoints = new long[3];
        }
    }
}
