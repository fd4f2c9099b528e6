package jp.talveren.rpgplus.game.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.databaserow.BonusCarrier;
import jp.talveren.rpgplus.data.databaserow.BonusGroup;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.guildtournament.LeaderboardRewardInterface;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;

/**
 * The SmallItemAdapter is a component displaying an item. It displays a background image,
 * a title an image, attack and defense values, and bonus value text.
 * 
 */
public class SmallItemAdapter {
    protected final View        mView;
    protected final ImageView   mBackgroundView;
    protected final TextView    mBonusTextView;
    protected final AsyncImageView mImageView;
    protected final TextView    mTitleView;
    protected final TextView mInfoTextView;

    /**
     * The attack stats.
     */
    protected final View        mAttackIcon;
    protected final TextView    mAttackTextView;

    /**
     * The defense stats.
     */
    protected final View        mDefenseIcon;
    protected final TextView    mDefenseTextView;

    /**
     * Constructor setting the layout view.
     */
    public SmallItemAdapter(View view) {
        mView = view;
        // Each view is looked up once. findViewById returns null when the layout lacks that id, so
        // every later write goes through the null-checking helpers below.
        mTitleView = (TextView) view.findViewById(R.id.row_avatar_outfit_title);
        mImageView = (AsyncImageView) view.findViewById(R.id.row_avatar_outfit_image);
        mAttackIcon = view.findViewById(R.id.row_avatar_outfit_attack_icon);
        mDefenseIcon = view.findViewById(R.id.row_avatar_outfit_defense_icon);
        mAttackTextView = (TextView) view.findViewById(R.id.row_avatar_outfit_attack);
        mDefenseTextView = (TextView) view.findViewById(R.id.row_avatar_outfit_defense);
        mBonusTextView = (TextView) view.findViewById(R.id.row_avatar_outfit_bonus);
        mInfoTextView = (TextView) view.findViewById(R.id.row_avatar_info_text);
        mBackgroundView = (ImageView) view.findViewById(R.id.row_avatar_outfit_background);
        
    }
    
    /**
     * Sets the itemId for the view to display.
     * 
     * @param context Context
     * @param itemId Integer
     */
    public void setData (final Context context, int itemId) {
        // Wraps a bare item id as a reward with max rank 0 and no description. The rank text is
        // therefore hidden and the bonus text falls back to the item's bonus group.
        LeaderboardRewardInterface reward = new ItemIdReward(this, itemId);
        setData (context, reward, true);
    }

    /**
     * Sets the LeaderboardReward data in the view.
     * 
     * @param context Context
     * @param reward LeaderboardReward
     */
    public void setData (final Context context, LeaderboardRewardInterface reward) {
        setData (context, reward, true);
    }
    
    /**
     * Sets the item data in the view.
     * 
     * @param context Context
     * @param item Item
     */
    public void setData(Context context, Item item) {
        // An id of 0 counts as no item. Details become INVISIBLE rather than GONE, so the cell
        // keeps its size.
        if (item != null && item.mId != 0) {
            setDetailsHidden(false);
            
            setText(mTitleView, item.mName);
            // getLayout() is null until the title has been laid out, so the ellipsis check only
            // runs on an already laid-out view.
            if(mTitleView != null && mTitleView.getLayout() != null) {
                alignIfEllipsized(mTitleView);
            }
            
            if (mImageView != null) {
                String iconName = AssetUtils.getStoreItemImage2xPath(item.mBaseCacheKey);
                mImageView.setUrl(iconName);
            }
            
            // Stats are hidden only when both values are 0. If either is non-zero, both are shown,
            // so a 0 defense still displays "0".
            if (item.mAttack == 0 && item.mDefense == 0) {
                // If there are no stats, hide them
                setStatsHidden(true);
            } else {
                setStatsHidden(false);
                
                setText(mAttackTextView, String.valueOf(item.mAttack));
                setText(mDefenseTextView, String.valueOf(item.mDefense));
            }
        } else {
            // Item was null or had an id of 0
            setDetailsHidden(true);
        }
    }
    
    /**
     * Hides or shows the detail elements of the view.
     * 
     * @param hide True to hide, false to show.
     */
    private void setDetailsHidden(boolean hide) {
        // Stats follow the same flag, so showing details also shows stats. setData(Context, Item)
        // then decides the stats separately.
        setStatsHidden(hide);
        int visibility = hide ? View.INVISIBLE : View.VISIBLE;

        setVisibility(mTitleView, visibility);
        setVisibility(mImageView, visibility);
        setVisibility(mBonusTextView, visibility);
        setVisibility(mInfoTextView, visibility);
    }
    
    /**
     * Hides or shows the stats attributes from the view. Leaves title and image attributes intact.
     * @param hide True to hide, false to show.
     */
    private void setStatsHidden(boolean hide) {
        int visibility = hide ? View.INVISIBLE : View.VISIBLE;

        setVisibility(mAttackIcon, visibility);
        setVisibility(mDefenseIcon, visibility);
        setVisibility(mAttackTextView, visibility);
        setVisibility(mDefenseTextView, visibility);
    }

    /**
     * Sets the LeaderboardReward data in the view.
     * 
     * @param context Context
     * @param reward LeaderboardReward
     * @param useShortItemText boolean
     */
    public void setData(final Context context, LeaderboardRewardInterface reward, boolean useShortItemText) {
        // The item and bonus group are read by the database task, and the views are filled in its
        // onPostExecute. Each call starts its own task, so the views end up showing whichever task
        // completes last.
        RewardLoadTask task = new RewardLoadTask(this, RPGPlusApplication.getDatabaseAgent(), reward, context,
                useShortItemText);
        task.execute();
    }
    
    /**
     * @return the mView
     */
    public View getView () {
        return mView;
    }
    
    /**
     * Hides the normal background image.
     */
    public void hideBackground() {
        // GONE, so the background stops taking layout space. Nothing in this class shows it again.
        setVisibility(mBackgroundView, View.GONE);
    }
    
    /**
     * Convenience method setting the visibility of a view if it exists.
     * 
     * @param v View
     * @param visibilityId Visibility ID
     */
    public static void setVisibility(View v, int visibilityId) {
        if (v != null) {
            v.setVisibility(visibilityId);
        }
    }

    /**
     * Convenience method setting the text to a text view if it exists.
     * 
     * @param v TextView
     * @param text String
     */
    public static void setText(TextView v, String text) {
        if (v != null) {
            v.setText(text);
        }
    }

    protected static void setImageResource(ImageView imageView, int imageResId) {
        if (imageView != null) {
            imageView.setImageResource(imageResId);
        }
    }

    /**
     * Aligns the title text to the start if it is ellipsized.
     * 
     * @param title
     */
    private void alignIfEllipsized(TextView title) {
        // Only the first line's ellipsis count is checked. Gravity is only ever set to START here
        // and is not restored.
        if(title.getLayout().getEllipsisCount(0) > 0) {
            title.setGravity(Gravity.START);
        }
    }

    /**
     * Get the rank text string.
     * 
     * @param maxRank The max rank value
     * @param useShortItemText True to use a shorter text display. False otherwise.
     * @param resources Activity resources
     * @return Rank text display
     */
    private String getRankText( int maxRank, boolean useShortItemText, Resources resources ) {
        String rankText = null;
        
        // A max rank of 0 or below means no rank, and null is returned.
        if ( maxRank > 0 ) {
            // Both string resources take the rank as their single format argument.
            rankText = useShortItemText ? resources.getString(R.string.small_item_adapter_string_04a6, maxRank )
                    : resources.getString (R.string.small_item_adapter_string_04a9, maxRank );
        }
    
        return rankText;
    }
    
    /**
     * Set the rank text
     * 
     * @param maxRank The max rank value
     * @param useShortItemText True to use a shorter text display. False otherwise.
     * @param resources Activity resources
     */
    final void setRankText( int maxRank, boolean useShortItemText, Resources resources ) {
        String rankText = getRankText( maxRank, useShortItemText, resources );
        // A null text hides the info view. Only setDetailsHidden(false) makes it visible again.
        if ( rankText != null ) {
            setText (mInfoTextView, rankText);
        } else {
            setVisibility (mInfoTextView, View.INVISIBLE);
        }
    }

    /**
     * A basic wrapper around an item id to build a LeaderboardReward object for the SmallItemAdapter to use.
     * 
     */
    static class ItemIdReward implements LeaderboardRewardInterface {
        final SmallItemAdapter adapter;
        final int itemId;

        ItemIdReward(SmallItemAdapter adapter2, int itemId2) {
            this.adapter = adapter2;
            this.itemId = itemId2;
        }
        @Override
        public int getRewardTypeId() {
            // The item id doubles as the reward type id, which the task uses for both the item and
            // bonus carrier lookups.
            return itemId;
        }

        @Override
        public int getMaxRank() {
            // 0 means no rank, so the info text is hidden.
            return 0;
        }

        @Override
        public String getDescription() {
            // A null description makes the bonus text use the bonus group's display text.
            return null;
        }
    }

    static class RewardLoadTask extends DatabaseAgent.DatabaseTask {
        final SmallItemAdapter adapter;
        private Item item;
        final LeaderboardRewardInterface reward;
        private BonusGroup bonusGroup;
        final Context context;
        final boolean useShortText;

        RewardLoadTask(SmallItemAdapter adapter2, DatabaseAgent dbAgent, LeaderboardRewardInterface reward2, Context context2, boolean useShortText2) {
            // DatabaseTask is an inner class of DatabaseAgent, so the task is constructed against this
            // agent instance.
            dbAgent.super();
            this.adapter = adapter2;
            this.reward = reward2;
            this.context = context2;
            this.useShortText = useShortText2;
        }

        @Override
        public void doInBackground(DatabaseAdapter databaseAdapter) {
            // Both are cleared first. With a null reward no lookup is made and both stay null.
            this.item = null;
            this.bonusGroup = null;
            if (this.reward != null) {
                // The same reward type id is used as the item id and as the bonus carrier key.
                this.item = RPGPlusApplication.database().getItem(databaseAdapter, this.reward.getRewardTypeId());
                BonusCarrier carrier = RPGPlusApplication.database().getBonusCarrier(databaseAdapter, this.reward.getRewardTypeId());
                if (carrier != null) {
                    this.bonusGroup = RPGPlusApplication.database().getBonusGroupById(databaseAdapter, carrier.mBonusGroupId);
                }
            }
        }

        @Override
        public void onPostExecute() {
            // This must run before setRankText. setData makes the info view visible, and setRankText
            // may then hide it.
            this.adapter.setData(this.context, this.item);
            String desc = this.reward != null ? this.reward.getDescription() : null;
            // An empty string or the literal text "null" in any case counts as no description.
            if (desc == null || "null".equalsIgnoreCase(desc) || "".equals(desc)) {
                desc = null;
            }
            if (desc == null) {
                // Fall back to the bonus group text, if the item has one
                SmallItemAdapter.setText(this.adapter.mBonusTextView,
                        this.bonusGroup != null ? this.bonusGroup.mDisplayText : null);
            } else {
                SmallItemAdapter.setText(this.adapter.mBonusTextView, desc);
            }
            if (this.reward != null) {
                this.adapter.setRankText(this.reward.getMaxRank(), this.useShortText, this.context.getResources());
            }
            this.adapter.mView.invalidate();
        }
    }
}
