/*
 * Shows the reward a player got for visiting a neighbor. onCreate reads the neighbor held by the
 * shared AreaSessionManager instance and starts an async portrait load into the avatar view. It
 * then fills the hood title and passes each reward amount through showRewardValue. onPause clears
 * the neighbor's visit reward, so a reward is shown only while the session still holds it.
 */
package jp.talveren.rpgplus.game.activities.mafia;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.NeighborInfo;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.VisitReward;
import jp.talveren.rpgplus.game.activities.CCActivity;

import unnamed.AreaSessionManager;
import unnamed.CommonUtils;
import unnamed.FontLibrary;
import unnamed.MafiaPortraitLoadTask;

public class MafiaVisitRewardActivity extends CCActivity {
    /**
     * Shows a positive value in the text view with the given id and reveals the matching icon for
     * the money, stamina and energy ids. Zero or negative hides the text view with GONE and leaves
     * the icon untouched. For example, money 250 becomes "$250" and energy 12 stays "12".
     */
    public final void showRewardValue(int id, int value) {
        TextView rewardTextView = (TextView) findViewById(id);
        rewardTextView.setTypeface(FontLibrary.vonnesFont);
        if (value > 0) {
            rewardTextView.setText(String.valueOf(value));
            if (id == R.id.mafia_reward_money_textview) {
                // Replaces the plain number set just above with a dollar-prefixed one.
                rewardTextView.setText(CommonUtils.newStringBuilder("$").append(String.valueOf(value)).toString());
                ((ImageView) findViewById(R.id.mafia_reward_money_imageview)).setVisibility(View.VISIBLE);
            } else if (id == R.id.mafia_reward_stamina_textview) {
                ((ImageView) findViewById(R.id.mafia_reward_stamina_imageview)).setVisibility(View.VISIBLE);
            } else if (id == R.id.mafia_reward_energy_textview) {
                ((ImageView) findViewById(R.id.mafia_reward_energy_imageview)).setVisibility(View.VISIBLE);
            }
            rewardTextView.setVisibility(View.VISIBLE);
        } else {
            rewardTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mafia_visit_reward);

        Resources resources = getResources();
        NeighborInfo neighbor = AreaSessionManager.instance.neighbor;

        RPGPlusAsyncImageView avatarImageView = (RPGPlusAsyncImageView) findViewById(R.id.mafia_avatar_imageview);
        // The outfit is built from the neighbor's cache key so the portrait task renders that
        // neighbor's look.
        PlayerOutfit outfit = new PlayerOutfit(neighbor.mNeighbor.mOutfitBaseCacheKey);
        // requireNonNull throws NullPointerException here, before the task starts, if the
        // application has no database agent.
        MafiaPortraitLoadTask mafiaPortraitLoadTask = new MafiaPortraitLoadTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), outfit, neighbor, avatarImageView);
        mafiaPortraitLoadTask.execute(this);

        TextView hoodTextView = (TextView) findViewById(R.id.mafia_hood_textview);
        String hoodName = resources.getString(R.string.mafia_ones_hood, neighbor.mNeighbor.mUsername);
        hoodTextView.setText(hoodName);
        hoodTextView.setTypeface(FontLibrary.vonnesFont);

        TextView congratsTextView = (TextView) findViewById(R.id.mafia_you_received_textview);
        congratsTextView.setTypeface(FontLibrary.vonnesFont);

        VisitReward visitReward = neighbor.mVisitReward;
        // A null reward, for example after onPause has cleared it, skips all three rows.
        if (visitReward != null) {
            showRewardValue(R.id.mafia_reward_money_textview, visitReward.mMoney);
            showRewardValue(R.id.mafia_reward_energy_textview, neighbor.mVisitReward.mEnergy);
            showRewardValue(R.id.mafia_reward_stamina_textview, neighbor.mVisitReward.mStamina);
        }

        View okayButton = findViewById(R.id.okay_button);
        CommonUtils.setActivityClickListener(this, okayButton);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the reward consumes it, so reopening this screen from the same session finds no
        // reward to fill in.
        AreaSessionManager.instance.neighbor.mVisitReward = null;
    }
}
