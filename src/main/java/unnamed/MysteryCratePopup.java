package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;

/**
 * Popup Dialog for Mystery Gift Crates
 *
 */
public class MysteryCratePopup extends PurchaseDialogBase {

    public View item1Layout;
    public View item2Layout;
    public final List<MysteryGroupHolder> groups;

    /**
     * @param context          The context to display our dialog in
     * @param groupHolder list
     */
    public MysteryCratePopup(Context context, List<MysteryGroupHolder> groupHolder) {
        super(context, R.style.Theme_Translucent);
        groups = groupHolder;
    }

    /**
     * Populate view with data for specified MysteryGroup
     *
     * @param parent  View containing this section
     * @param crateGroup MysteryGroup for parent
     */
    public final void populateCrate(View parent, MysteryGroup crateGroup) {
        // A null group dismisses the whole popup.
        if (crateGroup == null) {
            dismiss();
            return;
        }

        TextView crateTitleTextView = parent.findViewById(R.id.crate_title_textview);
        String crateName = crateGroup.mName;
        GameServices.identity(crateName);
        crateTitleTextView.setText(crateName);

        // populate percent list
        MysteryGiftPercentTask task = new MysteryGiftPercentTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), crateGroup, parent);
        task.execute(getContext());


        TextView crateCostTextView = parent.findViewById(R.id.crates_gold_cost_textview);
        crateCostTextView.setText(String.valueOf(crateGroup.mGoldCost));

        final String iconCacheKey = crateGroup.mBaseCacheKey;
        RPGPlusAsyncImageView iconImageView = parent.findViewById(R.id.crate_icon_imageview);
        iconImageView.loadImage(ImagePaths.storeItemRetinaPath(iconCacheKey));

        ImageButton infoButton = parent.findViewById(R.id.crates_info_bt);
        // The info button opens details for this crate's group id.
        infoButton.setOnClickListener(new ExpandHoodClickListener(crateGroup.mId));

        View buy = parent.findViewById(R.id.crates_buy_now_button);
        // The buy listener reads the crate group from the view's tag.
        buy.setTag(crateGroup);
        buy.setOnClickListener(new MysteryGroupClickListener(this));
    }

    /**
     * Instantiate UI widgets; assign Listeners; etc
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // set layout of dialog
        setContentView(R.layout.crate_popup);
        findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(this));

        //  find and setup layouts
        item1Layout = findViewById(R.id.crate_item_1_linearlayout);
        item2Layout = findViewById(R.id.crate_item_2_linearlayout);

        // two groups are needed to populate
        if (groups.size() < 2) {
            dismiss();
            return;
        }

        //populate the view layouts with their MysteryGroup data
        populateCrate(item1Layout, groups.get(0).mysteryGroup);
        populateCrate(item2Layout, groups.get(1).mysteryGroup);
    }
}
