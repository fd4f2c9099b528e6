/*
 * Asset-loader listener that feeds a ScratchableImageView. When loading finishes, the loaded
 * drawable's bitmap becomes the scratch overlay. When loading fails, the overlay is reset through
 * ScratchableImageView.resetOverlay. Start and progress events are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import jp.talveren.assetloader.LoaderListener;
import jp.talveren.rpgplus.common.ui.ScratchableImageView;

public class ScratchImageLoaderListener implements LoaderListener
{
    public final ScratchableImageView scratchImage;

    public ScratchImageLoaderListener( ScratchableImageView scratchImage )
    {
         this.scratchImage = scratchImage;
    }

    @Override
    public void onFailure( String url, Object arg, int status )
    {
        ScratchableImageView.resetOverlay( scratchImage );
    }

    @Override
    public void onFinishLoading( String arg0, Object arg1, Object arg2 )
    {
        // The loaded object must be a BitmapDrawable; any other type throws ClassCastException
        // here.
        BitmapDrawable drawable = (BitmapDrawable) arg2;
        Bitmap bitmap = drawable.getBitmap( );

        scratchImage.applyOverlay( bitmap );
    }

    @Override
    public void onProgress( String arg0, Object arg1, Integer arg2 )
    {
    }

    @Override
    public void onStartLoading( String arg0, Object arg1 )
    {
    }

}
