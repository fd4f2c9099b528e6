/*
 * An ImageView that shows a bitmap decoded from the app's assets, chosen by an asset path given in
 * code or by the first attribute of the UrlImageView styleable in XML. All three constructors lead
 * to the last one, which reads that attribute and hands it to setUrl. setUrl opens and decodes the
 * asset on the calling thread, then displays it. The path and the decoded bitmap are kept so that
 * asking again for a path already shown does not decode it again.
 */
package com.lorsarix.crimecity.ui.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorsarix.crimecity.game.Game;

import java.io.IOException;
import java.io.InputStream;

import jp.talveren.modernwar.R;

public class SyncImageView extends ImageView {

    private static final String LOG_TAG = SyncImageView.class.getSimpleName();

    /**
     * Asset path from the last setUrl call that went past the reload check; compared there to skip
     * repeat loads.
     */
    private String              mUrl;
    /**
     * Bitmap decoded for mUrl, or null after a failed or cleared load; a null value makes the next
     * setUrl reload even for the same path.
     */
    private Bitmap              mBitmap;

    /**
     * Only set outside edit mode.
     */
    private AssetManager        mAssetManager;

    public SyncImageView(Context context) {
        this(context, null);
    }

    public SyncImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // skip asset loading in the layout editor
        if (!isInEditMode()) {
            mAssetManager = context.getAssets();

            // handle custom attributes
            final TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                    R.styleable.UrlImageView, defStyle, 0);
            // Index 0 is the first attribute of the styleable; an absent attribute gives null,
            // which clears the image.
            final String url = styledAttributes.getString(0);
            setUrl(url);
            // The TypedArray must not be read after recycle, so the URL is taken out first.
            styledAttributes.recycle();
        }
    }

    public void setUrl(String url) {
        // Reloads when nothing is shown, when the path is null, or when it differs. Example: two
        // calls with "a.png" decode once if the first decode succeeded; if it produced null, the
        // second call tries again.
        if (mBitmap == null || url == null || !url.equals(mUrl)) { // need to load
            // change url
            mUrl = url;
            if (mUrl != null) {

                InputStream inputStream = null;
                try {
                    inputStream = mAssetManager.open(mUrl);
                    BitmapFactory.Options opts = Game.sUiDefaultOptions;

                    // decodeStream can return null for undecodable data, so mBitmap may be null
                    // without any exception.
                    mBitmap = BitmapFactory.decodeStream(inputStream, null, opts);

                } catch (IOException e) {
                    // A missing or unreadable asset leaves the view empty instead of throwing.
                    mBitmap = null;
                } finally {
                    // Closing in finally releases the stream whether decoding succeeded or threw;
                    // a failed close is ignored because the bitmap is already set.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                            // nothing to do
                        }
                    }
                }

            } else {
                mBitmap = null; // reset as well
            }

            // A null bitmap clears the shown image.
            setImageBitmap(mBitmap); // update
        }
    }

}
