/*
 * Shows the scratcher payout table as a list in which each row is a panel of six reward slots plus
 * a corner sticker. onCreate installs an empty RewardAdapter and starts ScratcherPayoutLoadTask,
 * which receives the adapter to fill. getView inflates or recycles a panel and hands its
 * ScratcherReward to RewardPanelHolder, which loads the sticker and passes itself to
 * ScratcherPayoutTask. RewardItemHolder.bindReward fills one slot from a LootEntry and the number
 * of matches needed.
 */
package jp.talveren.rpgplus.game.activities.scratcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.CCListActivity;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.databaserow.ScratcherReward;
import jp.talveren.rpgplus.game.ui.widget.SyncImageView;

import unnamed.AttackDefenseArrowPopulator;
import unnamed.CardPopulatorList;
import unnamed.CashCardPopulator;
import unnamed.DefaultCardPopulatorFactory;
import unnamed.FontLibrary;
import unnamed.GameDataManager;
import unnamed.ImagePaths;
import unnamed.LootEntry;
import unnamed.NumberFormatter;
import unnamed.ScratcherPayoutLoadTask;
import unnamed.ScratcherPayoutTask;

public class ScratcherPayoutTabActivity extends CCListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scratcher_info_payout_table);

        RewardAdapter rewardAdapter = new RewardAdapter(this);
        setListAdapter(rewardAdapter);

        GameDataManager data = GameDataManager.INSTANCE;
        // Change notifications are switched off before clearing, so add and clear do not refresh
        // the list until notifyDataSetChanged is called.
        rewardAdapter.setNotifyOnChange(false);
        rewardAdapter.clear();
        new ScratcherPayoutLoadTask(this, RPGPlusApplication.getDatabaseAgent(), data, rewardAdapter).execute(this);
    }

    /**
     * Money rewards use cash icons, so ("money", 3) builds icon_cashx3, while any other type keeps
     * its own name; ImagePaths.scratcherPath then completes the path.
     */
    public final String buildRewardIconUrl(String scratcherType, int scratcherQuantity) {
        StringBuilder path = new StringBuilder(32);
        if ("money".equals(scratcherType))
            scratcherType = "cash";
        path.append("icon_");
        path.append(scratcherType);
        path.append("x");
        path.append(scratcherQuantity);
        return ImagePaths.scratcherPath(path.toString());
    }

    /**
     * Symbol icon name for a slot: for example, "bell" gives icon_bell, which is passed to
     * ImagePaths.scratcherPath.
     */
    public final String buildIconUrl(String name) {
        StringBuilder path = new StringBuilder(32);
        path.append("icon_");
        path.append(name);
        return ImagePaths.scratcherPath(path.toString());
    }

    /**
     * Rows come from getView's own inflation, so the -1 resource id given to ArrayAdapter is never
     * used to build a view.
     */
    public class RewardAdapter extends ArrayAdapter<ScratcherReward> {

        public RewardAdapter(Context context) {
            super(context, -1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            RewardPanelHolder holder;

            // A new panel gets its holder stored as the view tag, and a recycled panel reuses that
            // holder, so the findViewById lookups run once per panel.
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.scratcher_info_panel, null);
                holder = new RewardPanelHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (RewardPanelHolder) view.getTag();
            }

            ScratcherReward reward = getItem(position);
            holder.bindReward(reward);
            return view;
        }
    }

    /**
     * Caches the views of one reward slot and restores the slot's default look when a recycled
     * slot shows a non-event reward.
     */
    public class RewardItemHolder {

        public final View rootView;
        public final ImageView backgroundImage;
        public final TextView titleText;
        public final RPGPlusAsyncImageView matchesNeededImage;
        public final TextView matchesNeededText;
        public final RPGPlusAsyncImageView currencyImage;
        public final TextView limitedText;
        private final Drawable defaultBackground;
        private final int defaultLimitedVisibility;

        public RewardItemHolder(View view) {
            rootView = view;
            backgroundImage = (ImageView) view.findViewById(R.id.scratcher_info_background);
            titleText = (TextView) view.findViewById(R.id.title_textview);
            matchesNeededText = (TextView) view.findViewById(R.id.scratcher_reward_info_matches_needed_text);
            matchesNeededImage = (RPGPlusAsyncImageView) view.findViewById(R.id.scratcher_reward_info_matches_needed_image);
            currencyImage = (RPGPlusAsyncImageView) view.findViewById(R.id.scratcher_reward_info_currency_image);
            limitedText = (TextView) view.findViewById(R.id.scratcher_limited_textfield);
            // Captured at construction so bindReward can undo the limited styling on a recycled
            // row.
            defaultBackground = backgroundImage.getDrawable();
            defaultLimitedVisibility = limitedText.getVisibility();
        }

        public void bindReward(LootEntry rewardItem, int matchesNeeded) {

            // Rewards of the active event type get the limited background and label. Other rewards
            // revert to the captured defaults, because the same holder may have shown an event
            // reward before.
            if (GameDataManager.INSTANCE.isScratcherEventOfType(rewardItem.lowerName)) {
                backgroundImage.setImageDrawable(getResources().getDrawable(R.drawable.scratcher_panel_background_limited));
                limitedText.setVisibility(View.VISIBLE);
                limitedText.setTypeface(FontLibrary.rubberFont);
            } else {
                backgroundImage.setImageDrawable(defaultBackground);
                limitedText.setVisibility(defaultLimitedVisibility);
            }

            // The card model carries the item and the amount cast to int, and the three populators
            // fill the shared card views in list order.
            CardSubject model = new CardSubject(rewardItem.item);
            model.setQuantity((int) rewardItem.amount);

            List populators = new ArrayList<>();
            populators.add(DefaultCardPopulatorFactory.createPopulator(rootView));
            populators.add(new AttackDefenseArrowPopulator(rootView));
            populators.add(new CashCardPopulator(rootView));
            new CardPopulatorList<CardSubject>(rootView, populators).populate(model);

            if (rewardItem.isItemReward) {
                // if it is an item, hide the cash display
                currencyImage.setVisibility(View.INVISIBLE);
            } else {

                String name;
                // Non-item rewards show the formatted amount as the title, prefixed with $ for
                // money; if formatting throws, the raw number is used, so 1500 becomes "1500".
                try {
                    if ("money".equals(rewardItem.type)) {
                        name = "$" + NumberFormatter.format(rewardItem.amount);
                    } else {
                        name = NumberFormatter.format(rewardItem.amount);
                    }

                } catch (Exception e) {
                    name = Long.toString(rewardItem.amount);
                }

                // show money
                titleText.setText(name);
                this.currencyImage.setVisibility(View.VISIBLE);
                // The currency icon depends on both type and match count: money with 3 matches
                // loads icon_cashx3.
                this.currencyImage.loadImage(buildRewardIconUrl(rewardItem.type, matchesNeeded));
            }
            // Three matches show "x3", and the symbol image comes from the reward's lowerName.
            this.matchesNeededText.setText("x" + Integer.toString(matchesNeeded));
            this.matchesNeededImage.loadImage(buildIconUrl(rewardItem.lowerName));

            titleText.invalidate();
            matchesNeededImage.invalidate();
            matchesNeededText.invalidate();
        }
    }

    /**
     * Holds the corner sticker and six slot holders built from the six included panel layouts.
     */
    public class RewardPanelHolder {
        public final SyncImageView cornerSticker;

        public final RewardItemHolder item1;
        public final RewardItemHolder item2;
        public final RewardItemHolder item3;
        public final RewardItemHolder item4;
        public final RewardItemHolder item5;
        public final RewardItemHolder item6;

        public RewardPanelHolder(View view) {

            cornerSticker = (SyncImageView) view.findViewById(R.id.corner_sticker);
            item1 = new RewardItemHolder(view.findViewById(R.id.include_scratcher_panel_item_1));
            item2 = new RewardItemHolder(view.findViewById(R.id.include_scratcher_panel_item_2));
            item3 = new RewardItemHolder(view.findViewById(R.id.include_scratcher_panel_item_3));
            item4 = new RewardItemHolder(view.findViewById(R.id.include_scratcher_panel_item_4));
            item5 = new RewardItemHolder(view.findViewById(R.id.include_scratcher_panel_item_5));
            item6 = new RewardItemHolder(view.findViewById(R.id.include_scratcher_panel_item_6));
        }

        public void bindReward(ScratcherReward reward) {

            GameDataManager data = GameDataManager.INSTANCE;

            // The % operator binds before +, so the sticker uses the id's last digit: id 27 gives
            // graphic_x7.
            String scratcherLastDigitPath = "graphic_" + "x" + reward.mId % 10;
            cornerSticker.loadImage(getResources(), ImagePaths.scratcherPath(scratcherLastDigitPath));
            // The slots are filled by ScratcherPayoutTask, which receives this holder, the reward
            // and the game data.
            new ScratcherPayoutTask(this, RPGPlusApplication.getDatabaseAgent(), reward, data).execute(ScratcherPayoutTabActivity.this);
        }

    }
}
