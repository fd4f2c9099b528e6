/*
 * Turns an asset name into a File: mode 2 puts the configured base path before the asset's cache
 * key, and mode 1 puts the Android asset URI prefix before it. Any other mode gives null, and the
 * input stream is never read.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;

import jp.talveren.assetloader.Parser;

public class AssetFileParser extends Parser<File> {
    public final String basePath;

    public AssetFileParser(String basePath) {
        super(basePath);
        this.basePath = basePath;
    }

    @Override
    public <CallbackParams> File read(int mode, String asset, CallbackParams callbackParams, InputStream stream) {
        if (mode == 2) {
            return new File(this.basePath + getCacheKey(asset, callbackParams));
        } else if (mode == 1) {
            return new File("file:///android_asset/" + getCacheKey(asset, callbackParams));
        } else {
            return null;
        }
    }

    @Override
    public int getSizeOf(File asset) {
        // Every file reports size 0, whatever its contents.
        return 0;
    }
}
