/*
 * Builds the three reward sections of a lockbox event screen on the database worker. Section 1
 * comes from the event's lockbox items. Section 2 comes from the leaderboard rewards, sorted by
 * rank. Section 3 comes from the loot of the event's loot groups: duplicates and tokens are
 * dropped, and unobtainable loot is listed ahead of obtainable loot. onPostExecute hands the
 * sections, the lockbox item and the token item to a weakly held callback, so doInBackground must
 * finish first.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.databasesdk.DatabaseAgent;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.lockbox.LockboxEventInterface;
import jp.talveren.rpgplus.common.lockbox.LockboxEventItemInterface;
import jp.talveren.rpgplus.common.lockbox.LockboxUseCase;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.json.LeaderboardReward;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.data.databaserow.LockboxLoot;
import jp.talveren.rpgplus.data.databaserow.Loot;

public class LockboxRewardsTask extends DatabaseAgent.DatabaseTask {

    /**
     * If the callback has been collected by the time loading finishes, the results are discarded.
     */
    public final WeakReference callbackRef;

    /**
     * Maps a section number (1 to 3) to its cards. It is filled in doInBackground and read in
     * onPostExecute.
     */
    public Map<Integer, List<CardSubject>> rewardSections = new HashMap<Integer, List<CardSubject>>();
    public Item                            lockboxItem;
    public Item                            lockboxTokenItem;

    public LockboxRewardsTask(final LockboxUseCase luc, final DatabaseAgent databaseAgent, final WeakReference callbackRef) {
        databaseAgent.super();
        this.callbackRef = callbackRef;
    }

    @Override
    public void doInBackground(final DatabaseAdapter adapter) {

        // Section 1 - items in the lockbox
        final List<CardSubject> items = new ArrayList<CardSubject>();
        // The index counts only rewards that resolve to an item, so skipped ones leave no gap. If
        // the second of three is missing, the other two get 0 and 1.
        int index = 0;
        for (LockboxRewardAdapter lockboxRewardAdapter : LockboxUseCase.getLockboxEventItems()) {
            final LockboxEventItemInterface eventItem = lockboxRewardAdapter.item;

            final Item rewardItem = RPGPlusApplication.gameDatabase.getItem(adapter, eventItem.getRewardItemId());
            // Rewards whose item id is not in the database are left out of the section.
            if (rewardItem == null) {
                continue;
            }

            final CardSubject cardSubject = new CardSubject(rewardItem);
            cardSubject.setBonusText(eventItem.getRewardDescription());
            cardSubject.setCostAmount(eventItem.getCurrencyRequirement());
            cardSubject.setMinLevelRequired(eventItem.getMinLevelRequirement());
            cardSubject.setReward(lockboxRewardAdapter);
            cardSubject.setCardSubjectIndex(index++);

            items.add(cardSubject);
        }
        rewardSections.put(1, items);

        // Section 2 - event rankings
        final List<CardSubject> boardItems = new ArrayList<CardSubject>();
        int i = 0;
        for (final LeaderboardReward leaderboardReward : GameDataManager.INSTANCE.leaderboardRewards) {
            final Item rewardItem = RPGPlusApplication.gameDatabase.getItem(adapter, leaderboardReward.getRewardTypeId());
            if (rewardItem == null) {
                continue;
            }
            final CardSubject cardSubject = new CardSubject(rewardItem);
            cardSubject.setReward(leaderboardReward);
            // Uses the reward's own description unless it is null, empty or the literal text
            // "null". In those cases the item's bonus text is used instead.
            cardSubject.setBonusText(leaderboardReward
                            .getDescription() != null && !"null".equalsIgnoreCase(leaderboardReward
                            .getDescription()) && !"".equals(leaderboardReward.getDescription()) ? leaderboardReward
                            .getDescription() : GameDataManager.INSTANCE.getBonusText(rewardItem.mId));
            cardSubject.setCardSubjectIndex(i++);
            // A reward for exactly rank 1 is reset to index 0. It can then share 0 with the first
            // card in the loop.
            if (leaderboardReward.getMinRank() == 1 && leaderboardReward.getMaxRank() == 1) {
                cardSubject.setCardSubjectIndex(0);
            }

            boardItems.add(cardSubject);
        }
        Collections.sort(boardItems, new CardRankComparator(this));
        rewardSections.put(2, boardItems);

        // Section 3 - lockbox loot

        final List<CardSubject> unobtainableSubjects = new ArrayList<CardSubject>();
        final List<CardSubject> obtainableSubjects = new ArrayList<CardSubject>();
        final LockboxEventInterface lockboxEvent = GameDataManager.INSTANCE.lockboxEvent;
        // Holds the loot ids already turned into cards. An item found in several groups is shown
        // once, with the quantity and token minimum of the first group seen.
        final Set<Integer> lootIds = new HashSet<Integer>();
        final List<LockboxLoot> lootGroups = RPGPlusApplication.gameDatabase
                        .getLockboxLoots(adapter, lockboxEvent.getLockboxEventId());
        // The player's current token count, compared with each group's minimum to split loot into
        // obtainable and unobtainable.
        final int currencyCount = lockboxEvent.getLockboxCurrencyCount();
        for (final LockboxLoot loot : lootGroups) {
            final List<Loot> itemLoots = RPGPlusApplication.gameDatabase.getLootsByLootGroupId(adapter, loot.lootGroupId);
            for (final Loot itemLoot : itemLoots) {
                // there may be identical loots in multiple loot groups, which will wind up as duplicate rewards
                if (lootIds.contains(itemLoot.mLootId)) {
                    continue;
                }
                final Item rewardItem = RPGPlusApplication.gameDatabase.getItem(adapter, itemLoot.mLootId);
                if (rewardItem == null) {
                    continue;
                }
                // don't show lockbox tokens
                if (rewardItem.mType.equals("lockbox_token")) {
                    continue;
                }
                final CardSubject cardSubject = new CardSubject(rewardItem);

                cardSubject.setBonusText(GameDataManager.INSTANCE.getBonusText(rewardItem.mId));
                cardSubject.setQuantity(itemLoot.mQuantity);
                cardSubject.setMinTokensRequired(loot.minTokensRequired);
                // All loot cards get index -1, unlike the 0-based indexes of sections 1 and 2.
                cardSubject.setCardSubjectIndex(-1);

                // With 5 tokens, a group needing 8 is unobtainable and a group needing 5 is
                // obtainable.
                if (loot.minTokensRequired > currencyCount) {
                    unobtainableSubjects.add(cardSubject);
                } else {
                    obtainableSubjects.add(cardSubject);
                }
                // The id is recorded only after a card is added. Loot skipped as missing or as a
                // token is checked again if it appears in a later group.
                lootIds.add(itemLoot.mLootId);
            }
        }
        Collections.sort(unobtainableSubjects, new CardSubjectTokenComparator());
        Collections.sort(obtainableSubjects, new ObtainableCardComparator(this));
        // Unobtainable cards come first, then obtainable ones, each half sorted by its own
        // comparator.
        final List<CardSubject> masterList = new ArrayList<CardSubject>();
        masterList.addAll(unobtainableSubjects);
        masterList.addAll(obtainableSubjects);
        rewardSections.put(3, masterList);

        // Either item may be null if its id is not in the database; it is passed to the callback
        // as is.
        lockboxItem = RPGPlusApplication.gameDatabase.getItem(adapter, lockboxEvent.getLockboxItemId());
        lockboxTokenItem = RPGPlusApplication.gameDatabase.getItem(adapter, lockboxEvent.getLockboxTokenItemId());
    }

    @Override
    public void onPostExecute() {
        // Call callback
        final LockboxUseCase.Callback callback = (LockboxUseCase.Callback)this.callbackRef.get();
        if (callback != null) {
            final LockboxUseCase.LockboxRewardsData data = new LockboxUseCase.LockboxRewardsData(rewardSections, lockboxItem, lockboxTokenItem);
            callback.onPostRewardsDataLoaded(data);
        }
    }
}
