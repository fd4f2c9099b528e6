/*
 * Shared base for store screens that show buildings as cards in a horizontal list. onCreate sets
 * the layout and both titles, asks the subclass for its card adapter, and starts a
 * BuildingListLoader with the database agent, the store lookahead and that adapter. A currency
 * counter is attached to the player state only between onResume and onPause. Subclasses supply the
 * adapter, the database query and the top title, and the shown subclasses pass their query results
 * through filterAvailable.
 */
package jp.talveren.rpgplus.game.activities.store;

import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import jp.talveren.databasesdk.DatabaseAdapter;
import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.data.databaserow.Building;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.uilib.common.HorizontalListView;

import unnamed.BuildingListLoader;
import unnamed.CardSubjectAdapter;
import unnamed.CommonUtils;
import unnamed.CurrencyCounter;
import unnamed.GameDataManager;
import unnamed.GameServices;

public abstract class BaseBuildingActivity extends CCActivity {

    public CurrencyCounter mCurrencyObserver;
    public TextView        mTextView;

    /**
     * Filter to just include buildings that haven't expired.
     */
    public List<Building> filterAvailable(List<Building> buildings) {
        // Builds a new list of the buildings for which isWithinDuration(mStartDate, mDuration) is
        // true, keeping input order and leaving the input list unchanged. An empty input gives an
        // empty list, and a null list throws NullPointerException in the loop.
        List<Building> availableBuildings = new ArrayList<>();
        for (Building building : buildings) {
            if (GameServices.messageCenter.isWithinDuration(building.mStartDate, building.mDuration)) {
                availableBuildings.add(building);
            }
        }
        return availableBuildings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_money_buildings);

        // Set the title
        mTextView = (TextView) findViewById(R.id.title_top_textview);
        // The subclass hook runs during onCreate, after setContentView, so an implementation can
        // read resources but runs before the activity is resumed.
        mTextView.setText(getBuildingTitle());

        // Set the bottom title
        TextView bottomTitleTextView = (TextView) findViewById(R.id.title_bottom_textview);
        bottomTitleTextView.setText(getResources().getString(R.string.store_buildings));

        // Created here but attached to the player state only in onResume. onResume always follows
        // onCreate, so the field is non-null there and in onPause.
        mCurrencyObserver = new CurrencyCounter(this);

        CardSubjectAdapter<CardSubject> adapter = getAdapter();

        HorizontalListView scrollView = (HorizontalListView) findViewById(R.id.listview);
        scrollView.setAdapter(adapter);

        int storeBuildingsLookahead = GameDataManager.INSTANCE.sharedGameProperty.mStoreBuildingLookahead;
        // The loader fills the adapter in the background, so the list starts empty. Throws
        // NullPointerException if RPGPlusApplication.getDatabaseAgent() returns null.
        new BuildingListLoader(this, Objects.requireNonNull(RPGPlusApplication.getDatabaseAgent()), storeBuildingsLookahead, adapter).execute(this);

        CommonUtils.setActivityClickListener(this, findViewById(R.id.close_button));
    }

    @Override
    public void onPause() {
        super.onPause();
        GameDataManager.INSTANCE.playerState.deleteObserver(mCurrencyObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        GameDataManager.INSTANCE.playerState.addObserver(mCurrencyObserver);
    }

    public abstract CardSubjectAdapter<CardSubject> getAdapter();

    public abstract List<Building> getBuildingFromDB(DatabaseAdapter adapter);

    public abstract String getBuildingTitle();
}
