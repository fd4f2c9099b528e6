package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.lorsarix.pure2D.lwf.LWFData;

import java.io.File;

import jp.talveren.assetloader.Parser;

/** An asset loader that uses custom parsers for bitmap drawables and LWF data. */
public class ResourceCacheLoader extends IndexedAssetLoader {
    public static final String TAG = "dx";

    public ResourceCacheLoader(Context context) {
        super(context);

        // Replace the default bitmap parsers with custom ones.
        parsers.remove(Bitmap.class);
        parsers.remove(BitmapDrawable.class);
        ResizingDrawableParser newBitmapDrawable = new ResizingDrawableParser(context.getResources(), getBitmapCache());
        parsers.put(BitmapDrawable.class, newBitmapDrawable);
        LWFDataParser newLWFParser = new LWFDataParser(getBitmapCache());
        parsers.put(LWFData.class, newLWFParser);

        // A small file cache is handed to a background job and no longer used directly.
        long cacheSize = parsers.get(File.class).cache.getSize();
        // Only sizes from 0 to 128 take this branch. A size of -1, or anything above 128, keeps
        // the file cache enabled.
        if (cacheSize > -1L && cacheSize <= 128L) {
            String tag = TAG;
            Parser fileParser = parsers.get(File.class);
            if (fileParser != null) {
                new Thread(new FileParserJob(this, fileParser)).start();
            }
            fileCacheEnabled = false;
        }
    }
}
