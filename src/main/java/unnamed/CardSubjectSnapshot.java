/*
 * Copies a card subject's data into plain public fields when it is constructed, so the data can be
 * read later without calling the subject again. A shop subject also supplies its product, store
 * item, scratcher reward, flags and bonus label. The no-argument constructor leaves every field at
 * its default value.
 */
package unnamed;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.databaserow.CommerceProduct;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.Prop;
import jp.talveren.rpgplus.data.databaserow.ScratcherReward;

/**
 * Snapshot of the card data of a {@link CardSubject}.
 */
@Deprecated
public class CardSubjectSnapshot {
    public int storeGroupId;
    public Item item;
    public PlayerItemComparable localPlayerItem;
    public PlayerBuildingState localPlayerBuilding;
    public Item consumable;
    public long kothPower;
    public boolean isKothOwned;
    public Prop prop;
    public String bonusText;

    // ShopCardSubject
    public boolean isFree;
    public boolean isSelected;
    public boolean isMaxed;
    public String bonusLabel;
    public CommerceProduct commerceProduct;
    public MysteryGroupHolder extraInfo;
    public ScratcherReward scratcherReward;

    public CardSubjectSnapshot() {}

    public CardSubjectSnapshot(CardSubject subject) {
        item = subject.getItem();
        localPlayerItem = subject.getLocalPlayerItem();
        localPlayerBuilding = subject.getLocalPlayerBuilding();
        consumable = subject.getConsumable();
        prop = subject.getProp();
        // These fields are filled only for a ShopCardSubject and stay null or false for any other
        // subject. The flag names differ from their sources: isFree takes isPermanent, isSelected
        // takes isStoreItem, isKothOwned takes isScratcherReward and isMaxed takes isPromo.
        if (subject instanceof ShopCardSubject) {
            ShopCardSubject shopSubject = (ShopCardSubject) subject;
            commerceProduct = shopSubject.commerceProduct;
            extraInfo = shopSubject.storeItem;
            scratcherReward = shopSubject.scratcher;
            isFree = shopSubject.isPermanent;
            isSelected = shopSubject.isStoreItem;
            isKothOwned = shopSubject.isScratcherReward;
            isMaxed = shopSubject.isPromo;
            bonusLabel = shopSubject.bonusLabel;
        }
        subject.isKoth();
        kothPower = subject.getKothPower();
        bonusText = subject.getBonusText();
        storeGroupId = subject.getStoreGroupId();
    }
}
