package unnamed;

import jp.talveren.rpgplus.common.worlddom.model.WDAnnouncementPanel;
import jp.talveren.rpgplus.game.activities.world.WorldDominationBattleListActivity;

public class BattleListAnnouncementCallback implements WDAnnouncementPanel.AnnouncementDoneCallback {
        public final WorldDominationBattleListActivity activity;
        public BattleListAnnouncementCallback(WorldDominationBattleListActivity.HotspotDismissListener listener, WorldDominationBattleListActivity battleListActivity) {
            this.activity = battleListActivity;
        }

        /**
         * Sets the shown flag on the adapter, then notifies it so the list redraws with the flag
         * set.
         */
        @Override
        public void onAnnouncementDone() {
            BattleListAdapter adapter = WorldDominationBattleListActivity.getBattleListAdapter(activity);
            adapter.announcementShown = true;
            adapter.notifyDataSetChanged();
        }
    }
