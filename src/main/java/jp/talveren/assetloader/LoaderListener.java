package jp.talveren.assetloader;

/**
 * Callback for when a file is loaded
 */
public interface LoaderListener<CallbackParams, Result> {
	/**
	 * Called when loading of the asset starts
	 */
	public void onStartLoading(String url, CallbackParams params);

	/**
	 * Called when the file is done loading
	 */
	public void onFinishLoading(String url, CallbackParams params, Result result);

	/**
	 * Called with one of the ERROR_* codes when loading fails
	 */
	public void onFailure(String url, CallbackParams params, int errorCode);

	/**
	 * Progress callback
	 */
	public void onProgress(String url, CallbackParams params, Integer percentComplete);
	
	/**
	 * Codes passed to onFailure; all are negative and distinct.
	 */
	public static final int ERROR_WHILE_DOWNLOADING = -1;
	public static final int ERROR_WHILE_DECODING_FILE = -2;
	public static final int ERROR_WHILE_WRITING_FILE = -3;
	public static final int ERROR_RESULT_NOT_LOADED = -4;
}
