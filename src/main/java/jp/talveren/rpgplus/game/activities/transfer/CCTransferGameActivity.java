package jp.talveren.rpgplus.game.activities.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.activities.CCActivity;

/*
 * Lets the user choose between transferring from the old device or to the new device.
 */

public class CCTransferGameActivity extends CCActivity {

	/**
	 * These values are sent as INTENT_EXTRA_DEVICE. They must equal OLD_DEVICE and NEW_DEVICE in
	 * CCTransferGameSubmitActivity, which compares against its own copies.
	 */
	public static int OLD_DEVICE = 0;
	public static int NEW_DEVICE = 1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_game);
        final View contentView = findViewById(R.id.scroll_view);
        // Posted so the touch delegate is set up after layout, once the exit button has its real
        // bounds.
        contentView.post(new Runnable() {
            public void run() {
                useTouchDelegate(findViewById(R.id.exit_area_button), contentView);
            }
        });
    }
    
    public void closeButtonOnClick(View v) {
    	finish();
    }
    
    /*
     * Clicked Old Phone: opens the submit screen in old device mode.
     */
    
    public void transferOldDeviceOnClick(View v) {
    	Intent intent = new Intent();
    	intent.putExtra(CCTransferGameSubmitActivity.INTENT_EXTRA_DEVICE, OLD_DEVICE);
        intent.setClass(this, CCTransferGameSubmitActivity.class);
        startActivityForResult(intent, 1337);
    }
    
    /*
     * Clicked New Phone: opens the submit screen in new device mode.
     */
    
    public void transferNewDeviceOnClick(View v) {
    	Intent intent = new Intent();
    	intent.putExtra(CCTransferGameSubmitActivity.INTENT_EXTRA_DEVICE, NEW_DEVICE);
        intent.setClass(this, CCTransferGameSubmitActivity.class);
        startActivityForResult(intent, 1337);
    }
}
