/*
 * Lets the player pick a map area from a paged grid, or return to their own neighbourhood, and
 * sends the choice back as an activity result. onCreate() loads every area except "Hometown" into
 * a MapAreaAdapter before attaching it to the ViewPager. The adapter wires each slot to
 * onMapAreaClickListener, which returns result code 1005 with type 12 and the area name, but only
 * for unlocked areas. The hood button returns 1005 with type 15. The page arrows are dimmed at
 * either end of the pager and updated on every page change.
 */
package com.lorsarix.crimecity.activities.mapmenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.CCActivity;
import com.lorsarix.crimecity.datamodelnew.Area;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.font.FontUser;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.Game;
import com.lorsarix.crimecity.provider.ModernWarContent;
import com.lorsarix.framework.services.data.provider.Criteria;

import java.util.ArrayList;

import jp.talveren.modernwar.R;

public class MapMenuActivity extends CCActivity implements FontUser {
    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    /**
     * Created with this activity as its context; the adapter depends on that, since it casts the
     * context to MapMenuActivity to reach the click listener.
     */
    private final MapAreaAdapter mAdapter = new MapAreaAdapter(this);
    private ViewPager mPageFlipView;

    /**
     * Public because MapAreaAdapter attaches it to every area slot it builds.
     */
    public View.OnClickListener onMapAreaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final CCActivePlayer mActivePlayer = CCGameInformation.getInstance().mActivePlayer;

            // Get Tag from the button that was pressed - This has the Area Information
            Area clickedArea = (Area) v.getTag();

            // Taps on locked areas are ignored: no result is set and the activity stays open.
            if (mActivePlayer.getLevel() >= clickedArea.mUnlockLevel) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("com.lorsarix.crimecity.extras.type", 12);
                returnIntent.putExtra("com.lorsarix.crimecity.extras.areaName", clickedArea.mName);
                setResult(1005, returnIntent);
                finish();
            }
        }
    };

    private View.OnClickListener onHoodClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("com.lorsarix.crimecity.extras.type", 15);
            setResult(1005, returnIntent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_map);

        View myHoodButton = this.findViewById(R.id.goto_myhood_button);
        myHoodButton.setOnClickListener(onHoodClickListener);
        mLeftArrow = (ImageView) this.findViewById(R.id.map_left_arrow);
        mRightArrow = (ImageView) this.findViewById(R.id.map_right_arrow);

        applyFontToLayout();
        // Must run before setAdapter so the pager sees the full page count immediately, and before
        // updateArrows(0), which reads that count.
        populateViews();
        mPageFlipView = ((ViewPager) findViewById(R.id.listview));
        mPageFlipView.setAdapter(mAdapter);
        mPageFlipView.setCurrentItem(0);
        updateArrows(0);
        PageChangeListener listener = new PageChangeListener();
        mPageFlipView.setOnPageChangeListener(listener);

        final View parent = this.findViewById(R.id.parent_layout);
        parent.post(new Runnable() {
            public void run() {
                // Posted so the close button's touch area is set up after the layout has been
                // measured.
                useTouchDelegate((Button) findViewById(R.id.close_button), parent);
            }
        });
    }

    public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            updateArrows(position);
        }
    }

    /**
     * Dims an arrow to alpha 76 of 255 (about 30%) when there is no page in that direction. With
     * one page or none, position 0 is also the last page, so both arrows are dimmed.
     */
    private void updateArrows(int position) {
        if (position == 0) {
            mLeftArrow.setAlpha(76);
        } else {
            mLeftArrow.setAlpha(255);
        }
        if (position == (mAdapter.getCount() - 1)) {
            mRightArrow.setAlpha(76);
        } else {
            mRightArrow.setAlpha(255);
        }
    }

    private void populateViews() {
        final ArrayList<MapAreaAdapter.MapListItem> list = new ArrayList<MapAreaAdapter.MapListItem>();
        // retrieving list from content, excluding Hometown
        for (Area mArea : Game.data()
                .getList(Area.class, new Criteria().addNe(ModernWarContent.DbArea.COLUMNS.NAME, "Hometown"))) {
            list.add(new MapAreaAdapter.MapListItem(mArea));
        }
        mAdapter.setList(list);
    }

    @Override
    public void applyFontToLayout() {
        TextView tv = (TextView) this.findViewById(R.id.title_textview);
        tv.setTypeface(FontManager.getRubberFont());
    }

    /**
     * Finishes without calling setResult, so the caller gets the default result and no area
     * extras.
     */
    public void closeButtonOnClick(View v) {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
