package unnamed;

/**
 * Runnable that handles passing off notification to the callback if the area load task was not able to complete.
 */
public class AreaLoadFailureTask implements Runnable{

	public final AreaLoader2 owner;
	public final int areaId;
	
	public AreaLoadFailureTask(AreaLoader2 owner, int id){
		this.owner = owner;
		areaId = id;
	}
	
	/**
	 * Reports the area id to the owner's load listener, which is looked up when this runs.
	 */
	@Override
	public void run() {
		owner.loadListener.onAreaLoadFailure(areaId);
	}
}
