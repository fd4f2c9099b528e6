package unnamed;

import android.os.AsyncTask;

import jp.talveren.networksdk.messageexecutor.request.Request;
import jp.talveren.networksdk.utils.GenericListener;

/**
 * {@link AsyncTask} implementation that runs a request and delivers its response of a given type.
 *
 * @param <ResponseType>
 *         The response type that will be returned from {@link Request#getResponse()}.
 */
public class RequestAsyncTask<ResponseType> extends AsyncTask<Void, Void, ResponseType> {
    public final Request<?, ResponseType> mRequest;
    public final GenericListener<ResponseType> mListener;

    /**
     * Create a new async task for the specified request with the optional response listener.
     *
     * @param request
     *         The request to run.
     * @param listener
     *         The optional listener to call with the response.
     */
    public RequestAsyncTask(Request<?, ResponseType> request, GenericListener<ResponseType> listener) {
        mRequest = request;
        mListener = listener;
    }

    @Override
    public ResponseType doInBackground(Void... params) {
        // Both calls run on the background thread. The response is whatever the request holds
        // after run returns.
        mRequest.run();
        return mRequest.getResponse();
    }

    @Override
    public void onPostExecute(ResponseType result) {
        // The listener is optional, and without one the response is dropped. Only onSuccess is
        // ever called, even with a null response.
        if (mListener != null) {
            mListener.onSuccess(result);
        }
    }
}
