/*
 * Opens a new stream from the chain's stream allocation and proceeds with the request, the
 * allocation, the stream and the connection.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;

public final class RequestInterceptor implements Interceptor {

   public final NetworkClient client;


   public RequestInterceptor(NetworkClient client) {
      this.client = client;
   }

   @Override
   public HttpResponse intercept(Interceptor.Chain chain) throws IOException {
      InterceptorChain realChain = (InterceptorChain)chain;
      HttpRequest request = realChain.request;
      Reference2 streamAllocation = realChain.streamAllocation;
      // Every method except GET, such as POST, asks for extensive health checks.
      boolean doExtensiveHealthChecks = !request.method.equals("GET");
      // Java evaluates arguments left to right, so connection() is read after newStream has run.
      return realChain.proceed(request, streamAllocation, streamAllocation.newStream(this.client, doExtensiveHealthChecks), streamAllocation.connection());
   }
}
