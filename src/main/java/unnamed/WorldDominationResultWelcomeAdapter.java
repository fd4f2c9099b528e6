/*
 * Supplies the welcome-screen entry for the latest world domination war result. isUsed allows the
 * entry only when the first result exists and its war id differs from the one saved in the update
 * manager's preferences. The row is built from that first result and coloured by whether the
 * player's guild won, lost or tied. Clicking it saves the war id, so isUsed turns false, before
 * the result dialog opens.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.data.WorldDominationGVGWarGuildResult;
import jp.talveren.rpgplus.data.WorldDominationGVGWarResult;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

//WelcomeAdapter to handle displaying the world domination result
public class WorldDominationResultWelcomeAdapter implements EventManager.WelcomeAdapter {

    private class WorldDominationResultClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // When the user clicks on the result, show them and make sure we don't show them again
            Context context = v.getContext();
            final GameDataManager state = GameDataManager.INSTANCE;
            SharedPreferences.Editor editor = GameServices.getUpdateManager().edit();
            // Only the first result is used, both here and in isUsed.
            WorldDominationGVGWarResult wdResult = state.worldDominationResults.get(0);
            editor.putInt(WORLD_DOMINATION_RESULT_PREFERENCE, (int) wdResult.mGvGWarId);
            // commit writes synchronously, so the id is stored before the dialog opens and before
            // isUsed is asked again.
            editor.commit();
            new WorldDominationResultDialog(context, wdResult).show();
        }
    }

    /**
     * Preference key for the last war id shown; a missing value reads as 0.
     */
    private static final String WORLD_DOMINATION_RESULT_PREFERENCE = "wdShowedWarId";

    public boolean isUsed() {
        GameDataManager state = GameDataManager.INSTANCE;
        // The checks below run left to right, so null and size are tested before the id comparison
        // reads the first element.
        ArrayList<WorldDominationGVGWarResult> dominationResults = state.worldDominationResults;
        //Verify we have a resulst from the server, that our results are not null and that we havn't displayed this result yet
        return dominationResults != null && dominationResults.size() > 0 && state.worldDominationResults.get(0) != null
                && state.worldDominationResults.get(0).mGvGWarId != GameServices.getUpdateManager().preferences.getInt(WORLD_DOMINATION_RESULT_PREFERENCE, 0);
    }

    public View getListItemView(Context context, WelcomeListener listener) {
        // Inflate the view
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.welcome_event_list_item, null);
        WorldDominationResultClickListener eventClickListener = new WorldDominationResultClickListener();

        // Find the views
        ImageView icon = (ImageView) view.findViewById(jp.talveren.core.R.id.icon);
        TextView title = (TextView) view.findViewById(jp.talveren.core.R.id.title);
        TextView description = (TextView) view.findViewById(R.id.description);

        icon.setImageResource(R.drawable.icon_vs);
        title.setText(R.string.world_domination_war_result);
        WorldDominationGVGWarGuildResult myGuildResult = null;
        WorldDominationGVGWarGuildResult enemyGuildResult = null;

        // Find the correct guild result
        WorldDominationGVGWarResult result = GameDataManager.INSTANCE.worldDominationResults.get(0);
        // The guild matching mMyGuildId becomes ours, and every other guild overwrites
        // enemyGuildResult, so with more than two guilds the last one wins. Both must be found, or
        // reading their points below throws.
        for (WorldDominationGVGWarGuildResult guildResult : result.mGuilds) {
            if (result.mMyGuildId.equals(guildResult.mGuildId)) {
                myGuildResult = guildResult;
            } else {
                enemyGuildResult = guildResult;
            }
        }
        int myGuildPoints = myGuildResult.mWdPointsGained;
        int enemyGuildPoints = enemyGuildResult.mWdPointsGained;

        int resultStringId;
        int color;
        // Set the text and colour depending on who won/lost/tied
        if (myGuildPoints > enemyGuildPoints) {
            resultStringId = R.string.your_faction_won;
            color = R.color.green;
        } else if (myGuildPoints < enemyGuildPoints) {
            resultStringId = R.string.your_faction_lost;
            color = R.color.orange;
        } else {
            resultStringId = R.string.your_faction_tied;
            color = R.color.lighter_grey;
        }
        // The string is formatted with our points first, then the enemy's.
        String resultText = context.getString(resultStringId, myGuildPoints, enemyGuildPoints);

        description.setText(resultText);
        description.setTextColor(context.getResources().getColor(color));
        view.setOnClickListener(eventClickListener);
        return view;
    }

}
