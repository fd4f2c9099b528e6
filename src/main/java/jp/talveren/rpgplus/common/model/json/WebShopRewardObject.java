package jp.talveren.rpgplus.common.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import jp.talveren.rpgplus.common.model.WebShopRewardItem;

/**
 * What the player got from the web shop, sent as "webshop" in player sync responses: money,
 * gold and items, with a version that rises with each new delivery. The game data's copy is
 * updated in place and tells its observers (the map) about the change.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebShopRewardObject extends Observable {
    @JsonProperty("version")
    public long mVersion;
    @JsonProperty("money")
    public long mMoney;
    @JsonProperty("gold")
    public long mGold;
    @JsonProperty("items")
    public List<WebShopRewardItem> mItems = new ArrayList<WebShopRewardItem>();

    /** Takes the values of a newly received object; a null object changes nothing. */
    public void updateWebShopRewardObject(WebShopRewardObject other) {
        if (other == null) {
            return;
        }
        mVersion = other.mVersion;
        mMoney = other.mMoney;
        mGold = other.mGold;
        mItems = other.mItems != null ? other.mItems : new ArrayList<WebShopRewardItem>();
        setChanged();
        notifyObservers();
    }
}
