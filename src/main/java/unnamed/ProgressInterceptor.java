/*
 * OkHttp interceptor that lets the request pass through unchanged, then replaces the response body
 * with a ProgressResponseBody that wraps the original body and the listener.
 */
package unnamed;

import java.io.IOException;

import jp.talveren.rpgplus.services.assets.impl.RequestWrapper;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ProgressInterceptor implements Interceptor {

	public ProgressInterceptor(RequestWrapper.ProgressListener listener) {
		this.listener = listener;
	}

	public final RequestWrapper.ProgressListener listener;

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		Response originalResponse = chain.proceed(chain.request());
		ResponseBody body = new RequestWrapper.ProgressResponseBody(originalResponse.body(), listener);
		// newBuilder keeps the status and headers of the original response; only the body is
		// swapped.
		return originalResponse.newBuilder().body(body).build();
	}
}
