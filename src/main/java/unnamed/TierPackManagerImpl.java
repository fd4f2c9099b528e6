package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.rpgplus.common.model.TierWrapper;
import jp.talveren.rpgplus.common.model.json.TierPack;
import jp.talveren.rpgplus.common.model.json.TierPackEvent;
import jp.talveren.rpgplus.common.model.json.TierPackInformation;
import jp.talveren.rpgplus.common.model.json.TierReward;

/**
 * Holds the tiered spending pack of the login/event result: the event, its tiers and their rewards.
 * Observers (the add funds screen) are told whenever the packs are reloaded or one is bought.
 */
public class TierPackManagerImpl extends Observable {

    /** The events on offer; the server sends at most one. */
    public final List<TierPackEvent> events = new ArrayList<TierPackEvent>();
    public final List<TierPackEvent> tierPackEvents = events;
    public final List<TierPackEvent> packs = events;
    /** Tiers by tier id, in the order the server sent them. */
    public final Map<Integer, TierWrapper> tiers = new LinkedHashMap<Integer, TierWrapper>();
    public TierPackEvent tierPackEvent;
    public TierRewardData rewardData;
    private final List<TierPack> tierPacks = new ArrayList<TierPack>();

    public synchronized void load(DatabaseAdapter adapter, TierPackInformation information) {
        events.clear();
        tiers.clear();
        tierPacks.clear();
        tierPackEvent = null;
        rewardData = null;
        if (information != null) {
            tierPackEvent = information.tierPackEvent;
            if (tierPackEvent != null) {
                events.add(tierPackEvent);
            }
            TierRewardData data = new TierRewardData();
            data.rewardsByTier = new HashMap<Integer, List<TierReward>>();
            if (information.tierRewards != null) {
                for (List<TierReward> rewards : information.tierRewards) {
                    for (TierReward reward : rewards) {
                        reward.initialize(adapter);
                        List<TierReward> list = data.rewardsByTier.get(reward.tierId);
                        if (list == null) {
                            list = new ArrayList<TierReward>();
                            data.rewardsByTier.put(reward.tierId, list);
                        }
                        list.add(reward);
                    }
                }
            }
            rewardData = data;
            if (information.tierPacks != null) {
                tierPacks.addAll(information.tierPacks);
                for (TierPack pack : tierPacks) {
                    TierWrapper wrapper = new TierWrapper();
                    wrapper.tierPack = pack;
                    List<TierReward> rewards = data.rewardsByTier.get(pack.id);
                    wrapper.tierRewards = rewards != null ? rewards : new ArrayList<TierReward>();
                    tiers.put(pack.id, wrapper);
                }
            }
        }
        setChanged();
        notifyObservers();
    }

    /** One more of the tier was bought: counts down a limited tier and tells the observers. */
    public synchronized void purchased(TierWrapper tier) {
        if (tier != null && tier.tierPack != null) {
            TierPack pack = tier.tierPack;
            if (pack.limit != 0 && pack.purchasableCount > 0) {
                pack.purchasableCount--;
            }
        }
        setChanged();
        notifyObservers(tier);
    }

    /** The tier whose store product has the given product id, or null. */
    public synchronized TierWrapper getTierWrapper(String productId) {
        for (TierWrapper tier : tiers.values()) {
            LocalizedPriceInfo item = GameServices.getProductById(tier.tierPack.androidCommerceProductObjectId);
            if (item != null && item.product.mProductId.equals(productId)) {
                return tier;
            }
        }
        return null;
    }

    /** The lowest-numbered tier that can still be bought, or null when all are sold out. */
    public synchronized TierWrapper getActiveTier() {
        TierWrapper active = null;
        for (TierWrapper tier : tiers.values()) {
            if (tier.tierPack.isPurchasable() && (active == null || tier.tierPack.tierNum < active.tierPack.tierNum)) {
                active = tier;
            }
        }
        return active;
    }

    public TierPackEvent getTierPackEvent() {
        return tierPackEvent;
    }

    public TierPackEvent getActiveEvent() {
        return isPackAvailable() ? tierPackEvent : null;
    }

    public TierPackEvent getFirstEvent() {
        return events.isEmpty() ? null : events.get(0);
    }

    public synchronized TierPackEvent getEvent(int eventId) {
        for (TierPackEvent event : events) {
            if (event.id == eventId) {
                return event;
            }
        }
        return null;
    }

    /** The tiers of the event, ordered by tier number. */
    public synchronized List<TierPack> getTiers(int eventId) {
        List<TierPack> result = new ArrayList<TierPack>();
        for (TierPack pack : tierPacks) {
            if (pack.packId == eventId) {
                result.add(pack);
            }
        }
        Collections.sort(result, new Comparator<TierPack>() {
            @Override
            public int compare(TierPack lhs, TierPack rhs) {
                return lhs.tierNum < rhs.tierNum ? -1 : (lhs.tierNum == rhs.tierNum ? 0 : 1);
            }
        });
        return result;
    }

    public TierPack getTierPack(int eventId, int tierId) {
        for (TierPack pack : getTiers(eventId)) {
            if (pack.id == tierId) {
                return pack;
            }
        }
        return null;
    }

    /** End of the event in epoch milliseconds: its start plus its duration; 0 for an unknown event. */
    public long getEndTime(int eventId) {
        TierPackEvent event = getEvent(eventId);
        if (event == null || event.startTime == null) {
            return 0;
        }
        return event.startTime.getTime() + event.durationHours * 3600000L;
    }

    public long getExpiryTime(int eventId) {
        return getEndTime(eventId);
    }

    /** End of the current event in epoch milliseconds; 0 when no event is loaded. */
    public long getEndTimeInMillis() {
        TierPackEvent event = tierPackEvent;
        return event == null ? 0 : getEndTime(event.id);
    }

    /** True when the current event offers at most one tier, which is then shown without tier tabs. */
    public synchronized boolean showSingleTierPack() {
        return tiers.size() <= 1;
    }

    /** Available while the server offers the event, it has tiers and it has not ended yet. */
    public boolean isPackAvailable() {
        TierPackEvent event = tierPackEvent;
        return event != null && event.isAvailable && !tiers.isEmpty()
                && getEndTime(event.id) > System.currentTimeMillis();
    }

    public synchronized boolean isStarterPackAvailable() {
        return isPackAvailable() && tierPackEvent.isStarterPack;
    }
}
