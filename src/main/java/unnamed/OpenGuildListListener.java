/*
 * Click listener that opens the guild activity with a flag asking it to go to the faction list;
 * the promo dialog argument is not stored, only the context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import jp.talveren.rpgplus.game.activities.faction.MWGuildActivity;

public class OpenGuildListListener implements View.OnClickListener {
    public final Context context;

    public OpenGuildListListener(GuildEnrollmentPromoDialog unused, Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, MWGuildActivity.class);
        intent.putExtra("shouldDirectToFactionList", true);
        context.startActivity(intent);
    }
}
