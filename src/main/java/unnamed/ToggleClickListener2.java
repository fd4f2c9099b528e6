package unnamed;

import android.view.View;

public class ToggleClickListener2 implements View.OnClickListener {
	public final HateAndRevengeFragment2 owner;

	public ToggleClickListener2(HateAndRevengeFragment2 activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		// Selects the tab that is already current again, which reapplies that tab.
		HateAndRevengeFragment2.selectTab(owner, HateAndRevengeFragment2.getCurrentTab(owner));
	}

}
