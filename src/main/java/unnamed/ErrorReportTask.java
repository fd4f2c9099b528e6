/*
 * Runnable that passes the stored exception, together with the callback's listener and token, to
 * handleError on the callback's owner.
 */
package unnamed;

public class ErrorReportTask implements Runnable {
	public final IngestionCallback owner;
	public final Exception error;
	
	public ErrorReportTask(IngestionCallback owner, Exception error) {
		this.owner = owner;
		this.error = error;
	}
	
	public void run() {
		IngestionCallback callback = owner;
		callback.owner.handleError(callback.listener, callback.token, error);
	}
	
}
