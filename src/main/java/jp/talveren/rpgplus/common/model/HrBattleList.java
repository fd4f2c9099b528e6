package jp.talveren.rpgplus.common.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The hate and revenge attack list answer (get_battle_list): the rivals of one tab and the
 * player's weapon.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HrBattleList {
    @JsonProperty("battle_list")
    public List<HrRival> battleList;
    @JsonProperty("player_weapon")
    public HrPlayerWeapon playerWeapon;
}
