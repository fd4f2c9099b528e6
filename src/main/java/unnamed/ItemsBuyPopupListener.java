/*
 * Reacts when the buy-items popup of a PVE job closes. After a purchase it prepares the job again
 * with the items still missing. Otherwise it deselects the job's area if it is still held and
 * notifies the job logic's listener.
 */
package unnamed;

import jp.talveren.rpgplus.game.dialog.CCBuyItemPerformJobDialog;
import jp.talveren.rpgplus.game.job.PVEJobLogic;

public class ItemsBuyPopupListener implements CCBuyItemPerformJobDialog.OnItemsBuyPopupListener {

	public final PVEJobLogic jobLogic;

	public ItemsBuyPopupListener(PVEJobLogic jobLogic) {
		this.jobLogic = jobLogic;
	}

	@Override
	public void onItemsBuyPopupClosed(boolean purchaseMade) {
		if (purchaseMade) {
			// Try to find missing items
			jobLogic.prepareJob(jobLogic.job,
					jobLogic.getMissingItems(jobLogic.job));
		} else {
			// If an area is selected, deselect it.
			MapObject activeArea = jobLogic.job.areaRef.get();
			// areaRef can return null, so deselection is skipped when the area is gone.
			if (activeArea != null) {
				activeArea.setSelected(false);
			}
			jobLogic.notifyListener();
		}
			
		
	}

}
