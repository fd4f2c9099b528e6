/*
 * Shows the raid-boss summon screen, with a list of the active raid bosses and the player's token
 * count and token image. onCreate looks up a ProgressBarManager by an integer tag from the
 * fragment arguments. onCreateView inflates the layout, fills in the token label and binds a
 * RaidBossListAdapter to the bosses held by the RaidBossManager singleton. Each onResume runs a
 * RetrieveGuildDetailsCommand whose callback gets the fragment, the progress bar manager and the
 * adapter. The static updateTokenCount lets other classes call the private label refresh.
 */
package jp.talveren.rpgplus.game.activities.raidboss.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.data.RaidBoss;
import jp.talveren.rpgplus.data.RaidBossGuildDetails;
import jp.talveren.rpgplus.data.databaserow.Item;
import jp.talveren.rpgplus.game.activities.raidboss.command.RetrieveGuildDetailsCommand;
import jp.talveren.rpgplus.game.activities.raidboss.manager.ProgressBarManager;
import jp.talveren.rpgplus.game.activities.raidboss.manager.RaidBossManager;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

import unnamed.GuildDetailsCallback;
import unnamed.RaidBossListAdapter;

/**
 * Summon raid bosses fragment.
 */
public class RaidBossSummonFragment extends Fragment {
    /**
     * Key for the int tag in the arguments Bundle; getInt returns 0 when the key is absent.
     */
    public static final String PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME = "jp.talveren.rpgplus.progressBarManagerTag";

    /**
     * Looked up once in onCreate, then shared with the command and its callback on every resume.
     */
    private ProgressBarManager progressBarManager;
    /**
     * Set in onCreateView and passed to the callback in onResume, so onResume relies on the view
     * having been created first.
     */
    private RaidBossListAdapter adapter;

    /**
     * Refreshes the token count shown in the given view of the given fragment.
     */
    public static void updateTokenCount(RaidBossSummonFragment fragment, View view) {
        // Delegates to the private instance method, which does nothing for a null view.
        fragment.updateTokenCount(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // The fragment must be created with an arguments Bundle, because getInt is called on it
        // directly.
        int progressBarManagerTag = arguments.getInt(PROGRESS_BAR_MANAGER_TAG_EXTRA_NAME);
        progressBarManager = ProgressBarManager.getProgressBarManager(progressBarManagerTag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.raid_boss_summon_fragment, null);
        ListView raidBossList = (ListView) root.findViewById(android.R.id.list);

        FragmentActivity activity = getActivity();
        AsyncImageView raidBossTokenImage = (AsyncImageView) root.findViewById(R.id.raid_boss_summon_fragment_token_asynchronous_image);

        // Filled from whatever guild details the manager holds at this point, which shows 0 tokens
        // if none are loaded yet.
        updateTokenCount(root);

        RaidBossManager raidBossManager = RaidBossManager.getInstance();

        List<RaidBoss> raidBosses = raidBossManager.getActiveRaidBosses();
        String raidBossTokenImageUrlString = raidBossManager.getRaidBossTokenImageUrlString();

        adapter = new RaidBossListAdapter(this, activity, raidBosses);

        raidBossList.setAdapter(adapter);
        raidBossTokenImage.setUrl(raidBossTokenImageUrlString);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new callback and command are built on each resume, so every return to the fragment
        // requests the guild details again.
        GuildDetailsCallback retrieveGuildDetailsCallback = new GuildDetailsCallback(this, progressBarManager, this, adapter);

        new RetrieveGuildDetailsCommand(progressBarManager, retrieveGuildDetailsCallback).execute();
    }

    // ********************* Helper methods

    private void updateTokenCount(View rootView) {
        if (null != rootView) {
            RaidBossManager raidBossManager = RaidBossManager.getInstance();

            RaidBossGuildDetails raidBossGuildDetails = raidBossManager.getRaidBossGuildDetails();
            // Missing guild details count as zero tokens.
            int numberOfTokens = null == raidBossGuildDetails ? 0 : raidBossGuildDetails.mTokenAmount;

            Item tokenItem = raidBossManager.getRaidBossTokenItem();

            // Only a count of exactly 1 uses the singular name, so 0 or 5 use the plural name; a
            // missing token item falls back to the unknown-item string whatever the count.
            String tokenItemName =
                    null == tokenItem
                            ? getString(R.string.unknown_item_message)
                            : (1 == numberOfTokens ? tokenItem.mName : tokenItem.mPluralName);

            TextView tokenItemNameTextView = (TextView) rootView.findViewById(R.id.raid_boss_summon_fragment_token_name_text_view);
            // The label text is the count, a space and then the name.
            tokenItemNameTextView.setText(numberOfTokens + " " + tokenItemName);
        }
    }
}
