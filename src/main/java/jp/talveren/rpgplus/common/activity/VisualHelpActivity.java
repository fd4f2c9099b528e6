/*
 * Shows a swipeable pager of help images loaded by URL, a row of dot markers, an optional question
 * button that opens a text help page, and a close button. Callers build the launch intent with
 * createIntent, and onCreate reads its four extras back. setCurrentPage and getPageMarkers give
 * code outside the class access to the page number and the marker row. onPause stores the highest
 * page reached for each help type in preferences and, for the koth type, logs it with a server
 * command whenever a new highest page is stored.
 */
package jp.talveren.rpgplus.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.activitylifecycle.LifecycleFragmentActivity;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.game.activities.more.HelpActivity;
import jp.talveren.uilib.button.ThrottleOnClickListener;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GameServices;
import unnamed.VisualHelpPageListener;
import unnamed.CommonUtils;
import unnamed.ResourceIds;

public class VisualHelpActivity extends LifecycleFragmentActivity {

    /**
     * Help type whose progress is also logged to the server in onPause.
     */
    public static final String TYPE_KINGHILL = "koth";
    public static final String TYPE_HERO_EQUIP = "heroEquip";
    public static final String KOTH_SHOW_TUTORIAL = "kothShowTutorial";

    /**
     * Page number compared with the stored maximum in onPause; it starts at 1, so a first pause
     * records page 1.
     */
    public int currentPage = 1;
    public String helpType;
    /**
     * Number of images, sent as total_pages in the koth log.
     */
    public int    pageCount = 0;

    /**
     * Pages are the inflated item views themselves, so isViewFromObject compares by identity and
     * destroyItem removes the object directly.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        public final LayoutInflater inflater;
        public final List<String>   imageUrls;

        public ImagePagerAdapter( Context context, List<String> images ) {
            inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            imageUrls = images;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem( ViewGroup view, int position ) {
            View v = inflater.inflate( ResourceIds.getLayout( "visual_help_list_item" ), null );

            // Get the image and set it to be the image at index position.
            ImageView helpImage = (ImageView) v.findViewById( ResourceIds.getId( "help_image" ) );
            String imageUrl = imageUrls.get( position );
            ( (RPGPlusAsyncImageView) helpImage ).loadImage( imageUrl );
            view.addView( v, 0 );

            return v;
        }

        @Override
        public void destroyItem( ViewGroup container, int position, Object object ) {
            container.removeView( (View) object );

        }

        @Override
        public boolean isViewFromObject( View view, Object object ) {
            return view == object;
        }
    }

    /**
     * Carries no target class, so the caller must set one before starting it; the keys must match
     * those read in onCreate.
     */
    public static Intent createIntent( String title, String type, ArrayList<String> imageUrls, String textHelpUrl ) {
        Intent intent = new Intent();
        intent.putExtra( "jp.talveren.rpgplus.extras.visualHelpTitle", title );
        intent.putExtra( "jp.talveren.rpgplus.extras.visualHelpType", type );
        intent.putExtra( "jp.talveren.rpgplus.extras.visualHelpImages", imageUrls );
        intent.putExtra( "jp.talveren.rpgplus.extras.textHelpUrl", textHelpUrl );
        return intent;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( ResourceIds.getLayout( "visual_help" ) );

        Intent intent = getIntent();
        String title = intent.getStringExtra( "jp.talveren.rpgplus.extras.visualHelpTitle" );
        // This list sets both the adapter's page count and the number of markers.
        List<String> imageURLs = intent.getStringArrayListExtra( "jp.talveren.rpgplus.extras.visualHelpImages" );
        String textHelpUrl = intent.getStringExtra( "jp.talveren.rpgplus.extras.textHelpUrl" );

        if ( title != null ) {
            TextView helpTitleView = (TextView) findViewById( ResourceIds.getId( "title" ) );
            helpTitleView.setText( title );
        }

        ViewPager pager = (ViewPager) findViewById( ResourceIds.getId( "pager" ) );
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter( this, imageURLs );
        helpType = intent.getStringExtra( "jp.talveren.rpgplus.extras.visualHelpType" );
        pageCount = pagerAdapter.getCount();
        pager.setAdapter( pagerAdapter );
        pager.setCurrentItem( 0 );
        pager.setOnPageChangeListener( new VisualHelpPageListener( this ) );

        // Add any needed page markers.
        mPageMarkers = (LinearLayout) findViewById( ResourceIds.getId( "page_markers" ) );
        // One selected marker for the first page plus one unselected marker for each remaining
        // image: 4 images give 1 + 3 markers. With no images the selected marker is still added.
        final int imageCount = imageURLs.size();
        mPageMarkers.addView( createPageMarker( true ) );
        for ( int i = 1; i < imageCount; i++ ) {
            mPageMarkers.addView( createPageMarker( false ) );
        }

        View questionButton = findViewById( ResourceIds.getId( "question_button" ) );
        // The question button is shown only when a non-empty text help URL was passed.
        if ( !TextUtils.isEmpty( textHelpUrl ) ) {
            questionButton.setOnClickListener( new HelpLinkClickListener( textHelpUrl, this ) );
        } else {
            questionButton.setVisibility( View.GONE );
        }

        // Set the close button listener
        View closeButton = findViewById( ResourceIds.getId( "close_button" ) );
        CommonUtils.setActivityClickListener( this, closeButton );
    }

    public static LinearLayout getPageMarkers( VisualHelpActivity vha ) {
        return vha.mPageMarkers;
    }

    /**
     * Stores the page and returns the same value to the caller.
     */
    public static int setCurrentPage( VisualHelpActivity vha, int currentPage ) {
        vha.currentPage = currentPage;
        return currentPage;
    }

    /**
     * A square marker of pixel_8dp with a pixel_2dp left margin and weight 0, so markers keep
     * their size in the row; selected sets the state of the shared indicator drawable.
     */
    public final View createPageMarker( boolean selected ) {
        ImageView imageView = new ImageView( this );
        Resources resources = getResources();

        int imageMarkerSize = resources.getDimensionPixelSize( ResourceIds.getDimen( "pixel_8dp" ) );
        int paddingLeft = resources.getDimensionPixelSize( ResourceIds.getDimen( "pixel_2dp" ) );

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( imageMarkerSize, imageMarkerSize, 0 );
        params.setMargins( paddingLeft, 0, 0, 0 );
        imageView.setLayoutParams( params );
        imageView.setImageResource( ResourceIds.getDrawable( "dot_selection_indicator" ) );
        imageView.setSelected( selected );
        return imageView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Progress is stored per help type under helpType + "MaxTutorialViewed", for example
        // kothMaxTutorialViewed; the value only grows, because it is written only when currentPage
        // exceeds it, with 0 as the default.
        if(!TextUtils.isEmpty( helpType )){
            final String prefsTag = helpType + "MaxTutorialViewed";
            int previousMax = GameServices.getUpdateManager().preferences.getInt( prefsTag, 0 );
            if ( currentPage > previousMax ) {
                // commit writes synchronously, so the new maximum is saved before the log is sent.
                GameServices.getUpdateManager().edit().putInt( prefsTag, currentPage ).commit();
                // The koth log is sent only when a new maximum was stored, with the total page
                // count and the page reached, asynchronously and with no callback.
                if(TYPE_KINGHILL.equals( helpType )) {
                    JSONObject logParams = new JSONObject();
                    try {
                        logParams.put( "total_pages", pageCount );
                        logParams.put( "page", currentPage );
                    } catch ( JSONException e ) {
                        // Integer values cannot fail here
                    }
                    new Command( new WeakReference<>( this ),
                            "log_kinghill_tutorial_completion",
                            "util.logger",
                            Command.makeParams( logParams.toString() ),
                            Command.ASYNCHRONOUS,
                            null, null);
                }
            }

         }
    }

    /**
     * Throttled listener that opens HelpActivity with the URL under "url_key"; it does nothing
     * once the activity is null or finishing.
     */
    private static class HelpLinkClickListener extends ThrottleOnClickListener {

        public final String url;
        public final FragmentActivity activity;

        public HelpLinkClickListener( String url, FragmentActivity activity ) {
            this.url = url;
            this.activity = activity;
        }

        @Override
        public void doOnClick(View v) {
            if ( activity != null && !activity.isFinishing() ) {
                Intent intent = new Intent();
                intent.setClass( activity, HelpActivity.class );
                intent.putExtra( "url_key", url );
                activity.startActivity( intent );
            }
        }
    }

    /**
     * Marker row filled in onCreate; null before then.
     */
    public LinearLayout mPageMarkers;
}
