/*
 * Builds the card list for a sort/filter screen from the player state in GameDataManager. It first
 * adds one card for each building that getFilteredBuildings returns for the requested types, then
 * one card for each catalogue Building listed under those types in buildingsByType. Every card has
 * quantity 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.sortfilter.SortFilterContent;
import jp.talveren.rpgplus.data.databaserow.Building;

public class CardSubjectSortFilterContent extends SortFilterContent {

    @Override
    public List<CardSubject> populateCardSubjects(int limit, List<String> buildingTypes) {

        AllianceArmyModel allianceArmyModel = GameDataManager.INSTANCE.playerState;

        List<CardSubject> cardSubjects = new ArrayList<>();

        // Construct card subjects from the user's cached buildings.
        List<PlayerBuildingState> buildings = allianceArmyModel.getFilteredBuildings(buildingTypes);
        for (PlayerBuildingState playerBuildingState : buildings) {
            CardSubject cardSubject = new CardSubject(null, playerBuildingState);
            cardSubject.setQuantity(1);
            cardSubjects.add(cardSubject);
        }

        // Add the buildings of each requested type.
        List<Building> genericBuildings = new ArrayList<>();
        // A type missing from buildingsByType adds nothing, and a type repeated in buildingTypes
        // adds its buildings twice.
        for (String buildingType : buildingTypes) {
            List<Building> buildings1 = allianceArmyModel.buildingsByType.get(buildingType);
            if (buildings1 != null) {
                genericBuildings.addAll(buildings1);
            }
        }

        for (Building building : genericBuildings) {
            // Each catalogue row is wrapped in a PlayerBuildingState with a null first argument,
            // so it goes through the same CardSubject constructor as the player's own buildings.
            PlayerBuildingState buildingState = new PlayerBuildingState(null, building);
            CardSubject cardSubject = new CardSubject(null, buildingState);
            cardSubject.setQuantity(1);
            cardSubjects.add(cardSubject);
        }

        return cardSubjects;
    }
}
