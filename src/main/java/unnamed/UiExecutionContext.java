/*
 * Execution context in UI mode that hands each runnable to the network manager's runOnUiThread,
 * but only while isActive is true. Otherwise the runnable is dropped without running.
 */
package unnamed;

import jp.talveren.rpgplus.common.ExecutionCtxt;

public class UiExecutionContext extends ExecutionCtxt {

	public UiExecutionContext() {
		super(ExecutionCtxt.ExecutionMode.UI);
	}
	
	@Override
	public void runWithin(Runnable r) {
	    if (isActive()) {
	        GameServices.getNetworkManager().runOnUiThread(r);
        }
	}
}
