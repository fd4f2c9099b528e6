/*
 * Shows the details of one guild goal requirement in a popup and starts loading the members'
 * contributions to it. onCreate reads the goal id and requirement id from the intent and fetches
 * the goal with Goal.getGoal under the fixed type "guild". It then fills the needed-amount, title
 * and reward views from the GuildGoalRequirement. If the requirement has contributions, a
 * ContributionLoader is started with the database agent, the requirement and an empty list.
 * findMemberById is a static lookup of a GuildMember by player id in the cached guild details.
 */
package jp.talveren.rpgplus.game.activities.goals;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.data.GuildDetails;
import jp.talveren.rpgplus.data.GuildGoalRequirement;
import jp.talveren.rpgplus.data.GuildMember;
import jp.talveren.rpgplus.game.activities.CCActivity;

import unnamed.CommonUtils;
import unnamed.ContributionLoader;
import unnamed.FontLibrary;
import unnamed.GameDataManager;
import unnamed.Goal;

/**
 * This activity shows a guild goal requirement's details.
 * It displays the amount needed and the reward, and loads the contributions to that goal made by individual guild members.
 */
public class GuildGoalContributionActivity extends CCActivity {
    public Goal goal;
    public String goalType;

    /**
     * Scans the guild members in GameDataManager's guild details in order and returns the first
     * whose mPlayerID equals id. Returns null when no guild details are loaded or when no member
     * matches.
     */
    public static GuildMember findMemberById(String id) {
        GuildDetails guildDetails = GameDataManager.INSTANCE.getGuildDetails();
        if (guildDetails != null) {
            for (GuildMember guildMember : guildDetails.mGuildMembers) {
                if (guildMember.mPlayerID.equals(id)) {
                    return guildMember;
                }
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faction_contributors_popup);
        Intent intent = this.getIntent();

        // Both ids fall back to 0 when the extra is absent, so a bare intent looks up goal 0 and
        // requirement 0.
        final Integer currentGoalId = intent.getIntExtra("jp.talveren.rpgplus.extras.currentGoalId", 0);
        final Integer currentRequirementId = intent.getIntExtra(
                "jp.talveren.rpgplus.extras.currentRequirementId", 0);
        goalType = "guild";
        // A null result skips all view filling and the loader, leaving only the close button
        // wired.
        goal = Goal.getGoal(currentGoalId, goalType);

        if (goal != null) {
            GuildGoalRequirement requirement;
            // The entry is looked up by currentRequirementId, and the cast assumes every
            // requirement of a guild goal holds a GuildGoalRequirement.
            requirement = (GuildGoalRequirement) goal.requirements.get(currentRequirementId).mGoalRequirement;
            ((TextView) findViewById(R.id.contribution_bar_needed_textview)).setText(Long.toString(requirement.mNumRequired));
            ((TextView) findViewById(R.id.goal_contribution_popup_title_textview)).setText(Html.fromHtml(requirement.mDescription).toString());
            ((TextView) findViewById(R.id.contribution_reward_textview)).setText(Long.toString(requirement.mGuildPointReward));

            // The loader starts only when contributions exist, and it receives a fresh, empty list
            // together with this activity.
            if (requirement.mContributions != null) {
                ArrayList contributors = new ArrayList<>();
                new ContributionLoader(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), requirement, contributors).execute(this);
            }
        }
        // Runs whether or not the goal was found, so the popup can always be closed.
        CommonUtils.setActivityClickListener(this, findViewById(R.id.close_button));
    }

    /**
     * Sets rubberFont on the contributor status title. Nothing in this class calls it.
     */
    public void applyFontToLayout() {
        ((TextView) findViewById(R.id.contributor_status_title)).setTypeface(FontLibrary.rubberFont);
    }
}
