/*
 * Fills the shared profile stats screen with the current rival's numbers. getPlayer returns null
 * when no rival info is loaded, and populateViews then adds nothing beyond the base class.
 * Otherwise it sets the portrait animation from the rival or neighbor character on the city map
 * view. It also sums hourly income from the rival's buildings and writes unit count, mafia attack
 * and defense, income and money into their text views.
 */
package com.lorsarix.crimecity.activities.rivals;

import android.view.View;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.profile.ProfileStatsActivity;
import com.lorsarix.crimecity.activities.profile.ProfileView;
import com.lorsarix.crimecity.datamodel.CCPlayerBuilding;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameController;
import com.lorsarix.crimecity.game.model.CCCharacter;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.game.model.area.GameAreaView;

import java.util.ArrayList;

import jp.talveren.modernwar.R;

public class RivalProfileStatsActivity extends ProfileStatsActivity {

    public RivalProfileStatsActivity() {
        super();
    }

    @Override
    protected CCActivePlayer getPlayer() {
        return CCGameController.getInstance().mRivalInfo != null ? CCGameController.getInstance().mRivalInfo.getPlayerWithStats()
                : null;
    }

    @Override
    protected void populateViews() {
        super.populateViews();

        CCActivePlayer player = getPlayer();

        // A non-null player means mRivalInfo was non-null, so reading mRivalBuildings below relies
        // on that check.
        if (player != null) {
            ProfileView profileView = (ProfileView) findViewById(R.id.profile_imageview);

            GameAreaView rivalView = CCMapCity.getInstance().mAreaModel.mAreaView;
            CCCharacter characterRival = rivalView.getRivalOrNeighbor();

            // Without a rival or neighbor character on the map view, the portrait keeps its
            // default body.
            if (characterRival != null) {
                profileView.setAnimationBody(characterRival.mAnimationBody);
            }

            float incomePerHour = 0;
            ArrayList<CCPlayerBuilding> buildings = CCGameController.getInstance().mRivalInfo.mRivalBuildings;
            for (CCPlayerBuilding building : buildings) {
                if (building.isMoneyProducing()) {
                    // Each money-producing building adds its harvest quantity divided by its base
                    // hours; for example, 300 over 4 hours adds 75.
                    incomePerHour += (building.harvestQuantity() / building.getBuilding().mBaseHoursToOutput);
                }
            }
            // The sum is truncated, not rounded, so a total of 112.9 is shown as 112.
            int showIncomePerHour = (int) incomePerHour;

            // Set total mafia attack and defense
            ((TextView) findViewById(R.id.number_units_textview)).setText(String.valueOf(player.mMafiaUnits));
            ((TextView) findViewById(R.id.total_mafia_attack_textview)).setText(String.valueOf(player.mTotalMafiaAttack));
            ((TextView) findViewById(R.id.total_mafia_defense_textview)).setText(String.valueOf(player.mTotalMafiaDefense));
            ((TextView) findViewById(R.id.income_per_hour_textview)).setText(getString(R.string.money_format,
                    showIncomePerHour));
            ((TextView) findViewById(R.id.money_textview)).setText(getString(R.string.money_format, player.getMoney()));
            ((TextView) findViewById(R.id.code_textview)).setVisibility(View.GONE);

            toggleViews(false);
        }
    }
}
