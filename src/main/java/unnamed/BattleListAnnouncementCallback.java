package unnamed;

import jp.talveren.rpgplus.common.worlddom.model.WDAnnouncementPanel;
import jp.talveren.rpgplus.game.activities.world.WorldDominationBattleListActivity;

public class BattleListAnnouncementCallback implements WDAnnouncementPanel.AnnouncementDoneCallback {
        public final WorldDominationBattleListActivity activity;
        public BattleListAnnouncementCallback(WorldDominationBattleListActivity.HotspotDismissListener listener, WorldDominationBattleListActivity battleListActivity) {
            this.activity = battleListActivity;
        }

        /**
         * Marks the war list adapter dirty, then notifies it so the list redraws, as a later
         * dismissal does.
         */
        @Override
        public void onAnnouncementDone() {
            WarListAdapter adapter = activity.warAdapter;
            adapter.dirty = true;
            adapter.notifyDataSetChanged();
        }
    }
