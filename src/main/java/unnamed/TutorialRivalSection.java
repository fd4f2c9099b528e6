/*
 * Tutorial step bound to PVPActivity that does not block. On activation it shows a popup, disables
 * back, and replaces the rival list with five items; the first keeps its default name and the rest
 * get random names. It also anchors an arrow tooltip to the activity's anchor button. A weak
 * reference to the activity lets completion finish it.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.rivals.PVPActivity;

/**
 * Tutorial step that fills the rival list with fake rivals and points at one to attack.
 */
public class TutorialRivalSection extends PopupHelper{
	/**
	 * A weak reference, so this step does not keep the activity alive; it stays null until
	 * onActivate runs.
	 */
	public WeakReference<PVPActivity> rivalActivity;
	/**
	 * Resolved once, when the class is initialized, through the application context, which must
	 * already be set by then.
	 */
	public static final String[] fakeRivalNames = {
		RPGPlusApplication.appContext.getResources().getString(R.string.tutorial_fake_rival_matt),
		RPGPlusApplication.appContext.getResources().getString(R.string.tutorial_fake_rival_aj),
		RPGPlusApplication.appContext.getResources().getString(R.string.tutorial_fake_rival_monica),
		RPGPlusApplication.appContext.getResources().getString(R.string.tutorial_fake_rival_adriana),
		RPGPlusApplication.appContext.getResources().getString(R.string.tutorial_fake_rival_andy),
		RPGPlusApplication.appContext.getResources().getString(R.string.tutorial_fake_rival_tony),
		RPGPlusApplication.appContext.getResources().getString(R.string.tutorial_fake_rival_vito),
		RPGPlusApplication.appContext.getResources().getString(R.string.tutorial_fake_rival_shawn),
		RPGPlusApplication.appContext.getResources().getString(R.string.tutorial_fake_rival_louie),
		RPGPlusApplication.appContext.getResources().getString(R.string.tutorial_fake_rival_deanna),
		RPGPlusApplication.appContext.getResources().getString(R.string.tutorial_fake_rival_james),
		RPGPlusApplication.appContext.getResources().getString(R.string.tutorial_fake_rival_jessi)
	};
	
	public TutorialRivalSection(int stepId) {
		super(stepId);
		activityClass = PVPActivity.class;
		blocking = false;
	}
	
	@Override
    public void onActivate(Activity activity) {
	    super.onActivate(activity);
	    showPopup(activity, R.string.tutorial_tap_to_attack_a_rival, 4);
	    // Assumes the activity matches activityClass; any other type throws ClassCastException.
	    PVPActivity pvpActivity = (PVPActivity) activity;
	    pvpActivity.setBackEnabled(false);
	    ArrayList<RivalListItem> fakeRivals = new ArrayList<RivalListItem>();
		int maxNameInd = fakeRivalNames.length;
		Random rand = new Random();
	    for (int i=0;i<5;i++) {
	    	RivalListItem rivalItem = RivalListItem.newInstance();
	    	// Index 0 keeps the default name from newInstance; names are drawn with replacement,
	    	// so they can repeat.
	    	if(i>0)
	    		rivalItem.name = fakeRivalNames[rand.nextInt(maxNameInd)];
	    	fakeRivals.add(rivalItem);
	    }
	    pvpActivity.setItems(fakeRivals);
	    rivalActivity = new WeakReference<PVPActivity>(pvpActivity);
        ArrowTooltipPopup rivalTooltip = new ArrowTooltipPopup(pvpActivity);
        // Offsets of -15 and 0 shift the tooltip relative to the anchor button.
        positionPopup(rivalTooltip, pvpActivity.getArrowAnchorButton(), -15, 0);
    }

	@Override
	public void onComplete2() {
	    super.onComplete2();
		// Both checks are needed: the reference is null before activation, and its target can be
		// cleared once the activity is collected.
		if(rivalActivity != null && rivalActivity.get() != null)
			rivalActivity.get().finish();
	}
	
	@Override
	public String getStepName() {
		return "TutorialSectionSelectRival";
	}
}
