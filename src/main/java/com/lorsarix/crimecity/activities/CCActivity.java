/*
 * Base activity for the game's screens. It forces landscape orientation, hooks each screen into
 * the running tutorial and removes transition animations on start and finish. It also chains
 * finish results: when a screen started with REQUEST_FINISH returns RESULT_FINISH, its parent
 * finishes with the same data, up to the map screen, which takes that data as a new intent.
 * Touch-delegate helpers enlarge a button's tap area within its parent.
 */
package com.lorsarix.crimecity.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.lorsarix.crimecity.activities.map.MapViewActivity;
import com.lorsarix.crimecity.activities.store.StoreUnitBuildingsActivity;
import com.lorsarix.crimecity.activities.tutorial.Tutorial;
import com.lorsarix.crimecity.media.CCMediaService;

import jp.talveren.modernwar.R;

public class CCActivity extends Activity {
    /**
     * When false, the back key no longer closes the screen; it is handed to the tutorial, and only
     * while the tutorial is progressing.
     */
    private boolean mCancelable = true;

    public static final int REQUEST_FINISH = 1337;
    public static final int RESULT_FINISH = 1005;
    public static final int RESULT_FINISH_START_STORE_UNIT_BUILDING = 1006;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

        // While the tutorial is progressing, every screen built on this class except the map
        // finishes as soon as it stops being visible.
        if (this instanceof MapViewActivity == false) {
            // finish this activity if tutorial is running in the background
            if (Tutorial.getInstance().isProgressing()) {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        // A screen registered with the tutorial in onResume is deregistered here before it closes.
        if (Tutorial.getInstance().isProgressing()) {
            Tutorial.getInstance().deactivateActivity(this);
        }

        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {

        if(mCancelable)
            super.onBackPressed();
        else if (Tutorial.getInstance().isProgressing()) {
            Tutorial.getInstance().onBackPressed(this);
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The shared focus flag is set before playBackgroundMusic, so that call sees whether a
        // game screen currently has focus.
        CCMediaService.sCCActivityHasFocus = hasFocus;
        CCMediaService.playBackgroundMusic();
    }

    public boolean isCancelable() {
        return mCancelable;
    }

    public void setCancelable(boolean pCancelable) {
        mCancelable = pCancelable;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FINISH) {
            // Example: the map starts A and A starts B, both with REQUEST_FINISH. When B returns
            // RESULT_FINISH, A sets the same result and finishes, and the map passes the data to
            // onNewIntent. Null data ends the chain at the map without that call.
            if (resultCode == CCActivity.RESULT_FINISH) {
                if (this instanceof MapViewActivity) {

                    if (data != null) {
                        this.onNewIntent(data);
                    }
                } else {
                    setResult(RESULT_FINISH, data);
                    finish();
                }
                return;
            } else if (resultCode == RESULT_FINISH_START_STORE_UNIT_BUILDING) {
                // The store screen is started with REQUEST_FINISH as well, so its own
                // RESULT_FINISH continues the chain through this activity.
                this.startActivityForResult(new Intent(this, StoreUnitBuildingsActivity.class), REQUEST_FINISH);
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * Extends the touch area of the button by 50dp on each side
     */
    public void useTouchDelegate(Button button, final View renderer) {
        // Must run after layout, since getHitRect reads the button's current bounds in its
        // parent's coordinates. Each compound assignment truncates the float dimension to int; for
        // example, 75.0 px applied to (100,200,180,240) gives (25,125,255,315).
        Rect hit = new Rect();
        button.getHitRect(hit);

        hit.right += getResources().getDimension(R.dimen.pixel_50dp);
        hit.left -= getResources().getDimension(R.dimen.pixel_50dp);
        hit.top -= getResources().getDimension(R.dimen.pixel_50dp);
        hit.bottom += getResources().getDimension(R.dimen.pixel_50dp);

        TouchDelegate touchDelegate = new TouchDelegate(hit, button);

        // A parent keeps only one TouchDelegate, so enlarging a second button in the same parent
        // replaces the first button's delegate; a parent that is not a View gets none.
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
