/*
 * Special store screen that shows store cards in a horizontal list and hands the loading of its
 * store group to a StoreSpecialLoader started with the application's database agent. A single
 * purchase click listener is created with the activity and then given the floating-text view
 * before the card adapter is built around it. The card factory also receives listeners for
 * expansion and scratcher info. The currency observer is attached to the shared player state only
 * between onResume and onPause.
 */
package jp.talveren.rpgplus.game.activities.store;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Objects;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.ui.adapter.BaseCardSubjectAdapter;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.uilib.common.HorizontalListView;
import jp.talveren.uilib.text.FloatingTextsView;

import unnamed.CardSubjectAdapter;
import unnamed.CommonUtils;
import unnamed.CurrencyCounter;
import unnamed.ExpandHoodClickListener;
import unnamed.ItemCardPopulatorFactory2;
import unnamed.ScratcherInfoClickListener;
import unnamed.ShopCardSubject;
import unnamed.ShopItemClickListener;
import unnamed.StoreItemPurchaseListener;
import unnamed.StoreSpecialClickListener;
import unnamed.StoreSpecialLoader;
import unnamed.GameDataManager;

public class StoreSpecialActivity extends CCActivity {
    public HorizontalListView listView;
    public CurrencyCounter observer;
    public BaseCardSubjectAdapter<ShopCardSubject> adapter;

    /**
     * One listener instance serves every card and wraps a purchase listener for this activity.
     */
    public final ShopItemClickListener clickListener = new ShopItemClickListener(this, new StoreItemPurchaseListener(this,
            null, null));

    public static BaseCardSubjectAdapter getAdapter(StoreSpecialActivity activity) {
        return activity.adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_special_layout);

        TextView title = (TextView) findViewById(R.id.title_top_textview);
        title.setText(getResources().getString(R.string.store_special_text));

        // Show info panel
        final Button infoButton = (Button) findViewById(R.id.info_button);
        infoButton.setVisibility(View.VISIBLE);
        infoButton.setOnClickListener(new StoreSpecialClickListener(this));

        // Setup observers
        this.observer = new CurrencyCounter(this);

        FloatingTextsView floater = findViewById(R.id.floater);
        // Handed to the shared click listener before any card exists, so cards built later already
        // use a listener that holds the floater.
        clickListener.setFloatingTexts(floater);

        // The factory receives three listeners, and the scratcher one holds only a weak reference
        // to this activity.
        this.adapter = new CardSubjectAdapter<>(this,
                R.layout.store_unit_items,
                new ItemCardPopulatorFactory2(clickListener,
                        new ExpandHoodClickListener(),
                        new ScratcherInfoClickListener(new WeakReference<>(this))));
        this.listView = (HorizontalListView) findViewById(R.id.listview);
        // The adapter is attached before the loader below starts; Objects.requireNonNull makes
        // onCreate throw at once if the application has no database agent.
        this.listView.setAdapter(adapter);

        // Load in store group and start build
        new StoreSpecialLoader(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent())).execute(this);

        // Setup the close button
        CommonUtils.setActivityClickListener(this, findViewById(R.id.close_button));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removing the observer here and re-adding it in onResume limits currency updates to the
        // time this screen is in the foreground.
        GameDataManager.INSTANCE.playerState.deleteObserver(observer);
    }

    @Override
    public void onResume() {
        super.onResume();

        GameDataManager.INSTANCE.playerState.addObserver(observer);
    }
}
