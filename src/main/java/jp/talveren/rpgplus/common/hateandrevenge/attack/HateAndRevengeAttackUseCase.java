/*
 * Fetches the rival list for one attack tab and hands it to an Assignee. fetchBattleList builds a
 * get_battle_list Command with the tab's id and a BattleListCallback. On success the callback
 * turns the map into an HrBattleList, wraps each rival with the requesting tab, and passes the
 * player's hate points and those entries in a BattleListResult. Errors are handled like the base
 * class, except NOT_IN_GUILD, which asks the assignee to show the join prompt. The assignee is
 * held weakly, so results for a screen that has gone are dropped.
 */
package jp.talveren.rpgplus.common.hateandrevenge.attack;

import android.content.Context;
import android.content.res.Resources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.hateandrevenge.HateAndRevengeCommandProtocol;
import jp.talveren.rpgplus.common.model.HrBattleList;
import jp.talveren.rpgplus.common.model.HrRival;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;

import unnamed.ErrorDialogs;
import unnamed.HateAndRevengeFragment2;
import unnamed.HateAndRevengeError;
import unnamed.HateRevengeEntry;
import unnamed.HrBattleListTypeReference;
import unnamed.ResourceIds;
import unnamed.WaitDialog;

public class HateAndRevengeAttackUseCase {
    public final WeakReference<Context> contextRef;

    public HateAndRevengeAttackUseCase(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    public void fetchBattleList(WeakReference<Assignee> assigneeRef, HateAndRevengeFragment2.HateAndRevengeTab requestTab) {
        // The tab's tabId is the only parameter. The tab itself is also kept in the callback, so
        // every entry built from the reply is labelled with the tab that asked for it.
        new Command(contextRef, "get_battle_list", "hateandrevenge.hateandrevenge",
                Command.makeParams(requestTab.tabId),
                new BattleListCallback(contextRef, assigneeRef, requestTab));
    }

    /**
     * The two outcomes a screen must handle: a battle list, or a prompt to join a guild.
     */
    public static interface Assignee {
        void assign(BattleListResult result);

        void showJoinSyndicate();
    }

    /**
     * An inner class, so each callback also refers to the use case that created it.
     */
    public class BattleListCallback extends HateAndRevengeCommandProtocol {
        public final WeakReference<Assignee> assigneeRef;
        public final HateAndRevengeFragment2.HateAndRevengeTab request;

        public BattleListCallback(WeakReference<Context> contextRef, WeakReference<Assignee> assigneeRef, HateAndRevengeFragment2.HateAndRevengeTab requestTab) {
            super(contextRef);
            this.assigneeRef = assigneeRef;
            request = requestTab;
        }

        @Override
        public void onCommandSuccess(CommandResponse commandResponse) {
            Map<String, Object> returnValue = (Map<String, Object>) commandResponse.mReturnValue;
            // The application's object mapper converts the raw map into HrBattleList through the
            // type reference. This happens before the assignee check.
            HrBattleList battleData = RPGPlusApplication.getObjectMapper().convertValue(returnValue, new HrBattleListTypeReference(this));
            Assignee assignee = assigneeRef.get();
            // If the screen was collected while the command was running, the result is discarded
            // without notice.
            if (assignee == null) {
                return;
            }

            List<HateRevengeEntry> battleList = new ArrayList<>();
            // Keeps the server's order. An empty battleList still produces a result with no
            // entries, and that result is delivered.
            for (HrRival rival : battleData.battleList) {
                battleList.add(new HateRevengeEntry(rival, request));
            }
            assignee.assign(new BattleListResult(battleData.playerWeapon.hatePoint, battleList));
        }

        @Override
        public void onCommandError(CommandResponse commandResponse, String errorMessage, String requestContext) {
            WaitDialog.close();
            Context context = contextRef.get();
            if (context == null) {
                return;
            }

            if (commandResponse != null && commandResponse.mReturnValue != null) {
                Resources res = context.getResources();
                Map<String, Object> returnValue = (Map<String, Object>) commandResponse.mReturnValue;
                if (returnValue.containsKey("reason")) {
                    String errorKey = (String) returnValue.get("reason");
                    HateAndRevengeError error = HateAndRevengeError.valueOf(errorKey);
                    // Not being in a guild is not shown as an error dialog. The assignee shows its
                    // join prompt instead, and if the assignee is gone nothing appears.
                    if (error == HateAndRevengeError.NOT_IN_GUILD) {
                        Assignee assignee = assigneeRef.get();
                        if (assignee != null) {
                            assignee.showJoinSyndicate();
                        }
                    } else {
                        String errorMsg = res.getString(error.messageId);
                        ErrorDialogs.showDialog(errorMsg, context, null);
                    }
                } else {
                    final String unknownMsg = res.getString(ResourceIds.getString("unknown_error"));
                    ErrorDialogs.showDialog(unknownMsg, context, null);
                }
            } else {
                ErrorDialogs.showError(requestContext, errorMessage, context);
            }
        }
    }

    public static class BattleListResult {
        public final long hatePoint;
        /**
         * Stores the list as passed; the entries stay in the same order as the server's rivals.
         */
        public final List<HateRevengeEntry> battles;

        public BattleListResult(long hatePoint, List<HateRevengeEntry> battleList) {
            this.hatePoint = hatePoint;
            this.battles = battleList;
        }
    }
}
