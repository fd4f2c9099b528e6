/*
 * Builds the tabbed profile screen for another player and assembles that player's army model from
 * session data. onCreate stores the type extra in the static profileType, and loadPlayer reads it
 * later, so onCreate must run before loadPlayer can pick between ally and rival. Each of the three
 * tabs gets the same type extra and reads the neighbor or rival held by AreaSessionManager.
 * loadPlayer looks up every item and building definition in the database and stores the wrapped
 * maps in the LeaderboardCache entry for the player id. It then asks the neighbor or rival to
 * compute stats from the class buffs and the wrapped buildings.
 */
package jp.talveren.rpgplus.game.activities.profile.person;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.PlayerVariableItem;
import jp.talveren.rpgplus.data.NeighborInfo;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.PlayerItem;
import jp.talveren.rpgplus.data.RivalInfo;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.CharacterClassBuff;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.CCTabActivity;

import unnamed.AllianceArmyModel;
import unnamed.AreaSessionManager;
import unnamed.BuildingList;
import unnamed.CommonUtils;
import unnamed.GameDataManager;
import unnamed.LeaderboardCache;
import unnamed.PlayerBuildingState;
import unnamed.PlayerItemComparable;

public class PersonProfileActivity extends CCTabActivity {

    public static final String TYPE_RIVAL = "rival";
    public static final String TYPE_ALLY = "ally";
    public static final String TYPE_APPLICANT = "applicant";
    public static final String TYPE_GUILD = "guild";


    /**
     * Static, so it is shared by every instance and by the other tabs through loadPlayer; the last
     * onCreate wins. Any value other than ally, including null, makes loadPlayer read the rival.
     */
    public static String profileType;

    public static final String INTENT_EXTRA_TITLE = "jp.talveren.rpgplus.extras.title";
    public static final String INTENT_EXTRA_ADD_COMMENT = "jp.talveren.rpgplus.extras.addComment";



    public static final String INTENT_EXTRA_TYPE ="jp.talveren.rpgplus.extras.type";


    /**
     * With a null adapter the player's own GameDataManager state is returned instead of a built
     * model, so callers passing null never see the viewed player unless a model was cached
     * elsewhere.
     */
    public static AllianceArmyModel loadPlayer(DatabaseAdapter db) {
        if (db == null) {
            return GameDataManager.INSTANCE.playerState;
        }
        // Returned unchanged, with no stats, when the session holds no matching neighbor or rival.
        AllianceArmyModel player=new AllianceArmyModel();
        List<PlayerItem> items=null;
        List<PlayerBuilding> buildings=null;
        // May be replaced by a null list from the neighbor or rival, which is why the indexing
        // loop below checks for null.
        List<PlayerVariableItem> variableItems=new ArrayList<PlayerVariableItem>();

        NeighborInfo neighbor=null;
        RivalInfo rival = null;

        int classid = 0;
        String id=null;

        if (TYPE_ALLY.equals(profileType)) {
            neighbor = AreaSessionManager.instance.neighbor;

            if (neighbor != null) {
                Player p = neighbor.mNeighbor;
                id=p.mPlayerID;
                classid=p.mCharacterClassId;
                items = neighbor.mNeighborItems;
                buildings = neighbor.mNeighborBuildings;
                variableItems = neighbor.mNeighborVariableItems;
            }
        }
        else {
            rival = AreaSessionManager.instance.rival;

            if (rival != null) {
                Player p = rival.mRival;
                id=p.mPlayerID;
                classid=p.mCharacterClassId;
                items = rival.mRivalItems;
                buildings = rival.mRivalBuildings;
                variableItems = rival.mRivalVariableItems;
            }
        }

        // Indexes variant data by item id so each catalog item can be swapped for its variant;
        // with duplicate ids the later entry wins.
        Map<Integer, PlayerVariableItem> variableItemsById = new HashMap<Integer, PlayerVariableItem>();
        if (variableItems != null) {
            for (PlayerVariableItem variableItem : variableItems) {
                variableItemsById.put(variableItem.itemId, variableItem);
            }
        }

        // id is set only when the neighbor or rival was found, so a null id leaves the empty model
        // from above.
        if(id!=null)
        {
            List<CharacterClassBuff> buffs= GameDataManager.INSTANCE.getBuffsForClass(classid);

            HashMap<String, PlayerItemComparable> use1;
            {
                HashMap<String, PlayerItemComparable> use2 = new HashMap<String, PlayerItemComparable>();
                // Null entries and items the database does not know are skipped rather than added.
                for (PlayerItem item : items) {
                    if (item == null) {
                        continue;
                    }
                    Item gameItem = RPGPlusApplication.database.getItem(db, item.mItemId);
                    if (gameItem == null) {
                        continue;
                    }
                    if (variableItemsById.containsKey(gameItem.mId)) {
                        // The catalog definition is replaced by the variant-specific instance
                        // before wrapping, so stats use the variant values.
                        gameItem = gameItem.newInstance(variableItemsById.get(gameItem.mId));
                    }
                    PlayerItemComparable wrapper = new PlayerItemComparable(item, gameItem);
                    // Keyed by the decimal string of the wrapped item's id, for example id 42
                    // becomes "42"; a repeated id overwrites the earlier wrapper.
                    use2.put(Integer.toString(wrapper.item.mId), wrapper);
                }
                use1 = use2;
            }


            HashMap<String,PlayerBuildingState> use2;
            {
                HashMap<String, PlayerBuildingState> buildingsById=new HashMap<String, PlayerBuildingState>();
                for (PlayerBuilding buildingInstance : buildings) {
                    Building definition = RPGPlusApplication.database.getBuilding(db, buildingInstance.mBuildingId);
                    PlayerBuildingState wrapper=new PlayerBuildingState(buildingInstance, definition);
                    // Keyed the same way by the player building's id string, so repeated ids keep
                    // only the last building.
                    buildingsById.put(Integer.toString(wrapper.playerBuilding.mId),wrapper);
                }
                use2=buildingsById;
            }

            // The cache entry for this player id is fetched or created and receives both maps,
            // replacing any earlier ones.
            BuildingList list= LeaderboardCache.INSTANCE.getOrCreate(id);
            list.setBuildings(use2);
            list.setItems(use1);

            // Same test as the one that loaded the data, so the neighbor or rival used here is the
            // one found above and not null.
            if (TYPE_ALLY.equals(profileType) ) {
                // Stats are computed from the class buffs plus a list copy of the building
                // wrappers; the item map only goes to the cache.
                player = neighbor.getPlayerWithStats(buffs, new ArrayList<PlayerBuildingState>(use2.values()));
            }
            else {
               player = rival.getPlayerWithStats(buffs, new ArrayList<PlayerBuildingState>(use2.values()));
            }
        }

        return player;
    }

    /**
     * Display the profile Tab activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_tab);
        // Grab data passed to this activity from the intent.
        profileType = getIntent().getStringExtra(INTENT_EXTRA_TYPE);

        // The stats tab is added first, so it sits at tab index 0.
        Intent statsIntent = new Intent(PersonProfileActivity.this, PersonProfileStatsActivity.class);
        statsIntent.putExtra(INTENT_EXTRA_TYPE,  profileType);
        // Only the ally type keeps the invite code visible.
        if (TYPE_RIVAL.equals(profileType) || TYPE_APPLICANT.equals(profileType) || TYPE_GUILD.equals(profileType)) {
            statsIntent.putExtra(PersonProfileStatsActivity.INTENT_HIDE_INVITE, true);
        }
        // Faction details are hidden for all four known types, so they show only for a missing or
        // unknown type.
        if (TYPE_RIVAL.equals(profileType) || TYPE_APPLICANT.equals(profileType)
        		                           || TYPE_ALLY.equals(profileType)
        		                           || TYPE_GUILD.equals(profileType)) {
            statsIntent.putExtra(PersonProfileStatsActivity.INTENT_HIDE_FACTION, true);
        }
        // Bonuses and the customize buttons are hidden for every type.
        statsIntent.putExtra(PersonProfileStatsActivity.INTENT_HIDE_BONUS, true);
        statsIntent.putExtra(PersonProfileStatsActivity.INTENT_IS_BUTTONS_VISIBLE, false);
        addIntentTab(getString(R.string.profile_tab_tv_tab_stats), R.id.name, R.layout.tab_button, R.drawable.tabstore_left,
                statsIntent);

        Intent inventoryIntent = new Intent(PersonProfileActivity.this, PersonProfileInventoryActivity.class);
        inventoryIntent.putExtra(INTENT_EXTRA_TYPE, profileType);
        addIntentTab(getString(R.string.profile_tab_tv_tab_inventory), R.id.name, R.layout.tab_button, R.drawable.tabstore_center,
                inventoryIntent);

        Intent commentIntent = new Intent(PersonProfileActivity.this, PersonProfileCommentActivity.class);
        commentIntent.putExtra(INTENT_EXTRA_TYPE, profileType);
        addIntentTab(getString(R.string.profile_tab_tv_tab_comments), R.id.name, R.layout.tab_button, R.drawable.tabstore_right,
                commentIntent);

        // open the comments tab when the add-comment flag is passed.
        if (getIntent().getBooleanExtra(INTENT_EXTRA_ADD_COMMENT, false)) {
            // Index 2 is the comments tab because it is the third tab added; otherwise the stats
            // tab at index 0 opens.
            getTabHost().setCurrentTab(2);
        } else {
            getTabHost().setCurrentTab(0);
        }

        // Without a title extra the layout's own text is kept.
        String title = getIntent().getStringExtra(INTENT_EXTRA_TITLE);
        if (title != null) {
            ((TextView) findViewById(R.id.title_textview)).setText(title);
        }

        CommonUtils.setActivityClickListener(this, findViewById(R.id.close_button));
    }

}
