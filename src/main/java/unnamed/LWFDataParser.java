/*
 * Asset loader parser that turns an input stream into LWFData. Disk caching follows whether the
 * disk cache is writable, and neither cache is ever skipped.
 */
package unnamed;

import com.lorsarix.pure2D.lwf.LWF;
import com.lorsarix.pure2D.lwf.LWFData;

import java.io.InputStream;

import jp.talveren.assetloader.Parser;

public class LWFDataParser extends Parser<LWFData> {

    public LWFDataParser(String str) {
        super(str);
    }

    @Override
    public <CallbackParams> boolean isDiskCacheEnabled(CallbackParams callbackparams)
    {
        // Writability is checked on each call, so caching can change as the disk cache state
        // changes.
        return diskCache.isWritable();
    }

    @Override
    public <CallbackParams> LWFData read(int id, String url, CallbackParams callbackParams, InputStream inputStream)
    {
        try {
            this.getClass().getSimpleName();
            // Data is only parsed when LWF.isAvailable() returns true; otherwise null is returned.
            if (LWF.isAvailable()) {
                LWFData data = new LWFData(inputStream);
                // Data whose dataId field is -1 is treated as a failed load and returned as null.
                if (data.dataId == -1) {
                    return null;
                }

                return data;
            }
        }
        catch(Exception e) {
            // Any parse exception is printed and swallowed, so callers receive the same null as
            // for a failed load.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getSizeOf(LWFData data)
    {
        // Reports 0 for every item, whatever the data holds.
        return 0;
    }

    @Override
    public <CallbackParams> boolean shouldSkipDiskCache(CallbackParams callbackParams)
    {
        return false;
    }

    @Override
    public <CallbackParams> boolean shouldSkipMemoryCache(CallbackParams callbackParams)
    {
        return false;
    }
}
