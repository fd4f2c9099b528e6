/*
 * Click handler that opens the guild goal contribution screen for a tapped requirement, passing
 * the adapter's current goal id and the requirement id taken from the clicked view's tag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.goals.GuildGoalContributionActivity;

public class GuildGoalContributeListener implements View.OnClickListener
{
    public final GoalStatusAdapter owner;

    public GuildGoalContributeListener(GoalStatusAdapter owner) {
                this.owner = owner;
        }

    @Override
    public void onClick(View v) {
                // The context comes from the adapter's reference; if that reference has been
                // cleared, get() returns null and the click is ignored.
                Context context = (Context) GoalStatusAdapter.getContextRef(owner).get();
                if (context == null)
                        return;
                // The view's tag must be an Integer: a null tag throws NullPointerException on
                // unboxing, any other type ClassCastException.
                int requirementId = (Integer)v.getTag();

                Intent intent = new Intent().setClass(context, GuildGoalContributionActivity.class);
                intent.putExtra("jp.talveren.rpgplus.extras.currentGoalId", GoalStatusAdapter.getGoalSet(owner).goalId);
                intent.putExtra("jp.talveren.rpgplus.extras.currentRequirementId", requirementId);
                context.startActivity(intent);
        }
}
