/*
 * Sends a deploy request for one node and battle round with a map of integer keys to integer
 * values, then merges the server's Deploy reply into the shared KothEventState. The command sends
 * node_id, battle_round and the map serialised as a JSON string. The protocol keeps its own node
 * id and map because it reports them to DeployTracker: onDeployFinished after a reply, and
 * onDeployStarted on an error. After a reply it also broadcasts BATTLES_UPDATED_INTENT through
 * LocalBroadcastManager so listeners can refresh.
 */
package jp.talveren.rpgplus.kingofthehill.command;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.kingofthehill.commandprotocol.KingOfTheHillCommandProtocol;
import jp.talveren.rpgplus.kingofthehill.data.Battle;
import jp.talveren.rpgplus.kingofthehill.data.Deploy;
import jp.talveren.rpgplus.kingofthehill.data.GuildNodePoints;

import unnamed.CommonUtils;
import unnamed.DeployTracker;
import unnamed.KothEventState;

public class DeployUnitsCommand extends KingOfTheHillCommand {
    public static final String TAG = DeployUnitsCommand.class.getSimpleName();
    public static final String COMMAND_NAME = "deploy";
    public static final String OUT_OF_UNITS_DEPLOY_PER_WAR_ERROR = "OUT_OF_UNITS_DEPLOY_PER_WAR";
    public static final String PARTIAL_UNITS_DEPLOY_PER_WAR_ERROR = "PARTIAL_OUT_OF_UNITS_DEPLOY_PER_WAR";

    /**
     * Sent as a JSON string. Jackson writes the integer keys as strings, so {1=5} becomes {"1":5}.
     */
    public final Map<Integer, Integer> itemMap;
    public final int nodeId;
    public final int battleRound;

    public DeployUnitsCommand(
            WeakReference<Context> context,
            int nodeId,
            int battleRound,
            Map<Integer, Integer> itemMap,
            DeployUnitsCommandProtocol protocol
    ) {
        // Uses the constructor without a presenter, so execute acquires nothing for a deploy.
        super(context, protocol);
        this.nodeId = nodeId;
        this.battleRound = battleRound;
        this.itemMap = itemMap;
    }

    /**
     * If Jackson cannot serialise the map, the request still goes out with item_map set to the
     * string "{}".
     */
    private String getItemMapString() {
        ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
        try {
            return mapper.writeValueAsString(itemMap);
        } catch (IOException e) {
            CommonUtils.concatObjectNoop("getItemMapString: ", e);
            return "{}";
        }
    }

    @Override
    public ArrayList<Object> getParameters() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("node_id", nodeId);
        map.put("battle_round", battleRound);
        map.put("item_map", getItemMapString());
        return Command.makeParams(map);
    }

    @Override
    public String getCommandName() {
        return COMMAND_NAME;
    }

    public static abstract class DeployUnitsCommandProtocol extends KingOfTheHillCommandProtocol<Deploy> {
        public static final String TAG = DeployUnitsCommandProtocol.class.getSimpleName();
        /**
         * A single static Intent instance, reused for every broadcast.
         */
        public static final Intent BATTLES_UPDATED_INTENT = new Intent("jp.talveren.kingofthehill.battles_updated");

        public final int nodeId;
        public final Map<Integer, Integer> itemMap;

        public DeployUnitsCommandProtocol(Context context, int nodeId, Map<Integer, Integer> itemMap) {
            super(context);
            this.nodeId = nodeId;
            this.itemMap = itemMap;
        }

        @Override
        public String getObjectKey() {
            // No object key is given. shouldUseReturnMapDirectly returns true instead.
            return "";
        }

        @Override
        public Class<Deploy> parseTo() {
            return Deploy.class;
        }

        @Override
        public boolean shouldUseReturnMapDirectly() {
            return true;
        }

        @Override
        public final void onSuccess(Deploy returned) {
            KothEventState eventState = KothEventState.getInstance();
            // Boxed so it can be compared with equals against each GuildNodePoints nodeId.
            Integer nodeId = this.nodeId;
            // The reply's numbers are written into the battle returned by getNextBattle.
            Battle battleToDeployTo = eventState.getNextBattle();

            // Local state is overwritten only when there is both a reply and a running battle. The
            // tracker update and the broadcast below run in either case.
            if (returned != null && battleToDeployTo != null) {
                eventState.player = returned.player;
                battleToDeployTo.playerDeployPoints = returned.playerPoints;
                battleToDeployTo.playerDeployCount = returned.playerDeployCount;

                if (nodeId != null) {
                    // Linear scan that updates only the first entry whose nodeId matches. If no
                    // entry matches, node points are left unchanged.
                    for (GuildNodePoints nodePointsData : battleToDeployTo.nodePoints) {
                        if (nodePointsData.nodeId.equals(nodeId)) {
                            nodePointsData.guildPoints = returned.nodeGuildPoints;
                            break;
                        }
                    }
                }

                // Guild points are keyed by the player's guild id. Without a guild, this write is
                // skipped.
                if (eventState.guild != null) {
                    battleToDeployTo.guildDeployPointsMap.put(eventState.guild.id, returned.guildPoints);
                }
            }

            // Runs even when the reply or the battle was null, so the tracker always learns that
            // this deploy ended.
            DeployTracker.instance.onDeployFinished(nodeId, itemMap);

            // Notify listeners that battles have changed
            Context context = this.contextRef.get();
            // With the context released, the broadcast is skipped and listeners are not told about
            // the update.
            if (context != null) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(BATTLES_UPDATED_INTENT);
            }
        }

        @Override
        public boolean onError(String code) {
            // On any error, the tracker gets onDeployStarted with the same node and map.
            DeployTracker.instance.onDeployStarted(nodeId, itemMap);

            // every error except a partial deploy counts as handled
            return !PARTIAL_UNITS_DEPLOY_PER_WAR_ERROR.equals(code);
        }
    }
}
