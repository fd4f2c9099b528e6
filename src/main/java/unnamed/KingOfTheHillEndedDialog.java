/*
 * Builds a modal dialog telling the player or guild their rank in an ended event, with a swipeable
 * pager of reward cards. The constructor starts PopulatePagerTask with the database agent and the
 * reward list, sets the rank text, and wires close and okay to one listener. populatePager
 * installs a RewardPagerAdapter on the pager. Each page shows a card populated from a CardSubject,
 * plus a bonus text whose colour depends on the item's bonus flag and how many the player already
 * owns.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.LeaderboardRewardInterface;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;

public class KingOfTheHillEndedDialog extends CenteredDialog {
    public final int rank;
    public final boolean isGuild;

    public KingOfTheHillEndedDialog(Context context, int rank, boolean isGuild, List<LeaderboardRewardInterface> leaderboardRewards) {
        super(ResourceIds.getLayout("king_of_the_hill_event_ended"), R.style.TransparentDialog, context, DialogFlag.MODAL);

        AllianceArmyModel player = GameDataManager.INSTANCE.playerState;
        this.rank = rank;
        this.isGuild = isGuild;

        // The reward pager is filled by PopulatePagerTask. RPGPlusApplication.getDatabaseAgent() must be
        // non-null, or requireNonNull throws here.
        new PopulatePagerTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), leaderboardRewards).execute(context);

        TextView text = (TextView) findViewById(ResourceIds.getId("congrats_your_guild_ranked"));
        Context currentContext = this.getContext();
        // The guild wording is chosen only when there is a context and isGuild is set. The rank is
        // formatted into whichever string is used.
        if (currentContext != null && this.isGuild) {
            text.setText(currentContext.getString(ResourceIds.getString("congratulations_your_guild_ranked"), this.rank));
        } else {
            text.setText(currentContext.getString(ResourceIds.getString("congratulations_you_ranked"), this.rank));
        }
        View closeButton = findViewById(ResourceIds.getId("close_button"));
        View okayButton = findViewById(ResourceIds.getId("okay_button"));

        // Close and okay share one CloseButtonListener, so both buttons act the same.
        CloseButtonListener dismissListener = new CloseButtonListener(this);
        closeButton.setOnClickListener(dismissListener);
        okayButton.setOnClickListener(dismissListener);
    }

    @SuppressWarnings("rawtypes")
    public static void populatePager(KingOfTheHillEndedDialog kingOfTheHillEndedDialog, List
     leaderboardRewards) {
        Context context = kingOfTheHillEndedDialog.getContext();
        // Without a context the pager is left with no adapter.
        if (context != null) {
            ViewPager itemPager = (ViewPager) kingOfTheHillEndedDialog.findViewById(ResourceIds.getId("reward_item_pager_view"));
            itemPager.setAdapter(new RewardPagerAdapter(context, leaderboardRewards));

            int pageMargin = (int) context.getResources().getDimension(ResourceIds.getDimen("pixel_neg_22dp"));
            itemPager.setPageMargin(pageMargin);
            // Keeps two pages on each side of the current one alive instead of recreating them on
            // each swipe.
            itemPager.setOffscreenPageLimit(2);
        }
    }

    private static class RewardPagerAdapter extends PagerAdapter {
        public final List<CardSubject> cards;
        public LayoutInflater inflater;
        public WeakReference<Context> contextRef;

        /**
         * With a null context only the card list is stored; contextRef and inflater stay null.
         */
        public RewardPagerAdapter(Context context, List<CardSubject> cards) {
            this.cards = cards;
            if (context == null) {
                return;
            }
            this.contextRef = new WeakReference<>(context);
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null card list counts as zero pages.
            return (this.cards == null) ? 0 : this.cards.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (View) object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The context may already have been collected, since only a weak reference to it is
            // kept.
            Context context = this.contextRef.get();
            if (this.cards == null && context == null) {
                return null;
            }

            CardSubject card = this.cards.get(position);
            View v = inflater.inflate(ResourceIds.getLayout("king_of_the_hill_event_ended_reward_item"), null);
            AbstractCardPopulator<CardSubject> cardPop = GameUiHelper.createShopCardPopulatorFactory().createCardPopulator(v);
            cardPop.populate(card);
            // The inflated page is inserted at index 0 of the container. isViewFromObject relies
            // on the page view itself being returned as the key.
            container.addView(v, 0);

            int itemId = card.getItem().mId;

            TextView txt = (TextView) v.findViewById(ResourceIds.getId("bonus_text"));
            // The bonus text is looked up by item id before checking that the layout has a
            // bonus_text view.
            String nonStackableBonusText = GameDataManager.INSTANCE.getBonusText(itemId);

            if (txt != null) {
                GameDataManager gameData = GameDataManager.INSTANCE;
                AllianceArmyModel player = gameData.playerState;
                boolean isBonusable = gameData.isBonusEnabled(itemId);
                int textColor;

                txt.setText(nonStackableBonusText);
                txt.setVisibility(View.VISIBLE);
                // A bonusable item uses bonus_non_stackable. Otherwise, owning 5 with a reward of
                // 3 leaves 2, which is above 0, so the owned colour is used; owning 3 leaves 0 and
                // falls back to bonus_non_stackable.
                if (isBonusable) {
                    textColor = ResourceIds.getColor("bonus_non_stackable");
                } else if (player.getItemQuantity(itemId) - cards.get(position).getQuantity() > 0) {
                    // The player owns more of this item than this reward gives
                    textColor = ResourceIds.getColor("bonus_non_stackable_owned");
                } else {
                    textColor = ResourceIds.getColor("bonus_non_stackable");
                }

                // textColor is a resource id, resolved to a colour value through the context's
                // resources.
                int bonusColor = context.getResources().getColor(textColor);
                txt.setTextColor(bonusColor);
            }
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned for this page.
            container.removeView((View) object);
        }
    }

}
