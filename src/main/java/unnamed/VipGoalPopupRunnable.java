/*
 * Shows a completed VIP goal's payouts as green floating texts rising from the centre of the
 * activity's floating text view. For each payout in the MultipleJobResult that is above zero, it
 * formats the matching string resource with the amount. Messages and colours are kept in parallel
 * lists of equal length. The order of the checks sets the order of the texts. The measured size it
 * reads is zero before the view has been measured.
 */
package unnamed;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import jp.talveren.rpgplus.common.jobs.VipGoalCompletePopupActivity;
import jp.talveren.rpgplus.common.model.MultipleJobResult;
import jp.talveren.uilib.text.FloatingTextsView;

public class VipGoalPopupRunnable implements Runnable {
    public final VipGoalCompletePopupActivity activity;
	public final MultipleJobResult result;
	
	public VipGoalPopupRunnable(VipGoalCompletePopupActivity activity, MultipleJobResult result) {
 		this.activity = activity;
		this.result = result;
    }

	@Override
	public void run() {
		List<String> springFlowerMessages = new ArrayList<String>();
		List<Integer> springFlowerColors = new ArrayList<Integer>();
        int green = Color.GREEN;
		
		// A zero or negative payout adds nothing. If every payout is zero, addTexts receives two
		// empty lists.
		if (this.result.expPayout > 0) {
			springFlowerMessages.add(this.activity.resources.getString(ResourceIds.getString("goal_vip_exp_format"), this.result.expPayout));
			springFlowerColors.add(green);
		}
		if (this.result.moneyPayout > 0) {
			springFlowerMessages.add(this.activity.resources.getString(ResourceIds.getString("goal_vip_money_format"), this.result.moneyPayout));
			springFlowerColors.add(green);
		}
		if (this.result.steelPayout > 0) {
			// Steel uses the generic format string, not a steel-specific one.
			springFlowerMessages.add(this.activity.resources.getString(ResourceIds.getString("goal_vip_generic_format"), this.result.steelPayout));
			springFlowerColors.add(green);
		}
		if (this.result.respectPayout > 0) {
			springFlowerMessages.add(this.activity.resources.getString(ResourceIds.getString("goal_vip_respect_format"), this.result.respectPayout));
			springFlowerColors.add(green);
		}
		if (this.result.mafiaPayout > 0) {
			springFlowerMessages.add(this.activity.resources.getString(ResourceIds.getString("goal_vip_mafia_format"), this.result.mafiaPayout));
			springFlowerColors.add(green);
		}
		if(this.result.energyPayout > 0) {
			springFlowerMessages.add(this.activity.resources.getString(ResourceIds.getString("goal_vip_energy_format"), this.result.energyPayout));
            springFlowerColors.add(green);
        }
		if(this.result.xpPayout > 0) {
			springFlowerMessages.add(this.activity.resources.getString(ResourceIds.getString("goal_vip_xp_format"), this.result.xpPayout));
            springFlowerColors.add(green);
        }
		
		FloatingTextsView containerView = this.activity.floatingTexts;
		// Starting point is the view centre through integer division; for example, a 401 by 300
		// view gives x 200 and y 150.
		containerView.addTexts(springFlowerMessages, springFlowerColors,
				containerView.getMeasuredWidth() / 2, containerView.getMeasuredHeight() / 2, FloatingTextsView.AnimationType.GOING_UP);
	}

}
