/*
 * Forwards every AssetStore call to the wrapped common-form store and does no work of its own.
 * Parser-taking calls first pass the parser through wrap(), and calls that declare AssetException
 * catch the common exception and rethrow it through convert(). The asynchronous calls (retrieve,
 * retrieveAsset, retrieveBitmap, storeImage, storeText) and the plain queries forward their
 * arguments as they are, with no conversion.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import jp.talveren.rpgplus.services.assets.AssetConsumer;
import jp.talveren.rpgplus.services.assets.AssetException;
import jp.talveren.rpgplus.services.assets.AssetParser;
import jp.talveren.rpgplus.services.assets.AssetStore;
import jp.talveren.rpgplus.services.assets.Writeable;
import jp.talveren.rpgplus.util.TaskObserver;

import org.json.JSONException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Serves the services.assets form of the asset store (Game.assets()) from a store of the
 * common.callbacks form (AssetStoreImpl). Consumers, observers and writeables of the services form
 * already are ones of the common form; parsers are wrapped, and failures come back as the services
 * form's AssetException.
 */
public class AssetStoreBridge implements AssetStore {
    /**
     * The only state of the bridge; each method reads it and nothing changes it after
     * construction.
     */
    public final jp.talveren.rpgplus.common.callbacks.AssetStore store;

    public AssetStoreBridge(jp.talveren.rpgplus.common.callbacks.AssetStore store) {
        this.store = store;
    }

    /** A common-form parser that runs the given services-form parser. */
    public static <T> jp.talveren.rpgplus.common.callbacks.AssetParser<T> wrap(final AssetParser<T> parser) {
        // A new wrapper is built on each call, so getAsset and retrieveAsset never share one;
        // resultCacheable() and type() answer exactly as the wrapped parser does.
        return new jp.talveren.rpgplus.common.callbacks.AssetParser<T>() {
            @Override
            public T parse(String filepath, InputStream stream) throws IOException, JSONException, XmlPullParserException {
                try {
                    return parser.parse(filepath, stream);
                } catch (IOException | JSONException | XmlPullParserException | RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    // Any other checked exception, which the common signature cannot declare,
                    // becomes an IOException naming the file, with the original kept as the cause.
                    throw new IOException("Cannot parse " + filepath, e);
                }
            }

            @Override
            public boolean resultCacheable() {
                return parser.resultCacheable();
            }

            @Override
            public Class<T> type() {
                return parser.type();
            }
        };
    }

    private static AssetException convert(jp.talveren.rpgplus.common.model.AssetException e) {
        // An exception that already is the services-form AssetException is returned itself, so it
        // is not wrapped a second time.
        if (e instanceof AssetException) {
            return (AssetException) e;
        }
        // Otherwise the message is copied and the common exception becomes the cause, so the
        // original stack trace is kept.
        return new AssetException(e.getMessage(), e);
    }

    @Override
    public void cancelRequest(String path, AssetConsumer consumer) {
        store.cancelRequest(path, consumer);
    }

    @Override
    public void retrieve(String assetId, TaskObserver assetObserver) {
        store.retrieve(assetId, assetObserver);
    }

    @Override
    public <T> T getAsset(String path, AssetParser<T> parser) throws AssetException {
        try {
            // The wrapped parser decides how the stream is read; convert() only changes how a
            // failure is reported.
            return store.getAsset(path, wrap(parser));
        } catch (jp.talveren.rpgplus.common.model.AssetException e) {
            throw convert(e);
        }
    }

    @Override
    public void storeAssetNow(String id, Writeable asset) throws AssetException {
        try {
            store.storeAssetNow(id, asset);
        } catch (jp.talveren.rpgplus.common.model.AssetException e) {
            throw convert(e);
        }
    }

    @Override
    public <T> void retrieveAsset(String assetPath, AssetParser<T> parser, AssetConsumer<T> consumer) {
        // Nothing is thrown or converted here: this method declares no AssetException.
        store.retrieveAsset(assetPath, wrap(parser), consumer);
    }

    @Override
    public void delete(String assetID) {
        store.delete(assetID);
    }

    @Override
    public boolean contains(String assetPath) {
        return store.contains(assetPath);
    }

    @Override
    public <T> T getFromCache(String assetPath, Class<T> assetClass) {
        return store.getFromCache(assetPath, assetClass);
    }

    @Override
    public boolean downloadAsset(String assetPath) {
        return store.downloadAsset(assetPath);
    }

    @Override
    public String getPathOnDevice(String assetPath) {
        return store.getPathOnDevice(assetPath);
    }

    @Override
    public void retrieveBitmap(String path, AssetConsumer<Bitmap> consumer, BitmapFactory.Options options) {
        // The options go through unchanged, so an AssetConfig passed here keeps its extra fields
        // for the common store.
        store.retrieveBitmap(path, consumer, options);
    }

    @Override
    public void retrieveBitmap(String path, AssetConsumer<Bitmap> consumer) {
        store.retrieveBitmap(path, consumer);
    }

    @Override
    public void storeImage(String assetPath, Bitmap bm, TaskObserver resultHandler) {
        store.storeImage(assetPath, bm, resultHandler);
    }

    @Override
    public void storeText(String assetPath, String value, TaskObserver resultHandler) {
        store.storeText(assetPath, value, resultHandler);
    }

    @Override
    public Bitmap getBitmap(String assetPath, BitmapFactory.Options options) throws AssetException {
        try {
            return store.getBitmap(assetPath, options);
        } catch (jp.talveren.rpgplus.common.model.AssetException e) {
            throw convert(e);
        }
    }

    @Override
    public void storeTextNow(String assetPath, String value) throws AssetException {
        try {
            store.storeTextNow(assetPath, value);
        } catch (jp.talveren.rpgplus.common.model.AssetException e) {
            throw convert(e);
        }
    }

    @Override
    public void downloadAndUnpackZip(String downloadPath) throws AssetException {
        try {
            // As with the other calls that declare AssetException, only the common AssetException
            // is caught; any other runtime exception passes through unchanged.
            store.downloadAndUnpackZip(downloadPath);
        } catch (jp.talveren.rpgplus.common.model.AssetException e) {
            throw convert(e);
        }
    }
}
