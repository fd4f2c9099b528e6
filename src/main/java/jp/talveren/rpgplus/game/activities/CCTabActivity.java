/*
 * Gives tabbed screens the same base behaviour as CCActivity: no transition animations, fullscreen
 * immersive landscape, tutorial hooks and music driven by window focus. The add…Tab helpers
 * inflate a tab indicator, set its text and background, and add it to the TabHost with content
 * given by a view id or an Intent. They depend on inflater, which is set in onCreate, so they can
 * only be called from then on. onActivityResult finishes this screen with the same data on a
 * REQUEST_FINISH/RESULT_FINISH reply, so a chain of CCActivity screens can unwind through it.
 */
package jp.talveren.rpgplus.game.activities;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.game.media.CCMediaService;

import unnamed.FontLibrary;
import unnamed.UiVisibilityListener;
import unnamed.TutorialManager;
import unnamed.CommonUtils;
import unnamed.PurchaseUtils;
import unnamed.GameDataManager;

public class CCTabActivity extends TabActivity {
	/**
	 * Null until onCreate runs; every tab helper inflates with it.
	 */
	public LayoutInflater inflater;
	/**
	 * When false, back is ignored; if the tutorial has started, it shows the tutorial exit dialog
	 * instead.
	 */
	public boolean backEnabled = true;

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(0, 0);
	}

	@Override
	public void finish() {
		TutorialManager tutorial = TutorialManager.INSTANCE;
		if(tutorial.started)
			tutorial.onActivityResumed(this);
		super.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void startActivityForResult(Intent intent, int id) {
		// Unlike CCActivity, a SecurityException from the launch is not caught here.
		super.startActivityForResult(intent, id);
		overridePendingTransition(0, 0);
	}
	
	/**
	 * Adds a tab built from custom_tab_widget with the shared font and a background resource; the
	 * tab's content is the view with the given id.
	 */
	public void addIconTab(String name, int resource, int linkedActivity) {
		TabHost host = getTabHost();
		View v = inflater.inflate(R.layout.custom_tab_widget, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView tabText = ((TextView) v.findViewById(R.id.tab_id_textview));
		GameDataManager gameData = GameDataManager.INSTANCE;
		tabText.setText(name);
		tabText.setTypeface(FontLibrary.aardvarkFont);
		tabText.setBackgroundResource(resource);

		// A tab named exactly "REQUESTS" shows the requester count: with 3 requesters it reads
		// REQUESTS in white followed by [3] in cyan. With no requesters the plain name stays.
		if (gameData.requesters.size() > 0 && name.equals("REQUESTS")) {
			tabText.setText(Html.fromHtml(CommonUtils.newBuilderObjectSuffix("<font color=\"white\">", name, "</font> <font color=\"#00FFFF\">[").append(gameData.requesters.size())
					.append("]</font>").toString()));
		}
		host.addTab(host.newTabSpec(name).setIndicator(v).setContent(linkedActivity));
	}

	/**
	 * Like addIconTab, but with a caller-chosen layout and text view id, no custom font and no
	 * requester count.
	 */
	public void addLayoutTab(String name, int textViewId, int layoutId, int resource, int linkedActivity) {
		TabHost host = getTabHost();
		View v = inflater.inflate(layoutId, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView tabText = ((TextView) v.findViewById(textViewId));
		tabText.setText(name);
		tabText.setBackgroundDrawable(getResources().getDrawable(resource));
		host.addTab(host.newTabSpec(name).setContent(linkedActivity).setIndicator(v));
	}

	public void addIntentTab(String name, int textViewId, int layoutId, int resource, Intent linkedIntent) {
		TabHost host = getTabHost();

		// Without a tab host, no tab is added.
		if (host == null) {
			return;
		}

		View v = inflater.inflate(layoutId, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView tabText = ((TextView) v.findViewById(textViewId));
		tabText.setText(name);
		tabText.setBackgroundDrawable(getResources().getDrawable(resource));
		host.addTab(host.newTabSpec(name).setContent(linkedIntent).setIndicator(v));
	}

	/**
	 * Same as addIconTab, except the background is a Drawable and the content is an Intent.
	 */
	public void addDrawableTab(String name, Drawable d, Intent linkedActivity) {
		TabHost host = getTabHost();
		View v = inflater.inflate(R.layout.custom_tab_widget, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView tabText = ((TextView) v.findViewById(R.id.tab_id_textview));
		GameDataManager gameData = GameDataManager.INSTANCE;
		tabText.setText(name);
		tabText.setTypeface(FontLibrary.aardvarkFont);
		tabText.setBackgroundDrawable(d);

		if (gameData.requesters.size() > 0 && name.equals("REQUESTS")) {
			tabText.setText(Html.fromHtml(CommonUtils.newBuilderObjectSuffix("<font color=\"white\">", name, "</font> <font color=\"#00FFFF\">[").append(gameData.requesters.size())
					.append("]</font>").toString()));
		}

		host.addTab(host.newTabSpec(name).setIndicator(v).setContent(linkedActivity));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Obtain the LayoutInflater before calling super.
		inflater = getLayoutInflater();

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		enableImmersiveMode(getWindow().getDecorView());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every API level except O is pinned to sensor landscape.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		TutorialManager tutorial = TutorialManager.INSTANCE;
		if(tutorial.started)
			tutorial.setActivity(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		TutorialManager tutorial = TutorialManager.INSTANCE;
		// While the tutorial has started, every tab screen finishes when stopped; unlike
		// CCActivity there is no exception for the map and no package check.
		if(tutorial.started)
			finish();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Updates the shared focus flag before startMusic runs, on both focus gain and loss.
		CCMediaService.sCCActivityHasFocus = hasFocus;
		CCMediaService.startMusic();
	}
	
	@Override
	public void onBackPressed() {
		if(backEnabled)
			super.onBackPressed();
		else {
			TutorialManager tutorial = TutorialManager.INSTANCE;
			if(tutorial.started)
				tutorial.showExitDialog(this);
		}
	}
	
	public void setBackEnabled(boolean backEnabled) {
		this.backEnabled = backEnabled;
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PurchaseUtils.handleActivityResult(this, requestCode, resultCode, data);
        // Only a REQUEST_FINISH/RESULT_FINISH reply is acted on here, passing the data up and
        // finishing. REQUEST_FINISH_TO_CUR replies are not sent to onNewIntent and go to super
        // like every other result.
        if (requestCode == CCActivity.REQUEST_FINISH
                && resultCode == CCActivity.RESULT_FINISH) {
            setResult(CCActivity.RESULT_FINISH, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void enableImmersiveMode(View decorView) {
        // The immersive flags need KitKat or later, so older versions keep only the window
        // fullscreen flag.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        decorView.setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this, decorView));
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                                       | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                       | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                       | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                       | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                       | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
