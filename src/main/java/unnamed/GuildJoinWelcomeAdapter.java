package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.GuildSummary;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

/**
 * Welcome list item that opens the faction enrollment dialog
 * ({@link GuildEnrollmentPromoDialog}) when tapped.
 */
public class GuildJoinWelcomeAdapter implements EventManager.WelcomeAdapter, View.OnClickListener {

    /**
     * This is only a weak reference, so the adapter does not keep the context alive. It is null
     * until getListItemView runs, and each call replaces it.
     */
    public WeakReference<Context> contextRef;

    @Override
    public View getListItemView(Context context, WelcomeListener callback) {
        //Create the list item, store the context to create the dialog
        View item = LayoutInflater.from(context).inflate(R.layout.welcome_event_list_item, null);

        //Grab the views so that we can populate with the relevant information
        ImageView logo = (RPGPlusAsyncImageView) item.findViewById(jp.talveren.core.R.id.icon);
        TextView title = (TextView) item.findViewById(jp.talveren.core.R.id.title);
        TextView description = (TextView) item.findViewById(R.id.description);

        //Update the list item with the relevant information.
        logo.setImageResource(R.drawable.icon_faction);
        title.setText(R.string.faction_join);
        description.setText(R.string.faction_open_enrollment_promo);

        //Store context as a WeakReference, set the on click listener
        item.setOnClickListener(this);
        // Clicks use the context of the most recently built item view.
        contextRef = new WeakReference<Context>(context);

        return item;
    }

    @Override
    public boolean isUsed() {
        List<GuildSummary> openGuilds = GameDataManager.INSTANCE.startupPopups.mOpenGuildsToJoin;
        // The item is used only when there is at least one open guild. A null list and an empty
        // list both count as none.
        return openGuilds != null && !openGuilds.isEmpty();
    }

    @Override
    public void onClick(View v) {
        //Check for a weak reference and create the dialog
        if (contextRef != null) {
            // If the context has been collected, the reference returns null and the click is
            // ignored.
            Context context = contextRef.get();
            if (context != null) {
                new GuildEnrollmentPromoDialog(context).show();
            }
        }
    }
}
