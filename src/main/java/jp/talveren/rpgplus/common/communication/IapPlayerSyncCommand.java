/*
 * Handles the reply to a player-sync command. When the command succeeds with a map result, each
 * optional section is converted with the shared Jackson ObjectMapper and stored on the
 * GameDataManager singleton or GameServices, then listener.onSuccess is called. A result that is
 * not a map goes straight to onSuccess. Errors do nothing, so this class never calls
 * listener.onFail. Request ids come from nextRequestId, which only hands out values that leave
 * remainder 4 when divided by 5.
 */
package jp.talveren.rpgplus.common.communication;

import android.content.Context;
import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.WebShopRewardObject;
import jp.talveren.rpgplus.data.BattleListOpponent;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.Feed;
import jp.talveren.rpgplus.data.Newspaper;
import jp.talveren.rpgplus.data.PlayerBank;
import jp.talveren.rpgplus.data.Popup;
import jp.talveren.rpgplus.game.backgroundloader.BackgroundLoaderService;

import unnamed.GameServices;
import unnamed.LeaderboardTypeRef;
import unnamed.PlayerListTypeReference;
import unnamed.PlayerWallListTypeReference;
import unnamed.PlayerListTypeRef;
import unnamed.CommerceProductListType;
import unnamed.AssetMD5ListTypeReference;
import unnamed.LockboxLeaderboardTypeReference;
import unnamed.PlayerSyncProtocol;
import unnamed.RivalListItem;
import unnamed.AreaSessionManager;
import unnamed.GameDataManager;

/**
 * Syncs player information for in-app purchase verification.
 * Only the success case is handled; errors are ignored.
 *
 */
public class IapPlayerSyncCommand extends PlayerSyncProtocol {

    /**
     * onSuccess is called once per successful reply; onFail is not called from this class.
     */
    public static interface IapUpdateListener {
        void onSuccess();
        void onFail();
    }

    /**
     * Must be non-null, since onSuccess is called on it with no check.
     */
    public IapUpdateListener listener;

    public IapPlayerSyncCommand(WeakReference<Context> context, IapUpdateListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int nextRequestId() {
        // Unless the counter already leaves remainder 4 when divided by 5, it is advanced to the next value that does.
        // From 7 this returns 9 and leaves 10; from 9 it returns 9 and leaves 10.
        int current = requestCounter.get();
        // Java's % keeps the sign of the counter, so from -3 the step is 4 - (-3) = 7, landing on
        // 4.
        int mod = current % 5;
        if (mod != 4) {
            requestCounter.addAndGet((4 - mod));
        }
        return requestCounter.getAndIncrement();
    }

    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        Object returnObj = commandResponse.mReturnValue;
        // A null or non-map result counts as success but updates no game data.
        if (!(returnObj instanceof HashMap<?, ?>)) {
            listener.onSuccess();
            return;
        }
        // Unchecked cast; the keys are assumed to be strings.
        HashMap<String, Object> map = (HashMap<String, Object>) returnObj;
        ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
        GameDataManager gameDataManager = GameDataManager.INSTANCE;

        // A missing key gives null from map.get, which convertValue returns as null, so each
        // section below is simply skipped when absent.
        ArrayList<BattleListOpponent> battleList = mapper.convertValue(map.get("battle_list"), new LeaderboardTypeRef(this));
        // An empty list leaves the previous rivals in place rather than clearing them.
        if (battleList != null && !battleList.isEmpty()) {
            List<RivalListItem> rivals = new ArrayList<RivalListItem>(battleList.size());
            for (BattleListOpponent opponent : battleList) {
                RivalListItem rivalListItem = new RivalListItem();
                rivalListItem.playerId = opponent.mPlayerID;
                rivalListItem.level = opponent.mLevel;
                rivalListItem.name = opponent.mUsername;
                rivalListItem.clanSize = opponent.mClanSize;
                rivalListItem.imageBaseCacheKey = opponent.mImageBaseCacheKey;
                rivalListItem.pvpRankCacheKey = opponent.mPvpRankCacheKey;
                rivalListItem.characterClassId = opponent.mCharacterClassId;
                rivalListItem.outfitBaseCacheKey = opponent.mOutfitBaseCacheKey;
                int staminaCostToFight = opponent.mStaminaCostToFight;
                // Any positive mIsWin counts as a win.
                rivalListItem.won = opponent.mIsWin > 0;
                rivals.add(rivalListItem);
            }
            gameDataManager.guildCityStates = rivals;
        }

        // Updated related data
        Boolean hoodExpansionFinished = (Boolean) commandResponse.getField("hood_expansion_finished");
        if (hoodExpansionFinished != null && hoodExpansionFinished) {
            PlaybackStateCompatApi21.applyHoodExpansion(commandResponse);
        }

        ArrayList neighbors = (ArrayList) mapper.convertValue(map.get("neighbors"), new PlayerListTypeReference(this));
        if (neighbors != null && !neighbors.isEmpty()) {
            GameDataManager.INSTANCE.neighbors = neighbors;
        }

        Newspaper newspaper = mapper.convertValue(map.get("newspaper"), Newspaper.class);
        if (newspaper != null) {
            List<Feed> itemList = newspaper.mFeed;
            // The newspaper is forwarded only when its feed has entries.
            if (itemList != null && !itemList.isEmpty()) {
                AreaSessionManager.instance.onNewspaperUpdated(newspaper);
            }
        }

        ArrayList playerWalls = (ArrayList) mapper.convertValue(map.get("posts"), new PlayerWallListTypeReference(this));
        // As with neighbors and requesters, only a non-empty list replaces the stored one.
        if (playerWalls != null && !playerWalls.isEmpty()) {
            gameDataManager.playerWalls = playerWalls;
        }

        ArrayList requesters = (ArrayList) mapper.convertValue(map.get("requesters"), new PlayerListTypeRef(this));
        if (requesters != null && !requesters.isEmpty()) {
            gameDataManager.requesters = requesters;
        }

        List commerceProducts = (List) mapper.convertValue(map.get("commerce_products"), new CommerceProductListType(this));
        if (commerceProducts != null && !commerceProducts.isEmpty()) {
            GameServices.setCommerceProducts(commerceProducts);
        }

        ArrayList assets = (ArrayList) mapper.convertValue(map.get("assets"), new AssetMD5ListTypeReference(this));

        Popup popup = mapper.convertValue(map.get("popup"), Popup.class);
        if (popup != null) {
            gameDataManager.popup = popup;
        }

        if (map.containsKey("lockbox_event_leaderboard")) {
            // Unlike the other lists, an empty leaderboard is still stored and observers notified,
            // so an empty list clears it; only a null value is skipped.
            ArrayList lockboxEventLeaderboard = (ArrayList) mapper.convertValue(map.get("lockbox_event_leaderboard"), new LockboxLeaderboardTypeReference(this));
            if (lockboxEventLeaderboard != null) {
                gameDataManager.pendingState.setEntries(lockboxEventLeaderboard);
                GameServices.lockboxEventNotifier.notifyChanged();
            }
        }

        PlayerBank currentBank = mapper.convertValue(map.get("current_bank"), PlayerBank.class);
        PlayerBank nextBank = mapper.convertValue(map.get("next_bank"), PlayerBank.class);

        // Each bank is updated on its own, so a reply with only next_bank keeps the current bank.
        if (currentBank != null) {
            GameDataManager.INSTANCE.currentBank = currentBank;
        }
        if (nextBank != null) {
            GameDataManager.INSTANCE.nextBank = nextBank;
        }
        if (map.containsKey("static_data_to_load")) {
            String assetToLoad = (String) map.get("static_data_to_load");
            // commit writes the name synchronously, so it is stored even if the download request
            // below throws.
            GameServices.getUpdateManager().edit().putString("plistNextToDl", assetToLoad).commit();
            try {
                // Any exception from starting the download is swallowed, and processing continues
                // to the webshop section.
                BackgroundLoaderService.requestSqliteDownload(RPGPlusApplication.appContext, assetToLoad);
            } catch (Exception e) {
                // Ignored
            }
        }

        if (map.containsKey("webshop")) {
            // Converted whenever the key is present, even with a null value, and passed on as is.
            WebShopRewardObject webShopRewardObject = mapper.convertValue(map.get("webshop"), WebShopRewardObject.class);
            gameDataManager.webShopReward.updateWebShopRewardObject(webShopRewardObject);
        }
        // Reached only if nothing above threw; an exception from a cast or conversion skips this
        // call.
        listener.onSuccess();

    }

    @Override
    public void onCommandError(CommandResponse commandResponse, String errorType, String errorMessage) {

    }
}
