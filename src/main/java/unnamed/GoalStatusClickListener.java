/*
 * Turns a tap on a goal requirement row into navigation. The row's tag gives its list position,
 * which selects a requirement holder from the popup's adapter. The requirement type's ordinal then
 * picks the response: open another screen, run a database task with the holder, or put a type code
 * into a result intent, set result 1005 and close the popup so its caller can act on it. Ordinals
 * with no case, such as 9 and 10, do nothing and leave the popup open.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GoalRequirement;
import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.game.activities.CCGuildActivity;
import jp.talveren.rpgplus.game.activities.goals.GoalStatusPopupActivity;
import jp.talveren.rpgplus.game.activities.mafia.MafiaActivity;
import jp.talveren.rpgplus.game.activities.store.StoreEquipmentActivity;
import jp.talveren.rpgplus.game.activities.world.WorldDominationActivity;
import jp.talveren.rpgplus.kingofthehill.activity.KingOfTheHillActivity;

/**
 * OnClick listener for launching the appropriate responses for elements in the goal completion list
 */
public class GoalStatusClickListener implements View.OnClickListener {

    /**
     * The popup whose adapter, resources and result are used; many branches close it.
     */
    public final GoalStatusPopupActivity activity;

    /**
     * Constructs a GoalStatusClickListener
     *
     * @param activity The GoalStatusPopupActivity that contains the data to process the click for
     */
    public GoalStatusClickListener(GoalStatusPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer list position set on the row; a missing tag fails here when
        // unboxed to int.
        int listPosition = (Integer) view.getTag();
        GoalRequirementHolder holder =
                GoalStatusPopupActivity.getRequirementAdapter(activity).goals.get(listPosition);
        // Cases are ordinals of GoalRequirement.Type
        switch (holder.goalRequirement.mType.ordinal()) {
            case 0:
                // Ordinal 0 hands the holder to a database task, run with the popup as its
                // argument; the popup stays open.
                new AreaNameLoadTask(this, RPGPlusApplication.getDatabaseAgent(), holder).execute(activity);
                break;
            case 1:
                // Ordinals 1 and 6 both open the equipment store with request code 1337 and leave
                // the popup open.
                Intent weaponIntent = new Intent(activity, StoreEquipmentActivity.class);
                activity.startActivityForResult(weaponIntent, 1337);
                break;
            case 2:
            case 5:
                // Ordinals 2 and 5 return type 19, putting getItemType() under the itemId key and
                // mTargetId under the itemType key.
                Intent roomIntent = new Intent();
                roomIntent.putExtra("jp.talveren.rpgplus.extras.type", 19);
                roomIntent.putExtra("jp.talveren.rpgplus.extras.itemId", holder.goalRequirement.getItemType());
                roomIntent.putExtra("jp.talveren.rpgplus.extras.itemType", holder.goalRequirement.mTargetId);
                activity.setResult(1005, roomIntent);
                activity.finish();
                break;
            case 3:
                // Ordinal 3 returns type 18 with the same two extras plus the required count as
                // itemQty.
                Intent roomLevelIntent = new Intent();
                roomLevelIntent.putExtra("jp.talveren.rpgplus.extras.type", 18);
                roomLevelIntent.putExtra("jp.talveren.rpgplus.extras.itemId", holder.goalRequirement.getItemType());
                roomLevelIntent.putExtra("jp.talveren.rpgplus.extras.itemType", holder.goalRequirement.mTargetId);
                roomLevelIntent.putExtra("jp.talveren.rpgplus.extras.itemQty", holder.goalRequirement.mNumRequired);

                activity.setResult(1005, roomLevelIntent);
                activity.finish();
                break;
            case 4:
            case 24:
                // -1 marks no match; only a positive id found below counts as an owned building.
                int buildingId = -1;
                Intent intent = new Intent();
                String playerId = GameDataManager.INSTANCE.playerState.player.mPlayerID;
                BuildingList cache = LeaderboardCache.INSTANCE.getOrCreate(playerId);
                int buildingType = holder.goalRequirement.mTargetId;
                // Takes the first cached building of the player whose building type equals the
                // target. E.g. target 7 with buildings (type 3, id 12) and (type 7, id 40) gives
                // 40, so the result is type 15 naming building 40; with no match it falls back to
                // type 19 asking for that building type.
                for (PlayerBuildingState state : cache.getBuildings()) {
                    PlayerBuilding building = state.playerBuilding;
                    if (building.mBuildingId == buildingType) {
                        buildingId = building.mId;
                        break;
                    }
                }
                if (buildingId > 0) {
                    intent.putExtra("jp.talveren.rpgplus.extras.type", 15);
                    intent.putExtra("jp.talveren.rpgplus.extras.goalTargetType", "building");
                    intent.putExtra("jp.talveren.rpgplus.extras.goalTargetId", buildingId);
                } else {
                    intent.putExtra("jp.talveren.rpgplus.extras.type", 19);
                    intent.putExtra("jp.talveren.rpgplus.extras.itemId", "building");
                    intent.putExtra("jp.talveren.rpgplus.extras.itemType", holder.goalRequirement.mTargetId);
                }
                activity.setResult(1005, intent);
                activity.finish();
                break;
            case 6:
                intent = new Intent(activity, StoreEquipmentActivity.class);
                activity.startActivityForResult(intent, 1337);
                break;
            case 7:
                // Ordinal 7 returns type 20 with no other extras.
                intent = new Intent();
                intent.putExtra("jp.talveren.rpgplus.extras.type", 20);
                activity.setResult(1005, intent);
                activity.finish();
                break;
            case 8:
            case 28:
                // Ordinals 8 and 28 use a second database task with the holder, leaving the popup
                // open.
                new GoalDatabaseTask(this, RPGPlusApplication.getDatabaseAgent(), holder).execute(activity);
                break;
            case 11:
                Intent mafiaIntent = new Intent(activity, MafiaActivity.class);
                // REORDER_TO_FRONT brings an already running mafia screen forward instead of
                // stacking a new one; the popup then returns 1005 with no intent and closes.
                mafiaIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivityForResult(mafiaIntent, 1337);
                activity.setResult(1005);
                activity.finish();
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 23:
                // These seven ordinals share result type 21 with no extras.
                intent = new Intent();
                intent.putExtra("jp.talveren.rpgplus.extras.type", 21);
                activity.setResult(1005, intent);
                activity.finish();
                break;
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                // Navigate to the raid boss activity if the event is currently active
                if (RaidBossManager.getInstance().isEventActive()) {
                    intent = new Intent();
                    intent.putExtra("jp.talveren.rpgplus.extras.type", 32);
                    // Set the destination tab based upon the goal that was clicked
                    if (holder.goalRequirement.mType == GoalRequirement.Type.RAID_BOSS_TOKEN) {
                        // The RAID_BOSS_TOKEN type opens on the info tab and every other type here
                        // on the boss select tab; the tab is named by its localized string.
                        intent.putExtra(
                                "jp.talveren.rpgplus.extras.raidBossStartingTab",
                                activity.getResources().getString(R.string.info)
                        );
                    } else {
                        intent.putExtra(
                                "jp.talveren.rpgplus.extras.raidBossStartingTab",
                                activity.getResources().getString(R.string.boss_select)
                        );
                    }
                    // Set the result and close the popup
                    activity.setResult(1005, intent);
                    activity.finish();
                }
                break;
            case 25:
            case 26:
            case 27:
                intent = new Intent();
                // Ordinals 25 to 27 return type 101 with no extras.
                intent.putExtra("jp.talveren.rpgplus.extras.type", 101);
                activity.setResult(1005, intent);
                activity.finish();
                break;
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
                // The tournament screen opens only when world domination details are loaded, but
                // the popup closes either way.
                if (GameDataManager.INSTANCE.worldDominationDetails != null) {
                    Intent tourneyIntent = new Intent(activity, WorldDominationActivity.class);
                    activity.startActivityForResult(tourneyIntent, 1337);
                }
                activity.finish();
                break;
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 44:
            case 45:
            case 46:
            case 47:
                // Same pattern for the king of the hill screen, gated on its event being active.
                if (KothEventState.getInstance().isEventActive()) {
                    Intent kingOfTheHillIntent = new Intent(activity, KingOfTheHillActivity.class);
                    activity.startActivityForResult(kingOfTheHillIntent, 1337);
                }
                activity.finish();
                break;
            case 40:
                Intent faction_intent = new Intent(activity, CCGuildActivity.class);
                faction_intent.putExtra("jp.talveren.rpgplus.extras.startingTab", "faction_city");
                // Started without a result request, on the faction city tab, and the popup closes.
                activity.startActivity(faction_intent);
                activity.finish();
                break;
            case 41:
            case 42:
            case 43:
                Intent ccClaimNavigator = new Intent();
                // Ordinals 41 to 43 return type 36.
                ccClaimNavigator.putExtra("jp.talveren.rpgplus.extras.type", 36);
                activity.setResult(1005, ccClaimNavigator);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
