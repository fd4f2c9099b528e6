package jp.talveren.rpgplus.graphics;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;

import com.lorsarix.pure2D.gl.gl10.GLState;
import com.lorsarix.pure2D.gl.gl10.textures.Texture;
import com.lorsarix.pure2D.gl.gl10.textures.TextureOptions;

import java.util.ArrayList;

import unnamed.TextureLoadTask;

public class RPGPlusTexture extends Texture {
	public final static String TAG = RPGPlusTexture.class.getSimpleName();
	
    private final AssetManager assetManager;
    private final RPGPlusTextureManager textureManager;
    private final ArrayList<RPGPlusTextureManager.TextureLoadedCallback> callbacks;
    private String filePath; // path to asset
    private TextureOptions textureOptions;

    // accessors used by the load task
    public static AssetManager getAssetManager(RPGPlusTexture texture) {
        return texture.assetManager;
    }

    public static String getFilePath(RPGPlusTexture texture) {
        return texture.filePath;
    }

    public static TextureOptions getTextureOptions(RPGPlusTexture texture) {
        return texture.textureOptions;
    }

    public static ArrayList getCallbacks(RPGPlusTexture texture) {
        return texture.callbacks;
    }

    public static GLState getGLState(RPGPlusTexture texture) {
        return texture.mGLState;
    }

    /**
     * @param gl             the GL state
     * @param assetManager   the asset manager
     * @param resourcePath   the resource path located in the apk file
     * @param callback       the callback method when the texture loading finishes.
     */
    public RPGPlusTexture(GLState gl, final AssetManager assetManager, final String resourcePath, final TextureOptions options,
        final RPGPlusTextureManager textureManager, final RPGPlusTextureManager.TextureLoadedCallback callback) {

        super(gl);
        
        filePath = resourcePath;
        this.assetManager = assetManager;
        this.textureManager = textureManager;
        
        // The list must exist before startLoading, because the load task reads it through
        // getCallbacks. Null callbacks are dropped.
        callbacks = new ArrayList<RPGPlusTextureManager.TextureLoadedCallback>();
        if(callback != null) {
        	callbacks.add(callback);
        }
        
        // Loading starts inside the constructor, so the task can be running before the caller
        // holds the reference.
        startLoading(filePath, options);
        
    }

    /**
     * On API levels above 11, this method executes the async task on the thread pool
     * executor; otherwise it uses the default execute.
     */
    @SuppressLint("NewApi")
    private void startLoading(final String resourcePath, final TextureOptions options){
        filePath = resourcePath;
        textureOptions = options;
        TextureLoadTask loadTask = new TextureLoadTask(this, null);
        // SDK_INT > HONEYCOMB means API 12 and up. On those levels a plain execute() runs tasks
        // one at a time, so the thread pool lets several textures load in parallel.
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB)  {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }  else {  
            loadTask.execute(new Void[0]);
        }

    }

    @Override
    public void reload() {
        // Reload uses the path and options stored by the last startLoading call.
        startLoading(filePath, textureOptions);
    }
    
    /**
     * Adds a callback executed once the texture loading finishes.
     */
    public void addCallback(final RPGPlusTextureManager.TextureLoadedCallback callback){
        if(callback != null) {
            callbacks.add(callback);
        }
    }
    
    @Override
    protected void finalize() throws Throwable {
    	// Removal from the manager happens only when the garbage collector finalizes this texture.
    	textureManager.removeTexture(this);
    	super.finalize();
    }
}
