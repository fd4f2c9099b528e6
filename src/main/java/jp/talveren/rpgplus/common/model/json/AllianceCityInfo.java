/*
 * Holds the state of an alliance city: a score, resource counts, buildings, and the lists of
 * running productions, upgrades, researches, boosts and bonuses. The state is filled by the
 * streaming parse or replaced as a whole, and the update methods then keep it current. When an
 * update changes something, it calls setChanged before notifyObservers, because
 * java.util.Observable sends nothing unless the changed flag is set. Running items are also
 * exposed as one combined SpeedUpItem list whose elements are the same objects held in the lists,
 * so timing changes made through that list reach the stored items.
 */
package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

import jp.talveren.rpgplus.common.alliancecity.speedup.SpeedUpItem;

public class AllianceCityInfo extends Observable implements RPGJsonStreamParser {
    
    public static final String TAG = AllianceCityInfo.class.getSimpleName();

    @JsonProperty("metascore")
    public long                                 metascore;
    @JsonProperty("ac_resources")
    public AcResources                          acResources;
    @JsonProperty("buildings")
    public ArrayList<AcGuildBuilding>           buildings;
    @JsonProperty("upgrade_buildings")
    public ArrayList<AcGuildUpgradeBuilding>    upgradeBuildings;
    @JsonProperty("current_temporary_boosts")
    public ArrayList<AcGuildTemporaryBoostActive> temporaryBoostActives;
    @JsonProperty("current_ac_resource_productions")
    public ArrayList<AcGuildProduceAcResource>  produceAcResources;
    @JsonProperty("current_ac_material_productions")
    public ArrayList<AcGuildProduceAcMaterial>  produceAcMaterials;
    @JsonProperty("current_researches")
    public ArrayList<AcGuildResearchActive>     researches;
    @JsonProperty("bonuses")
    public ArrayList<AcResponseBonus>           bonuses;

    /**
     * Collects the current resource productions, material productions, building upgrades and researches
     * into one list of speed up items.
     */
    public List<SpeedUpItem> createCurrentSpeedUpItemList() {
        // The list is sized up front from the four source lists. It holds references, not copies,
        // so setters called on its items change the objects inside produceAcResources,
        // produceAcMaterials, upgradeBuildings and researches. Temporary boosts are not included.
        // All four lists must be non-null.
        final List<SpeedUpItem> ups = new ArrayList<SpeedUpItem>(produceAcResources.size() + produceAcMaterials.size()
                + upgradeBuildings.size() + researches.size());
        ups.addAll(produceAcResources);
        ups.addAll(produceAcMaterials);
        ups.addAll(upgradeBuildings);
        ups.addAll(researches);
        return ups;
    }

    /**
     * We're not absolutely sure all the lists and non primitive objects will get populated. If the JSON field was null, the lists and
     * data objects will be as well. Use this method to fill in the gaps.
     */
    public AllianceCityInfo fillNullValues() {
        // Each field is replaced only when it is null, so existing contents are kept, and a second
        // call changes nothing. metascore is a primitive and needs no default.
        acResources = acResources != null ? acResources : new AcResources();
        buildings = buildings != null ? buildings : new ArrayList<AcGuildBuilding>();
        upgradeBuildings = upgradeBuildings != null ? upgradeBuildings : new ArrayList<AcGuildUpgradeBuilding>();
        temporaryBoostActives = temporaryBoostActives != null ? temporaryBoostActives : new ArrayList<AcGuildTemporaryBoostActive>();
        produceAcResources = produceAcResources != null ? produceAcResources : new ArrayList<AcGuildProduceAcResource>();
        produceAcMaterials = produceAcMaterials != null ? produceAcMaterials : new ArrayList<AcGuildProduceAcMaterial>();
        researches = researches != null ? researches : new ArrayList<AcGuildResearchActive>();
        bonuses = bonuses != null ? bonuses : new ArrayList<AcResponseBonus>();
        return this;
    }
    
    @Override
    public void parse(final JsonParser jp) throws IOException {
        // Runs before reading so that parseObject and parseArray always receive non-null targets.
        // An instance that already holds lists passes those same list objects on.
        fillNullValues();
        // The parser must be on this object's START_OBJECT. Each pass reads a field name and then
        // moves to its value.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            final String fieldname = jp.getCurrentName();
            jp.nextToken();

            if ("metascore".equals(fieldname)) {
                metascore = jp.getLongValue();
            } else if ("ac_resources".equals(fieldname)) {
                JsonParserSupport.parseObject(jp, acResources);
            } else if ("buildings".equals(fieldname)) {
                JsonParserSupport.parseArray(jp, buildings, AcGuildBuilding.FACTORY);
            } else if ("upgrade_buildings".equals(fieldname)) {
                JsonParserSupport.parseArray(jp, upgradeBuildings, AcGuildUpgradeBuilding.FACTORY);
            } else if ("current_temporary_boosts".equals(fieldname)) {
                JsonParserSupport.parseArray(jp, temporaryBoostActives, AcGuildTemporaryBoostActive.FACTORY);
            } else if ("current_ac_resource_productions".equals(fieldname)) {
                JsonParserSupport.parseArray(jp, produceAcResources, AcGuildProduceAcResource.FACTORY);
            } else if ("current_ac_material_productions".equals(fieldname)) {
                JsonParserSupport.parseArray(jp, produceAcMaterials, AcGuildProduceAcMaterial.FACTORY);
            } else if ("current_researches".equals(fieldname)) {
                JsonParserSupport.parseArray(jp, researches, AcGuildResearchActive.FACTORY);
            } else if ("bonuses".equals(fieldname)) {
                JsonParserSupport.parseArray(jp, bonuses, AcResponseBonus.FACTORY);
            } else {
                // Unknown keys are skipped, nested value and all, which keeps the loop on field
                // names.
                jp.skipChildren();
            }
        }

        // Runs again after reading so that every object and list field is non-null when parse
        // returns, whatever the helpers assigned.
        fillNullValues();
    }

    /**
     * Remove all speed ups which have a time left less than or equal to 0.
     */
    public void removeInvalidSpeedUps() {
        // Uses Iterator.remove so that items can be dropped while iterating. Only materials,
        // upgrades and researches are pruned: an item with time left 0 or -1 is removed, and one
        // with 1 stays.
        for (Iterator<AcGuildProduceAcMaterial> it = produceAcMaterials.iterator(); it.hasNext();) {
            if (it.next().timeLeft <= 0) {
                it.remove();
            }
        }
        for (Iterator<AcGuildUpgradeBuilding> it = upgradeBuildings.iterator(); it.hasNext();) {
            if (it.next().time_left <= 0) {
                it.remove();
            }
        }
        for (Iterator<AcGuildResearchActive> it = researches.iterator(); it.hasNext();) {
            if (it.next().timeLeft <= 0) {
                it.remove();
            }
        }
    }
    
    /**
     * Update the AC Resource counts.
     */
    public void updateAcResources(AcResources acResources) {
        // Stores the caller's object as given. A null argument ends up as an empty AcResources
        // with every count at 0.
        this.acResources = acResources;
        
        fillNullValues();
        setChanged();
        notifyObservers();
    }
    
    /**
     * Update the level for an AC building
     */
    public void updateBuildingLevel(int acBuildingId, int level) {
        // Changes the first building whose id matches, in place. If no building matches, nothing
        // changes and observers are not notified.
        for (int i = 0, count = buildings.size(); i < count; i++) {
            AcGuildBuilding acBuilding = buildings.get(i);
            if (acBuilding.ac_building_id == acBuildingId) {
                acBuilding.level = level;
                buildings.set(i, acBuilding);
                setChanged();
                notifyObservers();
                break;
            }
        }
    }
    
    /**
     * Update the produce AC Resources list
     */
    public void updateProduceAcResources(ArrayList<AcGuildProduceAcResource> produceAcResources) {
        this.produceAcResources = produceAcResources;
        
        fillNullValues();
        setChanged();
        notifyObservers();
    }
    
    /**
     * Update a materials in production object, or add it if it did not exist previously.
     */
    public void updateProduceMaterial(AcGuildProduceAcMaterial produceAcMaterial) {
        boolean addProduction = true;
        // Matches on produceId. The first match is replaced by the given object and the loop
        // stops; if there is no match, the item is appended. Either way observers are notified
        // once.
        for (int i = 0, count = produceAcMaterials.size(); i < count; i++) {
            AcGuildProduceAcMaterial produceMaterial = produceAcMaterials.get(i);
            if (produceAcMaterial.produceId == produceMaterial.produceId) {
                addProduction = false;
                produceAcMaterials.set(i, produceAcMaterial);
                setChanged();
                notifyObservers();
                break;
            }
        }
        if (addProduction) {
            produceAcMaterials.add(produceAcMaterial);
            setChanged();
            notifyObservers();
        }
    }
    
    /**
     * Update a resource production object, or add it if it did not exist previously.
     */
    public void updateProduceResource(AcGuildProduceAcResource produceAcResource) {
        boolean addProduction = true;
        // Uses the same rule as for materials: replace the first produceId match, otherwise
        // append, then notify once.
        for (int i = 0, count = produceAcResources.size(); i < count; i++) {
            AcGuildProduceAcResource produceResource = produceAcResources.get(i);
            if (produceAcResource.produceId == produceResource.produceId) {
                addProduction = false;
                produceAcResources.set(i, produceAcResource);
                setChanged();
                notifyObservers();
                break;
            }
        }
        if (addProduction) {
            produceAcResources.add(produceAcResource);
            setChanged();
            notifyObservers();
        }
    }
    
    /**
     * Reduce the seconds to complete of the matching speed up item.
     */
    public void updateReducedSeconds(int acMapId, int type, long secondsToRemove) {
        // Finds the first item with this map id and type and lowers its seconds to complete; for
        // example, 600 minus 120 leaves 480. Because the combined list holds the stored objects,
        // the change reaches the city's own lists. If nothing matches, nothing changes and no one
        // is notified.
        for (SpeedUpItem item : createCurrentSpeedUpItemList()) {
            if (item.getAcMapId() == acMapId && item.getType() == type) {
                long timeLeft = item.getSecondsToComplete();
                item.setSecondsToComplete(timeLeft - secondsToRemove);
                
                setChanged();
                notifyObservers();
                break;
            }
        }
    }
    
    /**
     * Update an research, or add it if it did not exist previously.
     */
    public void updateResearchActive(AcGuildResearchActive research) {
        boolean addResearch = true;
        // Matches on researchId, replacing the first hit or appending when there is none, with one
        // notification either way.
        for (int i = 0, count = researches.size(); i < count; i++) {
            AcGuildResearchActive actualResearch = researches.get(i);
            if (research.researchId == actualResearch.researchId) {
                addResearch = false;
                researches.set(i, research);
                setChanged();
                notifyObservers();
                break;
            }
        }
        if (addResearch) {
            researches.add(research);
            setChanged();
            notifyObservers();
        }
    }
    
    /**
     * Update the active temporary boosts list
     */
    public void updateTemporaryBoostActives(ArrayList<AcGuildTemporaryBoostActive> temporaryBoostActive) {
        // Stores the list by reference. A null argument is replaced with an empty list before
        // observers are told.
        this.temporaryBoostActives = temporaryBoostActive;
        
        fillNullValues();
        setChanged();
        notifyObservers();
    }
    
    /**
     * Update the time left for a speed up item
     */
    public void updateTimeLeft(SpeedUpItem speedUpItem, long timeLeft) {
        // Delegates using the item's map id and type, so it updates whichever stored item matches
        // those values, which need not be the object passed in.
        updateTimeLeft(speedUpItem.getAcMapId(), speedUpItem.getType(), timeLeft);
    }
    
    /**
     * Update the upgrading buildings list
     */
    public void updateUpgradeBuildings(ArrayList<AcGuildUpgradeBuilding> upgradeBuilding) {
        // Stores the list by reference. A null argument becomes an empty list before notification.
        this.upgradeBuildings = upgradeBuilding;
        
        fillNullValues();
        setChanged();
        notifyObservers();
    }
    
    /**
     * Update with a different instance of AllianceCityInfo.
     */
    public void updateWithAllianceCityInfo(AllianceCityInfo allianceCityInfo) {
        // Copies the fields by reference, so afterwards this instance and the source share the
        // same list and resource objects, and a change to one shows in the other. Only this
        // instance's observers are notified.
        metascore = allianceCityInfo.metascore;
        acResources = allianceCityInfo.acResources;
        buildings = allianceCityInfo.buildings;
        upgradeBuildings = allianceCityInfo.upgradeBuildings;
        temporaryBoostActives = allianceCityInfo.temporaryBoostActives;
        produceAcResources = allianceCityInfo.produceAcResources;
        produceAcMaterials = allianceCityInfo.produceAcMaterials;
        researches = allianceCityInfo.researches;
        bonuses = allianceCityInfo.bonuses;
        
        fillNullValues();
        setChanged();
        notifyObservers();
    }
    
    public void updateTimeLeft(int acMapId, int type, long timeLeft) {
        // Iterates a freshly built combined list, so removeInvalidSpeedUps can delete from the
        // stored lists inside the loop without disturbing this iteration. The break ends the loop
        // right after.
        for (SpeedUpItem item : createCurrentSpeedUpItemList()) {
            if (item.getAcMapId() == acMapId && item.getType() == type) {
                long oldTimeLeft = item.getTimeLeft();
                item.setTimeLeft(timeLeft);
                // Sets the changed flag first, so that whichever notifyObservers call follows
                // actually reaches the observers.
                setChanged();
                /**
                 * If the item has just run out of time, remove finished speed ups and pass the item to the observers.
                 */
                boolean haveTimeLeftToAdd = oldTimeLeft > 0 && timeLeft <= 0;
                // The flag is true only when the time crosses from positive to zero or below. Old
                // 5 and new 0 gives true; old 0 and new -3, or old 5 and new 2, gives false.
                if (haveTimeLeftToAdd) {
                    removeInvalidSpeedUps();
                    notifyObservers(item);
                } else {
                    notifyObservers();
                }
                break;
            }
        }
    }
}
