/*
 * Converts a server reply into battle history for an Assignee. HistoryCallback reads the reply's
 * "history" entry, maps it into a list of HrBattleResult and delivers it in a HistoryResult.
 * Errors go through the inherited handler in HateAndRevengeCommandProtocol.
 */
package jp.talveren.rpgplus.common.hateandrevenge.history;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.hateandrevenge.HateAndRevengeCommandProtocol;
import jp.talveren.rpgplus.common.model.HrBattleResult;
import jp.talveren.rpgplus.data.CommandResponse;

import unnamed.HrBattleResultListTypeReference;

public class HateAndRevengeHistoryUseCase {
    public final WeakReference<Context> contextRef;

    public HateAndRevengeHistoryUseCase(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    public static interface Assignee {
        void assign(HistoryResult result);
    }

    public class HistoryCallback extends HateAndRevengeCommandProtocol {
        public final WeakReference<Assignee> assigneeRef;

        public HistoryCallback(WeakReference<Context> contextRef, WeakReference<Assignee> assigneeRef) {
            super(contextRef);
            this.assigneeRef = assigneeRef;
        }

        @Override
        public void onCommandSuccess(CommandResponse commandResponse) {
            Map<String, Object> returnValue = (Map<String, Object>) commandResponse.mReturnValue;
            // Only the "history" key is read and any other keys are ignored. The type reference
            // gives the mapper the element type of the list.
            List<HrBattleResult> rawHistoryList = RPGPlusApplication.getObjectMapper().convertValue(returnValue.get("history"), new HrBattleResultListTypeReference(this));
            Assignee assignee = assigneeRef.get();
            // If the receiving screen has been collected, the converted list is dropped.
            if (assignee == null) {
                return;
            }
            assignee.assign(new HistoryResult(rawHistoryList));
        }
    }

    public static class HistoryResult {
        /**
         * Not final and stored as passed, so whoever gets the result shares the same list object.
         */
        public List<HrBattleResult> results;

        public HistoryResult(List<HrBattleResult> results) {
            this.results = results;
        }
    }
}
