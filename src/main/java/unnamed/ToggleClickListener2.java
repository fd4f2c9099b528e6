/*
 * Click listener tied to one HateAndRevengeFragment2; it reads the fragment's currentTab at click
 * time instead of storing a tab itself.
 */
package unnamed;

import android.view.View;

public class ToggleClickListener2 implements View.OnClickListener {
	public final HateAndRevengeFragment2 owner;

	public ToggleClickListener2(HateAndRevengeFragment2 activity) {
		owner = activity;
	}

	@Override
	public void onClick(View v) {
		// Fetches the current tab's targets again.
		owner.fetchTargets(owner.currentTab);
	}

}
