package jp.talveren.rpgplus.game.model.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Base64;

import java.lang.ref.WeakReference;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.Game;
import jp.talveren.rpgplus.game.model.animation.AnimationBody.AnimationBodyCallback;
import jp.talveren.rpgplus.game.ui.widget.AsyncImageView;
import jp.talveren.rpgplus.game.util.AssetUtils;
import jp.talveren.rpgplus.model.Gender;
import jp.talveren.rpgplus.model.LocalPlayerOutfit;
import jp.talveren.rpgplus.model.animation.AnimationChildKey;
import jp.talveren.rpgplus.model.animation.ImageInformation;
import jp.talveren.rpgplus.model.animation.OrderedOffsets;
import unnamed.BodyTextureLayout;
import jp.talveren.rpgplus.model.animation.TextureAtlas;
import jp.talveren.rpgplus.model.animation.XMLFlashAnimation;
import jp.talveren.rpgplus.util.TaskObserver;
import jp.talveren.rpgplus.util.WorkDoneCallback;
import jp.talveren.rpgplus.util.WorkDoneWithResultCallback;

import unnamed.ImageLoader;
import unnamed.SkeletonBuilder;

/**
 * This class takes in a look, encapsulates the image atlases into a float data array, and
 * is able to draw the quads defined in the float array with the atlases as textures.
 * 
 */
public class AnimationSkeleton {
    private static final String TAG = AnimationSkeleton.class.getSimpleName();
    
    // Helper objects for scaling and drawing profile pictures. 
    private static Bitmap scratchBitmap;
    /**
     * Shared by every skeleton, so only one profile image can be composed at a time, and the
     * bitmap handed to an image view is overwritten by the next save.
     */
    private static Canvas scratchCanvas;
    
    /**
     * Static and replaced on each constructor call; it only serves to build mSkeletonName.
     */
    public static StringBuffer sSb;
    // Weak references to the skeletons built so far, keyed by texture key.
    public static HashMap<String, WeakReference<AnimationSkeleton>> sAnimationManager = new HashMap<String, WeakReference<AnimationSkeleton>>();
    
    /**
     * Set true at the start of setOrSaveImage and cleared on the paths that finish showing or
     * storing the image.
     */
    public static boolean sSaving = false; // Set while a profile image is being drawn or saved.
    
    // Scratch buffers for reading values out of mFloatData.
    final byte[] mHeaderBytes = new byte[4];
    /**
     * Reused for every quad in drawTextures; each quad overwrites all 12 vertex and 8 texture
     * values before they are used.
     */
    final float[] mVertexBuffer = new float[12];
    final float[] mTexCoordBuffer = new float[8];
    final byte[] mVertexBytes = new byte[4];
    final byte[] mTexCoordBytes = new byte[4];
    private final LocalPlayerOutfit mOutfit;
    
    //This data is what is sent to OpenGL for physical rendering.
    public byte[] mFloatData = null;
    private AsyncImageView mProfileImageView;
    private boolean mIsPlayerProfile;
    
    /**
     * One image path per built quad, added in first-frame order with the bare quad before its
     * cover quad; createOrderedOffsets and saveProfileImage match quad i to entry i.
     */
    public Vector<String> mImageIndex = new Vector<String>();
    /**
     * Image URLs fetched by setOrSaveImage, one loader each; the hair atlas is left out for the
     * "null" and "Female_null" hair names.
     */
    public Vector<String> mRequiredImages = new Vector<String>();
    /**
     * Set only by parseHeader; isAnimationsReady needs at least this many frames.
     */
    public int mNumFramesInAnimation = 0;
    
    /**
     * 0 means the header has not been parsed yet; drawTextures parses it on first use. The reading
     * code handles versions 1 and 2.
     */
    float mFormatVersion = 0.0f;
    /**
     * Four ints per quad: texture width, height, x offset, y offset. drawTextures reads it without
     * a null check, and resetAllOffsets sets it back to null.
     */
    public int[] mOrderedIntOffsets;
    
    // Only used for profile pictures.
    private AtomicInteger mPendingLoads;
    ImageLoader[] mImageLoaders;
    private TextureAtlas mBodyAtlas;
    private TextureAtlas mHairAtlas;
    private TextureAtlas mTopAtlas;
    private TextureAtlas mBottomAtlas;
    private TextureAtlas mWeaponAtlas;
    private XMLFlashAnimation mAnimation;
    
    /**
     * Each flag is set once its load reports back, whether it succeeded or not; failure is kept in
     * mLoadingError.
     */
    boolean mAnimationLoaded;
    boolean mBodyAtlasLoaded;
    boolean mTopAtlasLoaded;
    boolean mBottomAtlasLoaded;
    boolean mHairAtlasDone;
    boolean mWeaponAtlasLoaded;
    
    public boolean mLoadingError;
    public final String mTextureKey;
    
    private final String mSkeletonName;
    
    public boolean mRepeat = false;

    /**
     * Starts loading the assets of the given skeleton.
     */
    public static void load(AnimationSkeleton skeleton, String animation, String direction, LocalPlayerOutfit outfit, boolean isMainThread, final AnimationBodyCallback callback) {
    	skeleton.loadAssets(animation, direction, outfit, isMainThread, callback);
    }
    
    /**
     * Called by each ImageLoader when its load completes (or fails).
     */
    public static void notifyImageLoadComplete(AnimationSkeleton skeleton) {
        skeleton.onLoadComplete();
    }
    
    private AnimationSkeleton(final String animation, final String direction, final LocalPlayerOutfit outfit, 
            boolean isMainThread, final AnimationBodyCallback callback) {
        mTextureKey = AssetUtils.getAnimationAssetPath(animation, direction, outfit);
        mOutfit = outfit;
        
        sSb = new StringBuffer();
        mSkeletonName = sSb.append(animation).append("_").append(direction).append("_")
        		.append(outfit.getGenderName()).append("_")
        		.append(outfit.getBodyName()).append("_")
        		.append(outfit.getHairName()).append("_")
        		.append(outfit.getTopName()).append("_")
        		.append(outfit.getBottomName()).toString();
        // Registered before building, so getSkeleton for the same key returns this instance while
        // it is still loading; until mFloatData is built, drawTextures returns false.
        sAnimationManager.put(mTextureKey, new WeakReference<AnimationSkeleton>(this));
        new SkeletonBuilder(this, animation, direction, outfit, isMainThread, callback).build();
    }
    
    /**
     * Loads the assets for the AnimationSkeleton.
     * 
     * @param action
     * @param direction
     * @param outfit
     * @param callback
     */
    private void loadAssets(final String action, final String direction, final LocalPlayerOutfit outfit, boolean isMainThread, 
    		final AnimationBodyCallback callback) {  
        
    	// All flags are cleared before any load starts; each completion sets only its own flag,
    	// and the check below needs all six.
    	mAnimationLoaded = false;
    	mBodyAtlasLoaded = false;
    	mTopAtlasLoaded = false;
    	mBottomAtlasLoaded = false;
    	mHairAtlasDone = false;
    	mWeaponAtlasLoaded = false;
    	mLoadingError = false;
    	
        // A missing or empty action or direction reports an error to the callback without starting
        // any loads.
        if(action == null || 
				"".equals(action) ||
				direction == null ||
				"".equals(direction) ||
				outfit == null ||
				"".equals(outfit)) {
        	ServerLog.error(TAG, "Missing animation Action: " + action + " Direction: " + direction + " Outfit: " + outfit);
        	mLoadingError = true;
        	callback.onAnimationSkeletonLoaded(this);
        } else {
        	startAtlasLoads(action, direction, outfit, isMainThread, new WorkDoneCallback() {
    			
    			@Override
    			public synchronized void onWorkDone() {
    				// Runs once per finished load, up to six times, on the loads' threads; one at a
    				// time, so the last one sees all six flags. Only a call that sees all six flags
    				// builds and stores frame data and reports to the callback.
    				if (mAnimationLoaded && 
    						mBodyAtlasLoaded &&
    						mHairAtlasDone &&
    						mTopAtlasLoaded &&
    						mBottomAtlasLoaded &&
    						mWeaponAtlasLoaded) {
    					// A failed load still ends in the callback, but with no frame data built.
    					if (!mLoadingError && isAnimationsReady()) {
    						buildFrameData(action, direction, outfit);
    						try {
    							// The callback runs whether storing succeeds or fails; mFloatData
    							// stays in memory either way.
    							Game.assets().storeText(mTextureKey, toPlistString(), new TaskObserver() {
        							@Override
        							public void onSucceeded(String successfullyLoadedUrl) {
        								callback.onAnimationSkeletonLoaded(AnimationSkeleton.this);
        							}
        							@Override
        							public void onFailed(String failedUrl) {
        								callback.onAnimationSkeletonLoaded(AnimationSkeleton.this);
        							}
        						});
    						} catch (OutOfMemoryError oome) {
    							// Running out of memory while encoding still reports the skeleton,
    							// so the caller is not left waiting.
    							oome.printStackTrace();
                                callback.onAnimationSkeletonLoaded(AnimationSkeleton.this);
    						}
    					} else {
    						callback.onAnimationSkeletonLoaded(AnimationSkeleton.this);
    					}
    				}
    			}
    		});
        }
    }
    
    /**
     * The frame count comes from the single byte at offset 4, the low byte of the little-endian
     * int; values 0 to 127 read back unchanged.
     */
    private void parseHeader() {
        // Find the number of frames in the animation.
        mNumFramesInAnimation = (int)mFloatData[4];
        for (int j = 0; j < 4; j++) {
            mHeaderBytes[j] = mFloatData[j];
        }
        // Rebuilds the little-endian float written by writeFloat; the top byte needs no mask
        // because shifting by 24 drops its sign-extended bits.
        mFormatVersion = Float.intBitsToFloat((((mHeaderBytes[3]) << 24) |
                ((mHeaderBytes[2] & 0xff) << 16) |
                ((mHeaderBytes[1] & 0xff) << 8) |
                ((mHeaderBytes[0] & 0xff))));
    }
    
    /**
     * Starts six loads, or five when hair is skipped. The no-hair test here must match the ones in
     * buildFrameData and isOutfitOptionsLoaded, or a flag is never set or an atlas is missing.
     */
    private void startAtlasLoads(String action, String direction, LocalPlayerOutfit outfit, 
    		boolean isMainThread, final WorkDoneCallback callback) {
    	mRequiredImages.add(AssetUtils.getBodyAtlasUrlString(false, outfit));
        
        // Hair names "null" and "Female_null" mean no hair atlas is fetched; the same test below
        // decides whether the hair load starts.
        if (!outfit.getHairName().toLowerCase().equalsIgnoreCase("null") && 
                !outfit.getHairName().equalsIgnoreCase("Female_null")) {
            mRequiredImages.add(AssetUtils.getHairAtlasUrlString(false, outfit));
        }
        
        mRequiredImages.add(AssetUtils.getTopAtlasUrlString(false, outfit));
        mRequiredImages.add(AssetUtils.getBottomAtlasUrlString(false, outfit));
        mRequiredImages.add(AssetUtils.getWeaponAtlasUrlString(false));

        mAnimation = new XMLFlashAnimation(AssetUtils.getAnimationUrlString(action, direction, outfit),
        		isMainThread, new WorkDoneWithResultCallback() {
			
			@Override
			public void onWorkDone(boolean wasSuccessful) {
				// |= keeps an earlier failure. The flag is set even on failure so the all-done
				// check can still pass.
				mLoadingError |= !wasSuccessful;
				mAnimationLoaded = true;
				callback.onWorkDone();
			}
		});
        
        mBodyAtlas = new TextureAtlas(AssetUtils.getBodyAtlasUrlString(true, outfit),
        		isMainThread, new WorkDoneWithResultCallback() {
			
			@Override
			public void onWorkDone(boolean wasSuccessful) {
				mLoadingError |= !wasSuccessful;
				mBodyAtlasLoaded = true;
				callback.onWorkDone();
			}
		});
        
        if (!outfit.getHairName().toLowerCase().equalsIgnoreCase("null") && 
                !outfit.getHairName().equalsIgnoreCase("Female_null")) { // Let's not bother with the null hair.
	        mHairAtlas = new TextureAtlas(AssetUtils.getHairAtlasUrlString(true, outfit),
	        		isMainThread, new WorkDoneWithResultCallback() {
				
	        	@Override
				public void onWorkDone(boolean wasSuccessful) {
					mLoadingError |= !wasSuccessful;
					mHairAtlasDone = true;
					callback.onWorkDone();
				}
			});
        } else {
        	// No hair load will report back, so the flag is set directly; without it the all-done
        	// check never passes.
        	mHairAtlasDone = true;
        }
        
        mTopAtlas = new TextureAtlas(AssetUtils.getTopAtlasUrlString(true, outfit),
        		isMainThread, new WorkDoneWithResultCallback() {
			
        	@Override
			public void onWorkDone(boolean wasSuccessful) {
				mLoadingError |= !wasSuccessful;
				mTopAtlasLoaded = true;
				callback.onWorkDone();
			}
		});
        
        mBottomAtlas = new TextureAtlas(AssetUtils.getBottomAtlasUrlString(true, outfit),
        		isMainThread, new WorkDoneWithResultCallback() {
			
        	@Override
			public void onWorkDone(boolean wasSuccessful) {
				mLoadingError |= !wasSuccessful;
				mBottomAtlasLoaded = true;
				callback.onWorkDone();
			}
		});
        
        mWeaponAtlas = new TextureAtlas(AssetUtils.getWeaponAtlasUrlString(true), 
        		isMainThread, new WorkDoneWithResultCallback() {
			
        	@Override
			public void onWorkDone(boolean wasSuccessful) {
				mLoadingError |= !wasSuccessful;
				mWeaponAtlasLoaded = true;
				callback.onWorkDone();
			}
		});
    }
    
    /**
     * Converts the encapsulated information into a "plist-like" XML string to be sent to the data
     * layer and packed into a binary file.
     * 
     * @return the plist string, or null if there is no float data
     */
    final String toPlistString() {
        if (mFloatData == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Encode the float data as a base 64 string.
        String floatDataString = Base64.encodeToString(mFloatData, Base64.DEFAULT);
        // Base64.DEFAULT wraps lines and ends with a newline, so the closing data tag starts on
        // its own line. Values are inserted without XML escaping and must not contain markup
        // characters.
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        sb.append(" <!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n");
        sb.append("<plist version=\"1.0\">\n");
        sb.append("<dict>\n");
        sb.append("\t<key>floatdata</key>\n");
        sb.append("\t<data>\n");
        sb.append(floatDataString);
        sb.append("\t</data>\n");
        sb.append("\t<resource>\n");
        sb.append(mTextureKey);
        sb.append("\t</resource>\n");
        sb.append("\t<key>imageindex</key>\n");
        sb.append("\t<array>\n");
        for (int i = 0; i < mImageIndex.size(); i++) {
            sb.append("\t\t<string>");
            sb.append(mImageIndex.get(i));
            sb.append("</string>\n");
        }
        sb.append("\t</array>\n");
        sb.append("\t<key>name</key>\n");
        sb.append("\t<string>");
        sb.append(mSkeletonName);
        sb.append("</string>\n");
        sb.append("\t<key>requiredimages</key>\n");
        sb.append("\t<array>\n");
        for (int i = 0; i < mRequiredImages.size(); i++) {
            sb.append("\t\t<string>");
            sb.append(mRequiredImages.get(i));
            sb.append("</string>\n");
        }
        sb.append("\t</array>\n");
        
        sb.append("</dict>\n");
        sb.append("</plist>\n");
        
        return sb.toString();
    }

    /**
     * Loads all of the quads and offsets from the XMLFlashAnimation, then for each frame of that animation,
     * orients all of the quads, and writes the data to mFloatData.
     */
    private void buildFrameData(String action, String direction, LocalPlayerOutfit outfit) {
        
    	// Build the vectors that will be used to write to the float array.
        final HashMap<String, float[]> loadedVertices = new HashMap<String, float[]>();
        final HashMap<String, float[]> loadedTexCoords = new HashMap<String, float[]>();
        final Vector<Vector<float[]>> allVertexData = new Vector<Vector<float[]>>();
        final Vector<Vector<float[]>> allTexCoordData = new Vector<Vector<float[]>>();
        
        // Create offset strings for our data.
        final OutfitOption bodyOption = outfit.getBodyOption();
        final OutfitOption hairOption = outfit.getHairOption();
        final OutfitOption topOption = outfit.getTopOption();
        final OutfitOption bottomOption = outfit.getBottomOption();
        
        // Empty asset data splits into a single element and yields no offsets, which leaves the
        // part at (0, 0).
        String bodyAssetData = "";
        String hairAssetData = "";
        String topAssetData = "";
        String bottomAssetData = "";
        
        if (bodyOption != null) {
        	bodyAssetData = bodyOption.mAssetData;
        }
        
        // This tests the option's own name for no hair, while the Head branch below tests
        // outfit.getHairName(); the two must agree.
        if (hairOption != null && !hairOption.mName.equalsIgnoreCase("null") &&
        		!hairOption.mName.equalsIgnoreCase("Female_null")) {
            hairAssetData = hairOption.mAssetData;
        }
        
        if (topOption != null) {
        	topAssetData = topOption.mAssetData;
        }
        
        if (bottomOption != null) {
        	bottomAssetData = bottomOption.mAssetData;
        }
        
        // Only parts of the first frame get quads, and a part that appears only in later frames is
        // never drawn. Each part gets a bare quad keyed by its name and a cover quad keyed by "C"
        // plus its name.
        for(AnimationChildKey key : this.mAnimation.mFrames.get(0)) {
            ImageInformation info = null;
            
            // The weapon part appears under one of these instance names; its image and offsets
            // depend on the weapon named in the action.
            if (key.mName.equals("instance5781") || key.mName.equals("instance2546")
                    || key.mName.equals("instance5654") || key.mName.equals("instance2585")
                    || key.mName.equals("instance5391") || key.mName.equals("instance2581")
                    || key.mName.equals("instance4352") || key.mName.equals("instance18659")
                    || key.mName.equals("instance5172") || key.mName.equals("instance16116")
                    || key.mName.equals("instance5831") || key.mName.equals("instance3687")
                    || key.mName.equals("instance3936") || key.mName.equals("instance4431")) {
                float tx = 0.0f;
                float ty = 0.0f;
                
                // The first weapon word found in the action wins, tested in this order. An action
                // naming none keeps the offset at (0, 0) with default image information.
                if (action.contains("Sniper")) {
                    info = mWeaponAtlas.mImages.get("sniper");
                    tx = -47.6f;
                    ty = 30.95f;
                } else if (action.contains("RPG")) {
                    info = mWeaponAtlas.mImages.get("rpg");
                    tx = -43.65f;
                    ty = 23.45f;
                } else if (action.contains("Rifle")) {
                    info = mWeaponAtlas.mImages.get("rifle");
                    tx = -29.2f;
                    ty = 33.9f;
                } else if (action.contains("Knife")) {
                    info = mWeaponAtlas.mImages.get("knife");
                    tx = -15.85f;
                    ty = -3.65f;
                } else if (action.contains("Shotgun")) {
                    info = mWeaponAtlas.mImages.get("shotgun");
                    tx = -33.55f;
                    ty = 39.2f;
                } else if (action.contains("Pistol")) {
                    info = mWeaponAtlas.mImages.get("pistol");
                    tx = -11.6f;
                    ty = -8.95f;
                }
                
                if (info == null) {
                    info = new ImageInformation();
                }
                
                // Weapon quads always index the weapon atlas, which createOrderedOffsets matches
                // as "weapons.png".
                mImageIndex.add("images/weapons/atlas/weapons.png");
                
                // Compute the quad once here; it is copied into every frame below.
                float[] vertexQuad = computeVertices(tx, ty, info);
                float[] texCoordQuad = computeTexCoords(info, mWeaponAtlas);
                
                loadedVertices.put(key.mName, vertexQuad);
                loadedTexCoords.put(key.mName, texCoordQuad);
            } else if (!key.mName.equals("Hair")) {
                // Every other part except the hair gets its bare quad from the body atlas.
                info = mBodyAtlas.mImages.get(key.mName + "_" + direction);
                if (info == null) {
                    info = new ImageInformation();
                    info.mWidth = 0.0f;
                    info.mHeight = 0.0f;
                    info.mX = 0.0f;
                    info.mY = 0.0f;
                }
                String bodyAtlasUrlString = AssetUtils.getBodyAtlasUrlString(false, outfit);
                mImageIndex.add(bodyAtlasUrlString);
                
                float x = 0.0f;
                float y = 0.0f;
                
                // Asset data is comma-separated groups of four: part name, x, y and a fourth value
                // that is not read. Example: "Arm_S,1.5,-2,0" gives x 1.5 and y -2 for part Arm_S.
                // Only complete groups are read, the last matching group wins, and a non-numeric x
                // or y throws NumberFormatException.
                String [] offsetsArray = Pattern.compile(",").split(bodyAssetData);
                if (offsetsArray.length > 2) {
                    String partName = key.mName + "_" + direction;
                    for(int i = 0; i < offsetsArray.length -3; i += 4) {
                        if (offsetsArray[i].equals(partName)) {
                            x = Float.parseFloat(offsetsArray[i+1]);
                            y = Float.parseFloat(offsetsArray[i+2]);
                        }
                    }
                }
                
                float[] vertexQuad = computeVertices(x, y, info);
                float[] texCoordQuad = computeTexCoords(info, mBodyAtlas);
                
                loadedVertices.put(key.mName, vertexQuad);
                loadedTexCoords.put(key.mName, texCoordQuad);
            }
            
            // Every part also gets a "C" quad from the atlas of the hair or clothing covering it.
            info = null;
            // The cover atlas is hair for the head when there is hair, top for torso, arms and
            // hands, bottom for hip and legs, and body for the rest.
            TextureAtlas rightAtlas;
            String rightAssetData;
            
            if (key.mName.equals("Head") && !outfit.getHairName().equalsIgnoreCase("null")
                    && !outfit.getHairName().equalsIgnoreCase("Female_null")) {
                String hairAtlasUrlString = AssetUtils.getHairAtlasUrlString(false, outfit);
                mImageIndex.add(hairAtlasUrlString);
                // A null atlas leaves info null, which becomes a zero-sized quad below.
                if (mHairAtlas != null) {
                    info = mHairAtlas.mImages.get("Hair_" + direction);
                }
                rightAtlas = mHairAtlas;
                rightAssetData = hairAssetData;
            } else if (key.mName.equals("Torso") || key.mName.equals("LeftHand") || key.mName.equals("LeftArm") || key.mName.equals("LeftHair") || 
                       key.mName.equals("LeftShoulder") || key.mName.equals("RightHand") || key.mName.equals("RightShoulder") || key.mName.equals("RightArm")) {
            	String topAtlasUrlString = AssetUtils.getTopAtlasUrlString(false, outfit);
                mImageIndex.add(topAtlasUrlString);
                if (mTopAtlas != null) {
                	info = mTopAtlas.mImages.get(key.mName + "_" + direction);
                }
                rightAtlas = mTopAtlas;
                rightAssetData = topAssetData;
            } else if (key.mName.equals("LeftFoot") || key.mName.equals("LeftLeg") || key.mName.equals("LeftThigh") || 
                       key.mName.equals("Hip") || key.mName.equals("RightFoot") || key.mName.equals("RightLeg") || key.mName.equals("RightThigh")) {
            	String bottomAtlasUrlString = AssetUtils.getBottomAtlasUrlString(false, outfit);
                mImageIndex.add(bottomAtlasUrlString);
                if (mBottomAtlas != null) {
                	info = mBottomAtlas.mImages.get(key.mName + "_" + direction);
                }
                rightAtlas = mBottomAtlas;
                rightAssetData = bottomAssetData;
            } else {
                //All other cases fall to the body atlas.
            	String bodyAtlasUrlString = AssetUtils.getBodyAtlasUrlString(false, outfit);
                mImageIndex.add(bodyAtlasUrlString);
                if (mBodyAtlas != null) {
                	info = mBodyAtlas.mImages.get(key.mName + "_" + direction);
                }
                rightAtlas = mBodyAtlas;
                rightAssetData = bodyAssetData;
            }
         	
         	if (info == null) {	
                info = new ImageInformation();
                info.mWidth = 0.0f;
                info.mHeight = 0.0f;
                info.mX = 0.0f;
                info.mY = 0.0f;
            }
            float x = 0.0f;
            float y = 0.0f;
            
            String [] offsetsArray = Pattern.compile(",").split(rightAssetData);
            if (offsetsArray.length > 2) { // It's still possible that we're loading null asset data
                // The head's cover quad takes its offsets from the "Hair_" entry even when it
                // falls back to the body atlas.
                String correctAnimationDirectionName = key.mName.equals("Head") ? "Hair_" +  
                        direction: key.mName + "_" + direction;
                for(int i = 0; i < offsetsArray.length -3; i += 4) {
                    if (offsetsArray[i].equals(correctAnimationDirectionName)) {
                        x = Float.parseFloat(offsetsArray[i+1]);
                        y = Float.parseFloat(offsetsArray[i+2]);
                    }
                }
            }
                
            float[] vertexQuad = computeVertices(x, y, info);
            float[] texCoordQuad = computeTexCoords(info, rightAtlas);
            
            loadedVertices.put("C" + key.mName, vertexQuad);
            loadedTexCoords.put("C" + key.mName, texCoordQuad);
        }
       
        // For each frame in the animation, iterate through the parts that should be in that frame,
        // retrieving the vertices and texture coordinates for each. Reorient the vertices to
        // match the new rotation & scale specified in the animation.
        for (int i = 0; i < mAnimation.mFrames.size(); i++) {
        	final Vector<float[]> vertexFrames = new Vector<float[]>();
        	final Vector<float[]> texCoordFrames = new Vector<float[]>();
        	
        	final Vector<AnimationChildKey> frame = this.mAnimation.mFrames.get(i);
        	for (int j = 0; j < frame.size(); j++) {
        		final AnimationChildKey key = frame.get(j);
        		final String correctAnimationPartName = key.mName;
        		// A part is kept only if both its bare and cover quads exist; a part named "Hair"
        		// never gets a bare quad, so it is dropped. Each kept part adds two quads, bare
        		// first, so the cover is drawn after it.
        		if (loadedVertices.get(correctAnimationPartName) != null && loadedVertices.get("C" + correctAnimationPartName) != null
        				&& loadedTexCoords.get(correctAnimationPartName) != null && loadedTexCoords.get("C" + correctAnimationPartName) != null) {
        			// Copies, so no frame's entry shares an array with the templates in the maps.
        			float [] finalTexCoords = new float[8];
        			float [] finalVertices = new float[12];
        			
        			float[] vertexQuad = loadedVertices.get(correctAnimationPartName);
            		float[] texCoordQuad = loadedTexCoords.get(correctAnimationPartName);
            		for (int k = 0; k < finalTexCoords.length; k++) {
        				finalTexCoords[k] = texCoordQuad[k];
        			}
        			for (int k = 0; k < finalVertices.length; k++) {
        				finalVertices[k] = vertexQuad[k];
        			}
        			
            		vertexQuad = loadedVertices.get("C" + correctAnimationPartName);
            		texCoordQuad = loadedTexCoords.get("C" + correctAnimationPartName);
                    float [] finalCTexCoords = new float[8];
                    float [] finalCVertices = new float[12];
                    for (int k = 0; k < finalCTexCoords.length; k++) {
                        finalCTexCoords[k] = texCoordQuad[k];
                    }
                    for (int k = 0; k < finalCVertices.length; k++) {
                        finalCVertices[k] = vertexQuad[k];
                    }
                    // The frame's own transform is applied to the shared template, so one template
                    // quad follows the part through every frame.
                    finalVertices = orientQuad(finalVertices, key.mTx, key.mTy, key.mA, key.mB, key.mC, key.mD);
                    finalCVertices = orientQuad(finalCVertices, key.mTx, key.mTy, key.mA, key.mB, key.mC, key.mD);
            		
            		vertexFrames.add(finalVertices);
            		texCoordFrames.add(finalTexCoords);
            		
            		vertexFrames.add(finalCVertices);
            		texCoordFrames.add(finalCTexCoords);
        		}                    		
        	}
        	
        	allVertexData.add(vertexFrames);
        	allTexCoordData.add(texCoordFrames);
        }
        
        // Write the float data here.
        try {
            // The array is sized from frame 0, so every frame must hold as many quads as the
            // first, and frame 0 must have at least one quad or get(0) throws. If allocation
            // fails, mFloatData keeps its previous value.
            writeFrameData(allVertexData, allTexCoordData);
        } catch (OutOfMemoryError oome) {
            
        }
        
    }
    
    /**
     * Creates the proper layout for the values retrieved from an XMLFlashAnimation, extrapolates
     * the corresponding texture coordinates from our TextureAtlas.
     * 
     * @param ii
     * @param atlas
     * @return
     */
    private float[] computeTexCoords(ImageInformation ii, TextureAtlas atlas) {
        // With no atlas, the division is by 1 and the coordinates stay in pixels.
        float atlasHeight = 1;
        float atlasWidth = 1;
        
        // Check for null atlases because we load weird stuff sometimes (female null hair...)
        if (atlas != null) {
            atlasHeight = atlas.mHeight;
            atlasWidth = atlas.mWidth;
        }
        
        // Corners follow the order in which orientQuad emits vertices: lower-left, lower-right,
        // upper-left, upper-right. Example: x 10, y 20, width 30, height 40 in a 256×512 atlas
        // gives a first corner of (10/256, 60/512) = (0.039, 0.117).
        final float [] texCoordinates = new float[] {
            //left quad of first triangle
            ii.mX / atlasWidth, (ii.mY + ii.mHeight) / atlasHeight,

            //bottom right quad of first triangle
            (ii.mX + ii.mWidth) / atlasWidth, (ii.mY + ii.mHeight) / atlasHeight,

            //left quad of second triangle
            ii.mX / atlasWidth, ii.mY / atlasHeight,

            //top right quad of second triangle
            (ii.mX + ii.mWidth) / atlasWidth, ii.mY / atlasHeight,
        };
        
        return texCoordinates;
    }

    /**
     * Builds the initial quad vertices, just based off of width, height & offsets.
     * 
     * @param x
     * @param y
     * @param ii
     * @return
     */
    private float[] computeVertices(float x, float y, ImageInformation ii) {
        // Points are in y-down image space, in the order (x, y), (x+w, y), (x, y+h), (x+w, y+h),
        // which orientQuad reads as top-left, top-right, bottom-left, bottom-right. z stays 0.
        final float [] vertices = new float[] {
                x, y, 0.0f,
                x + ii.mWidth, y, 0.0f,

                x, y + ii.mHeight, 0.0f,
                x + ii.mWidth, y + ii.mHeight, 0.0f,
        };
        
        return vertices;
    }
  

    /**
     * Given a quad (4 (x,y,z) points), and all of its appropriate coordinate transforms, this
     * orients the quad & returns the points correctly.
     * 
     * @param vertices
     * @param tx
     * @param ty
     * @param a
     * @param b
     * @param c
     * @param d
     * @return
     */
    public float[] orientQuad(float [] vertices, float tx, float ty, float a, float b, float c, float d) {
        // Expects 12 values in the layout computeVertices builds.
        PointF topLeft = new PointF(vertices[0], vertices[1]);
        PointF topRight = new PointF(vertices[3], vertices[4]);
        PointF bottomLeft = new PointF (vertices[6], vertices[7]);
        PointF bottomRight = new PointF(vertices[9], vertices[10]);
        
        topLeft = transformPoint(topLeft, tx, ty, a, b, c, d);
        topRight = transformPoint(topRight, tx, ty, a, b, c, d);
        bottomLeft = transformPoint(bottomLeft, tx, ty, a, b, c, d);
        bottomRight = transformPoint(bottomRight, tx, ty, a, b, c, d);
        
        // The points are returned in triangle strip order with y flipped.
        return new float [] {
                bottomLeft.x, -bottomLeft.y, 0.0f,
                bottomRight.x, -bottomRight.y, 0.0f,
                topLeft.x, -topLeft.y, 0.0f,
                topRight.x, -topRight.y, 0.0f
        };
    }
    
    /**
     * Transform a point with the appropriate translations passed in.
     * 
     * @param point
     * @param tX
     * @param tY
     * @param a
     * @param b
     * @param c
     * @param d
     * @return
     */
    private PointF transformPoint(PointF point, float tX, float tY, float a, float b, float c, float d) {
    	// Affine transform with matrix [a c; b d] and translation (tX, tY). Example: a = d = 1, b
    	// = c = 0, tX 5, tY -3 moves (2, 4) to (7, 1).
    	float x = (point.x * a + point.y * c + tX);
        float y = (point.x * b + point.y * d + tY);
        return new PointF(x, y);
    }
    
    // Layout of mFloatData, four little-endian bytes per value:
    // format version (float), frame count (int), quads per frame (int),
    // 8 texture coordinates for each quad of the first frame,
    // then 12 vertex values for each quad of every frame.
    /**
     * Prepares the byte array for the data to be written to, then simply loops through the vectors
     * and writes the values one by one in the format given above.
     * 
     * @param vertData
     * @param uvData
     */
    private void writeFrameData(final Vector<Vector<float[]>> vertData, 
            final Vector<Vector<float[]>> uvData) {
        
        int frames = vertData.size();
        Vector<float []> bodyVertData = vertData.get(0);
        Vector<float []> bodyUVData = uvData.get(0);
        
        int t = bodyUVData.size();
        // Three header values plus the texture coordinates of the first frame.
        int headerAndUVSize = bodyUVData.get(0).length * t + 3;
        int totalBodyQuads = vertData.size() * vertData.get(0).size();
        // Bytes = 4 × (3 header values + 8 per first-frame quad + 12 per quad per frame). Example:
        // 2 frames of 3 quads give 4 × (3 + 24 + 72) = 396.
        mFloatData = new byte[(bodyVertData.get(0).length * totalBodyQuads + headerAndUVSize) * 4];
        
        // Always version 2: texture coordinates sit right after the 12-byte header and are shared
        // by all frames.
        writeFloat(2.0f, 0);
        writeInt(frames, 4);
        writeInt(bodyVertData.size(), 8);
        
        int offset = 12;
        
        // Texture coordinates come from the first frame only; later frames reuse them by quad
        // index.
        for (int j = 0; j < bodyVertData.size(); j++) {
            float[] tex = bodyUVData.get(j);
            for (float texf : tex) {
                writeFloat(texf, offset);
                offset += 4;
            }
        }
        
        for (int i = 0; i < vertData.size(); i++) {
            Vector<float[]> v = vertData.get(i);
            for (int j = 0; j < v.size(); j++) {
                float[] vert = v.get(j);
                for (float vertf : vert) {
                	writeFloat(vertf, offset);
                    offset += 4;
                }
            }
        }
    }
    
    /**
     * Writes an integer to the float array.
     * @param _int The integer value.
     * @param startIndex The index at which to write.
     */
    private void writeInt(final int _int, final int startIndex) {
        // Little-endian, lowest byte first; parseHeader and the draw loops rebuild values in this
        // order.
        byte[] hexValue = new byte[4];
        hexValue[0] = (byte)_int;
        hexValue[1] = (byte)(_int >>> 8);
        hexValue[2] = (byte)(_int >>> 16);
        hexValue[3] = (byte)(_int >>> 24);
        mFloatData[startIndex] = hexValue[0];
        mFloatData[startIndex + 1] = hexValue[1];
        mFloatData[startIndex + 2] = hexValue[2];
        mFloatData[startIndex + 3] = hexValue[3];
    }
    
    /**
     * Writes a float to the float array
     * 
     * @param _float
     * @param startIndex
     */
    private void writeFloat(final float _float, final int startIndex) {
        final int intValue = Float.floatToIntBits(_float);
        writeInt(intValue, startIndex);
    }
    
    /**
     * Called by the completion callback on all the ImageLoaders when one of them completes (or fails).
     * We simply check to see if any more loads are pending, and if not, we draw the profile image.
     */
    private void onLoadComplete() {
        if (isLoadComplete()) {
            saveProfileImage();
        }
    }
    
    /**
     * Checks if the current load is completed. Also checks to make sure we have float data and
     * imageIndex non-null.
     * 
     * @return
     */
    private boolean isLoadComplete() {
        // The decrement comes first so every finished load is counted even when the other checks
        // fail. If one of them fails on the call that reaches 0, no later call reaches 0 and no
        // image is drawn.
        return mPendingLoads.decrementAndGet() == 0 && mFloatData != null && mImageIndex != null
                && mImageLoaders != null;
    }
    
    /**
     * Loads each of the required sprite atlases asynchronously, then sets the image view
     * with the bitmap that combines those sprites to draw the look. If the alwaysSave
     * field is set to true, the image will get saved to be reused again without a redraw.
     * 
     * @param profileImageView
     * @param alwaysSave
     * @param callback
     */
    public void setOrSaveImage(final AsyncImageView profileImageView, final boolean alwaysSave, final WorkDoneCallback callback) {
        sSaving = true;
        // The counter and loader array are set before any load starts, so completions find them
        // ready. With no required images nothing loads and the callback never runs.
        mImageLoaders = new ImageLoader[mRequiredImages.size()];
        mPendingLoads = new AtomicInteger(mRequiredImages.size());
        mPendingLoads.set(mRequiredImages.size());
        mProfileImageView = profileImageView;
        mWorkDoneCallback = callback;
        mIsPlayerProfile = alwaysSave;
        
        int tick = 0;
        for (String url : mRequiredImages) {
            mImageLoaders[tick] = new ImageLoader(this, url);
            mImageLoaders[tick].load();
            tick++;
        }                
    }
    
    WorkDoneCallback mWorkDoneCallback;
    
    /**
     * Handles all of the appropriate scaling and matrix transformations for the float array
     * values to correctly draw the look to save as a bitmap.
     */
    private void saveProfileImage() {
        
        if (scratchBitmap == null) {
            scratchBitmap = Bitmap.createBitmap(89, 145, Bitmap.Config.ARGB_8888);
            scratchCanvas = new Canvas(scratchBitmap);
        }
        
        //Clear the canvas before we start drawing.
        scratchBitmap.eraseColor(Color.TRANSPARENT);
        
        scratchCanvas.save();
        //Create our matrix for rotations.
        Matrix matrix = new Matrix();
        
        if (mFormatVersion == 0) {
            parseHeader();
        }
        
        int bodyQuads = mFloatData[8];
        // quads per frame is read from the low byte of the int at offset 8.
        int frameSize = (mFormatVersion == 1)? bodyQuads * 4 * 20 : bodyQuads * 4 * 12;
        
        final float[] privateVertices = new float[12];
        final float[] privateTexCoords = new float[8];
        
        // These locals shadow the fields of the same name, so this path leaves the buffers used by
        // drawTextures untouched.
        byte [] mVertexBytes = new byte[4];
        byte [] mTexCoordBytes = new byte[4];
        
        int txStartIndex = bodyQuads * 32;
        
        //Get the starting index of the first frame.
        int i = 0;
        // Only the first frame (i = 0) is drawn. mFormatVersion is used as parseHeader last set
        // it; at 0 the start is 0 and no bytes are read. Example: version 2 with 3 quads starts at
        // 12 + 96 = 108.
        int frameStart = (mFormatVersion == 1)? frameSize * i + 12 : 
        			    (mFormatVersion == 2)? frameSize * i + 12 + txStartIndex : 0;
        int k = 0;
        // Each index entry is matched to quad k by position.
        for (String imageName : mImageIndex) {
            Bitmap imageBitmap = null;
            //Find the correct bitmap for this instance
            for (ImageLoader l : mImageLoaders) {
                if (l.url.equals(imageName)) {
                    imageBitmap = l.bitmap;
                    break;
                }
            }
            
            // A missing bitmap for any entry abandons the whole image: all loaders are recycled
            // and the callback runs.
            if (imageBitmap == null) {
                for (ImageLoader il : mImageLoaders) {
                    il.recycle();
                }
                sSaving = false;
                if (mWorkDoneCallback != null) {
                    mWorkDoneCallback.onWorkDone();
                }
                return; //Bail out!
            }
            
            int texWidth = imageBitmap.getWidth();
            int texHeight = imageBitmap.getHeight();
            
            //For each image, there are 12 vertex values and 8 texture coordinates.
            for (int j = 0; j < 12; j++) {
                for (int p = 0; p < 4; p++) {
                    if (mFormatVersion == 1) {
                        mVertexBytes[p] = mFloatData[k * 80 + frameStart + j*4 + p];
                    } else if (mFormatVersion == 2) {
                        mVertexBytes[p] = mFloatData[k * 48 + frameStart + j*4 + p];
                    }
                }
                privateVertices[j] = Float.intBitsToFloat((((mVertexBytes[3]) << 24) |
                        ((mVertexBytes[2] & 0xff) << 16) |
                        ((mVertexBytes[1] & 0xff) << 8) |
                        ((mVertexBytes[0] & 0xff))));
            }
            for (int j = 0; j < 8; j++) {
                for (int p = 0; p < 4; p++) {
                    if (mFormatVersion == 1) {
                        mTexCoordBytes[p] = mFloatData[k * 80 + frameStart + 48 + j*4 + p];
                    } else if (mFormatVersion == 2) {
                        mTexCoordBytes[p] = mFloatData[k * 32 + 12 + j*4 + p];
                    }
                }
                privateTexCoords[j] = Float.intBitsToFloat((((mTexCoordBytes[3]) << 24) |
                        ((mTexCoordBytes[2] & 0xff) << 16) |
                        ((mTexCoordBytes[1] & 0xff) << 8) |
                        ((mTexCoordBytes[0] & 0xff))));
            }
                      
            //Get the pixel bounds of this texture in its atlas.
            int indexX = (int) (privateTexCoords[0] * texWidth);
            int indexX2 = (int) (privateTexCoords[2] * texWidth);
            int indexY = (int) (privateTexCoords[7] * texHeight);
            int indexY2 = (int) (privateTexCoords[1] * texHeight);
            // Indices 0 and 2 hold the left and right u, and 7 and 1 hold the top and bottom v, as
            // computeTexCoords lays them out. Example: u from 0.25 to 0.5 in a 256-wide atlas
            // gives pixels 64 to 128, a width of 64.
            int sectionWidth = indexX2 - indexX;
            int sectionHeight = indexY2 - indexY;
            
            // Places the quad's upper-left vertex relative to (44, 108); y is negated back because
            // orientQuad flipped it.
            int startingX = (int) ((44) + privateVertices[6]);
            int startingY = (int) ((108) - privateVertices[7]);
            int startingX2 = startingX + sectionWidth;
            int startingY2 = startingY + sectionHeight;
            
            // Zero-sized quads, such as those for missing images, are skipped but still advance k.
            if (sectionWidth == 0 || sectionHeight == 0) {
                k++;
                continue;
            }
            
            //Handle the rotational translation
            float a = privateVertices[6] - privateVertices[0];
            // The angle of the quad's left edge from the vertical, in the range -90 to 90 degrees
            // from atan.
            float o = privateVertices[7] - privateVertices[1];
            double aNa0 = Math.atan(a/o);
            
            float degrees = (float)Math.toDegrees(aNa0);
            
            // Any angle within 5 degrees of vertical, either way, is drawn unrotated.
            if (Math.abs(degrees) < 5) { // Just fudge a little for straight up and down images.
                degrees = 0;
            }
            
            //Male hair is drawn 3 pixels higher.
            if (mOutfit.getGender().equals(Gender.MALE) && imageName.contains("Hair")) {
                startingY -= 3;
            }
            // setRotate replaces the whole matrix, so rotations do not build up across parts.
            matrix.setRotate((degrees), startingX, startingY);
            scratchCanvas.setMatrix(matrix);
            Rect source = new Rect(indexX, indexY, indexX2, indexY2);
            Rect destination = new Rect(startingX, startingY, startingX2, startingY2);
            //draw the combined bitmap.
            scratchCanvas.drawBitmap(imageBitmap, source, destination, null);
            k++;
        }
        scratchCanvas.restore();
        
        if (mProfileImageView != null) {
        	mProfileImageView.setImageBitmap(scratchBitmap);
        }
        
        //Only the player's own profile image is stored.
        if (mIsPlayerProfile) {
            // Loader bitmaps are recycled only after the store reports back, in either outcome.
            Game.assets().storeImage(AssetUtils.getProfileFullImagePath("profile"), scratchBitmap, new TaskObserver() {
                
                @Override
                public void onFailed(String failedUrl) {
                    
                    for (ImageLoader l : mImageLoaders) {
                        l.bitmap.recycle();
                        l.bitmap = null;
                    }
                    sSaving = false;
                    if (mWorkDoneCallback != null) {
                        mWorkDoneCallback.onWorkDone();
                    }
                }
                
                @Override
                public void onSucceeded(String successfullyLoadedUrl) {
                    for (ImageLoader l : mImageLoaders) {
                        l.bitmap.recycle();
                        l.bitmap = null;
                    }
                    sSaving = false;
                    if (mWorkDoneCallback != null) {
                        mWorkDoneCallback.onWorkDone();
                    }
                }
            });
        } else {
        	sSaving = false;
            if (mWorkDoneCallback != null) {
                mWorkDoneCallback.onWorkDone();
            }
        }
    }
    
    /**
     * Looks at the associated float array, retrieves all of the coordinates from the correct index
     * (set by frame), then draws them and applies the texture set by binding the proper texCoords
     * from the float array to the vertices each time a quad is drawn.
     * 
     * @param gl The OpenGL context.
     * @param vbb The vertex buffer.
     * @param uvb The UV buffer.
     * @param frame The current frame
     * @param reverse A flag to indicate if the drawn image should be flipped.
     * @param shade A flag to draw the quads darkened.
     */
    public boolean drawTextures(GL10 gl, FloatBuffer vbb, FloatBuffer uvb, int frame, 
    		boolean reverse, boolean shade, boolean isAvatarCreator) {
        // A skeleton can be handed out before its data is built; false tells the caller nothing
        // was drawn.
        if (mFloatData == null) {
            return false;
        }
        // The header is parsed once, lazily; the version is non-zero afterward.
        if (mFormatVersion == 0) {
            parseHeader();            
        }
        
        int bodyQuads = mFloatData[8];
        // Version 1 interleaves 80 bytes per quad per frame (48 vertex, 32 texture). Version 2
        // keeps 48 vertex bytes per quad per frame after the shared texture block. Example:
        // version 2, 3 quads, frame 1 starts at 144 + 12 + 96 = 252. frame must be below the
        // stored frame count.
        int frameSize = (mFormatVersion == 1)? bodyQuads * 4 * 20 : bodyQuads * 4 * 12;
        int txStartIndex = bodyQuads * 32;
        
        //Get the starting index for the current frame.
        int frameStart;
        if (mFormatVersion == 1) {
            frameStart = frameSize * frame + 12;
        } else if (mFormatVersion == 2) {
            frameStart = frameSize * frame + 12 + txStartIndex;
        } else {
            frameStart = 0;
        }
        
        //For each image, there are 12 vertex values and 8 texture coordinates.
        for (int i = 0; i < bodyQuads; i++) {
            
            for (int j = 0; j < 12; j++) {
                for (int k = 0; k < 4; k++) {
                    if (mFormatVersion == 1) {
                        mVertexBytes[k] = mFloatData[i * 80 + frameStart + j*4 + k];
                    } else if (mFormatVersion == 2) {
                        mVertexBytes[k] = mFloatData[i * 48 + frameStart + j*4 + k];
                    }
                }
                mVertexBuffer[j] = Float.intBitsToFloat((((mVertexBytes[3]) << 24) |
                        ((mVertexBytes[2] & 0xff) << 16) |
                        ((mVertexBytes[1] & 0xff) << 8) |
                        ((mVertexBytes[0] & 0xff))));
            }
            for (int j = 0; j < 8; j++) {
                for (int k = 0; k < 4; k++) {
                    if (mFormatVersion == 1) {
                        mTexCoordBytes[k] = mFloatData[i * 80 + frameStart + 48 + j*4 + k];
                    } else if (mFormatVersion == 2) {
                        mTexCoordBytes[k] = mFloatData[i * 32 + 12 + j*4 + k];
                    }
                }
                mTexCoordBuffer[j] = Float.intBitsToFloat((((mTexCoordBytes[3]) << 24) |
                        ((mTexCoordBytes[2] & 0xff) << 16) |
                        ((mTexCoordBytes[1] & 0xff) << 8) |
                        ((mTexCoordBytes[0] & 0xff))));
            }
            
            // createOrderedOffsets must have run since the last resetAllOffsets.
            float tW = mOrderedIntOffsets[i * 4];
            float tH = mOrderedIntOffsets[i * 4 + 1];
            float tX = mOrderedIntOffsets[i * 4 + 2];
            float tY = mOrderedIntOffsets[i * 4 + 3];
            
            // Maps each 0–1 coordinate into its region as (size × u + offset) / 512. Example: tW
            // 256, u 0.5, tX 128 gives (128 + 128) / 512 = 0.5.
            mTexCoordBuffer[0] = (tW * mTexCoordBuffer[0] + tX) / 512.0f;
            mTexCoordBuffer[1] = (tH * mTexCoordBuffer[1] + tY) / 512.0f;
            
            mTexCoordBuffer[2] = (tW * mTexCoordBuffer[2] + tX) / 512.0f;
            mTexCoordBuffer[3] = (tH * mTexCoordBuffer[3] + tY) / 512.0f;
            
            mTexCoordBuffer[4] = (tW * mTexCoordBuffer[4] + tX) / 512.0f;
            mTexCoordBuffer[5] = (tH * mTexCoordBuffer[5] + tY) / 512.0f;
            
            mTexCoordBuffer[6] = (tW * mTexCoordBuffer[6] + tX) / 512.0f;
            mTexCoordBuffer[7] = (tH * mTexCoordBuffer[7] + tY) / 512.0f;
            
            // Mirrors across x = 0 by negating the four x values. Every quad reloads its vertices
            // first, so the flip never builds up.
            if (reverse) {
            	mVertexBuffer[0] = -1 * mVertexBuffer[0];
            	mVertexBuffer[3] = -1 * mVertexBuffer[3];
            	mVertexBuffer[6] = -1 * mVertexBuffer[6];
            	mVertexBuffer[9] = -1 * mVertexBuffer[9];
            	
            }
            
            //Now setup the texture mapping.
            vbb.clear();
            vbb.put(mVertexBuffer).position(0);
            uvb.clear();
            uvb.put(mTexCoordBuffer).position(0);
            
            //Draw it
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vbb);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, uvb);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            
            // The second pass, with GL_ZERO, GL_ONE_MINUS_SRC_ALPHA, clears the destination under
            // the quad's opaque pixels. The third draws the quad again at colour 0.6, which
            // darkens it under the default modulate texture mode. Blending is left at GL_ONE,
            // GL_ONE_MINUS_SRC_ALPHA and the colour at white.
            if (shade) {
            	gl.glBlendFunc(GL10.GL_ZERO, GL10.GL_ONE_MINUS_SRC_ALPHA);
            	gl.glColorMask(true, true, true, true);
            	gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            	
            	gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
            	gl.glColor4f(.6f, .6f, .6f, 1);
            	gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            	
            	gl.glColor4f(1, 1, 1, 1);
            }
            
        }
        return true;
    }

    public void createOrderedOffsets(final OrderedOffsets offsetsQ) {
        if (mFloatData != null) {
            // Cache the offsets of each quad's texture: width, height, x and y offset.
            mOrderedIntOffsets = new int[256];
            // The array holds 4 values for at most 64 quads; quad i takes its atlas from
            // mImageIndex entry i.
            int bodyQuads = this.mFloatData[8];
            for (int i = 0; i < bodyQuads; i++) {
                String floatPath = this.mImageIndex.get(i); 
                
                // The atlas kind is the file name's text before the first "_". A path ending in
                // "Top_x.png" gives "Top", and the weapon atlas gives "weapons.png". Unmatched
                // names keep four zeros, which map every texture coordinate to 0 in drawTextures.
                String [] iQueBall = Pattern.compile("/").split(floatPath);
                if (iQueBall.length > 1) {
                    floatPath = iQueBall[iQueBall.length - 1];
                }
                
                iQueBall = Pattern.compile("_").split(floatPath);
                
                String floatTexName = null;
                if (iQueBall.length > 0) {
                    //The images are all split by an _
                    floatTexName = iQueBall[0];
                }
                if (floatTexName.equals("Body")) {
                    mOrderedIntOffsets[i * 4] = offsetsQ.mBodyTextureWidth;
                    mOrderedIntOffsets[i * 4 + 1] = offsetsQ.mBodyTextureHeight;
                    mOrderedIntOffsets[i * 4 + 2] = offsetsQ.mBodyXOffset;
                    mOrderedIntOffsets[i * 4 + 3] = offsetsQ.mBodyYOffset;
                } else if (floatTexName.equals("Top")) {
                    mOrderedIntOffsets[i * 4] = offsetsQ.mTopTextureWidth;
                    mOrderedIntOffsets[i * 4 + 1] = offsetsQ.mTopTextureHeight;
                    mOrderedIntOffsets[i * 4 + 2] = offsetsQ.mTopXOffset;
                    mOrderedIntOffsets[i * 4 + 3] = offsetsQ.mTopYOffset;
                } else if (floatTexName.equals("Bottom")) {
                    mOrderedIntOffsets[i * 4] = offsetsQ.mBottomTextureWidth;
                    mOrderedIntOffsets[i * 4 + 1]  = offsetsQ.mBottomTextureHeight;
                    mOrderedIntOffsets[i * 4 + 2] = offsetsQ.mBottomXOffset;
                    mOrderedIntOffsets[i * 4 + 3] = offsetsQ.mBottomYOffset;
                } else if (floatTexName.equals("Hair")) {
                    mOrderedIntOffsets[i * 4] = offsetsQ.mHairTextureWidth;
                    mOrderedIntOffsets[i * 4 + 1] = offsetsQ.mHairTextureHeight;
                    mOrderedIntOffsets[i * 4 + 2] = offsetsQ.mHairXOffset;
                    mOrderedIntOffsets[i * 4 + 3] = offsetsQ.mHairYOffset;
                } else if (floatTexName.equals("weapons.png")) {
                    mOrderedIntOffsets[i * 4] = offsetsQ.mWeaponTextureWidth;
                    mOrderedIntOffsets[i * 4 + 1] = offsetsQ.mWeaponTextureHeight;
                    mOrderedIntOffsets[i * 4 + 2] = offsetsQ.mWeaponXOffset;
                    mOrderedIntOffsets[i * 4 + 3] = offsetsQ.mWeaponYOffset;
                }
            } 
        }
    }
    
    /** Fills mOrderedIntOffsets from a packed texture's layout: width, height, x, y per part. */
    public void mapTextures(BodyTextureLayout layout) {
        OrderedOffsets offsets = new OrderedOffsets();
        offsets.mBodyTextureWidth = layout.body0;
        offsets.mBodyTextureHeight = layout.body1;
        offsets.mBodyXOffset = layout.body2;
        offsets.mBodyYOffset = layout.body3;
        offsets.mTopTextureWidth = layout.top0;
        offsets.mTopTextureHeight = layout.top1;
        offsets.mTopXOffset = layout.top2;
        offsets.mTopYOffset = layout.top3;
        offsets.mBottomTextureWidth = layout.bottom0;
        offsets.mBottomTextureHeight = layout.bottom1;
        offsets.mBottomXOffset = layout.bottom2;
        offsets.mBottomYOffset = layout.bottom3;
        offsets.mHairTextureWidth = layout.hair0;
        offsets.mHairTextureHeight = layout.hair1;
        offsets.mHairXOffset = layout.hair2;
        offsets.mHairYOffset = layout.hair3;
        offsets.mWeaponTextureWidth = layout.weapon0;
        offsets.mWeaponTextureHeight = layout.weapon1;
        offsets.mWeaponXOffset = layout.weapon2;
        offsets.mWeaponYOffset = layout.weapon3;
        offsets.mIsReady = layout.ready;
        createOrderedOffsets(offsets);
    }

    /**
     * A live cached skeleton is returned even if its loads have not finished. Otherwise an empty
     * action or direction reports null, and anything else builds a new skeleton that registers
     * itself.
     */
    public static void getSkeleton(String animName, String direction, LocalPlayerOutfit outfit, boolean isMainThread, final AnimationBodyCallback callback) {
        
        AnimationSkeleton skeleton = null;
        WeakReference<AnimationSkeleton> weakSkeleton = sAnimationManager.get(AssetUtils.getAnimationAssetPath(
                animName, direction, outfit));
        if (weakSkeleton != null) {
            skeleton = weakSkeleton.get();
        }

        if (skeleton != null) {
            callback.onAnimationSkeletonLoaded(skeleton);
            
        } else if (animName == null || 
				"".equals(animName) ||
				direction == null ||
				"".equals(direction)) {
            callback.onAnimationSkeletonLoaded(null);
        } else {
            // The animation is being created async
            new AnimationSkeleton(animName, direction, outfit, isMainThread, callback);
        }
    }
    
    /**
     * The avatar-creator path always builds a new skeleton, replacing any cached entry for the
     * same texture key.
     */
    public static void getSkeleton(String animName, String direction, LocalPlayerOutfit outfit, boolean isMainThread, boolean isAvatarCreator, final AnimationBodyCallback callback) {
        if (!isAvatarCreator) {
            getSkeleton(animName, direction, outfit, isMainThread, callback);
        } else {
            new AnimationSkeleton(animName, direction, outfit, isMainThread, callback);
        }
    }
    
    /**
     * A hair option is required only when the hair name is neither "null" nor "Female_null".
     */
    protected boolean isOutfitOptionsLoaded(final LocalPlayerOutfit outfit) {
        boolean loaded = true;
        loaded &= outfit.getHairOption() != null || outfit.getHairName().equalsIgnoreCase("null")
                || outfit.getHairName().equalsIgnoreCase("Female_null");
        loaded &= outfit.getBodyOption() != null;
        loaded &= outfit.getTopOption() != null;
        loaded &= outfit.getBottomOption() != null;
        return loaded;
    }
    
    protected boolean isAnimationsReady() {
        return this.mAnimation != null && !this.mAnimation.mFrames.isEmpty() && 
                this.mAnimation.mFrames.size() >= this.mNumFramesInAnimation;
    }
    
    /**
     * Clears the offsets so that they get re-built the next time the look is drawn.
     */
    public static void resetAllOffsets() {
        // Entries whose skeleton has been collected yield null and are skipped; this class never
        // removes entries from the map.
        for (String key : sAnimationManager.keySet()) {
            AnimationSkeleton skeleton = sAnimationManager.get(key).get();
            if (skeleton != null) {
                skeleton.mOrderedIntOffsets = null;
            }
        }
    }

}
