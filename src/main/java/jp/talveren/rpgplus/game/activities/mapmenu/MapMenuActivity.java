/*
 * Shows the map area menu. onCreate wires the go-to-my-hood and close buttons, applies the title
 * font, starts a MapMenuLoadTask against the database agent, and subscribes pipelineAction to the
 * event bus's default pipeline. The static accessors let helper classes reach the pager adapter
 * and ViewPager; viewPager stays null until setViewPager is called. onDestroy removes and
 * unsubscribes the subscriptions registered under this activity.
 */
package jp.talveren.rpgplus.game.activities.mapmenu;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.game.activities.CCActivity;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import unnamed.AreaPagerAdapter;
import unnamed.CloseButtonListener;
import unnamed.CloseMapMenuListener;
import unnamed.EventBus;
import unnamed.FontLibrary;
import unnamed.MapDownloadListener;
import unnamed.MapMenuAreaClickListener;
import unnamed.MapMenuLoadTask;

public class MapMenuActivity extends CCActivity implements FontUser {

    public final AreaPagerAdapter menuPresenter = new AreaPagerAdapter(this);
    public ViewPager viewPager;
    /**
     * One MapMenuAreaClickListener instance is shared, since onMapAreaClickListener below points
     * at the same object.
     */
    public View.OnClickListener clickListener = new MapMenuAreaClickListener(this);
    /** Click listener of the area slots that MapAreaAdapter builds. */
    public View.OnClickListener onMapAreaClickListener = clickListener;

    /**
     * These are static, so every instance shares them; this class only initialises them to 0.
     */
    public static long mapStartTime = 0;
    public static long mapStopTime = 0;

    public static AreaPagerAdapter getMenuPresenter(MapMenuActivity activity) {
        return activity.menuPresenter;
    }

    public static ViewPager getViewPager(MapMenuActivity activity) {
        return activity.viewPager;
    }

    @Override
    public void applyFontToLayout() {
        TextView titleTextView = (TextView) findViewById(R.id.title_textview);
        titleTextView.setTypeface(FontLibrary.rubberFont);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_map);

        // gotoMyHoodListener is a field initialiser, so it is already set when onCreate runs, even
        // though it is declared further down.
        findViewById(R.id.goto_myhood_button).setOnClickListener(gotoMyHoodListener);
        findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(this));

        applyFontToLayout();

        MapMenuLoadTask loadTask = new MapMenuLoadTask(this,
                Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()));
        // requireNonNull throws NullPointerException at once if no database agent exists, so the
        // task never starts without one.
        loadTask.execute(this);

        // The subscription is keyed by this activity, which is how onDestroy finds it again.
        EventBus.subscribe(EventBus.DEFAULT_PIPELINE, this, pipelineAction);
    }


    public final View.OnClickListener gotoMyHoodListener = new CloseMapMenuListener(this);

    public Action1<Object> pipelineAction = new MapDownloadListener(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // remove returns null when nothing was registered for this activity, hence the check.
        CompositeSubscription subscriptions = EventBus.subscriptions.remove(this);
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Returns its argument so a caller can assign and use the pager in one expression.
     */
    public static ViewPager setViewPager(MapMenuActivity activity, ViewPager viewPager) {
        activity.viewPager = viewPager;
        return viewPager;
    }
}
