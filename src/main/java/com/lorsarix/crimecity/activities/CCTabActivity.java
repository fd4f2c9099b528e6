/*
 * Base tab host for the game's tabbed screens, with the same landscape, tutorial, focus-music and
 * no-animation handling as CCActivity. Its addTab overloads build each tab's indicator from the
 * shared custom tab layout, a caller-supplied layout or a ready view. They attach content either
 * by view id or as an activity launched from an Intent. Indicators built from the shared layout
 * use the game font and, on the tab tagged "REQUESTS", show the number of pending requesters.
 * Finish results propagate as in CCActivity, but only RESULT_FINISH is handled specially.
 */
package com.lorsarix.crimecity.activities;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.font.FontManager;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.media.CCMediaService;

import jp.talveren.modernwar.R;

public class CCTabActivity extends TabActivity {

    /**
     * Cached in onCreate and used by every inflating addTab overload, so tabs can be added only
     * after onCreate has run.
     */
    private LayoutInflater mLayoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mLayoutInflater = getLayoutInflater();
        super.onCreate(savedInstanceState);
    }

    /**
     * The indicator comes from createTabSpec, and the content is a view id inside the tab host's
     * layout.
     */
    protected void addTab(String tag, int iconResourceId, int contentId) {

        TabHost tabHost = getTabHost();

        TabSpec tabSpec = createTabSpec(tabHost, tag, iconResourceId);
        tabSpec.setContent(contentId);

        tabHost.addTab(tabSpec);
    }

    protected void addTab(String tag, Drawable icon, int contentId) {

        TabHost tabHost = getTabHost();

        TabSpec tabSpec = createTabSpec(tabHost, tag, icon);
        tabSpec.setContent(contentId);

        tabHost.addTab(tabSpec);
    }

    /**
     * The indicator view is used as given, with no font or requester count applied.
     */
    protected void addTab(String tag, View indicator, int contentId) {

        TabHost tabHost = getTabHost();

        TabSpec tabSpec = tabHost.newTabSpec(tag).setContent(contentId).setIndicator(indicator);
        tabHost.addTab(tabSpec);
    }

    /**
     * Inflates layoutId, which must contain a TextView with titleTextViewId; otherwise
     * findViewById returns null and setText throws. Title and background come from the arguments,
     * and unlike createTabSpec no font or requester count is applied.
     */
    protected void addTab(String tag, int titleTextViewId, int layoutId, int iconResourceId, int contentId) {
        TabHost tabHost = getTabHost();

        View root = mLayoutInflater.inflate(layoutId, null);
        TextView tv = (TextView) root.findViewById(titleTextViewId);

        tv.setText(tag);
        tv.setBackgroundDrawable(getResources().getDrawable(iconResourceId));

        TabSpec tabSpec = tabHost.newTabSpec(tag).setContent(contentId).setIndicator(root);
        tabHost.addTab(tabSpec);
    }

    /**
     * Same as the previous overload, except that the tab's content is the activity launched from
     * the intent rather than a view id.
     */
    protected void addTab(String tag, int titleTextViewId, int layoutId, int iconResourceId, Intent intent) {
        TabHost tabHost = getTabHost();

        View root = mLayoutInflater.inflate(layoutId, null);
        TextView tv = (TextView) root.findViewById(titleTextViewId);

        tv.setText(tag);
        tv.setBackgroundDrawable(getResources().getDrawable(iconResourceId));

        TabSpec tabSpec = tabHost.newTabSpec(tag).setContent(intent).setIndicator(root);
        tabHost.addTab(tabSpec);
    }

    /**
     * The tab hosts the activity launched from the intent, with the standard indicator built by
     * createTabSpec.
     */
    protected void addTab(String tag, int iconResourceId, Intent intent) {

        TabHost tabHost = getTabHost();

        TabSpec tabSpec = createTabSpec(tabHost, tag, iconResourceId);
        tabSpec.setContent(intent);

        tabHost.addTab(tabSpec);
    }

    protected void addTab(String tag, Drawable icon, Intent intent) {

        TabHost tabHost = getTabHost();

        TabSpec tabSpec = createTabSpec(tabHost, tag, icon);
        tabSpec.setContent(intent);

        tabHost.addTab(tabSpec);
    }

    /**
     * create the {@link TabSpec} for the given parameters
     *
     * @param tabHost
     * @param iconResourceId
     * @return {@link TabSpec}
     */
    private TabSpec createTabSpec(TabHost tabHost, String tag, int iconResourceId) {

        // Both createTabSpec variants inflate this same layout, so tabs with resource icons and
        // tabs with Drawable icons look alike.
        View root = mLayoutInflater.inflate(R.layout.custom_tab_widget, null);
        TextView tv = (TextView) root.findViewById(R.id.tab_id_textview);

        // obtain the game information
        CCGameInformation gameInfo = CCGameInformation.getInstance();

        tv.setText(tag);
        tv.setTypeface(FontManager.getAardvarkFont());
        tv.setBackgroundResource(iconResourceId);

        // The count is read only when the tab is created, so the label does not change if
        // requesters are added or removed later. Example: with 3 requesters the label reads
        // REQUESTS in white followed by [3] in cyan. The tag comparison is case-sensitive.
        if (gameInfo.mRequesters.size() > 0 && tag.equals("REQUESTS"))
            tv.setText(Html.fromHtml("<font color=\"white\">" + tag + "</font> <font color=\"#00FFFF\">[" + gameInfo.mRequesters.size() + "]</font>"));

        return tabHost.newTabSpec(tag).setIndicator(root);
    }

    /**
     * Same as the resource version, except that the given Drawable is set directly as the
     * background.
     */
    private TabSpec createTabSpec(TabHost tabHost, String tag, Drawable icon) {
        View root = mLayoutInflater.inflate(R.layout.custom_tab_widget, null);
        TextView tv = (TextView) root.findViewById(R.id.tab_id_textview);

        // obtain the game information
        CCGameInformation gameInfo = CCGameInformation.getInstance();

        tv.setText(tag);
        tv.setTypeface(FontManager.getAardvarkFont());
        tv.setBackgroundDrawable(icon);

        if (gameInfo.mRequesters.size() > 0 && tag.equals("REQUESTS"))
            tv.setText(Html.fromHtml("<font color=\"white\">" + tag + "</font> <font color=\"#00FFFF\">[" + gameInfo.mRequesters.size() + "]</font>"));

        return tabHost.newTabSpec(tag).setIndicator(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE exists only from Gingerbread (API 9), so older
        // versions get fixed landscape.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        if (Tutorial.getInstance().isProgressing()) {
            Tutorial.getInstance().activateActivity(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // finish this activity if tutorial is running in the background
        if (Tutorial.getInstance().isProgressing()) {
            // Unlike CCActivity, no screen is exempt: any tab activity finishes when stopped while
            // the tutorial is progressing.
            finish();
        }
    }

    @Override
    public void finish() {
        // The activity registered with the tutorial in onResume is deregistered here before it
        // closes.
        if (Tutorial.getInstance().isProgressing()) {
            Tutorial.getInstance().deactivateActivity(this);
        }

        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The shared focus flag is set before playBackgroundMusic, so that call sees whether a
        // game screen currently has focus.
        CCMediaService.sCCActivityHasFocus = hasFocus;
        CCMediaService.playBackgroundMusic();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_FINISH and its data are passed on to this activity's parent, which continues the
        // chain. RESULT_FINISH_START_STORE_UNIT_BUILDING and every other result go to the default
        // handling here.
        if (requestCode == CCActivity.REQUEST_FINISH && resultCode == CCActivity.RESULT_FINISH) {
            setResult(CCActivity.RESULT_FINISH, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /*
     * Extends the touch area of the button by 50dp on each side
     */
    public void useTouchDelegate(Button button, final View renderer) {
        // Same rules as CCActivity's version: call it after layout, each side grows by the 50dp
        // dimension truncated to int, and the parent keeps only the last delegate set on it.
        Rect hit = new Rect();
        button.getHitRect(hit);

        hit.right += getResources().getDimension(R.dimen.pixel_50dp);
        hit.left -= getResources().getDimension(R.dimen.pixel_50dp);
        hit.top -= getResources().getDimension(R.dimen.pixel_50dp);
        hit.bottom += getResources().getDimension(R.dimen.pixel_50dp);

        TouchDelegate touchDelegate = new TouchDelegate(hit, button);

        if (View.class.isInstance(button.getParent())) {
            ((View) button.getParent()).setTouchDelegate(touchDelegate);
        }
    }

    /**
     * Same enlargement as the Button version, for an ImageButton.
     */
    public void useTouchDelegate(ImageButton button, final View renderer) {
        Rect hit = new Rect();
        button.getHitRect(hit);

        hit.right += getResources().getDimension(R.dimen.pixel_50dp);
        hit.left -= getResources().getDimension(R.dimen.pixel_50dp);
        hit.top -= getResources().getDimension(R.dimen.pixel_50dp);
        hit.bottom += getResources().getDimension(R.dimen.pixel_50dp);

        TouchDelegate touchDelegate = new TouchDelegate(hit, button);

        if (View.class.isInstance(button.getParent())) {
            ((View) button.getParent()).setTouchDelegate(touchDelegate);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Passing 0,0 disables the enter and exit animations for launches made through this method
        // and the startActivityForResult override below.
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(0, 0);
    }
}
