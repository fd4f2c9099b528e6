/*
 * Chooses the rewards screen's tab from the clicked view's ID, then reloads the data and the
 * subtitle.
 */
package unnamed;

import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.activities.world.WorldDominationRewardsActivity;

public class WorldDominationRewardsClickListener implements View.OnClickListener {

        public final WorldDominationRewardsActivity wdra;

        public WorldDominationRewardsClickListener(WorldDominationRewardsActivity wdra) {
            this.wdra = wdra;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.individual_leaders_button:
                    wdra.selectedTab = "wd_individual";
                    break;
                case R.id.guild_leaders_button:
                    wdra.selectedTab = "wd_guild";
                    break;

                default:
                    // Any other view ID selects the guild tier tab, not only a tier button.
                    wdra.selectedTab = "wd_guild_tier";
                    break;
            }
            // Runs on every click, even when the tab was already selected, after selectedTab has
            // been set.
            wdra.loadData();
            wdra.loadSubtitle();
        }
    }
