/*
 * Shows the welcome screen with an events list and an embedded guild chat. onCreate sets the
 * layout, gives the close button a listener that holds this activity only through a WeakReference,
 * and turns off deletion in the chat fragment. While resumed, the activity observes the shared
 * news observable and rebuilds its event rows from the EventManager adapters. Each notification is
 * passed to the UI thread as a WelcomeRunnable.
 */
package jp.talveren.rpgplus.game.activities.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.faction.GuildChatFragment;
import jp.talveren.rpgplus.game.activities.CCActivity;

import unnamed.CloseButtonListener;
import unnamed.NewsListRefreshListener;
import unnamed.NewsObservableHolder;
import unnamed.WelcomeRunnable;

public class WelcomeActivity extends CCActivity implements Observer {

    /**
     * Removes any views that have been added
     * to the events view and then calls update on all of the adapters, getting the new view
     * from them and adding them to events view.
     */
    public void populateEvents() {

        LinearLayout events = (LinearLayout) findViewById(R.id.events);
        List<EventManager.WelcomeAdapter> adapters = EventManager.instance.adapters;

        events.removeAllViews();


        NewsListRefreshListener refreshListener = new NewsListRefreshListener();

        // Adapters are visited in list order; a disabled adapter, or one that returns a null view,
        // adds nothing.
        for (EventManager.WelcomeAdapter adapter : adapters) {
            if (adapter.isUsed()) {
                View view = adapter.getListItemView(this, refreshListener);

                if (view == null) continue;

                // Unlike the situation report screen, every row here gets the same fixed 85dp
                // height, whatever its kind.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) getResources().getDimension(net.gree.uilib.R.dimen.pixel_85dp));

                events.addView(view, params);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result 1005 for request 1337 is passed back to the caller and this screen closes
        switch (requestCode) {
            case 1337:

                switch (resultCode) {

                    case 1005:
                        setResult(1005, data);
                        finish();
                        break;

                    default:
                        // Any other result for request 1337 falls through to the default handling.
                        super.onActivityResult(requestCode, resultCode, data);
                }

                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        View view = findViewById(R.id.close_button);
        WeakReference<Activity> activity = new WeakReference<Activity>(this);
        view.setOnClickListener(new CloseButtonListener(activity));
        GuildChatFragment frag = (GuildChatFragment) getSupportFragmentManager().findFragmentById(R.id.guild_chat_fragment);
        // The cast and the call assume that the welcome layout declares guild_chat_fragment as a
        // GuildChatFragment.
        frag.setCanDelete(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the addObserver in onResume, so a paused screen is no longer notified of news
        // changes.
        NewsObservableHolder.mNewsObserverable.deleteObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before populateEvents means a news change arriving during or after the
        // rebuild still reaches this screen.
        NewsObservableHolder.mNewsObserverable.addObserver(this);

        populateEvents();
    }

    @Override
    public void update(Observable arg0, Object arg1) {
        // Observable notifies on whichever thread triggered the change, so the view work is posted
        // to the UI thread.
        runOnUiThread(new WelcomeRunnable(this));
    }
}
