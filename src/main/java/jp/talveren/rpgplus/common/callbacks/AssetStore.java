package jp.talveren.rpgplus.common.callbacks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.talveren.rpgplus.common.communication.asset.Writeable;
import jp.talveren.rpgplus.common.model.AssetException;

/**
 * Asynchronous methods return results through consumers or observers. Synchronous ones return
 * directly and declare AssetException on failure.
 */
public interface AssetStore {
    //========== Asynchronous asset access ==========//

    /**
     * Asynchronously retrieves the specified asset, then calls the specified AssetConsumer with the object.
     *
     * @param file The path of the asset to retrieve.
     * @param parser The parser used to deserialize the asset.
     * @param consumer The object to call back with the asset when retrieved.
     */
    public <T> void retrieveAsset(String file, AssetParser<T> parser, AssetConsumer<T> consumer) ;

    /**
     * Same as the three-argument overload but takes no decoding options.
     */
    public void retrieveBitmap(String file, AssetConsumer<Bitmap> consumer);

    /**
     * Request the Bitmap for the given filepath.
     *
     * @param filepath a String representing the path of the requested asset.
     * @param consumer   an AssetConsumer that will then get the requested asset returned via the onAssetLoaded(filepath, asset) call.
     * @param options
     */
    public void retrieveBitmap(String filepath, AssetConsumer<Bitmap> consumer, BitmapFactory.Options options);


    //========== Synchronous asset access ==========//
    
    /**
     * Checks for the existence of the specified asset in the store.
     *
     * @param file The filepath of the asset to check for.
     *
     * @return Whether or not the asset exists.
     */
    public boolean contains(String file);

    /**
     * Downloads the asset if necessary. Returns true if a download is already in progress or the asset is on the device.
     * Returns false otherwise.
     *
     * @param file The path of the asset.
     *
     * @return Whether or not the asset download started/exists.
     */
    public boolean downloadAsset(String file);


    /**
     * Maps a remote asset path to its path on the device.
     */
    public String getPathOnDevice(String remotePath);

    public Bitmap getBitmap(String filepath, BitmapFactory.Options options) throws AssetException;
    public <T> T getAsset(String file, AssetParser<T> parser)  throws AssetException;

    /**
     * Only results whose parser reported resultCacheable as true are meant to be found here.
     */
    public <T> T getFromCache(String key, Class<T> type);

    //========== Asset maintenance ==========//
    public void delete(String result);
    /**
     * Stops delivery of the given asset to the given consumer.
     */
    public void cancelRequest(String result, AssetConsumer consumer);

    //========== Asset editing ==========//

    public void storeImage(String result, final Bitmap image, final TaskObserver observer);
    public void storeText(String result, String contents, final TaskObserver observer);
    /**
     * Unlike storeText, this writes synchronously and reports failure by exception rather than
     * through an observer.
     */
    public void storeTextNow(String file, String contents) throws AssetException;
    public void storeAssetNow(String remote, Writeable w) throws AssetException;

    public void retrieve(final String remote, final TaskObserver observer);
    public void downloadAndUnpackZip(String remote) throws AssetException;

}
