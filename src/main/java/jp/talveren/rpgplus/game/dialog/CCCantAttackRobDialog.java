/*
 * Tells the player that a map target cannot be attacked or robbed right now; type 1 replaces the
 * title and message with cooldown texts. The close button and the back key both go through
 * dismiss. dismiss unselects the target and, when the dialog is shown over
 * AttackAnimationActivity, also finishes that activity. After layout, the close button's touch
 * area is widened with a TouchDelegate.
 */
package jp.talveren.rpgplus.game.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.game.activities.rivals.AttackAnimationActivity;
import jp.talveren.rpgplus.game.datamodel.CCMapObject;
import jp.talveren.rpgplus.game.font.FontManager;

public class CCCantAttackRobDialog extends Dialog implements View.OnClickListener {
	
	/**
	 * May be null; it is only unselected when present.
	 */
	private final CCMapObject target;
	private final Activity activity;
	private final int dialogType = 1;
	
	public CCCantAttackRobDialog(final Activity activity, CCMapObject target, int dialogType) {
		super(activity, R.style.Blur_No_Dim);
		this.activity = activity;
		this.target = target;
		
		this.setContentView(R.layout.dialog_cant_attack_rob);
		findViewById(R.id.button).setOnClickListener(this);
		
		// Type 1 shows the cooldown texts.
		if (dialogType == 1) {
			((TextView) findViewById(R.id.title_text)).setText(R.string.cant_attack_rob_cooldown);
			((TextView) findViewById(R.id.cc_cant_attack_rob_dialog_id_0699)).setText(R.string.cant_attack_rob_cooldown_msg);
		}
		((TextView) findViewById(R.id.title_text)).setTypeface(FontManager.getRubberFont());
		((TextView) findViewById(R.id.cc_cant_attack_rob_dialog_id_0699)).setTypeface(FontManager.getVonnesFont());
		
		// Posted so it runs after layout, when getHitRect returns the button's real bounds rather
		// than an empty rectangle.
		findViewById(R.id.outer_layout).post(new Runnable() {
	        @Override
	        public void run() {
	            Rect delegateArea = new Rect();
	            Button delegate = (Button) findViewById(R.id.button);

	            delegate.getHitRect(delegateArea);

	            // Each edge grows by the same dimension, truncated onto the int fields; a
	            // horizontal span of 100..200 with 10 px becomes 90..210.
	            delegateArea.right += activity.getResources().getDimension(R.dimen.button_padding_incress);
	            delegateArea.left -= activity.getResources().getDimension(R.dimen.button_padding_incress);
	            delegateArea.top -= activity.getResources().getDimension(R.dimen.button_padding_incress);
	            delegateArea.bottom += activity.getResources().getDimension(R.dimen.button_padding_incress);

	            TouchDelegate touchDelegate = new TouchDelegate(delegateArea, delegate);

	            // The delegate is installed on the parent, because a TouchDelegate handles touches
	            // that its own view receives.
	            if (View.class.isInstance(delegate.getParent())) {
	                ((View) delegate.getParent()).setTouchDelegate(touchDelegate);
	            }
	            
	        }
	    });
	}


	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		dismiss();
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		dismiss();
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#dismiss()
	 */
	@Override
	public void dismiss() {
		if (target != null) {
			target.unselect();
		}
		// The target is unselected before the dialog closes, and the animation activity is
		// finished only after the dialog itself is dismissed.
		super.dismiss();
		if(activity instanceof AttackAnimationActivity) {
			activity.finish();
		}
	}
}
