/*
 * Builds a square portrait from a body bitmap and an optional hair bitmap fetched from the asset
 * store. startLoading (directly or through load, loadPortrait or loadPortraitFromOutfit) sets the
 * handler and outfit data, then hands each path to its own BitmapLoader. Each loader, whether its
 * asset loaded or not, marks itself done and calls tryCompose. Once the body is done and the hair
 * is done or missing, composePortrait draws a gradient, the body and the hair into a reused
 * bitmap. The result goes to imageView through the handler and/or directly to callback.
 */
package jp.talveren.rpgplus.game.datamodel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.os.Handler;

import java.util.Arrays;
import java.util.List;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.callbacks.AssetConsumer;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.data.PlayerOutfit;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;

import unnamed.GameServices;
import unnamed.PortraitBitmapRunnable;

/**
 * Composes a portrait from a body and a hair bitmap that are loaded asynchronously.
 */
public class CCPortraitImage implements AssetConsumer {
    public static final String TAG = CCPortraitImage.class.getSimpleName();

    public Bitmap portrait;
    public LinearGradient gradient;
    public Canvas canvas;
    public Paint paint;

    public BitmapLoader bodyLoader;
    public BitmapLoader hairLoader;

    public Callback callback;

    public String hairName;
    public String bodyName;

    public static final String DEFAULT_BODY = "Brown";
    public static final String DEFAULT_HAIR = "ArmoredGreenCamo";

    public Handler handler;
    public OutfitOption bodyOutfit;
    public OutfitOption hairOutfit;

    public RPGPlusAsyncImageView imageView;

    public static String getTag() {
        return TAG;
    }

    public static RPGPlusAsyncImageView getImageView(CCPortraitImage image) {
        return image.imageView;
    }

    /**
     * Whether the asset name denotes an asset that does not exist.
     */
    public final boolean isMissing(String assetName) {
        return (assetName == null || assetName.equals("") || assetName.equalsIgnoreCase("null") || assetName.equals("(null)") || assetName.equalsIgnoreCase("female_null"));
    }

    /**
     * The handler and outfit fields are set before any request is made, so a loader that finishes
     * at once already sees them. A null outfit falls back to DEFAULT_BODY and DEFAULT_HAIR.
     */
    public final void startLoading(PlayerOutfit chosenPlayerOutfit, OutfitOption body, OutfitOption hair, String clanName, Handler handler) {
        this.handler = handler;
        this.bodyOutfit = body;
        this.hairOutfit = hair;

        if (chosenPlayerOutfit == null) {
            bodyName = DEFAULT_BODY;
            hairName = DEFAULT_HAIR;
        } else {
            bodyName = chosenPlayerOutfit.mBody;
            hairName = chosenPlayerOutfit.mHair;
        }

        // E.g. body "Brown" gives "images/portrait/Body_Brown/Head_SE.png".
        String bodyPath = String.format("images/portrait/Body_%1$s/Head_SE.png", bodyName);
        String hairPath = String.format("images/portrait/Hair_%1$s/Hair_SE.png", hairName);

        bodyLoader = new BitmapLoader();
        hairLoader = new BitmapLoader();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = true;
        options.inScaled = false;
        options.inPurgeable = true;
        // With equal source and target density, and inScaled off, bitmaps keep their pixel size,
        // which the offsets in composePortrait depend on.
        options.inDensity = RPGPlusApplication.sContext.getResources().getDisplayMetrics().densityDpi;
        options.inTargetDensity = RPGPlusApplication.sContext.getResources().getDisplayMetrics().densityDpi;

        // A missing name skips the asset store. Its loader counts as done without a bitmap: a
        // missing body therefore means no portrait, while a missing hair is allowed by tryCompose.
        if (!isMissing(bodyName)) {
            GameServices.getAssetStore().retrieveBitmap(bodyPath, bodyLoader, options);
        } else {
            bodyLoader.onAssetUnavailable(bodyPath);
        }
        if (!isMissing(hairName)) {
            GameServices.getAssetStore().retrieveBitmap(hairPath, hairLoader, options);
        } else {
            hairLoader.onAssetUnavailable(hairPath);
        }
    }

    @Override
    public void onAssetUnavailable(String path) {
        // do nothing.
    }

    /**
     * Load a portrait image.
     */
    public void load(String clanName, PlayerOutfit chosenPlayerOutfit, OutfitOption body, OutfitOption hair, String border,
                     RPGPlusAsyncImageView imageView) {
        this.imageView = imageView;
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; finished portraits are posted back to it.
        startLoading(chosenPlayerOutfit, body, hair, border, new Handler());
    }

    /**
     * Composes the portrait from the outfit's body and hair into imageHolder. Without an outfit
     * basecache key, the profile image named altImage is shown instead.
     */
    public void loadPortraitFromOutfit(String outfitBasecacheKey, PlayerOutfit outfit, OutfitOption body, OutfitOption hair,
                                       String altImage, final AsyncImageView imageHolder) {
        if (outfitBasecacheKey != null) {
            final Handler uiHandler = new Handler();
            // The callback may run on whatever thread composes, so it posts the bitmap to the
            // handler thread before touching the view.
            callback = new Callback() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageHolder.setImageBitmap(bitmap);
                        }
                    });
                }
            };
            startLoading(outfit, body, hair, null, uiHandler);
        } else {
            imageHolder.setUrl("images/profile/" + altImage + ".png");
        }
    }

    /**
     * Composes the portrait from the outfit's body and hair into imageView. Without an outfit
     * basecache key, the profile image named altImage is loaded instead.
     */
    public void loadPortrait(String outfitBasecacheKey, PlayerOutfit outfit, OutfitOption body, OutfitOption hair,
                             String altImage, RPGPlusAsyncImageView imageView) {
        if (outfitBasecacheKey != null) {
            load(null, outfit, body, hair, null, imageView);
        } else {
            imageView.loadImage("images/profile/" + altImage + ".png");
        }
    }

    /**
     * Sets the handler whose thread receives the finished portrait.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Posts the bitmap to the handler's thread.
     */
    public final void postToHandler(Bitmap portrait) {
        // Needs handler to be set first, by startLoading or setHandler.
        handler.post(new PortraitBitmapRunnable(this, portrait));
    }

    @Override
    public void onAssetLoaded(String path, Object data) {
        // A bitmap delivered here goes out through the same two routes as a composed portrait: to
        // imageView via the handler if one is set, and to callback directly.
        if ((Bitmap) data != null) {
            if (imageView != null) {
                postToHandler((Bitmap) data);
            }
            if (callback != null) {
                callback.onBitmapLoaded((Bitmap) data);
            }
        }
    }

    public static void composeIfReady(CCPortraitImage image) {
        image.tryCompose();
    }

    public final void tryCompose() {
        // Locking on this keeps loader callbacks from composing into the shared bitmap and canvas
        // at the same time. The body must be done; if it failed, its bitmap is null and
        // composePortrait draws nothing.
        synchronized (this) {
            if (bodyLoader.loaded && (hairLoader.loaded || isMissing(hairName))) {
                composePortrait();
            }
        }
    }

    /**
     * Draws the body and the hair bitmaps onto a gradient background.
     */
    @SuppressWarnings("deprecation")
    public final void composePortrait() {
        PointF bodyXY = new PointF(0, 0);
        PointF hairXY = new PointF(0, 0);
        if (bodyOutfit != null) {
            // mAssetData is read as a comma list in which the name token is followed by x and y;
            // e.g. "Head_SE,3,4" gives (3, 4). The size check makes sure both numbers exist, or
            // the offset stays (0, 0).
            String[] bodyXYStr = bodyOutfit.mAssetData.split(",");
            List<String> bodyXYList = Arrays.asList(bodyXYStr);
            int XOffsetIndex = bodyXYList.indexOf("Head_SE");
            if (XOffsetIndex >= 0 && bodyXYList.size() >= XOffsetIndex + 3) {
                bodyXY.set(Float.parseFloat(bodyXYList.get(XOffsetIndex + 1)), Float.parseFloat(bodyXYList.get(XOffsetIndex + 2)));
            }
        }
        if (hairOutfit != null) {
            String[] hairXYStr = hairOutfit.mAssetData.split(",");
            List<String> hairXYList = Arrays.asList(hairXYStr);
            int XOffsetIndex = hairXYList.indexOf("Hair_SE");
            if (XOffsetIndex >= 0 && hairXYList.size() >= XOffsetIndex + 3) {
                hairXY.set(Float.parseFloat(hairXYList.get(XOffsetIndex + 1)), Float.parseFloat(hairXYList.get(XOffsetIndex + 2)));
            }
        }
        String cacheKey = bodyName + "," + hairName;

        Bitmap hair = hairLoader.bitmap;
        Bitmap body = bodyLoader.bitmap;

        if (body != null) {
            // Square side is the body height plus 10, leaving 5 pixels above and below the body.
            int dimen = body.getHeight() + 10;
            // If these don't exist yet, make them.
            if (portrait == null || portrait.getHeight() != dimen) {
                // The bitmap, canvas, gradient and paint are reused while the size stays the
                // same; each composition paints over the whole square.
                portrait = Bitmap.createBitmap(dimen, dimen, Bitmap.Config.ARGB_8888);
                canvas = null;
                gradient = null;
            }
            if (canvas == null) {
                canvas = new Canvas(portrait);
            }
            if (gradient == null) {
                // Vertical gradient from black at the top to dark grey at the bottom, clamped at
                // the ends.
                gradient = new LinearGradient(0, 0, 0, dimen, Color.BLACK, Color.rgb(65, 64, 64), Shader.TileMode.CLAMP);
            }
            if (paint == null) {
                paint = new Paint();
            }

            canvas.drawColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(gradient);
            canvas.drawRect(0, 0, dimen, dimen, paint);
            // Integer division, done before the float conversion, centres the body; e.g. side 130
            // and width 101 give 14, not 14.5.
            float bodyXOffset = (dimen - body.getWidth()) / 2;
            float bodyYOffset = 5.0f;
            // The hair is shifted by twice the difference of the asset offsets; e.g. body width
            // 100, side 130, body (3, 4), hair (5, 2) give hair at (15 - 6 + 10, 5 - 8 + 4) = (19,
            // 1).
            float hairXOffset = (dimen - body.getWidth()) / 2 - 2 * bodyXY.x + 2 * hairXY.x;
            float hairYOffset = 5.0f - 2 * bodyXY.y + 2 * hairXY.y;
            canvas.drawBitmap(body, bodyXOffset, bodyYOffset, null);
            if (hair != null) {
                canvas.drawBitmap(hair, hairXOffset, hairYOffset, null);
            }

            if (imageView != null) {
                // The same portrait object is handed out each time, and later compositions at the
                // same size draw over it.
                postToHandler(portrait);
            }
            if (callback != null) {
                callback.onBitmapLoaded(portrait);
            }
        }
    }

    private class BitmapLoader implements AssetConsumer {
        /**
         * Null when the asset was unavailable; loaded still becomes true then, so tryCompose is
         * never left waiting on a failed asset.
         */
        public Bitmap bitmap;
        public boolean loaded = false;

        @Override
        public void onAssetLoaded(String path, Object data) {
            bitmap = (Bitmap) data;
            loaded = true;

            getTag();
            String message = "image loaded. Path: " + path;
            composeIfReady(CCPortraitImage.this);
        }

        @Override
        public void onAssetUnavailable(String path) {
            String message = "Image Failed. Path: " + path;
            loaded = true;
            composeIfReady(CCPortraitImage.this);
        }
    }

    /**
     * Receives each composed portrait, and each bitmap delivered to onAssetLoaded, called directly
     * rather than posted through handler.
     */
    public interface Callback {
        public void onBitmapLoaded(Bitmap bitmap);
    }
}
