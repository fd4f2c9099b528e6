/*
 * Sends a player_sync request when constructed and, when the server answers with a map, spreads
 * the reply across shared game state. The constructor gathers a push id from preferences, frame
 * statistics from CCGameController and a heap figure, then builds a Command with this instance as
 * its handler. On success, each section of the reply is converted with Jackson and stored in the
 * CCGameInformation singleton, the local commerce product map or preferences. A missing or empty
 * section mostly leaves the earlier value in place.
 */
package jp.talveren.rpgplus.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.activities.news.GameEvent;
import jp.talveren.rpgplus.activities.news.GameObserver;
import jp.talveren.rpgplus.data.AssetMD5;
import jp.talveren.rpgplus.data.BattleListOpponent;
import jp.talveren.rpgplus.data.BattleListResponse;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.CommerceProduct;
import jp.talveren.rpgplus.data.LeaderboardEntry;
import jp.talveren.rpgplus.data.Newspaper;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.data.PlayerBank;
import jp.talveren.rpgplus.data.PlayerWall;
import jp.talveren.rpgplus.data.Popup;
import jp.talveren.rpgplus.game.activities.map.HoodExpander;
import jp.talveren.rpgplus.game.backgroundloader.BackgroundLoaderService;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.rpgplus.game.model.RGRival;
import jp.talveren.rpgplus.model.LocalCommerceProduct;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerSyncCommand implements CommandProtocol {

    // Increments each time we fire a new PlayerSyncCommand
    private static volatile AtomicInteger requestCounter = new AtomicInteger(0);

    public PlayerSyncCommand() {
        // An empty string is sent when no googleGcmId preference is stored.
        String googleGcmId = Game.preferences().getString("googleGcmId", "");

        // Build the frame info json string
        CCGameController gameController = CCGameController.getInstance();
        JSONObject json = new JSONObject();
        // Stays empty if any put throws, so the request still goes out, just without frame data.
        String fullLog = "";

        try {
            json.put("calculated_fps", gameController.mCalculatedFps);
            json.put("frames_skipped", gameController.mFramesSkipped);
            json.put("frames_rendered", gameController.mFramesRendered);
            json.put("critical_overruns", gameController.mCriticalOverruns);
            fullLog = json.toString();
        } catch (JSONException e) {
        }

        // Memory report
        Runtime runtime = Runtime.getRuntime();
        // The value is in bytes: total heap minus free heap, as reported by Runtime.
        long usedMemInMB = (runtime.totalMemory() - runtime.freeMemory());

        /*
         * Issue the request to the server
         */
        ArrayList<Object> params = Command.makeParams(
                requestCounter.getAndIncrement(), googleGcmId, 1, 0,
                Game.time().getElapsedTimeInSeconds() + " seconds", usedMemInMB,
                null, null, fullLog
        );

        // The Command object is not kept. This instance is passed as its CommandProtocol argument,
        // so the reply comes back through the two handlers below.
        new Command(null, "player_sync", "profile.profile", params, true, null, this);
    }

    /**
     * A failed sync is ignored, so shared state keeps whatever the last successful sync stored.
     */
    @Override
    public void onCommandError(CommandResponse response, String errorMessage, String errorClass) {
        // Don't do anything.
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCommandSuccess(CommandResponse response) {
        // Any return value that is not a HashMap, including null, skips all parsing.
        if (response.mReturnValue instanceof HashMap<?, ?>) {
            HashMap<String, Object> parsedResponse = (HashMap<String, Object>) response.mReturnValue;
            ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
            CCGameInformation gameInfo = CCGameInformation.getInstance();

            // Parse the rivals list
            ArrayList<BattleListOpponent> opponents = mapper.convertValue(
                            parsedResponse.get("battle_list"),
                            new TypeReference<ArrayList<BattleListOpponent>>() {
                            });

            // A missing or empty battle_list keeps the previous rivals. Otherwise each opponent
            // becomes an RGRival in the same order, and the whole list is replaced.
            if(opponents != null && !opponents.isEmpty()) {
                List<RGRival> rivals = new ArrayList<RGRival>(opponents.size());
                for (BattleListOpponent opponent : opponents) {
                    rivals.add(RGRival.fromBattleOpponent(opponent));
                }
                gameInfo.mRivalsList = rivals;
            }

            // Parse the hood expander
            Boolean didWeJustExpandTheHood = (Boolean) response.getField("hood_expansion_finished");
            // The field may be absent. Null counts as false, so the expansion is applied only on
            // an explicit true.
            if (didWeJustExpandTheHood != null && didWeJustExpandTheHood) {
                HoodExpander.applyHoodExpansion(response);
            }

            // Parse the neighbors list
            ArrayList<Player> neighbors = mapper.convertValue(
                            parsedResponse.get("neighbors"), new TypeReference<ArrayList<Player>>() {
                            });

            // Same rule as the rivals: only a non-empty list replaces the stored neighbors.
            if (neighbors != null && !neighbors.isEmpty()) {
                CCGameInformation.getInstance().mNeighbors = neighbors;
            }

            // Handle the news feed.
            Newspaper newspaper = mapper.convertValue(parsedResponse.get("newspaper"), Newspaper.class);
            // Unlike the other sections, a missing or empty feed does not keep the old value. The
            // stored news feed is reset to a new Newspaper instead.
            if (newspaper != null && newspaper.mFeed != null && !newspaper.mFeed.isEmpty()) {
                CCGameController.getInstance().updateNewspaper(newspaper);
            } else {
                gameInfo.mNewsFeed = new Newspaper();
            }

            // Handle the neighbor wall posts.
            ArrayList<PlayerWall> posts = mapper.convertValue(
                            parsedResponse.get("posts"),
                            new TypeReference<ArrayList<PlayerWall>>() {
                            });

            if (posts != null && !posts.isEmpty()) {
                gameInfo.mWallPosts = posts;
            }

            // Handle the requesters
            ArrayList<Player> requesters = mapper.convertValue(
                            parsedResponse.get("requesters"), new TypeReference<ArrayList<Player>>() {
                            });

            // The count is read after mRequesters is replaced, so it reflects the new list.
            // Observers hear about it only when the count is above zero.
            if (requesters != null && !requesters.isEmpty()) {
                gameInfo.mRequesters = requesters;
                int requestCount = gameInfo.getNewRequestsCount();
                if (requestCount > 0) {
                    GameEvent requestEvent = new GameEvent(2, requestCount);
                    GameObserver.mNewsObserverable.setChanged();
                    GameObserver.mNewsObserverable.notifyObservers(requestEvent);
                }
            }

            // Handle the commerce products.
            List<CommerceProduct> commerceProducts = (List<CommerceProduct>) mapper.convertValue(
                            parsedResponse.get("commerce_products"), new TypeReference<ArrayList<CommerceProduct>>() {
                            });

            // The map from Game.getLocalCommerceProducts is emptied and refilled in place, keyed
            // by each product's mObjectId. A later product with the same id replaces an earlier
            // one, and a missing or empty list leaves the old map untouched.
            if (commerceProducts != null && !commerceProducts.isEmpty()) {
                Map<Integer, LocalCommerceProduct> localCommerceProducts = Game.getLocalCommerceProducts();
                // Clear our old lists.
                localCommerceProducts.clear();
                // Add the new commerce products to the lists.
                for(CommerceProduct product : commerceProducts) {
                    LocalCommerceProduct localCommerceProduct = new LocalCommerceProduct(product);
                    localCommerceProducts.put(product.mObjectId, localCommerceProduct);
                }

            }

            // Asset MD5 list
            ArrayList<AssetMD5> builds = mapper.convertValue(
                    parsedResponse.get("assets"), new TypeReference<ArrayList<AssetMD5>>() {
                    });

            // Only a non-empty assets list replaces the stored MD5 list.
            if (builds != null && !builds.isEmpty()) {
                gameInfo.mAssetMD5List = builds;
            }

            // Stores the pop-up.
            Popup mPopup = mapper.convertValue(parsedResponse.get("popup"), Popup.class);
            // A missing popup keeps the previously stored one.
            if (mPopup != null) {
                gameInfo.mPopup = mPopup;
            }

            // Save the event leaderboard if it came down
            if (parsedResponse.containsKey("lockbox_event_leaderboard")) {
                // Unlike the lists above, an empty leaderboard is still passed on and can clear
                // the stored entries. Only a null result, as from a null value under the key, is
                // skipped.
                ArrayList<LeaderboardEntry> entries = mapper.convertValue(
                                parsedResponse.get("lockbox_event_leaderboard"),
                                new TypeReference<ArrayList<LeaderboardEntry>>() {
                                });

                if (entries != null) {
                    gameInfo.mEventLeaderboard.setLeaderboard(entries);
                }
            }

            // Both banks are converted before either is stored. Each one is replaced on its own,
            // and only when present.
            PlayerBank currentBank = mapper.convertValue(parsedResponse.get("current_bank"), PlayerBank.class);
            PlayerBank nextBank = mapper.convertValue(parsedResponse.get("next_bank"), PlayerBank.class);

            if (currentBank != null) {
                CCGameInformation.getInstance().mCurrentBank = currentBank;
            }

            if (nextBank != null) {
                CCGameInformation.getInstance().mNextBank = nextBank;
            }

            if (parsedResponse.containsKey("static_data_to_load")) {
                // The value is cast to String, so a non-string value here throws
                // ClassCastException. The URL is committed to preferences under plistNextToDl
                // before BackgroundLoaderService is asked to download it.
                String url = (String) parsedResponse.get("static_data_to_load");
                Game.preferences().startEdit().putString("plistNextToDl", url).commit();
                BackgroundLoaderService.requestSqliteDownload(RPGPlusApplication.getContext(), url);
            }
        }
    }
}
