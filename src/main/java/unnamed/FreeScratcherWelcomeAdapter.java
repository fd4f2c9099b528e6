/*
 * Supplies the welcome-list row for the daily free scratcher and reports it as in use while
 * GameDataManager has the daily_free_scratcher popup. getListItemView inflates the row, fills in
 * its icon and texts, and keeps the WelcomeListener for the inner click listener. A click opens
 * ScratcherMainActivity with the free Scratcher as an extra, removes the popup name, and asks the
 * listener to refresh the list.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Scratcher;
import jp.talveren.rpgplus.game.activities.scratcher.ScratcherMainActivity;
import jp.talveren.rpgplus.game.activities.welcome.EventManager;
import jp.talveren.rpgplus.game.activities.welcome.adapter.WelcomeListener;

/**
 * Adapter for the Free Scratcher welcome list item.
 */
public class FreeScratcherWelcomeAdapter implements EventManager.WelcomeAdapter {

    /**
     * Replaced on each getListItemView call, so the last listener passed in is the one refreshed
     * on click.
     */
    public WelcomeListener listener;

    @Override
    public View getListItemView(Context context, WelcomeListener listener) {
        this.listener = listener;
        // Inflated with a null parent, so the layout's root parameters are not applied until the
        // caller attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.welcome_event_list_item, null);
        FreeScratcherClickListener clickListener = new FreeScratcherClickListener();
        RPGPlusAsyncImageView icon = (RPGPlusAsyncImageView) view.findViewById(jp.talveren.core.R.id.icon);
        TextView name = (TextView) view.findViewById(jp.talveren.core.R.id.title);
        TextView description = (TextView) view.findViewById(R.id.description);

        icon.setImageResource(R.drawable.scratcher);
        name.setText(R.string.free_scratcher);
        description.setText(R.string.free_scratcher_description);
        view.setOnClickListener(clickListener);

        return view;
    }

    @Override
    public boolean isUsed() {
        return GameDataManager.INSTANCE.hasPopup("daily_free_scratcher");
    }

    private class FreeScratcherClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            GameDataManager dataManager = GameDataManager.INSTANCE;
            // Either startupPopups or its free scratcher may be missing. In that case no activity
            // starts, but the popup name is still removed and the list refreshed.
            Scratcher freeScratcher = dataManager.startupPopups != null ? dataManager.startupPopups.mFreeScratcher : null;
            if (freeScratcher != null) {
                Context ctx = v.getContext();
                // Both flags are set before the Intent is built, so they are in place when the
                // scratcher screen starts.
                dataManager.useFreeOverlay = true;
                freeScratcher.mIsFree = true;
                Intent scratcherIntent = new Intent(ctx, ScratcherMainActivity.class);
                Bundle bundle = new Bundle();
                // Stored as a Parcelable under the key SCRATCHER, so Scratcher must implement
                // Parcelable.
                bundle.putParcelable("SCRATCHER", freeScratcher);
                scratcherIntent.putExtras(bundle);
                ctx.startActivity(scratcherIntent);
            }
            if (dataManager.startupPopups != null && dataManager.startupPopups.mPopupNames != null) {
                // Removal happens whether or not a scratcher was launched, and is skipped only
                // when there is no popup name list.
                dataManager.startupPopups.mPopupNames.remove("daily_free_scratcher");
            }
            listener.doRefreshListView();
        }
    }
}
