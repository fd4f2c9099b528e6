/*
 * Builds and sends a synchronous player sync command when constructed, registering itself as the
 * command's protocol, and applies the reply to shared game state. The request carries a
 * counter-based request id, the stored GCM id, the time since the last sync, the heap memory in
 * use and frame statistics as JSON. onCommandSuccess reads each section of a map reply, converts
 * it with the shared ObjectMapper and overwrites the matching field of GameDataManager.INSTANCE,
 * or calls a service. Most sections are applied only when present and non-empty, so a missing or
 * empty one keeps the previous value. Errors are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.media.session.PlaybackStateCompatApi21;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import jp.talveren.inappbilling.Purchaser;
import jp.talveren.inappbilling.google.GooglePurchaser;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.WebShopRewardObject;
import jp.talveren.rpgplus.data.BattleListOpponent;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.Newspaper;
import jp.talveren.rpgplus.data.PlayerBank;
import jp.talveren.rpgplus.data.Popup;
import jp.talveren.rpgplus.game.backgroundloader.BackgroundLoaderService;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CommandProtocol for player syncs
 *
 */
public class PlayerSyncProtocol implements CommandProtocol {

    /* Counter providing the id sent with each player sync request. */
    public static volatile AtomicInteger requestCounter = new AtomicInteger(0);

    /**
     * Constructing an instance has side effects: it sends one network command and may start
     * purchase redemption.
     */
    public PlayerSyncProtocol(WeakReference<? extends Context> context) {
        SharedPreferences updateManager = GameServices.getUpdateManager().preferences;
        // If building the JSON throws, genericInfo stays an empty string and the sync still goes
        // out.
        String genericInfo = "";
        // A missing preference yields an empty GCM id rather than null.
        String gcmId = updateManager.getString("googleGcmId", "");
        AreaSessionManager sessionManager = AreaSessionManager.instance;

        // frame statistics sent along with the sync
        JSONObject frameInfo = new JSONObject();
        try {
            frameInfo.put("calculated_fps", sessionManager.calculatedFps);
            frameInfo.put("frames_skipped", sessionManager.framesSkipped);
            frameInfo.put("frames_rendered", sessionManager.framesRendered);
            frameInfo.put("critical_overruns", sessionManager.criticalOverruns);
            genericInfo = frameInfo.toString();
        } catch (JSONException e) {
        }
        // Heap currently in use, in bytes, found as total minus free; for example, 64 MB total and
        // 20 MB free gives 44 MB.
        long memory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

        // Integer division by 1000 yields whole seconds, so a sinceSync() value of 125400 is sent
        // as "125 seconds".
        ArrayList<Object> params = Command.makeParams(nextRequestId(), gcmId, 1, 0,
                                                 GameServices.messageCenter.sinceSync() / 1000L + " seconds",
                                                 memory, null, null, genericInfo);
        // The Command is not stored anywhere; passing this as its protocol routes the reply to
        // onCommandSuccess or onCommandError.
        new Command(context, "player_sync", "profile.profile", params, Command.SYNCHRONOUS,
                         null, this);
        Purchaser purchaser = GameDataManager.INSTANCE.paymentProcessor;
        // Redemption is started only for a GooglePurchaser that has no purchase pending.
        if (purchaser != null && purchaser instanceof GooglePurchaser &&
                !purchaser.isPurchasePending()) {
            ((GooglePurchaser) purchaser).redeemPurchases();
        }

    }

    /**
     * getAndIncrement returns the old value, so ids start at 0 and rise by one per sync, shared by
     * all instances because the counter is static.
     */
    public int nextRequestId() {
        return requestCounter.getAndIncrement();
    }

    @Override
    public void onCommandSuccess(CommandResponse commandResponse) {
        Object returnValue = commandResponse.mReturnValue;
        // Any return value that is not a HashMap skips every update below.
        if (returnValue instanceof HashMap) {
            HashMap response = (HashMap) returnValue;
            ObjectMapper mapper = RPGPlusApplication.getObjectMapper();

            GameDataManager manager = GameDataManager.INSTANCE;

            // Opponents are converted, then copied field by field into RivalListItem objects that
            // replace guildCityStates.
            ArrayList battleList = (ArrayList) mapper.convertValue(response.get("battle_list"), new LeaderboardTypeRef(this));
            if (battleList != null && !battleList.isEmpty()) {
                RivalListItem item;
                List<RivalListItem> items = new ArrayList<RivalListItem>(battleList.size());
                for (BattleListOpponent opp : (ArrayList<BattleListOpponent>) battleList) {
                    item = new RivalListItem();

                    item.playerId = opp.mPlayerID;
                    item.level = opp.mLevel;
                    item.username = opp.mUsername;
                    item.clanSize = opp.mClanSize;
                    item.imageBaseCacheKey = opp.mImageBaseCacheKey;
                    item.pvpRankCacheKey = opp.mPvpRankCacheKey;
                    item.characterClassId = opp.mCharacterClassId;
                    item.outfitBaseCacheKey = opp.mOutfitBaseCacheKey;
                    int staminaCost = opp.mStaminaCostToFight;
                    // mIsWin of 1 gives true; 0 or a negative value gives false.
                    item.isWin = opp.mIsWin > 0;

                    items.add(item);
                }
                // The list is replaced only when the battle list is non-empty; a missing or empty
                // list keeps the previous one.
                manager.guildCityStates = items;
            }

            // A null or false field skips the expansion step; only an explicit true applies it.
            Boolean areaUpdated = (Boolean) commandResponse.getField("hood_expansion_finished");
            if (areaUpdated != null && areaUpdated) {
                PlaybackStateCompatApi21.applyHoodExpansion(commandResponse);
            }

            ArrayList players = (ArrayList) mapper.convertValue(response.get("neighbors"), new PlayerListTypeReference(this));
            if (players != null && !players.isEmpty()) {
                manager.neighbors = players;
            }

            Newspaper newsPaper = mapper.convertValue(response.get("newspaper"), Newspaper.class);
            // The newspaper is passed on only when its feed has at least one entry.
            if (newsPaper != null && newsPaper.mFeed != null && !newsPaper.mFeed.isEmpty()) {
                AreaSessionManager.instance.onNewspaperUpdated(newsPaper);
            }

            ArrayList walls = (ArrayList) mapper.convertValue(response.get("posts"), new PlayerWallListTypeReference(this));
            if (walls != null && !walls.isEmpty()) {
                manager.playerWalls = walls;
            }

            ArrayList requesters = (ArrayList) mapper.convertValue(response.get("requesters"), new PlayerListTypeRef(this));
            if (requesters != null && !requesters.isEmpty()) {
                manager.requesters = requesters;
            }

            // update the commerce products data
            List products = (List) mapper.convertValue(response.get("commerce_products"), new CommerceProductListType(this));
            if (products != null && !products.isEmpty()) {
                GameServices.setCommerceProducts(products);
            }

            ArrayList assets = (ArrayList) mapper.convertValue(response.get("assets"), new AssetMD5ListTypeReference(this));

            Popup popup = mapper.convertValue(response.get("popup"), Popup.class);
            if (popup != null) {
                manager.popup = popup;
            }

            // Unlike the sections above, an empty leaderboard list still replaces the entries and
            // triggers the notification; only a null conversion is skipped.
            if (response.containsKey("lockbox_event_leaderboard")) {
                ArrayList users = (ArrayList) mapper.convertValue(
                        response.get("lockbox_event_leaderboard"),
                        new LockboxLeaderboardTypeReference(this));
                if (users != null) {
                    manager.pendingState.entries = users;
                    GameServices.messageCenter.notifyLeaderboardUpdated();
                }
            }

            // The two banks are converted independently, and each replaces the stored one only
            // when present.
            PlayerBank currentBank = mapper.convertValue(response.get("current_bank"), PlayerBank.class);
            PlayerBank nextBank = mapper.convertValue(response.get("next_bank"), PlayerBank.class);
            if (currentBank != null) {
                manager.currentBank = currentBank;
            }
            if (nextBank != null) {
                manager.nextBank = nextBank;
            }

            if (response.containsKey("static_data_to_load")) {
                // Get new static data, if available.
                String encodedPlist = (String) response.get("static_data_to_load");

                // The value is saved under "plistNextToDl" before the download is requested, and
                // commit writes it synchronously. It therefore stays stored even if the request
                // below throws, because that exception is swallowed.
                SharedPreferences.Editor editor = GameServices.getUpdateManager().edit();
                editor.putString("plistNextToDl", encodedPlist);
                editor.commit();

                try {
                    BackgroundLoaderService.requestSqliteDownload(RPGPlusApplication.context, encodedPlist);
                } catch (Exception ex) {

                }
            }

            if (response.containsKey("webshop")) {
                // Runs whenever the key exists, and the converted value is passed on as is.
                WebShopRewardObject webShopReward = mapper.convertValue(response.get("webshop"), WebShopRewardObject.class);
                manager.webShopReward.updateWebShopRewardObject(webShopReward);
            }
        }
    }

    /**
     * Failures change no state.
     */
    @Override
    public void onCommandError(CommandResponse commandResponse, String exception, String alert) { }
}
