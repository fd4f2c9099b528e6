/*
 * Shows a popup for a newly reached rank, taking the rank from the AreaSessionManager singleton
 * instead of the intent. onCreate fills the rank image, names and cash and valor rewards, and
 * hides the gold and item rows unless their values are positive. When an item unlock exists it is
 * loaded in the background. onDestroy clears both stored ranks. The okay button closes the popup
 * and the rankings button opens the rankings tab. findRankForPoints is a static helper that maps a
 * point total to the rank whose range contains it.
 */
package jp.talveren.rpgplus.game.activities.rivals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.commonlocal.rivals.MWPVPActivity;
import jp.talveren.rpgplus.data.databaserow.PvpRank;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.ui.widget.SyncImageView;

import unnamed.AreaSessionManager;
import unnamed.CloseButtonListener;
import unnamed.ImagePaths;
import unnamed.NumberFormatter;
import unnamed.PvpRewardItemLoader;

/**
 * Shows the newly reached rank with its reward values. The rank is read from the session
 * manager.
 */
public class RivalsNewPvpTierPopupActivity extends CCActivity implements View.OnClickListener {

    // Intent extra keys
    public static final String PARAM_BATTLE_OLD_POINTS = "battlePoints";

    /**
     * Declared before setContentView, so every view below exists when it is looked up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rivals_new_pvp_tier_popup);
        // pvpRankA must be set before this activity starts; it is dereferenced without a null
        // check.
        // PvpTierLoadTask puts the rank of the points after the fight in pvpRankA and the rank
        // before it in pvpRankB.
        final PvpRank current;
        AreaSessionManager aSM = AreaSessionManager.instance;
        current = aSM.pvpRankA;
        SyncImageView charView = (SyncImageView)findViewById(R.id.new_pvp_rank_general);
        charView.loadImage(getResources(), ImagePaths.goalCharacterIconPath("general_${character_class}"));
        RPGPlusAsyncImageView iv = (RPGPlusAsyncImageView)findViewById(R.id.new_pvp_rank_tier_asynciamge);
        // Image, tier name and rank name come from the current rank, as does every reward below.
        iv.loadImage(String.format("images/pvp_ranks/%s_large@2x.png", current.mBaseCacheKey));
        ((TextView)findViewById(R.id.new_pvp_rank_tier_name)).setText(current.mTierName);
        ((TextView)findViewById(R.id.new_pvp_rank_rank_name)).setText(String.format(getString(R.string.new_pvp_rank_rank), current.mRankName));
        ((TextView)findViewById(R.id.new_pvp_rank_reward_money)).setText(NumberFormatter.formatNumber(current.mCashReward));
        ((TextView)findViewById(R.id.new_pvp_rank_reward_respect)).setText(NumberFormatter.formatNumber(current.mValorReward));
        // Zero or negative gold hides both the value and its icon.
        if (current.mGoldReward > 0) {
            ((TextView)findViewById(R.id.new_pvp_rank_reward_gold)).setText(NumberFormatter.formatNumber(current.mGoldReward));
        } else {
            findViewById(R.id.new_pvp_rank_reward_gold).setVisibility(View.GONE);
            findViewById(R.id.new_pvp_rank_reward_gold_icon).setVisibility(View.GONE);
        }
        // A positive unlock id starts the loader for the reward item; otherwise the whole item
        // container is hidden.
        if (current.mItemUnlockId > 0) {
            PvpRewardItemLoader loader = new PvpRewardItemLoader(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), current);
            loader.execute(this);
        } else {
            findViewById(R.id.new_pvp_rank_reward_item_container).setVisibility(View.GONE);
        }
        findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(this));
        findViewById(R.id.new_pvp_rank_okay).setOnClickListener(this);
        findViewById(R.id.new_pvp_rank_view_rankings).setOnClickListener(this);
    }

    /**
     * Clears both ranks so that a later popup cannot show this rank again; whatever opens the next
     * popup must store a new rank first.
     */
    @Override
    public void onDestroy() {
        AreaSessionManager sessionManager = AreaSessionManager.instance;
        sessionManager.pvpRankA = null;
        sessionManager.pvpRankB = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_pvp_rank_okay:
                finish();
                break;
            // Passes the localized title of the rankings tab as the starting tab, then finishes so
            // that back doesn't return here.
            case R.id.new_pvp_rank_view_rankings:
                final Intent rankingsIntent = new Intent(this, MWPVPActivity.class);
                rankingsIntent.putExtra("jp.talveren.rpgplus.extras.pvpActivityStartingTab", getString(R.string.rankings));
                startActivity(rankingsIntent);
                finish();
                break;
        }
    }

    /**
     * Ranges are half-open, from mBattlePointsTotal up to but not including the total plus
     * mBattlePointsIncrement. With a total of 1000 and an increment of 500, 1000 and 1499 match
     * but 1500 does not. The first match in list order wins, and it returns null for an empty list
     * or when no range matches.
     */
    public static PvpRank findRankForPoints(List<PvpRank> ranks, long points) {
        for (PvpRank rank : ranks) {
            if (points >= rank.mBattlePointsTotal &&
                points < rank.mBattlePointsTotal + rank.mBattlePointsIncrement) {
                return rank;
            }
        }
        return null;
    }
}
