package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Model to save alliance city info from the server
 */
public class AcInfoResult {
    /**
     * Holds the alliance_city_info object; stays null when the key is absent.
     */
    @JsonProperty("alliance_city_info")
    public AllianceCityInfo allianceCityInfo;
}
