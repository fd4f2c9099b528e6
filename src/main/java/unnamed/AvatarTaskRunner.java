/*
 * Runnable that hands the AvatarRenderer it was built with to AvatarRenderer.triggerRefresh each
 * time it runs.
 */
package unnamed;

public class AvatarTaskRunner implements Runnable {
	public final AvatarRenderer owner;
	public AvatarTaskRunner(AvatarRenderer owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		AvatarRenderer.triggerRefresh(owner);		
	}
}
