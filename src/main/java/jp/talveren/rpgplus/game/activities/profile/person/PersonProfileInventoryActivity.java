/*
 * Shows the viewed player's defense cards in the inventory tab. onCreate places an
 * InventoryFragment3 in the body layout, and InventoryContent fills its cards from loadPlayer.
 * loadPlayer returns a fresh empty model when no neighbor or rival is loaded. Otherwise it returns
 * the model cached in AreaSessionManager.hostState, building it through
 * PersonProfileActivity.loadPlayer only when nothing is cached yet.
 */
package jp.talveren.rpgplus.game.activities.profile.person;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.activitylifecycle.LifecycleFragmentActivity;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.sortfilter.SortFilterContent;
import jp.talveren.rpgplus.data.NeighborInfo;
import jp.talveren.rpgplus.data.RivalInfo;

import unnamed.AllianceArmyModel;
import unnamed.AreaSessionManager;
import unnamed.FragmentFactory;
import unnamed.InventoryFragment3;
import unnamed.ResourceIds;

public class PersonProfileInventoryActivity extends LifecycleFragmentActivity {
		
	/**
	 * InventoryContent passes a null adapter, so if the cache is empty the shared loader returns
	 * the player's own GameDataManager state, and that is what gets cached.
	 */
	public AllianceArmyModel loadPlayer(DatabaseAdapter db) {
		// Grab type and data passed to this activity from the intent.
		String profileType = getIntent().getStringExtra(
				PersonProfileActivity.INTENT_EXTRA_TYPE);
		boolean isEmpty = false;
		if (PersonProfileActivity.TYPE_ALLY.equals(profileType)) {
			NeighborInfo neighbor = AreaSessionManager.instance.neighbor;
			// Unlike the stats tab, this also treats a loaded neighbor or rival with no player
			// record as empty.
			isEmpty = neighbor == null || neighbor.mNeighbor == null;
		} else {
			RivalInfo rival = AreaSessionManager.instance.rival;
			isEmpty = rival == null || rival.mRival == null;
		}

		if (isEmpty) {
			return new AllianceArmyModel();
		} else {
			// The cache is shared with the stats tab, which overwrites it on every load, so this
			// reuses whatever that tab built last.
			if(AreaSessionManager.instance.hostState==null){
				AreaSessionManager.instance.hostState=PersonProfileActivity.loadPlayer(db);
			}
			return AreaSessionManager.instance.hostState;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.getLayout("profile_inventory"));
		{
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			InventoryFragment3 fragment = new InventoryFragment3(this);
			ft.replace(ResourceIds.getId("body_layout"), fragment);
			ft.commit();
		}
	}

    public InventoryContent createInventoryContent(){
    	return new InventoryContent(null);
    }
    
    public class InventoryContent extends SortFilterContent
    {
        /**
         * The factory argument is ignored.
         */
        public InventoryContent(FragmentFactory factory) {}

        @Override
        public List<CardSubject> populateCardSubjects(int filter, List<String> quit) {
    		AllianceArmyModel player=loadPlayer(null);
			return player.getDefenseCards(quit);
        }
    }
   
}
