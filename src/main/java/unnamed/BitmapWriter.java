package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

import jp.talveren.rpgplus.common.communication.asset.Writeable;

/**
 * Writes the contents of a bitmap to a stream as PNG.
 */
public class BitmapWriter implements Writeable {
    public final Bitmap bitmap;

    public BitmapWriter(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void write(OutputStream stream) throws IOException {
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.flush();
        // Closes the caller's stream; nothing more can be written to it afterwards.
        stream.close();
    }
}
