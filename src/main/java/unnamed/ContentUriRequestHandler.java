/*
 * Lets Picasso load images from content URIs by opening them through the Android ContentResolver.
 * Picasso asks canHandleRequest first, and only content-scheme URIs pass. load then opens the
 * stream and labels the result as loaded from disk.
 */
package unnamed;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ContentUriRequestHandler extends RequestHandler {
    public final Context context;

    public ContentUriRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandleRequest(RequestData data) {
        return "content".equals(data.uri.getScheme());
    }

    @Override
    public RequestHandler.Result load(RequestData request, int networkPolicy) throws IOException {
        InputStream is = openStream(request);
        return new RequestHandler.Result(is, Picasso.LoadedFrom.DISK);
    }

    public InputStream openStream(RequestData data) throws FileNotFoundException {
        return context.getContentResolver().openInputStream(data.uri);
    }
}
