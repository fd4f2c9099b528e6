/*
 * Works out what share of a mystery group's gift weight falls on common, uncommon and rare gifts,
 * and writes those shares as text. doInBackground sums the weights per rarity tag and stores whole
 * percentages in the three fields. onPostExecute then reads those fields to fill the text views.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.MysteryGift;
import jp.talveren.rpgplus.data.databaserow.MysteryGroup;

public class MysteryGiftPercentTask extends DatabaseAgent.DatabaseTask {
    public final MysteryGroup mysteryGroup;
    public final View rootView;
    public int commonPercent;
    public int uncommonPercent;
    public int rarePercent;

    public MysteryGiftPercentTask(MysteryCratePopup mysteryGroupView, DatabaseAgent databaseAgent, MysteryGroup mysteryGroup, View view) {
        // This is a qualified superclass constructor call: the task is an inner class of
        // DatabaseAgent, bound here to the given agent instance.
        databaseAgent.super();
        this.mysteryGroup = mysteryGroup;
        this.rootView = view;
    }

    @Override
    public void doInBackground(DatabaseAdapter databaseAdapter) {
        float totalRare = 0.0F;
        float totalCommon = 0.0F;
        float totalUncommon = 0.0F;

        for (MysteryGift mysteryGift : RPGPlusApplication.database.getMysteryGifts(databaseAdapter, this.mysteryGroup.mId)) {
            // Tags are matched case-insensitively against each rarity's display name. A gift with
            // any other tag adds to no total and so counts toward none of the percentages.
            if (mysteryGift.mTag.equalsIgnoreCase(Rarity.RARE.displayName)) {
                totalRare += mysteryGift.mMysteryGiftWeight;
            } else if (mysteryGift.mTag.equalsIgnoreCase(Rarity.COMMON.displayName)) {
                totalCommon += mysteryGift.mMysteryGiftWeight;
            } else if (mysteryGift.mTag.equalsIgnoreCase(Rarity.UNCOMMON.displayName)) {
                totalUncommon += mysteryGift.mMysteryGiftWeight;
            }
        }

        // Only the three matched rarities make up the total.
        float total = totalRare + totalCommon + totalUncommon;

        // Each share is truncated toward zero, so the three can sum below 100; weights 1, 1 and 1
        // give 33, 33 and 33. With no matched gifts the total is 0, 0/0 is NaN, and the int cast
        // turns each share into 0.
        this.commonPercent = (int) ((totalCommon / total) * 100.0F);
        this.uncommonPercent = (int) ((totalUncommon / total) * 100.0F);
        this.rarePercent = (int) ((totalRare / total) * 100.0F);
    }

    @Override
    public void onPostExecute() {
        TextView commonPercentTv = (TextView) this.rootView.findViewById(R.id.common_value_tv);
        TextView uncommonPercentTv = (TextView) this.rootView.findViewById(R.id.uncommon_value_tv);
        TextView rarePercentTv = (TextView) this.rootView.findViewById(R.id.rare_value_tv);
        // The %% escape yields a literal percent sign, so the text is the number, "% " and then
        // the rarity's display name.
        commonPercentTv.setText(String.format("%d%% " + Rarity.COMMON.displayName, this.commonPercent));
        uncommonPercentTv.setText(String.format("%d%% " + Rarity.UNCOMMON.displayName, this.uncommonPercent));
        rarePercentTv.setText(String.format("%d%% " + Rarity.RARE.displayName, this.rarePercent));
    }
}
