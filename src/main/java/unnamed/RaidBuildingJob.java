/*
 * Builds the job data for raiding a rival player's building. It reads the player building and
 * building row from the sprite's state, then fills the job's target type, animation type,
 * animation, cooldown and verb.
 */
package unnamed;

import java.lang.ref.WeakReference;

import jp.talveren.rpgplus.data.PlayerBuilding;
import jp.talveren.rpgplus.data.databaserow.AnimationMap;
import jp.talveren.rpgplus.data.databaserow.Building;

public class RaidBuildingJob extends JobData {
        public PlayerBuilding playerBuilding;
        public PlayerHealthObserver playerObserver;

        public RaidBuildingJob(BuildingSprite buildingSprite, AnimationMap animation, PlayerHealthObserver player) {
            // The base class gets only a weak reference to the sprite, so the job does not keep
            // the sprite alive.
            super(new WeakReference<MapObject>(buildingSprite));

            PlayerBuildingState buildingState = buildingSprite.buildingInstance;
            PlayerBuilding mapBuilding = buildingState.playerBuilding;
            Building building = buildingState.building;

            this.playerObserver = player;
            this.playerBuilding = mapBuilding;
            int objectId = buildingSprite.objectId;
            this.targetType = "RivalBuilding";
            this.animationType = "robbuilding";
            this.animation = animation;
            // The cooldown is the building's stamina cost to rob; a null
            // mRobbablePlayerBuildingValues makes this line throw NullPointerException.
            this.cooldown = mapBuilding.mRobbablePlayerBuildingValues.mStaminaCostToRob;
            int defense = mapBuilding.mRobbablePlayerBuildingValues.mDefense;
            String.format("Rob %s's %s", player.player.mUsername, building.mName);
            this.jobVerb = "Raiding";
        }
    }
