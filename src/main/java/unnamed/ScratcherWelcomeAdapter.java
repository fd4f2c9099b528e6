/*
 * Welcome-screen entry for the scratcher popup. isUsed reports whether a player_scratcher startup
 * popup exists, and getListItemView builds a list row with a fixed icon, title and description.
 * Tapping the row removes this adapter from EventManager's list. If a startup scratcher is
 * present, the tap also clears the free flags and opens ScratcherMainActivity with it.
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

public class ScratcherWelcomeAdapter implements EventManager.WelcomeAdapter {

    /*
     * Interface methods
     */

    @Override
    public View getListItemView(Context context, WelcomeListener welcomeListener) {
        // With a null parent, the inflater does not apply the layout parameters of the row's XML
        // root.
        View scratcherView = LayoutInflater.from(context).inflate(R.layout.welcome_event_list_item, null);

        ScratcherClickListener scratcherClickListener = new ScratcherClickListener();
        // The icon and title ids come from the core library's R, while the description id comes
        // from the app's own R.
        RPGPlusAsyncImageView icon = (RPGPlusAsyncImageView) scratcherView.findViewById(jp.talveren.core.R.id.icon);
        TextView title = (TextView) scratcherView.findViewById(jp.talveren.core.R.id.title);
        TextView description = (TextView) scratcherView.findViewById(R.id.description);

        icon.setImageResource(R.drawable.scratcher);
        title.setText(R.string.scratcher);
        description.setText(R.string.scratcher_description);
        scratcherView.setOnClickListener(scratcherClickListener);

        return scratcherView;
    }

    @Override
    public boolean isUsed() {
        return GameDataManager.INSTANCE.hasPopup("player_scratcher");
    }

    /*
     * Inner Classes
     */

    private class ScratcherClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Clear welcome adapter and continue.
            EventManager.instance.adapters.remove(ScratcherWelcomeAdapter.this);
            // This open the scratcher
            GameDataManager dataManager = GameDataManager.INSTANCE;
            Scratcher scratcher = dataManager.startupPopups.mPlayerScratcher;
            if (scratcher != null) {
                Context lContext = v.getContext();
                // These are the same flags the scratcher command callback clears before showing a
                // scratcher.
                dataManager.useFreeOverlay = false;
                scratcher.mIsFree = false;
                Intent intent = new Intent(lContext, ScratcherMainActivity.class);
                Bundle data = new Bundle();
                // Same SCRATCHER extra key as ScratcherCommandCallback uses when it starts this
                // screen.
                data.putParcelable("SCRATCHER", scratcher);
                intent.putExtras(data);
                lContext.startActivity(intent);
            }
        }
    }
}
