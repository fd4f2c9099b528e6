package jp.talveren.rpgplus.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Base for robbery feed entries that turns the building_id string into an int array. The '|'
 * character splits the string into parts, and each part that fails to parse as a number becomes
 * -1, so "4|x|7" gives [4, -1, 7].
 */
public abstract class RobFeedEntry extends PVPNewsFeedEntry {

    public int[] mBuildingId;

    @JsonProperty("building_id")
    public void setBuildingId(String stringToWrap) {
        if (stringToWrap.contains("|") == true) {
            String[] stringBuildings = stringToWrap.split("\\|");
            // A string made only of separators, such as "|", splits into no parts because trailing
            // empty parts are dropped, so the entry falls back to a single -1.
            if (stringBuildings == null || stringBuildings.length < 1) {                    
                mBuildingId = new int[1];
                mBuildingId[0] = -1;
                return;
            }
                
            mBuildingId = new int[stringBuildings.length];
            Integer param = -1;
            int buildingCount = 0;
            for (String string : stringBuildings) {
                try {
                    param = Integer.parseInt(string);
                    mBuildingId[buildingCount] = param == null ? -1 : param;
                } catch (NumberFormatException e) {
                    mBuildingId[buildingCount] = -1;
                }
                ++buildingCount;
            }
        } else {
            mBuildingId = new int[1];
            int buildingId;
            Integer param = -1;
            try {
                // Without a separator the whole string is parsed: "12" gives [12] and "abc" gives
                // [-1].
                param = Integer.parseInt(stringToWrap);
                buildingId = param == null ? -1 : param;
            } catch (NumberFormatException e) {
                buildingId = -1;
            }
            mBuildingId[0] = buildingId;
        }
    }
}
