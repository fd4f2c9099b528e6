/*
 * Shows the booster browser: category tabs across the top, filter buttons down the side with
 * active-count badges, and a three-column grid of boosters for the selected category and filter.
 * onCreate registers boosterObserver on the shared booster observable, then sends a "sync" command
 * and shows a wait dialog. onCommandSuccess closes the dialog and calls refreshBoosterList, which
 * rebuilds every button from GameDataManager's guild state. selectCategory and selectFilter map a
 * clicked view back to its index and rebuild again. The observer is removed both on close and on
 * destroy.
 */
package jp.talveren.rpgplus.common.activity.Booster;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import jp.talveren.rpgplus.common.Booster.BoosterResponseItem;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.WaitDialog;
import unnamed.FontLibrary;
import unnamed.PriorityItem;
import unnamed.RankedItem;
import unnamed.BoosterItemHolder;
import unnamed.BoosterAdapter;
import unnamed.BoosterBundleList;
import unnamed.ResourceIds;
import unnamed.BoosterListObserver;
import unnamed.ErrorDialogs;
import unnamed.BoosterFilterClickListener;
import unnamed.BoosterClickListener;
import unnamed.BoosterHelpClickListener;
import unnamed.ViewHolder;
import unnamed.GameDataManager;

public class BoosterActivity extends CCActivity implements View.OnClickListener, CommandProtocol {

    public RecyclerView boosterList;
    public BoosterAdapter adapter;
    /**
     * One holder per filter button, grouping the button with its badge image and count text so
     * refreshBoosterList can detach all three.
     */
    public ArrayList<ViewHolder> filterViews = new ArrayList();
    /**
     * Category tab buttons in index order; a button's position in this list equals its view id.
     */
    public ArrayList<Button> categoryButtons =  new ArrayList();
    public BoosterBundleList boosterData = new BoosterBundleList();
    /**
     * Names of the selected filter and category from the last refresh, passed to the adapter;
     * empty until a refresh finds data.
     */
    public String selectedFilter = "";
    public String selectedCategory = "";
    /**
     * Indexes into the filter list and the group list; the default 0 selects the first entry of
     * each.
     */
    public int selectedFilterIndex = 0;
    public int selectedCategoryIndex = 0;
    /**
     * Added to the shared booster observable in onCreate. closeButtonOnClick and onDestroy remove it.
     */
    public final Observer boosterObserver = new BoosterListObserver( this );

    @Override
    public void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( ResourceIds.getLayout( "booster_browser" ) );

        // Registered before the sync request goes out, so the observer is in place for the rest of
        // the screen's life.
        BoosterItemHolder.mBoosterItemObserver.addObserver(boosterObserver);
        boosterList = (RecyclerView) findViewById( ResourceIds.getId( "boostersListView" ) );

        Button btnHelp = (Button) findViewById( ResourceIds.getId( "btnHelp" ) );
        btnHelp.setOnClickListener( new BoosterHelpClickListener( this ) );

        // Sends "sync" to bonusbooster.bonusbooster with this activity as the CommandProtocol
        // callback; the wait dialog shown next stays up until onCommandSuccess or onCommandError
        // closes it.
        new Command( new WeakReference( this ), "sync",
                "bonusbooster.bonusbooster", null, true, null, this );
        WaitDialog.show( this );
    }

    @Override
    public void onClick( View v ) {
    }


    public static void selectCategory( BoosterActivity activity, View v ) {
        // Reset to 0 first because the new category's filter list may be shorter, and an old index
        // such as 3 could fall outside it; the reset applies even when no button matches.
        activity.selectedFilterIndex = 0;
        for ( int i = 0; i < activity.categoryButtons.size(); i++ ) {

            // Compares the clicked view's id with each category button; on a hit that index
            // becomes the category and the whole screen is rebuilt.
            if(v.getId() == activity.categoryButtons.get( i ).getId()){
                activity.selectedCategoryIndex = i;
                activity.refreshBoosterList();
                break;
            }
        }
    }

    public static void selectFilter( BoosterActivity activity, View v ) {
        // Same lookup against the filter buttons, keeping the current category; a view whose id
        // matches none changes nothing.
        for ( int i = 0; i < activity.filterViews.size(); i++ ) {
            if(v.getId() == activity.filterViews.get( i ).mStatisticsButton.getId()){
                activity.selectedFilterIndex = i;
                activity.refreshBoosterList();
                break;
            }
        }
    }

    public void closeButtonOnClick( View v ) {
        // Detaches the observer before finishing; onDestroy detaches it again for exits that do
        // not go through this button.
        BoosterItemHolder.mBoosterItemObserver.deleteObserver(boosterObserver);

        finish();

    }

    @Override
    public void onDestroy() {
        BoosterItemHolder.mBoosterItemObserver.deleteObserver(boosterObserver);
        super.onDestroy();
    }

    @Override
    public void onCommandError( CommandResponse response, String errorClass, String errorMessage ) {
        // Closes the wait dialog opened for the request, then shows the server's error message and
        // class.
        WaitDialog.close();
        ErrorDialogs.showError( errorMessage, errorClass, this );
    }

    @Override
    public void onCommandSuccess( CommandResponse response ) {
        // Only responses to use_bonus, stop_cooldown and sync close the dialog and rebuild;
        // responses to any other method are ignored.
        if ( response.mMethod.equals("use_bonus") || response.mMethod.equals("stop_cooldown") || response.mMethod.equals( "sync" )) {
            WaitDialog.close();
            refreshBoosterList();
        }
    }

    /**
     * Old filter buttons, badges, texts and category buttons are detached first so that repeated refreshes do not
     * stack views.
     */
    public final void refreshBoosterList(){
        // Clean up the UI
        for ( ViewHolder vh : filterViews ) {
            ((ViewGroup) vh.mStatisticsButton.getParent( )).removeView( vh.mStatisticsButton );
            ((ViewGroup) vh.mAvatarView.getParent( )).removeView( vh.mAvatarView );
            ((ViewGroup) vh.mHeaderTextView.getParent( )).removeView( vh.mHeaderTextView );
        }
        filterViews.clear();
        for ( Button cb : categoryButtons ) {
            ((ViewGroup) cb.getParent( )).removeView( cb );
        }
        categoryButtons.clear();

        // Re-read on every refresh, so the rebuilt buttons and grid use the latest state held by
        // GameDataManager.
        boosterData = GameDataManager.INSTANCE.guildState;

        List<PriorityItem> bonusGroups;
        List<RankedItem> bonusFilterList;

        int filterIndex = selectedFilterIndex;
        int catIndex = selectedCategoryIndex;

        bonusGroups = boosterData.getBonusGroups();
        // catIndex must be a valid index into bonusGroups. The filter list holds the items of the
        // selected group, or is empty when there are no groups.
        bonusFilterList = bonusGroups.size() > 0
                ? boosterData.filterItemsByGroup( bonusGroups.get( catIndex ) )
                : new ArrayList<RankedItem>();

        // filterIndex must be valid for bonusFilterList; selectCategory resetting it to 0 keeps
        // that true after a category change.
        if(bonusFilterList.size() > 0)
            selectedFilter = bonusFilterList.get( filterIndex ).name;

        if(bonusGroups.size() > 0)
            selectedCategory = bonusGroups.get( catIndex ).name;

        RelativeLayout parentLayout = (RelativeLayout) findViewById(  ResourceIds.getId( "filter_buttons_layout" )  );
        // Filter buttons are 80 pixels tall and stacked by top margin: button 0 at 0, button 2 at
        // 160.
        for(int i = 0; i < bonusFilterList.size(); ++i){
            Button b = new Button(this );

            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT, 80 );
            btnParams.setMargins( 0, i * 80, 0, 0 );
            b.setTextColor( Color.WHITE );
            b.setTextSize( 10 );
            b.setTypeface( FontLibrary.aardvarkFont );
            b.setText( bonusFilterList.get( i ).name );
            b.setLayoutParams( btnParams );
            b.setBackgroundResource( ResourceIds.getDrawable( "tab1" ) );
            b.setPadding( 0, 0, 0, 0 );

            // The id equals the list index, which is what selectFilter compares against.
            b.setId( i );
            // The selected filter gets the pressed tab background instead of the plain one.
            if ( i == filterIndex ) {
                b.setBackgroundResource( ResourceIds.getDrawable( "tab1_pressed" ) );
            }

            b.setOnClickListener(new BoosterFilterClickListener(this));
            parentLayout.addView( b );

            // Badge on the filter button showing its active booster count
            int flagXOffset = parentLayout.getWidth() / 2;

            // Badge x is half plus a third of the container width: a 600-pixel container gives 300
            // + 200 = 500. The width is read now, so a container not yet laid out reports 0 and
            // the badge sits at the left edge.
            int pixelWidth = (parentLayout.getWidth() / 3) + flagXOffset;

            // Badge image and count text below share the same 35x35 box at the same margins, so
            // the number is drawn over the circle.
            RelativeLayout.LayoutParams rui3 = new RelativeLayout.LayoutParams(35, 35);
            RPGPlusAsyncImageView imgNew = new RPGPlusAsyncImageView( this );
            imgNew.setLayoutParams( rui3 );
            imgNew.setBackgroundResource( ResourceIds.getDrawable( "circle_badge_green" ) );
            rui3.setMargins(pixelWidth, i * 80, 0, 0);

            parentLayout.addView( imgNew );
            // Hidden until the count below finds at least one active booster.
            imgNew.setVisibility( View.GONE );

            // Badge count text
            TextView textView2 = new CustomTextView( this, null, 0 );

            rui3 = new RelativeLayout.LayoutParams(35, 35);
            textView2.setGravity( Gravity.CENTER_HORIZONTAL );
            textView2.setTextSize( 13 );
            rui3.setMargins(pixelWidth, i * 80, 0, 0);

            textView2.setLayoutParams( rui3 );
            textView2.setTextColor( Color.WHITE );

            parentLayout.addView(textView2);

            textView2.setVisibility( View.GONE );

            ViewHolder vh = new ViewHolder( b, imgNew, textView2 );
            filterViews.add( vh );

            BoosterBundleList bbl = boosterData;
            String zoneFilter = bonusFilterList.get( i ).name;
            String catFilter = bonusGroups.get( catIndex ).name;
            int iAmount = 0;
            // Counts active boosters whose zone equals this filter's name and whose description
            // equals the category's name; three matches with two active give a badge reading 2.
            for(BoosterResponseItem bri : bbl.bonusList){
                if(bri.zone.equals( zoneFilter ) && bri.description.equals( catFilter )){
                    if(bri.active)
                        iAmount++;
                }
            }

            if(iAmount > 0){
                imgNew.setVisibility( View.VISIBLE );
                textView2.setVisibility( View.VISIBLE );
                textView2.setText(Integer.toString( iAmount ));
            }

        }

        parentLayout = (RelativeLayout) findViewById(  ResourceIds.getId( "category_buttons_view" )  );
        for(int i = 0; i < bonusGroups.size(); ++i){
            String title = bonusGroups.get(i).name;

            Button b = new Button(this );

            // split the container width evenly between the category buttons
            int buttonWidth = parentLayout.getLayoutParams( ).width  / bonusGroups.size( );

            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams( buttonWidth, RelativeLayout.LayoutParams.FILL_PARENT );
            btnParams.setMargins( buttonWidth * i, 0, 0, 0 );
            b.setLayoutParams( btnParams );
            b.setTypeface( FontLibrary.aardvarkFont );
            b.setText( title );
            b.setBackgroundResource( ResourceIds.getDrawable( "tab1" ) );
            b.setPadding( 0, 0, 0, 0 );

            // Id equals index for selectCategory's lookup; filter buttons reuse the same ids, but
            // each selector scans only its own list.
            b.setId(i);
            if(i == catIndex){
                b.setBackgroundResource( ResourceIds.getDrawable( "tab1_pressed" ) );
            }
            else
                b.setBackgroundResource( ResourceIds.getDrawable( "tab1" ) );

            b.setTextColor( Color.WHITE );
            b.setTextSize( 15 );

            parentLayout.addView(b);
            categoryButtons.add( b );

            b.setOnClickListener( new BoosterClickListener(this) );
        }

        // The adapter gets the whole bonusList plus the selected filter and category names; a new
        // adapter and layout manager are created on every refresh.
        adapter = new BoosterAdapter( boosterData.bonusList, this, selectedFilter, selectedCategory );

        boosterList.setHasFixedSize( true );
        boosterList.setLayoutManager(new GridLayoutManager( getApplicationContext(), 3 ));
        boosterList.setAdapter( adapter );

        View viewContainer = findViewById( ResourceIds.getId("boosters_container_listview")  );

        viewContainer.setVisibility( View.VISIBLE );
    }
}
