/*
 * Picasso request handler for file: URIs. It opens the image stream through the content-URI
 * superclass and reads the file's EXIF orientation. The orientation is returned as a rotation in
 * degrees together with the stream, marked as loaded from disk.
 */
package unnamed;

import android.content.Context;
import android.media.ExifInterface;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;
import java.io.InputStream;

public class LocalFileRequestHandler extends ContentUriRequestHandler {
    public LocalFileRequestHandler(Context context) {
        super(context);
    }

    @Override
    public boolean canHandleRequest(PicassoRequest picassoRequest) {
        return "file".equals(picassoRequest.uri.getScheme());
    }

    @Override
    public RequestHandler.Result load(PicassoRequest picassoRequest, int i) throws IOException {
        // The stream is opened before the EXIF read, so a failure in that read has to close it.
        InputStream openStream = openStream(picassoRequest);
        Picasso.LoadedFrom loadedFrom = Picasso.LoadedFrom.DISK;
        String path = picassoRequest.uri.getPath();
        // A missing Orientation tag reads as ORIENTATION_NORMAL. Only the three rotations turn the
        // image; every other value gives 0.
        int attributeInt;
        try {
            attributeInt = new ExifInterface(path).getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            // The stream is closed before the IOException is rethrown, so a failed EXIF read
            // leaves no open stream.
            openStream.close();
            throw e;
        }
        // EXIF orientation mapped to a rotation in degrees
        return new RequestHandler.Result(null, openStream, loadedFrom, attributeInt != ExifInterface.ORIENTATION_ROTATE_180 ? attributeInt != ExifInterface.ORIENTATION_ROTATE_90 ? attributeInt != ExifInterface.ORIENTATION_ROTATE_270 ? 0 : 270 : 90 : 180);
    }
}
