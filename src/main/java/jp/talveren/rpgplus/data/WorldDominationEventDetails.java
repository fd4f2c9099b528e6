/*
 * Holds the current world domination event state and refreshes it from the server.
 * reloadWorldDominationEvent sends get_event_details, and on success converts the event_details
 * map field by field into this object. It then updates GameDataManager's loading status and UI
 * flags. It also publishes the recent battle's hotspot bonus and war type to shared singletons and
 * sends a local broadcast. A caller-supplied CommandProtocol is called only after this object has
 * been updated, so it sees the new values.
 */
package jp.talveren.rpgplus.data;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.communication.CommandProtocol;

import unnamed.CommonUtils;
import unnamed.DefenseReductionRange;
import unnamed.GameDataManager;
import unnamed.PercentRange;
import unnamed.PremiumMatchNotifier;
import unnamed.WarTypeInfo;

public class WorldDominationEventDetails {
    public static final String TAG = WorldDominationEventDetails.class.getSimpleName();

    @JsonProperty("opt_in_status")
    public WorldDominationOptedInGuild           mOptInStatus;

    @JsonProperty("event")
    public Event                                 mEvent;

    @JsonProperty("event_schedule")
    public ArrayList<EventSchedule>              mEventSchedule;

    @JsonProperty("wd_guild")
    public WorldDominationGuild                  mWDGuild;

    @JsonProperty("recent_battle")
    public WorldDominationGVGWarDetails          mRecentBattle;

    @JsonProperty("winner")
    public WorldDominationGuild                  mWinner;

    /**
     * Runs the same refresh with no follow-up callback; completion is visible only through
     * GameDataManager's loading status and UI flags.
     */
    public void reloadWorldDominationEvent(
        WeakReference<? extends Context> weakCurrentContext) {
        // For the most part, you should call this, without a command protocol.
        this.reloadWorldDominationEvent(weakCurrentContext, null);
    }

    /**
     * Fetch up-to-date WD event details and store them in this object.
     */
    public void reloadWorldDominationEvent(
        WeakReference<? extends Context> weakCurrentContext,
        CommandProtocol commandProtocol) {
        // Sends no parameters. The anonymous protocol below closes over this object, the caller's
        // context and the caller's protocol.
        new Command(weakCurrentContext,
            "get_event_details",
            "worlddomination.worlddomination",
            null,
            Command.SYNCHRONOUS,
            null,
            new CommandProtocol() {

                @Override
                public void onCommandSuccess(CommandResponse response) {
                    // A null response changes neither this object nor the loading status, but the
                    // caller's protocol is still called with it.
                    if (response != null) {
                        // The return value is cast to a map holding an event_details map. A
                        // missing event_details sets loading to ERROR without touching the stored
                        // fields.
                        HashMap<String, Object> map = (HashMap<String, Object>) response.mReturnValue;
                        HashMap<String, Object> details = (HashMap<String, Object>) map.get("event_details");
                        if (details != null) {
                            // Fields are replaced before the status becomes IDLE and the UI flags
                            // are raised, so code polling these flags reads the new details.
                            updateEventDetails(details);
                            GameDataManager.mLoadingStatus = GameDataManager.LoadingStatus.IDLE;
                            GameDataManager.mWdUpdateUI = true;
                            GameDataManager.mWdUpdateMainTabUI = true;
                        }
                        else {
                            GameDataManager.mLoadingStatus = GameDataManager.LoadingStatus.ERROR;
                        }
                    }

                    if (commandProtocol != null) {
                        commandProtocol.onCommandSuccess(response);
                    }
                }

                @SuppressWarnings("unchecked")
                private void updateEventDetails(HashMap<String, Object> details) {
                    ObjectMapper om = RPGPlusApplication.getObjectMapper();
                    // Each section is converted on its own. convertValue turns a missing key into
                    // null, which clears the field it fills.
                    mEvent = om.convertValue(details.get("event"), new TypeReference<Event>() {});
                    mEventSchedule = om.convertValue(details.get("event_schedule"),
                        new TypeReference<ArrayList<EventSchedule>>() {});
                    mWDGuild = om.convertValue(details.get("wd_guild"), new TypeReference<WorldDominationGuild>() {});

                    HashMap<String, Object> details2 = (HashMap<String, Object>) details.get("recent_battle");
                    // recent_battle is assembled by convertToWarDetails and is null when the key
                    // is absent.
                    mRecentBattle = convertToWarDetails(details2);

                    mOptInStatus = om.convertValue(details.get("opt_in_status"),
                        new TypeReference<WorldDominationOptedInGuild>() {
                        });
                    // hotspot bonus and war type of the recent battle
                    if (mRecentBattle != null){
                        // Only a present recent battle updates the shared hotspot range and
                        // premium match; otherwise their previous values stay.
                        PercentRange.INSTANCE.setRange(mRecentBattle.hotspotBonus);
                        PremiumMatchNotifier.INSTANCE.match = mRecentBattle.warType;
                        Context context = weakCurrentContext.get();
                        if (context != null) {
                            // Sent after the new war type is set so listeners read it. Skipped if
                            // the context has been collected.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("premiumMatchUpdated"));
                        }
                    }
                }

                @Override
                public void onCommandError(CommandResponse response,
                    String errorMessage,
                    String errorDetails) {
                    // An error resets loading to IDLE, not ERROR, and leaves every stored field as
                    // it was before the caller's protocol is told.
                    CommonUtils.concatStringNoop("WD_GET_EVENT   errorMessage: ", errorMessage);
                    GameDataManager.mLoadingStatus = GameDataManager.LoadingStatus.IDLE;

                    if (commandProtocol != null) {
                        commandProtocol.onCommandError(response, errorMessage, errorDetails);
                    }
                }

                private WorldDominationGVGWarDetails convertToWarDetails(HashMap<String, Object> details2) {
                    if (details2 == null) {
                        return null;
                    }

                    HashMap<String, Object> map;
                    WorldDominationGVGWarDetails warDetails = new WorldDominationGVGWarDetails();
                    warDetails.mGuilds = new ArrayList<WorldDominationGVGWarGuildDetails>();
                    // guilds maps one key per guild to that guild's sections. Each entry becomes
                    // one WorldDominationGVGWarGuildDetails in the map's iteration order, and the
                    // first one added decides IsWarActive.
                    HashMap<String, HashMap<String, Object>> map2 = (HashMap<String, HashMap<String, Object>>) details2.get("guilds");
                    for (String key : map2.keySet()) {
                        map = map2.get(key);
                        WorldDominationGVGWarGuildDetails guildDetails = new WorldDominationGVGWarGuildDetails();
                        guildDetails.mGuild = RPGPlusApplication.getObjectMapper().convertValue(map.get("guild"),
                            FZGuild.class);
                        guildDetails.mWar = RPGPlusApplication.getObjectMapper().convertValue(map.get("war"),
                            WorldDominationGVGWar.class);
                        guildDetails.mWarProgress = RPGPlusApplication.getObjectMapper().convertValue(
                            map.get("war_progress"), WorldDominationGVGWarProgress.class);
                        // The fortification and member fields carry no JSON names, so they are
                        // filled here from war_fortifications and members.
                        guildDetails.mWarFortifications = RPGPlusApplication
                                .getObjectMapper()
                                .convertValue(map.get("war_fortifications"),
                                    new TypeReference<ArrayList<WorldDominationGVGWarFortification>>() {
                                    });
                        guildDetails.mMembers = RPGPlusApplication.getObjectMapper().convertValue(
                            map.get("members"),
                            new TypeReference<ArrayList<GuildMember>>() {
                            });
                        warDetails.mGuilds.add(guildDetails);
                    }

                      // The war type and hotspot bonus sit beside guilds in the same map and feed
                      // the shared singletons set in updateEventDetails.
                      warDetails.warType = RPGPlusApplication.getObjectMapper().convertValue(details2.get("war_type"), new TypeReference<WarTypeInfo>() {});
                      warDetails.hotspotBonus = RPGPlusApplication.getObjectMapper().convertValue(details2.get("hotspot_bonus"), new TypeReference<DefenseReductionRange>() {});

                    return warDetails;
                }

            });
    }

    /**
     * Returns true if there's actually a WD event going on right now.
     *
     */
    public boolean isInBattle() {
        // False when no recent battle was loaded; otherwise the first guild's war decides, using
        // the event's war duration.
        return ((mRecentBattle != null) && mRecentBattle.IsWarActive());
    }

}
