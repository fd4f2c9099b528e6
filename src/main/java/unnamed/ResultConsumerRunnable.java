package unnamed;

import com.microsoft.appcenter.utils.async.AppCenterConsumer;

/**
 * Runnable that accepts a result when run.
 */
public class ResultConsumerRunnable implements Runnable {

    /**
     * Future holding the result to accept.
     */
    public final AppCenterFutureImpl mResult;

    /**
     * Consumer that accepts given result.
     */
    public final AppCenterConsumer mConsumer;

    /**
     * Initializes a new instance.
     *
     * @param result   future holding the result to accept.
     * @param consumer consumer for result.
     */
    public ResultConsumerRunnable(AppCenterFutureImpl result, AppCenterConsumer consumer) {
        mResult = result;
        mConsumer = consumer;
    }

    /**
     * Accepts the result.
     */
    @Override
    public void run() {
        // mResult.result is read when run is called, not at construction, so the consumer gets the
        // value held at run time.
        mConsumer.accept(mResult.result);
    }
}
