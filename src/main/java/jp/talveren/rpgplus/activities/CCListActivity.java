/*
 * Base list screen that locks to landscape, hides the system bars from API 19, and turns off
 * transition animations when screens open or close. While the tutorial singleton is progressing,
 * each resume registers the screen with it, stopping finishes it, and finish deregisters it first.
 * Focus changes are passed to CCMediaService, and back is ignored while cancelable is false.
 */
package jp.talveren.rpgplus.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import jp.talveren.rpgplus.game.activities.tutorial.Tutorial;
import jp.talveren.rpgplus.game.media.CCMediaService;

import unnamed.ImmersiveUiListener;

public class CCListActivity extends ListActivity {

	private boolean cancelable = true;

	@Override
	public void onResume() {
		super.onResume();
		// Sensor landscape, which allows both landscape sides, needs API 9; earlier devices get
		// fixed landscape.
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
		// In the tutorial a stopped screen is finished instead of staying on the back stack, which
		// also deregisters it.
		if (Tutorial.getInstance().isProgressing()) {
			finish();
		}
	}

	@Override
	public void finish() {
		if (Tutorial.getInstance().isProgressing()) {
			Tutorial.getInstance().deactivateActivity(this);
		}
		super.finish();
		// Zero animation resources mean no closing transition; the two start methods below do the
		// same on opening.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		enableImmersiveMode(getWindow().getDecorView());
	}

	public void enableImmersiveMode(View decorView) {
		// SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists only from API 19.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}
		decorView.setOnSystemUiVisibilityChangeListener(new ImmersiveUiListener(this, decorView));
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}

	@Override
	public void onBackPressed() {
		if (cancelable) {
			super.onBackPressed();
		}
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}
	
	/**
	 * Override onWindowFocusChanged to send focus status to CCMediaService and change music
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Every focus change, gained or lost, updates the shared static flag and then makes the
		// music call.
		CCMediaService.sCCActivityHasFocus = hasFocus;
		CCMediaService.playBackgroundMusic();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// pass a jump-to-world-map result on to the caller
		if (requestCode == 1337 && resultCode == 1005) {
			setResult(1005, data);
			finish();
		}

		// The superclass still gets the result, even after it was forwarded and finish was called.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(0, 0);
	}

	@Override
	public void startActivityForResult(Intent intent,int requestCode) {
		super.startActivityForResult(intent,requestCode);
		overridePendingTransition(0,0);
	}
}
