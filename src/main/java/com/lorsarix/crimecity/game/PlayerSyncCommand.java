/*
 * Builds the "player_sync" request and applies its response to the game's shared state. The
 * constructor collects a sync sequence number, the push token, the time since game start, heap
 * usage and frame statistics, then creates a CCCommand and passes itself as the command's
 * protocol. onCommandSuccess reads each section of the returned map with Jackson and stores it on
 * CCGameInformation, the commerce product map or the game controller. Most sections replace stored
 * data only when the new value is non-null and non-empty, so earlier data is kept when a section
 * is missing.
 */
package com.lorsarix.crimecity.game;

import com.lorsarix.crimecity.CrimeCityApplication;
import com.lorsarix.crimecity.activities.map.HoodExpander;
import com.lorsarix.crimecity.activities.news.GameEvent;
import com.lorsarix.crimecity.activities.news.GameObserver;
import com.lorsarix.crimecity.communication.CommandProtocol;
import com.lorsarix.crimecity.datamodel.CCAssetMD5;
import com.lorsarix.crimecity.datamodel.CCBattleListOpponent;
import com.lorsarix.crimecity.datamodel.CCBattleListResponse;
import com.lorsarix.crimecity.datamodel.CCCommerceProduct;
import com.lorsarix.crimecity.datamodel.CCNewspaper;
import com.lorsarix.crimecity.datamodel.CCPlayer;
import com.lorsarix.crimecity.datamodel.CCPlayerWall;
import com.lorsarix.crimecity.datamodel.CCPopup;
import com.lorsarix.crimecity.datamodel.LockBoxEvent.LeaderboardEntry;
import com.lorsarix.crimecity.datamodel.PlayerBank;
import com.lorsarix.crimecity.datamodel.communication.CCCommand;
import com.lorsarix.crimecity.datamodel.communication.CCCommandResponse;
import com.lorsarix.crimecity.game.model.RGRival;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * PlayerSync命令执行类
 */
public class PlayerSyncCommand implements CommandProtocol {
    /**
     * Shared by every instance, including subclasses, so syncs are numbered 0, 1, 2 and so on for
     * the life of the process.
     */
    private volatile static AtomicInteger mSyncNumber = new AtomicInteger(0);

    public PlayerSyncCommand() {
        // With no stored token an empty string is sent.
        String device_token = Game.preferences().getString("googleC2DMId", "");

        /* Interesting stats from the game controller */
        CCGameController gameCtrlr = CCGameController.getInstance();
        JSONObject mStats = new JSONObject();
        String mStatString = "";

        try {
            mStats.put("calculated_fps", gameCtrlr.mCalculatedFps);
            mStats.put("frames_skipped", gameCtrlr.mFramesSkipped);
            mStats.put("frames_rendered", gameCtrlr.mFramesRendered);

            // If a put fails, the stats stay as the empty string.
            mStatString = mStats.toString();
        } catch (JSONException ex) {
        }

        // Heap in use is total minus free; for example, 24 MB total with 6 MB free sends 18 MB,
        // expressed in bytes.
        long vmMemUsage = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

        ArrayList<Object> mParams = CCCommand.makeParams(mSyncNumber.getAndIncrement(), device_token, 1, 0, ""
                + Game.time().sinceGameStart() + " seconds", vmMemUsage, null, null, mStatString);

        // The command is created with this instance as its protocol and is not referenced again in
        // this constructor.
        @SuppressWarnings("unused")
        CCCommand cmd = new CCCommand("player_sync", "profile.profile", mParams, true, null, this);
    }

    /**
     * The return value is cast to a map of section names to raw values, and each section is
     * converted into model objects with the application's ObjectMapper.
     */
    @Override
    public void onCommandSuccess(CCCommandResponse response) {
        // given the data parse it..
        HashMap<String, Object> returnValue = (HashMap<String, Object>) response.mReturnValue;

        ObjectMapper mapper = CrimeCityApplication.getObjectMapper();

        // make sure we get handle
        CCGameInformation gameInformationHandle = CCGameInformation.getInstance();

        // Battle list
        ArrayList<CCBattleListOpponent> battleList = (ArrayList<CCBattleListOpponent>) mapper.convertValue(
                returnValue.get("battle_list"), new TypeReference<ArrayList<CCBattleListOpponent>>() {
                });

        // Battle opponents are turned into the rivals list; an empty or missing list keeps the
        // previous rivals.
        if (battleList != null && !battleList.isEmpty()) {
            CCBattleListResponse battleListResponse = new CCBattleListResponse();
            battleListResponse.mOpponents = battleList;
            List<RGRival> rivalsList = battleListResponse.toRivalsList();

            gameInformationHandle.mRivalsList = rivalsList;
        }

        // Hood expansion events
        Boolean hoodExpansionFinished = (Boolean) response.getField("hood_expansion_finished");

        // A missing or false flag applies no expansion.
        if (hoodExpansionFinished != null) {
            if (hoodExpansionFinished == true) {
                // There has been a hood expansion
                HoodExpander.applyHoodExpansion(response);
            }
        }

        // Neighbor list
        ArrayList<CCPlayer> neighborList = (ArrayList<CCPlayer>) mapper.convertValue(returnValue.get("neighbors"),
                new TypeReference<ArrayList<CCPlayer>>() {
                });

        if (neighborList != null && !neighborList.isEmpty()) {
            CCGameInformation.getInstance().mNeighbors = neighborList;
        }

        // Newspaper
        CCNewspaper newsPaper = mapper.convertValue(returnValue.get("newspaper"), CCNewspaper.class);
        // Unlike the other sections, a missing newspaper or an empty feed resets the news feed to
        // a new empty newspaper.
        if (newsPaper != null && newsPaper.mFeed != null && !newsPaper.mFeed.isEmpty()) {
            CCGameController.getInstance().updateNewspaper(newsPaper);
        } else {
            gameInformationHandle.mNewsFeed = new CCNewspaper();
        }

        // Wall
        ArrayList<CCPlayerWall> playerWallPosts = (ArrayList<CCPlayerWall>) mapper.convertValue(
                returnValue.get("posts"), new TypeReference<ArrayList<CCPlayerWall>>() {
                });

        if (playerWallPosts != null && !playerWallPosts.isEmpty()) {
            gameInformationHandle.mWallPosts = playerWallPosts;
        }

        // Requesters
        ArrayList<CCPlayer> requesterList = (ArrayList<CCPlayer>) mapper.convertValue(returnValue.get("requesters"),
                new TypeReference<ArrayList<CCPlayer>>() {
                });

        // Observers are notified with event code 2 and the count only when the new request count
        // is above zero.
        if (requesterList != null && !requesterList.isEmpty()) {
            gameInformationHandle.mRequesters = requesterList;

            int requestsCount = gameInformationHandle.getNewRequestsCount();

            if (requestsCount > 0) {
                // notify requesters observers for updates
                GameEvent ge = new GameEvent(2, new Integer(requestsCount));
                GameObserver.mNewsObserverable.setChanged();
                GameObserver.mNewsObserverable.notifyObservers(ge);
            }
        }

        // Commerce products
        ArrayList<CCCommerceProduct> commerceProductList = (ArrayList<CCCommerceProduct>) mapper.convertValue(
                returnValue.get("commerce_products"), new TypeReference<ArrayList<CCCommerceProduct>>() {
                });

        // The product map is cleared and refilled, keyed by object id; if two products share an
        // id, the later one in the list wins.
        if (commerceProductList != null && !commerceProductList.isEmpty()) {
            // clean the list first
            CCCommerceProduct.sCCCommerceProductManager.clear();

            for (CCCommerceProduct cmsItem : commerceProductList) {
                CCCommerceProduct.sCCCommerceProductManager.put(cmsItem.mObjectId, cmsItem);
            }
        }

        // Asset list (used for checking MD5s)
        ArrayList<CCAssetMD5> assetMD5List = (ArrayList<CCAssetMD5>) mapper.convertValue(returnValue.get("assets"),
                new TypeReference<ArrayList<CCAssetMD5>>() {
                });

        if (assetMD5List != null && !assetMD5List.isEmpty()) {
            // store the results
            gameInformationHandle.mAssetMD5List = assetMD5List;
        }

        // Popup
        CCPopup popup = mapper.convertValue(returnValue.get("popup"), CCPopup.class);
        if (popup != null) {
            gameInformationHandle.mPopup = popup;
        }

        // lockbox event leaderboard
        if (returnValue.containsKey("lockbox_event_leaderboard")) {
            // An empty leaderboard list is still applied, because only null is skipped here.
            ArrayList<LeaderboardEntry> leaderboard = (ArrayList<LeaderboardEntry>) mapper.convertValue(
                    returnValue.get("lockbox_event_leaderboard"), new TypeReference<ArrayList<LeaderboardEntry>>() {
                    });

            if (leaderboard != null) {
                gameInformationHandle.mEventLeaderboard.setLeaderboard(leaderboard);
            }
        }

        PlayerBank currentBank = mapper.convertValue(returnValue.get("current_bank"), PlayerBank.class);

        PlayerBank nextBank = mapper.convertValue(returnValue.get("next_bank"), PlayerBank.class);

        // Either bank is updated on its own, and a missing one keeps its stored value.
        if (currentBank != null) {
            CCGameInformation.getInstance().mCurrentBank = currentBank;
        }

        if (nextBank != null) {
            CCGameInformation.getInstance().mNextBank = nextBank;
        }
    }

    /**
     * Errors are ignored, so a failed sync leaves all stored state unchanged.
     */
    @Override
    public void onCommandError(CCCommandResponse response, String errorMessage, String title) {
    }

}
