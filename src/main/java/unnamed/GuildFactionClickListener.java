/*
 * Routes a tap on the guild faction button to the right screen and then dismisses the popup. A
 * player not in a faction is sent to the guild activity with the flag to open the faction list. A
 * member whose level is below 10 gets the faction_city tab. It is switched in place when the
 * context is already a guild fragment activity, otherwise through a new guild activity. At level
 * 10 or above the faction map is shown, in place when the context is already the map activity,
 * otherwise by starting it with type extra 36.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.common.faction.GuildFragmentActivity;
import jp.talveren.rpgplus.game.activities.CCGuildActivity;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;

/**
 * Listener for the guild faction button
 *
 */
public class GuildFactionClickListener implements View.OnClickListener {

    public final AllianceCityPopup dialog;
    public final boolean inFaction;
    public final Context context;
    public final int level;


    public GuildFactionClickListener(AllianceCityPopup parent, boolean is_guild_member, Context activity_context, int level) {
        dialog = parent;
        inFaction = is_guild_member;
        context = activity_context;
        this.level = level;
    }

    @Override
    public void onClick(View view) {
        if (!inFaction) {
            final Intent intent = new Intent(context, CCGuildActivity.class);
            intent.putExtra("shouldDirectToFactionList", true);
            context.startActivity(intent);
            dialog.dismiss();
        } else {
            if (level < 10) {
                // already a member, show the faction city
                if (context instanceof GuildFragmentActivity) {
                    ((GuildFragmentActivity) context).setCurrentTab("faction_city");
                    dialog.dismiss();
                } else {
                    final Intent intent = new Intent(context, CCGuildActivity.class);
                    intent.putExtra("jp.talveren.rpgplus.extras.startingTab", "faction_city");
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            } else {
                if (context instanceof MapViewActivity) {
                    ((MapViewActivity) context).switchToFactionMap();
                } else {
                    final Intent intent = new Intent(context, MapViewActivity.class);
                    intent.putExtra("jp.talveren.rpgplus.extras.type", 36);
                    context.startActivity(intent);
                }
                dialog.dismiss();
            }
        }
    }
}
