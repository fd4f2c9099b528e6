package jp.talveren.rpgplus.services.assets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.talveren.rpgplus.util.TaskObserver;


/**
 * Stores and fetches assets by path or id. Methods ending in Now, getAsset and getBitmap work
 * synchronously and throw AssetException. Methods taking a consumer or TaskObserver report their
 * results later through it, so results may arrive after the call returns. getFromCache only
 * returns what is already loaded and gives null otherwise, and contains answers without loading
 * anything.
 */
public interface AssetStore {

    /**
     * Notify the store that a request for an asset no longer needs to be served. This cancels an
     * asynchronous load. The callback methods may still be invoked.
     *
     * @param path
     *            The path to the asset that was requested
     * @param consumer
     *            The consumer which will consume the asset
     */
    void cancelRequest(String path, AssetConsumer consumer);

	/**
	 * Looks up an asset by id and reports the outcome to the TaskObserver instead of returning it.
	 */
	void retrieve(String assetId, TaskObserver assetObserver);

    /**
     * Retrieves an asset given a path.
     *
     * @param path
     *            The path to retrieve
     * @param parser
     *            The parser to use to parse the asset.
     * @return An Asset
     */
    <T> T getAsset(String path, AssetParser<T> parser) throws AssetException;


    /**
     * Stores an asset on disk
     * @param id
     * 			ID of the asset being stored
     * @param asset
     * 			asset being stored
     * @throws AssetException
     */
	void storeAssetNow(String id, Writeable asset) throws AssetException;
		
	/**
	 * Retrieves an asset asynchronously. Asynchronous means that the
	 * consumer is not guaranteed to be invoked before this method returns.
	 * 
	 * @param assetPath
	 *            The asset to be retrieved
	 * @param parser
	 *            The parser for the asset
	 * @param consumer
	 *            The consumer of the parsed asset
	 */
	<T> void retrieveAsset(String assetPath, AssetParser<T> parser, AssetConsumer<T> consumer);
	
	/**
	 * Deletes an asset from the asset store
	 * 
	 * @param assetID
	 *            The ID of the asset to be deleted
	 */
	void delete(String assetID);


    /**
     * Returns true if an asset exists in the store.
     *
     * @param assetPath The asset to check for.
     * @return True if the asset exists, or false
     */
    boolean contains(String assetPath);


    /**
     * Fetches an already loaded copy of an asset from the local store
     *
     * @param assetPath
     * @param assetClass
     *            The class of the desired asset
     * @return The cached asset, or null
     */
    <T> T getFromCache(String assetPath, Class<T> assetClass);


    /**
     * Downloads an asset to the device's local storage for later usage.
     *
     * @param assetPath
     *            The path from which to fetch the asset
     * @return True if the asset is available, false if the asset could not be downloaded.
     */
    boolean downloadAsset(String assetPath);


    /**
	 * Fetches the device storage path of an asset referred to by the given name
	 * 
	 * @param assetPath
	 * @return The path of the asset on the device
	 */
	String getPathOnDevice(String assetPath);

    /**
     * Retrieves a bitmap asset
     * @param path
     *            The path of the bitmap
     * @param consumer
     *            The consumer of the parsed asset
     * @param options
     *            The options used to decode the bitmap
     */
    void retrieveBitmap(String path, AssetConsumer<Bitmap> consumer, BitmapFactory.Options options);

    /**
     * Retrieves a bitmap asset
     * @param path
     *            The path of the bitmap
     * @param consumer
     *            The consumer of the parsed asset
     */
    void retrieveBitmap(String path, AssetConsumer<Bitmap> consumer);

    /**
     * Stores a bitmap in the store
     *
     * @param assetPath
     * @param bm
     * @param resultHandler
     */
    void storeImage(String assetPath, Bitmap bm, TaskObserver resultHandler);

    /**
     * Stores text value on disk.
     *
     * @param assetPath
     *            The name to give this text data
     * @param value
     *            The data to store in the file
     */
    void storeText(String assetPath, String value, TaskObserver resultHandler);

    /**
     * Synchronously pulls a bitmap from local storage.
     * @param assetPath
     *            The name of the asset
     * @return The retrieved bitmap
     */
    Bitmap getBitmap(String assetPath, BitmapFactory.Options options) throws AssetException;

    /**
     * Synchronously stores text value on disk. storeText does the same asynchronously.
     * @param assetPath
     *            The name of the asset
     * @param value
     *            The data to store in the file
     * @throws AssetException
     */
    void storeTextNow(String assetPath, String value) throws AssetException;



    /**
     * Download and unpack a zip file.
     * @param downloadPath The path to download
     */
    void downloadAndUnpackZip(String downloadPath) throws AssetException;
}
