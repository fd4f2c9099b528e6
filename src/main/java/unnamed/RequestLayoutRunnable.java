/*
 * Runnable that calls requestLayout on the held HorizontalListView, so a layout pass can be handed
 * off as a task and run later.
 */
package unnamed;

import jp.talveren.uilib.common.HorizontalListView;

public class RequestLayoutRunnable implements Runnable {
	
	public final HorizontalListView listView;
	
    public RequestLayoutRunnable(HorizontalListView horizontalListView) {
		this.listView = horizontalListView;
	}

	@Override
    public void run() {
        listView.requestLayout();
    }
}
