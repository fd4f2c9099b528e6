/*
 * Activity for the alliance city leaderboard screen. onCreate sets the layout and starts an
 * AcLeaderboardTask, handing it the database agent and the saved state. initViews binds the rank
 * and guild text views, attaches the tabs fragment under the tag "leaderboard", and wires the
 * close and refresh buttons. showRank fills those two text views, so initViews must have run
 * before showRank is called.
 */
package jp.talveren.rpgplus.common.alliancecity.leaderboard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Objects;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.AcLeaderboardTabsFragment;
import unnamed.AcLeaderboardTask;
import unnamed.CloseButtonListener;
import unnamed.LeaderboardClickListener;
import unnamed.ResourceIds;

public class AcLeaderboardActivity extends CCActivity{
    public AcLeaderboardTabsFragment leaderboardFragment;
    public CustomTextView rankText;
    public CustomTextView guildText;

    public String leaderboardId;

    /**
     * Static accessor for the fragment field, which stays null until initViews has assigned it.
     */
    public static AcLeaderboardTabsFragment getLeaderboardFragment(AcLeaderboardActivity activity) {
        return activity.leaderboardFragment;
    }

    public void closeButtonOnClick(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayout("ac_leaderboard_layout"));
        // requireNonNull throws before the task starts if the database agent is absent; the
        // task receives the saved state for later use.
        new AcLeaderboardTask(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), savedInstanceState).execute(this);
    }

    public void initViews(Bundle savedInstanceState) {
        rankText = (CustomTextView) findViewById(ResourceIds.getId("rank_text"));
        guildText = (CustomTextView) findViewById(ResourceIds.getId("guild_text"));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Looking up the tag first keeps a fragment the manager has already restored after
        // recreation from being added a second time. Only a newly instantiated fragment is added,
        // but the transaction is committed in both cases.
        leaderboardFragment = (AcLeaderboardTabsFragment) fragmentManager.findFragmentByTag("leaderboard");
        if (leaderboardFragment == null) {
            // The saved state is passed as the new fragment's arguments bundle.
            leaderboardFragment = (AcLeaderboardTabsFragment) Fragment.instantiate(this,
                    AcLeaderboardTabsFragment.class.getName(), savedInstanceState);
            transaction.add(ResourceIds.getId("leaderboard_fragment_container"), leaderboardFragment, "leaderboard");
        }
        transaction.commit();
        // The close listener gets only a weak reference to this activity, so the listener does not
        // keep the activity reachable.
        findViewById(ResourceIds.getId("close_button")).setOnClickListener(new CloseButtonListener(new WeakReference<Activity>(this)));
        findViewById(ResourceIds.getId("refresh_button")).setOnClickListener(new LeaderboardClickListener(this));
    }

    /**
     * A rank of -1 means the guild was not found and shows the "unknown" string. Any other value
     * is printed as a number. useRenown picks between the two label strings. For example,
     * showRank(-1, false) shows the unknown text with the syndicate rank label.
     */
    public void showRank(int rank, boolean useRenown){
        if(rank == -1){
            rankText.setText(getResources().getString(ResourceIds.getString("ac_leaderboard_rank_unknown")));
        } else{
            rankText.setText(String.valueOf(rank));
        }

        if(useRenown){
            guildText.setText(getResources().getString(ResourceIds.getString("ac_leaderboard_rank")));
        } else{
            guildText.setText(getResources().getString(ResourceIds.getString("ac_leaderboard_syndicate_rank")));
        }
    }
}
