package unnamed;

import com.microsoft.appcenter.http.ServiceCallback;

import java.util.Map;

public class IngestionCallback implements ServiceCallback {

    public final ServiceCaller owner;

    /**
     * Listener.
     */
    public final ServiceCaller.Listener listener;

    /**
     * Token given for this call.
     */
    public final String token;

    /**
     * Initializes a new instance.
     *
     * @param o        owner.
     * @param listener listener.
     * @param token    token.
     */
    public IngestionCallback(ServiceCaller o, ServiceCaller.Listener listener, String token) {
      this.owner = o;
      this.listener = listener;
      this.token = token;
    }

    @Override
    public void onCallSucceeded(String payload, Map<String, String> headers) {
      // Both outcomes are posted to owner.handler, so the follow-up work runs on that handler's
      // thread, not the thread that completed the call.
      owner.handler.post(new PendingRunnable(this));
    }


    @Override
    public void onCallFailed(Exception e) {
      // The failure's exception travels with the posted task.
      owner.handler.post(new ErrorReportTask(this, e));
    }
}
