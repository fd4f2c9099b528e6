/*
 * Holds the booster bonus list read from a streamed JSON response, then enriches and groups it for
 * display. parse fills bonusList. applyBoosterInfo must run next: it copies catalogue data from a
 * map keyed by booster id into each item and sorts the list. getBonusGroups and filterItemsByGroup
 * then read the category and bonus-type fields that step set.
 */
package unnamed;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.common.Booster.BoosterResponseItem;
import jp.talveren.rpgplus.common.model.json.JsonParserSupport;
import jp.talveren.rpgplus.common.model.json.RPGJsonStreamParser;

public class BoosterBundleList implements RPGJsonStreamParser, Serializable {

    public static final String TAG = "Wi";

    @JsonProperty("bonus_list")
    public List<BoosterResponseItem> bonusList;

    @Override
    public void parse(JsonParser parser) throws IOException {

        // Expects the parser on the object's START_OBJECT; each pass reads a field name, steps
        // onto its value, and stops at the matching END_OBJECT.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            String fieldNameActive = parser.getCurrentName();
            parser.nextToken();
            if ("player_id".equals(fieldNameActive)) {
                // player_id and _explicitType are read but not stored.
                parser.getText();
            } else if ("_explicitType".equals(fieldNameActive)) {
                parser.getText();
            } else if ("bonus_list".equals(fieldNameActive)) {
                // A fresh list is made for each bonus_list field, so a repeated key keeps only the
                // last array.
                bonusList = new ArrayList<BoosterResponseItem>();
                JsonParserSupport.parseArray(parser, bonusList, BoosterResponseItem.FACTORY);
            } else {
                // skipChildren jumps past the nested objects or arrays of unknown fields, keeping
                // the loop aligned on field names.
                parser.skipChildren();
            }
        }
    }

    /**
     * Needs bonusList set by parse, and booster ids must be numeric strings or parseInt throws
     * NumberFormatException. Returns this so calls can chain.
     */
    public BoosterBundleList applyBoosterInfo(Map<Integer, BoosterBundle> boosterItemsMap) {
        for (BoosterResponseItem bonus : bonusList) {
            int boosterId = Integer.parseInt(bonus.boosterId);
            // Items whose id is absent from the map keep their fields unset but are still sorted
            // below.
            if (boosterItemsMap.containsKey(boosterId) != false) {
                BoosterBundle boosterInfo = boosterItemsMap.get(boosterId);
                bonus.sortOrder = boosterInfo.booster.orderPosition;
                bonus.activeDurationSeconds = boosterInfo.booster.durationSeconds;
                bonus.cooldownDurationSeconds = boosterInfo.booster.cooldownSeconds;
                bonus.note = boosterInfo.booster.shortDisplayName;
                bonus.level = boosterInfo.booster.cooldownCompleteAmount;
                bonus.count = boosterInfo.bonusGroup.mBonusAmount;
                bonus.source = boosterInfo.bonusGroup.mDisplayText;
                bonus.typeName = boosterInfo.boosterType.name;
                bonus.bonusName = boosterInfo.bonusType.name;
                bonus.zone = boosterInfo.bonusType.displayName;
                bonus.categoryName = boosterInfo.category.name;
                bonus.description = boosterInfo.category.displayName;
                bonus.categoryId = boosterInfo.category.id;
                bonus.bonusId = String.valueOf(boosterInfo.bonusType.id);
                bonus.bonusCategoryId = boosterInfo.bonusType.categoryId;
                bonus.bonusOrderPosition = boosterInfo.bonusType.orderPosition;
                bonus.categoryOrderPosition = boosterInfo.category.orderPosition;

                // Booster duration display format:
                int duration_seconds = (int) bonus.activeDurationSeconds;
                // Splits the whole seconds into parts: 3725 gives rest 125, seconds 5, minutes 2
                // and hours 1, shown as 01h:02m:05s. Hours are not capped, so 100 hours prints as
                // 100h.
                int rest_seconds = duration_seconds % 3600;
                int seconds = rest_seconds % 60;
                int minutes = (int) Math.floor(rest_seconds / 60);
                int hours = (int) Math.floor(duration_seconds / 3600);

                bonus.label = CommonUtils.newStringBuilderFive((hours < 10 ? "0" : "") + hours, "h:",
                        (minutes < 10 ? "0" : "") + minutes, "m:",
                        (seconds < 10 ? "0" : "") + seconds).append("s").toString();

                bonus.typeId = boosterInfo.boosterType.id;
                bonus.owner = boosterInfo.boosterType.iconName;
            } else {
                CommonUtils.newStringBuilder(
                        "fetchBoosterBonusTypes(): booster id is not found from boosters_info. id: ")
                        .append(bonus.boosterId).toString();
            }
        }

        // The order comes from BoosterItemComparator, and the same list is sorted in place.
        Collections.sort(bonusList, new BoosterItemComparator());
        return this;
    }

    /**
     * Makes one entry per distinct category display name, keeping the id and order position of the
     * first item met in list order, then sorts them with PriorityComparator.
     */
    public List<PriorityItem> getBonusGroups() {
        HashSet<String> hashSet = new HashSet<String>();
        List<PriorityItem> bonusGroups = new ArrayList<PriorityItem>();

        for (BoosterResponseItem bonus : bonusList) {
            if (hashSet.add(bonus.description)) {
                bonusGroups.add(new PriorityItem(bonus.categoryId, bonus.categoryOrderPosition, bonus.description));
            }
        }
        Collections.sort(bonusGroups, new PriorityComparator());
        return bonusGroups;
    }

    public List<RankedItem> filterItemsByGroup(PriorityItem filter) {
        HashSet<String> hashSet = new HashSet<String>();
        List<RankedItem> bonusFilters = new ArrayList<RankedItem>();

        for (BoosterResponseItem filterInfo : bonusList) {
            // Keeps items whose bonus category matches the chosen group and removes duplicates by
            // bonus type display name, so two such items with the same display name yield one
            // RankedItem.
            if (filter.categoryId == filterInfo.bonusCategoryId) {
                if (hashSet.add(filterInfo.zone)) {
                    bonusFilters.add(new RankedItem(filterInfo.bonusCategoryId, filterInfo.bonusOrderPosition, filterInfo.zone));
                }
            }
        }
        Collections.sort(bonusFilters, new RankedItemComparator());
        return bonusFilters;
    }
}
