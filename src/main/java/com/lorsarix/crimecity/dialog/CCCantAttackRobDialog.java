/*
 * Shows a popup telling the player a rival target cannot be attacked, or cannot be robbed when
 * type equals CANT_ROB. The close button and the back key both go through dismiss, which unselects
 * the target and, when the host is AttackAnimationActivity, finishes that activity as well.
 */
package com.lorsarix.crimecity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.rivals.AttackAnimationActivity;
import com.lorsarix.crimecity.datamodel.CCMapObject;
import com.lorsarix.crimecity.font.FontManager;

import jp.talveren.modernwar.R;

public class CCCantAttackRobDialog extends Dialog implements View.OnClickListener {

    /**
     * Only type 1 switches to the rob title, message and image; any other value keeps the layout's
     * attack content.
     */
    private int CANT_ROB = 1;
    private Activity mActivity;
    /**
     * May be null; dismiss checks for that before unselecting.
     */
    private final CCMapObject mTarget;

    public CCCantAttackRobDialog(Activity activity, CCMapObject target, int type) {
        super(activity, R.style.Theme_Translucent_Dim);
        mActivity = activity;
        mTarget = target;
        this.setContentView(R.layout.rival_cant_attack_pvp_popup);
        findViewById(R.id.close_button).setOnClickListener(this);

        if (type == CANT_ROB) {
            ((TextView) findViewById(R.id.rival_cant_attack_popup_title_textview)).setText(R.string.rivals_cant_rob_title);
            ((TextView) findViewById(R.id.rival_cant_attack_popup_message_textview)).setText(R.string.rivals_cant_rob_message);
            ((ImageView) findViewById(R.id.rival_cant_rob_image)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.rival_cant_attack_image)).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.rival_cant_attack_popup_title_textview)).setTypeface(FontManager.getRubberFont());
        ((TextView) findViewById(R.id.rival_cant_attack_popup_message_textview)).setTypeface(FontManager.getVonnesFont());

        // extend close button hit area
        final View parent = findViewById(R.id.parent_layout);
        // Runs after layout so the hit rect is real, then widens the close button's touch area by
        // pixel_50dp on every side through its parent.
        parent.post(new Runnable() {
            public void run() {
                final Rect delegateArea = new Rect();
                final Button delegateButton = (Button) findViewById(R.id.close_button);
                delegateButton.getHitRect(delegateArea);
                delegateArea.right += activity.getResources().getDimension(R.dimen.pixel_50dp);
                delegateArea.left -= activity.getResources().getDimension(R.dimen.pixel_50dp);
                delegateArea.top -= activity.getResources().getDimension(R.dimen.pixel_50dp);
                delegateArea.bottom += activity.getResources().getDimension(R.dimen.pixel_50dp);
                TouchDelegate expandedArea = new TouchDelegate(delegateArea, delegateButton);
                if (View.class.isInstance(delegateButton.getParent())) {
                    ((View) delegateButton.getParent()).setTouchDelegate(expandedArea);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Clears the target's selection so it is not left highlighted once the popup is gone.
        if (mTarget != null)
            mTarget.unselect();
        super.dismiss();
        // Over the attack animation screen, closing the popup closes that screen too.
        if (mActivity instanceof AttackAnimationActivity) {
            mActivity.finish();
        }
    }

}
