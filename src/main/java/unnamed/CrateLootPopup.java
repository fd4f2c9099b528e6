package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;
import java.util.Set;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.data.databaserow.MysteryGift;

/**
 * This popup displays the crate loot the player can win.
 */
public class CrateLootPopup
    extends ImmersiveDialog {
    /**
     * Exposed to gift loading tasks through getCardPopulatorFactory.
     */
    public final CardPopulatorFactory<CardSubject> cardPopulatorFactory = new HateCardPopulatorFactory();
    /**
     * All three reward sets must be assigned before the dialog is created, because onCreate
     * iterates them.
     */
    public Set<MysteryGift> rareRewards;
    public Set<MysteryGift> uncommonRewards;
    public Set<MysteryGift> commonRewards;

    /**
     * Constructor
     *
     * @param context The context that is calling this class.
     */
    public CrateLootPopup(Context context) {
        super(context, R.style.Theme_Translucent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crate_loot_popup);

        CommonUtils.setDialogClickListener(this, findViewById(R.id.close_button));

        // Each column's chance is its summed weight as a share of the total, truncated to whole
        // percent. Weights 1, 3 and 6 give 10%, 30% and 60%. Weights 1, 1 and 1 give 33% each,
        // totalling 99.
        float rareWeight = 0;
        for (MysteryGift gift : this.rareRewards) {
            rareWeight += (float) gift.mMysteryGiftWeight;
        }
        float uncommonWeight = 0;
        for(MysteryGift gift : this.uncommonRewards) {
            uncommonWeight += (float) gift.mMysteryGiftWeight;
        }
        float commonWeight = 0;
        for(MysteryGift gift : this.commonRewards) {
            commonWeight += (float) gift.mMysteryGiftWeight;
        }

        float totalRewards = rareWeight + uncommonWeight + commonWeight;

        View rareColumn = findViewById(R.id.rare_column);
        View uncommonColumn = findViewById(R.id.uncommon_column);
        View commonColumn = findViewById(R.id.common_column);

        populateRarityColumn(rareColumn, this.rareRewards, (int)((rareWeight / totalRewards) * 100));
        populateRarityColumn(uncommonColumn, this.uncommonRewards, (int)((uncommonWeight / totalRewards) * 100));
        populateRarityColumn(commonColumn, this.commonRewards, (int)((commonWeight / totalRewards) * 100));

        TextView rareText = (TextView) rareColumn.findViewById(R.id.raidboss_rarity_textview);
        rareText.setText( R.string.rare );
        rareText.setBackgroundResource( Rarity.RARE.getBackgroundResource() );

        TextView uncommonText = (TextView) uncommonColumn.findViewById(R.id.raidboss_rarity_textview );
        uncommonText.setText(R.string.uncommon);
        uncommonText.setBackgroundResource( Rarity.UNCOMMON.getBackgroundResource() );

        TextView commonText = (TextView) commonColumn.findViewById(R.id.raidboss_rarity_textview);
        commonText.setText( R.string.common );
        commonText.setBackgroundResource( Rarity.COMMON.getBackgroundResource() );
    }

    /**
     * Handles populating the rarity column views.
     *
     * @param columnLabel The view for the column.
     * @param rewards The set of rewards to populate the column with.
     * @param weightPercent The chance of getting one of the items in the column's percentage
     */
    public final void populateRarityColumn(View columnLabel, Set<MysteryGift> rewards, int weightPercent) {
        TextView chanceTextView = (TextView)columnLabel.findViewById(R.id.raidboss_chance_textview);
        chanceTextView.setText(weightPercent + "%");

        // Set values for each item population.
        MysteryGift[] itemsInColumn = rewards.toArray(new MysteryGift[3]);

        // Get references to all loot child views
        View[] columnItems = new View[] {columnLabel.findViewById(R.id.top_item),
                                         columnLabel.findViewById(R.id.middle_item),
                                         columnLabel.findViewById(R.id.bottom_item)};

        // toArray fills a length-3 array, so a set of fewer than three gifts leaves null slots at
        // the end. A larger set gets a new array, and only its first three gifts, in set iteration
        // order, are shown.
        for (int i = 0; i < 3; i++) {
            View itemChildView = columnItems[i];
            MysteryGift columnEntry = itemsInColumn[i];

            // Slots without a gift are hidden, as MysteryGiftTask hides one whose item isn't found.
            if(columnEntry != null) {
                // Each gift view loads asynchronously. requireNonNull throws at once if the
                // database adapter is missing.
                new MysteryGiftTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), columnEntry, itemChildView).execute(getContext());
            } else {
                itemChildView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static accessor for the popup's card populator factory.
     */
    public static CardPopulatorFactory getCardPopulatorFactory(CrateLootPopup popup) {
        return popup.cardPopulatorFactory;
    }
}
