/*
 * Fetches the hate-and-revenge leaderboards from the server and hands the decoded data to a
 * rewards task. fetchLeaderboards builds a get_leaderboards Command whose LeaderboardCallback, on
 * success, uses the shared ObjectMapper to convert the response's rewards and its hr_hatepoint and
 * hr_kills entity lists. The callback passes them through deliverLeaderboards to
 * startLeaderboardTask, which runs a HateLeaderboardRewardsTask with the database agent. Assignee
 * is the callback type whose assign takes a LeaderboardLists, and the task is given only a weak
 * reference to it.
 */
package jp.talveren.rpgplus.common.hateandrevenge.leaderboard;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.hateandrevenge.HateAndRevengeCommandProtocol;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.model.HrLeaderboardRewards;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;

import unnamed.HateAndRevengeLeaderboardTypeReference;
import unnamed.HateLeaderboardRewardsTask;
import unnamed.HrLeaderboardRewardsTypeRef;
import unnamed.RankEntry;
import unnamed.RivalListTypeReference;

public class HateAndRevengeLeaderboardUseCase {

    static {
        HateAndRevengeLeaderboardUseCase.class.getSimpleName();
    }

    /**
     * Weak, so this use case does not keep a Context alive; the same reference is handed to every
     * callback it creates.
     */
    public final WeakReference<Context> contextRef;

    public HateAndRevengeLeaderboardUseCase(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    /**
     * The Command gets no parameters (null), and the assignee travels inside the callback, so only
     * a weak reference to it goes with the request.
     */
    public void fetchLeaderboards(WeakReference<Assignee> assigneeRef) {
        new Command(contextRef, "get_leaderboards",
                "hateandrevenge.hateandrevenge",
                null, new LeaderboardCallback(
                contextRef, assigneeRef
        ));
    }

    /**
     * Does nothing once the Context has been collected, so a response that arrives after the
     * screen is gone starts no task. requireNonNull throws NullPointerException if the application
     * has no database agent.
     */
    public final void startLeaderboardTask(WeakReference<Context> contextRef, WeakReference<Assignee> assigneeRef, List<RankEntry> hatePointEntries, List<RankEntry> killEntries, HrLeaderboardRewards rewards) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        HateLeaderboardRewardsTask task = new HateLeaderboardRewardsTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), rewards, assigneeRef, hatePointEntries, killEntries);
        task.execute(context);
    }

    public class LeaderboardCallback extends HateAndRevengeCommandProtocol {

        public final WeakReference<Assignee> assignee;

        public LeaderboardCallback(WeakReference<Context> contextRef, WeakReference<Assignee> assignee) {
            super(contextRef);
            this.assignee = assignee;
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            ObjectMapper mapper = RPGPlusApplication.getObjectMapper();
            // The return value is expected to be a map holding a rewards entry and an entities map
            // with both leaderboard lists; each part is converted on its own with its own
            // TypeReference.
            Map<String, Object> returnValue = (Map<String, Object>) response.mReturnValue;
            HrLeaderboardRewards rewards = mapper.convertValue(returnValue.get("rewards"), new HrLeaderboardRewardsTypeRef(this));
            Map<String, Object> entities = (Map<String, Object>) returnValue.get("entities");
            List<RankEntry> hatePointEntries = mapper.convertValue(entities.get("hr_hatepoint"), new HateAndRevengeLeaderboardTypeReference(this));
            List<RankEntry> killEntries = mapper.convertValue(entities.get("hr_kills"), new RivalListTypeReference(this));
            // The outer instance is passed explicitly because deliverLeaderboards is static.
            deliverLeaderboards(HateAndRevengeLeaderboardUseCase.this, contextRef, assignee, hatePointEntries, killEntries, rewards);
        }
    }

    public static void deliverLeaderboards(HateAndRevengeLeaderboardUseCase useCase, WeakReference<Context> contextRef, WeakReference<Assignee> assigneeRef, List<RankEntry> hatePointEntries, List<RankEntry> killEntries, HrLeaderboardRewards rewards) {
        useCase.startLeaderboardTask(contextRef, assigneeRef, hatePointEntries, killEntries, rewards);
    }

    /**
     * Immutable holder for the two ranking lists and the card rewards paired with each of them.
     */
    public static class LeaderboardLists {

        public final List<RankEntry> hatePoints;
        public final List<RankEntry> kills;
        public final List<CardSubject> hatePointRewards;
        public final List<CardSubject> killRewards;

        public LeaderboardLists(List<RankEntry> hatePoints, List<RankEntry> kills, List<CardSubject> hatePointRewards, List<CardSubject> killRewards) {
            this.hatePoints = hatePoints;
            this.kills = kills;
            this.hatePointRewards = hatePointRewards;
            this.killRewards = killRewards;
        }
    }

    /**
     * Receiver of the finished leaderboard data; it is held through a WeakReference at every point
     * in this class.
     */
    public interface Assignee {

        void assign(LeaderboardLists lists);
    }
}
