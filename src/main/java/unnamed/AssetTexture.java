/*
 * Texture whose image is decoded in the background. load stores the path and config, then starts
 * an AssetLoadTask on the AsyncTask thread pool. That task tries the bundled assets, then a file
 * under the external storage cache folder, then a descriptor fetched for the path. It then queues
 * a TextureLoadTask on the stage with the decoded bitmap. Callbacks from the constructor and
 * addCallback share one list, which other classes read through the static getters. On finalization
 * the texture is released only if the texture manager still held it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.lorsarix.pure2D.Stage;
import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import android.text.TextUtils;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.AssetDescriptor;
import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

/**
 * Extends Texture to load and decode bitmap assets in the background
 */
public class AssetTexture extends Texture {
    public static final String TAG = "LU";
    private final RPGPlusTextureManager textureManager;
    private final AssetManager assetManager;
    private final CallbackList<RPGPlusTextureManager.TextureLoadedCallback> callbacks;
    private String assetPath;
    private AssetConfig assetConfig;

    public AssetTexture(GLState renderState, AssetManager assetManager, String assetPath, AssetConfig assetConfig,
              RPGPlusTextureManager textureManager, RPGPlusTextureManager.TextureLoadedCallback callback) {
        super(renderState);
        this.assetPath = assetPath;
        this.assetManager = assetManager;
        this.textureManager = textureManager;

        callbacks = new CallbackList<RPGPlusTextureManager.TextureLoadedCallback>();
        // Null callbacks are never stored, here or in addCallback.
        if (callback != null) {
            callbacks.add(callback);
        }

        // Runs after the callback list exists; load also fills assetConfig, which the constructor
        // leaves unset.
        load(assetPath, assetConfig);
    }

    /**
     * These static accessors give other classes read access to a texture's private path, config
     * and callback list.
     */
    public static String getPath(AssetTexture texture) {
        return texture.assetPath;
    }

    public static AssetConfig getConfig(AssetTexture texture) {
        return texture.assetConfig;
    }

    public static CallbackList<RPGPlusTextureManager.TextureLoadedCallback> getCallbacks(AssetTexture texture) {
        return texture.callbacks;
    }

    @Override
    public void finalize() throws Throwable {
        // The call below runs only if this texture was still registered with the texture manager.
        if (textureManager.removeTexture(this)) {
            release();
        }

        super.finalize();
    }

    @Override
    public void reload() {
        // Decodes again from the last path and config with a new background task; nothing from the
        // earlier load is reused.
        load(assetPath, assetConfig);
    }

    @SuppressLint("NewApi")
    public final void load(String assetPath, AssetConfig assetConfig) {
        // Both fields are written before the task starts because the task reads them from the
        // outer texture, not from these parameters.
        this.assetPath = assetPath;
        this.assetConfig = assetConfig;
        AssetLoadTask task = new AssetLoadTask();
        // executeOnExecutor lets several textures decode at once on the shared pool instead of
        // queuing on the serial default executor; the API level lint check is suppressed above for
        // this call.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void addCallback(RPGPlusTextureManager.TextureLoadedCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    class AssetLoadTask extends AsyncTask<Void, Void, Void> {
        final AssetTexture owner = AssetTexture.this;
        /**
         * Decoded image, left null when every source fails; the TextureLoadTask is given this task
         * and so reaches it.
         */
        Bitmap bitmap;

        @Override
        public Void doInBackground(Void... params) {
            // Two-slot array passed to every decode attempt and then to the TextureLoadTask.
            int[] bounds = new int[2];
            CommonUtils.newStringBuilder("Checking assets for ").append(assetPath).toString();
            // An empty or null path skips the bundled assets and goes straight to the file system.
            if (!TextUtils.isEmpty(assetPath)) {
                bitmap = BitmapDecoder.decode(assetManager, assetPath, assetConfig, bounds);
            }

            // Check for file system
            if (bitmap == null) {
                CommonUtils.newStringBuilder("Checking file system for ").append(Environment.getExternalStorageDirectory()).append(RPGPlusApplication.ASSET_FILE_CACHE_FOLDER).append(assetPath).toString();
                // Plain string concatenation, so the cache folder constant and assetPath must
                // carry their own separators.
                String localFile = Environment.getExternalStorageDirectory() + RPGPlusApplication.ASSET_FILE_CACHE_FOLDER + assetPath;
                bitmap = BitmapDecoder.decode(localFile, assetConfig, bounds);

                if (bitmap == null) {
                    CommonUtils.newStringBuilder("Checking server for ").append(assetPath).toString();
                    // Last resort: fetch a descriptor for the path and decode from the device path
                    // it names; a null descriptor or failed decode ends the task with no upload
                    // queued.
                    AssetDescriptor descriptor = new AssetDescriptorFetcher(new AssetPreloader(RPGPlusApplication.context)).fetch(assetPath);
                    if (descriptor == null) {
                        CommonUtils.newStringBuilder("Failed to find ").append(assetPath).toString();
                        return null;
                    }

                    bitmap = BitmapDecoder.decode(descriptor.devicePath, assetConfig, bounds);
                    if (bitmap == null) {
                        CommonUtils.newStringBuilder("Failed to find ").append(descriptor.devicePath).toString();
                        return null;
                    }
                }
            }

            GLState renderState = mGLState;
            TextureLoadTask loadTask = new TextureLoadTask(this, bounds);
            Stage stage = renderState.stage;
            // Without a stage the decoded bitmap is not handed on and no upload is queued.
            if (stage != null) {
                stage.queueEvent(loadTask);
            }

            return null;
        }
    }
}
