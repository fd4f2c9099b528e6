/*
 * Holds the display data for one speed-up countdown: its name, start date, and initial and
 * remaining seconds. The data is built from a SpeedUpItem together with the building, item or
 * research row it belongs to. Builder checks the inputs, the constructor copies the timing values
 * from speedUpItem and picks the name by item type, and getSpeedIconId maps the runtime class of
 * speedUpItem and buildingId to a drawable resource name.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import jp.talveren.rpgplus.common.alliancecity.speedup.SpeedUpItem;
import jp.talveren.rpgplus.common.model.json.AcGuildProduceAcMaterial;
import jp.talveren.rpgplus.common.model.json.AcGuildProduceAcResource;
import jp.talveren.rpgplus.common.model.json.AcGuildResearchActive;
import jp.talveren.rpgplus.common.model.json.AcGuildUpgradeBuilding;
import jp.talveren.rpgplus.data.databaserow.AcResearch;
import jp.talveren.rpgplus.data.databaserow.BonusType;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.data.databaserow.Item;

public class SpeedUpTimer {

    public static final String TAG = "Nj";

    public final String name;
    public final String startDate;
    public final long initialSecondsToComplete;
    /**
     * Not final, unlike initialSecondsToComplete, so the remaining count can change after
     * construction.
     */
    public long secondsToComplete;
    public int buildingId;
    public String speedUpName;
    public final View.OnClickListener clickListener;
    public SpeedUpItem speedUpItem;

    public SpeedUpTimer(Builder build, SpeedUpTimerClickListener clickListener) {

        this.buildingId = build.id;
        this.speedUpItem = build.speedUpItem;
        this.startDate = build.speedUpItem.getStartDate();
        this.initialSecondsToComplete = build.speedUpItem.getInitialSecondsToComplete();
        this.secondsToComplete = build.speedUpItem.getSecondsToComplete();

        int acMapId = build.speedUpItem.getAcMapId();
        int materialType = build.speedUpItem.getType();

        // Type 0 takes the building's name, and type 3 takes the research name plus the bonus type
        // name for speedUpName. Any other type takes the item's name, so the Builder must hold the
        // row that matches the type.
        if (build.speedUpItem.getType() == 0) {
            name = build.building.mName;
        } else if (build.speedUpItem.getType() == 3) {
            name = build.researchItem.name;
            speedUpName = build.bonusType.mName;
        } else {
            name = build.item.mName;
        }
        // The click listener is created here from this timer and the builder.
        this.clickListener = new SpeedUpTimerClickListener(this, build);
    }

    /**
     * Get the name of the timer
     *
     * @return Name of the timer (building or item)
     */
    public static String getName(SpeedUpTimer timer) {
        return timer.name;
    }

    /**
     * Get the ID of the speed up icon to use
     *
     * @return
     */
    public int getSpeedIconId() {
        // Stays 0 when no branch matches or when a resource lookup throws.
        int id = 0;

        // Upgrading a building
        if (speedUpItem instanceof AcGuildUpgradeBuilding) {
            String buildingName = null;

            // Maps building ids to icon suffixes; for example, id 10 gives
            // "speed_icon_ac_resourcebuilding_1". The resource building ids 7 to 11 are not in
            // suffix order.
            switch (buildingId) {
            case 1:
                buildingName = "commandcenter";
                break;
            case 3:
                buildingName = "researchbuilding";
                break;
            case 4:
                buildingName = "boostbuilding";
                break;
            case 5:
                buildingName = "marketbuilding";
                break;
            case 6:
                buildingName = "materialbuilding";
                break;
            case 10:
                buildingName = "resourcebuilding_1";
                break;
            case 9:
                buildingName = "resourcebuilding_2";
                break;
            case 7:
                buildingName = "resourcebuilding_3";
                break;
            case 11:
                buildingName = "resourcebuilding_4";
                break;
            case 8:
                buildingName = "resourcebuilding_5";
                break;
            default:
                break;
            }

            // Any exception from the lookup is caught and leaves id at 0.
            try {
                id = ResourceIds.getDrawable("speed_icon_ac_" + buildingName);
            } catch (Exception e) {
                e.getMessage();
            }
        }

        //Producing an Ac Material
        else if (speedUpItem instanceof AcGuildProduceAcMaterial) {
            int materialId = -1;
            // Maps producing building ids to material numbers, so 13 gives
            // "speed_icon_ac_material_3". Other ids give material -1.
            switch (buildingId) {
            case 1:
                materialId = 1;
                break;
            case 7:
                materialId = 2;
                break;
            case 13:
                materialId = 3;
                break;
            case 19:
                materialId = 4;
                break;
            default:
                break;
            }

            try {
                id = ResourceIds.getDrawable("speed_icon_ac_material_" + materialId);
            } catch (Exception e) {
                e.getMessage();
            }
        }

        // Producing Ac Resources
        else if (speedUpItem instanceof AcGuildProduceAcResource) {
            try {
                // The building id is used directly, so id 2 gives "speed_icon_ac_resource_2".
                String s = "speed_icon_ac_resource_" + buildingId;
                id = ResourceIds.getDrawable(s);
            } catch (Exception e) {
                e.getMessage();
            }
        }

        // Active bonuses
        else if (speedUpItem instanceof AcGuildResearchActive) {
            try {
                // Uses speedUpName, which the constructor sets only for type 3.
                String s = "speed_icon_" + speedUpName;
                id = ResourceIds.getDrawable(s);
            } catch (Exception e) {
                e.getMessage();
            }
        }

        return id;
    }

    // Builder for a speed up timer
    public static class Builder {
        public Activity activity;
        public Item item;
        public Building building;
        public AcResearch researchItem;
        public BonusType bonusType;
        public SpeedUpItem speedUpItem;
        /**
         * -1 means unset; build() rejects it.
         */
        public int id = -1;

        public SpeedUpTimer build() {
            if (speedUpItem == null)
                throw new IllegalStateException("speed up class does not exist");

            if (activity == null)
                throw new IllegalStateException("activity cannot be null");

            // At least one of item, building or researchItem must be set, but which one the type
            // needs is not checked here.
            if (item == null && building == null && researchItem == null)
                throw new IllegalStateException("Neither item nor building does not exist. id: " + id);

            // A research timer needs bonusType because the constructor reads bonusType.mName for
            // it.
            if (researchItem != null && bonusType == null)
                throw new IllegalStateException("research require bonus type");

            if (id == -1)
                throw new IllegalStateException("id cannot be null");

            // No click listener is passed; the constructor builds its own.
            return new SpeedUpTimer(this, null);
        }

    }
}
