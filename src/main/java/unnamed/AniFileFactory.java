/*
 * Builds a packed animation mesh for an avatar outfit, or returns a stored one. startLoad records
 * the request and asks the asset store for an animation at a path derived from the outfit. If the
 * store has it, onAssetLoaded hands it to the callback. If not, onAssetUnavailable creates the
 * frame loader and the base, hair, arm, leg and weapon atlases, and all of their callbacks share
 * one work-done callback. classifyAssets needs those loaded: it maps each label of frame 0 to two
 * quads with UVs, transforms them per keyframe, and packs the result into floatData through
 * writeFloatData. buildPlist then writes floatData, the resource names and the cache key as
 * property-list XML.
 */
package unnamed;

import android.graphics.PointF;
import android.util.Base64;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import jp.talveren.rpgplus.common.callbacks.AssetConsumer;
import jp.talveren.rpgplus.common.callbacks.WorkDoneCallback;
import jp.talveren.rpgplus.model.animation.ImageInformation;
import jp.talveren.rpgplus.common.ui.animation.AniBody;
import jp.talveren.rpgplus.data.databaserow.OutfitOption;
import jp.talveren.rpgplus.game.activities.profile.AniFile;

public class AniFileFactory implements AssetConsumer {
    public static final String TAG = "kS";

    /**
     * Packed little-endian output of writeFloatData. It is null until a build allocates it, and
     * buildPlist returns null while it stays null.
     */
    public byte[] floatData = null;

    /**
     * Holds frames of keyframes. Frame 0's labels decide which quads exist, and classifyAssets
     * transforms them again for every frame.
     */
    public FrameDataLoader layout;

    /**
     * These atlases are created in onAssetUnavailable. hairImages stays null when the hair name is
     * "null" (ignoring case) or "Female_null", and classifyAssets checks for that.
     */
    public TextureAtlas baseImages;
    public TextureAtlas hairImages;
    public TextureAtlas armImages;
    public TextureAtlas legImages;
    public TextureAtlas weaponImages;

    public AniBody.AniBodyCallback callback;

    public String animName;
    public String variant;
    public AvatarOutfit outfit;
    public boolean reversed;

    /**
     * classifyAssets appends atlas paths here per keyframe, in keyframe order and with repeats.
     * buildPlist writes them as the imageindex array.
     */
    public Vector<String> resourceNames = new Vector<String>();
    /**
     * onAssetUnavailable adds each atlas path here once per build. buildPlist writes them as the
     * requiredimages array.
     */
    public Vector<String> requiredImageNames = new Vector<String>();
    public String resourcePath;
    public String cacheKey;
    public int value;

    public boolean built = false;

    /**
     * Stores the request in fields that the later callbacks read, so this must run before
     * onAssetUnavailable or classifyAssets.
     */
    public void startLoad(String animName, String variant, AvatarOutfit outfit, boolean reversed,
            AniBody.AniBodyCallback callback) {
        this.animName = animName;
        this.variant = variant;
        this.outfit = outfit;
        this.reversed = reversed;
        this.callback = callback;

        String resourcePath = ImagePaths.outfitAnimationPath(animName, variant, outfit);
        this.resourcePath = resourcePath;
        // The key joins the animation, the variant and five outfit names with underscores. For
        // example, animName "Run" and variant "2" give "Run_2_" followed by the gender, body,
        // hair, top and bottom names.
        this.cacheKey = animName + "_" + variant + "_" + outfit.getGenderName() + "_" + outfit.getBodyName() + "_"
                + outfit.getHairName() + "_" + outfit.getTopName() + "_" + outfit.getBottomName();

        // Passing this object as the consumer means the store answers through onAssetLoaded or
        // onAssetUnavailable.
        GameServices.getAssetStore().retrieveAsset(resourcePath, new AniFile(), this);
    }


    /**
     * Passes the loaded AniFile to the callback given to startLoad().
     */
    @Override
    public void onAssetLoaded(String assetPath, Object asset) {
        CommonUtils.concatStringNoop("AniFileFactory.onAssetLoaded ", assetPath);

        // The asset is cast to AniFile, so any other type throws ClassCastException.
        this.callback.onAniFileLoaded((AniFile) asset);
    }

    /**
     * Starts building the AniFile: loads the layout and the image atlases, each reporting to a
     * shared work-done callback.
     */
    @Override
    public void onAssetUnavailable(String assetPath) {
        CommonUtils.concatStringNoop("AniFileFactory.onAssetUnavailable ", assetPath);

        String animName = this.animName;
        String variant = this.variant;
        AvatarOutfit outfit = this.outfit;
        boolean reversed = this.reversed;
        AniBody.AniBodyCallback callback = this.callback;

        String buildMessage = "Building animation: " + animName + "_" + variant;

        // The same work-done callback goes to the layout loader and to each atlas callback created
        // below.
        WorkDoneCallback callback2 = new AniFileWorkDone(this, callback, animName, variant, outfit);

        // These paths pass false, while the atlases below pass true for the same outfit. Hair is
        // left out when the outfit has none.
        this.requiredImageNames.add(ImagePaths.bodyAtlasPath(false, this.outfit));

        // A hair name equal to "null" (ignoring case) or to "Female_null" means there is no hair.
        // In that case no hair path is added, no hair atlas is made, and hairReady is set
        // directly.
        if (!this.outfit.getHairName().toLowerCase().equalsIgnoreCase("null")
                && !this.outfit.getHairName().equalsIgnoreCase("Female_null"))
        {
            this.requiredImageNames.add(ImagePaths.hairAtlasPath(false, this.outfit));
        }

        this.requiredImageNames.add(ImagePaths.avatarAtlasPath(false, this.outfit));
        this.requiredImageNames.add(ImagePaths.clothingAtlasPath(false, this.outfit));
        this.requiredImageNames.add(ImagePaths.weaponsAtlasPath(false));

        String startMessage = "classifyAssets start: " + animName + " " + variant;

        this.layout = new FrameDataLoader(ImagePaths.animationPath(animName, variant,
                this.outfit), reversed, new AnimationWorkDoneCallback(this,
                animName, variant, callback2));

        this.baseImages = new TextureAtlas(ImagePaths.bodyAtlasPath(true, this.outfit),
                reversed, new AssetClassifyCallback(this, animName, variant, callback2));

        if (!this.outfit.getHairName().toLowerCase().equalsIgnoreCase("null")
                && !this.outfit.getHairName().equalsIgnoreCase("Female_null"))
        {
            this.hairImages = new TextureAtlas(ImagePaths.hairAtlasPath(true, this.outfit),
                    reversed, new AssetClassifyCallback2(this, animName, variant, callback2));
        } else {
            String bypassMessage = "classifyAssets bypassed: " + animName + " " + variant + " hair ";
            // With no hair atlas to load, hair is marked ready here and the six flags are checked
            // at once. onWorkDone runs only if every other part is already ready.
            AniFileFactory.setHairReady(this, true);

            // checkAllFinished
            if (AniFileFactory.isHandsReady(this)
                    && AniFileFactory.isLegsReady(this)
                    && AniFileFactory.isHairReady(this)
                    && AniFileFactory.isLeftArmReady(this)
                    && AniFileFactory.isRightArmReady(this)
                    && AniFileFactory.isWeaponReady(this)) {
                callback2.onWorkDone();
            } else {
                CommonUtils.newStringBuilderFive("building animation workDone(): ", animName,
                        "_", variant, " - ").append(
                        countFalse(AniFileFactory.isHandsReady(this),
                                AniFileFactory.isLegsReady(this), AniFileFactory.isHairReady(this),
                                AniFileFactory.isLeftArmReady(this),
                                AniFileFactory.isRightArmReady(this),
                                AniFileFactory.isWeaponReady(this)))
                        .append(" left to go.").toString();
            }
        }
        // armImages serves the torso, shoulder, arm and hand labels. legImages serves the hip,
        // thigh, leg and foot labels, as chosen in classifyAssets.
        this.armImages = new TextureAtlas(ImagePaths.avatarAtlasPath(true, this.outfit),
                reversed, new BuildingAnimationCallback(this, animName, variant, callback2));
        this.legImages = new TextureAtlas(ImagePaths.clothingAtlasPath(true, this.outfit),
                reversed, new AssetClassifyCallback3(this, animName, variant, callback2));
        this.weaponImages = new TextureAtlas(ImagePaths.weaponsAtlasPath(true), reversed,
                new AssetsDoneCallback(this, animName, variant, callback2));
    }


    /**
     * this function writes an integer value to an index of a byte array
     * 
     * @param value to be written
     * @param index position in the array to be written
     **/
    public final void writeInt(int value, int index) {
        // Splits the value little-endian, so 0x01020304 becomes bytes 04, 03, 02, 01. floatData
        // must already be allocated and must reach index + 3, or an exception is thrown.
        byte[] bytes = new byte[] { (byte) value, (byte) (value >>> 8), (byte) (value >>> 16),
                (byte) (value >>> 24),
        };

        this.floatData[index] = bytes[0];
        this.floatData[index + 1] = bytes[1];
        this.floatData[index + 2] = bytes[2];
        this.floatData[index + 3] = bytes[3];
    }


    /**
     * this function writes a float value to an index of a byte array
     * 
     * @param value to be written
     * @param index position in the array to be written
     **/
    public final void writeFloat(float value, int index) {

        // Stores the IEEE 754 bit pattern, so 1.0f is written as 0x3F800000 in little-endian
        // order.
        this.writeInt(Float.floatToIntBits(value), index);
    }


    /**
     * this function writes the header, the uv data and the keyframe vertex data to the float data
     * byte array
     * 
     * @param positions a Vector of Vector<float[]> containing sorted keyframe vertex coordinates
     * @param uv a Vector of Vector<float[]> containing sorted keyframe uv coordinates
     **/
    public final void writeFloatData(Vector<Vector<float[]>> positions, Vector<Vector<float[]>> uv) {

        // Assumes positions, uv and their first frames are non-empty, because get(0) throws
        // otherwise. All sizes are taken from the first frame.
        int numKeyFrames = positions.size();
        int numElements = positions.get(0).size();
        int vertLength = (positions.get(0).get(0)).length;
        int numVerts = numElements * numKeyFrames;
        int vertSize = numVerts * vertLength;
        int uvLength = (uv.get(0).get(0)).length;
        int uvSize = uv.get(0).size() * uvLength;
        int headerSize = 3;

        // The total is counted in 4-byte words: 3 header words, one frame of UVs, then the
        // vertices of every frame. For example, 2 frames of 4 arrays of 12 floats with 8 UV floats
        // each give 3 + 32 + 96 = 131 words, or 524 bytes.
        int j = uvSize + headerSize;
        int floatSize = j + vertSize;
        this.floatData = new byte[floatSize * 4];

        // The header is the float 2.0 at byte 0, then the frame count and the per-frame element
        // count as ints.
        this.writeFloat(2, 0);
        this.writeInt(numKeyFrames, 4);
        this.writeInt(numElements, 8);

        int index = 12;

        // Only frame 0's UVs are written, one array per element. Later frames contribute positions
        // only.
        for (int i = 0, size = numElements; i < size; i++) {
            float[] x = uv.get(0).get(i);

            for (float y : x) {
                this.writeFloat(y, index);
                index += 4;
            }
        }

        // Positions follow right after the UVs, frame by frame and element by element.
        for (int i = 0, size = positions.size(); i < size; i++) {
            Vector<float[]> x = positions.get(i);

            for (int c = 0, vsize = x.size(); c < vsize; c++) {
                float[] vec = x.get(c);

                for (float value : vec) {
                    this.writeFloat(value, index);
                    index += 4;
                }
            }
        }
    }


    /**
     * this is the main animation build method which provides a byte array of the completed
     * animation mesh data
     * 
     * @param animation the animation name
     * @param variation the variant of the animation
     * @param outfit the Avatar's current outfit to apply with current body
     **/
    public final void classifyAssets(String animation, String variation, AvatarOutfit outfit) {
        // The first quad is keyed by the keyframe label and the second by "C" + label. Both maps
        // are filled from frame 0 only.
        HashMap<String, float[]> dictionary = new HashMap<String, float[]>();


        HashMap<String, float[]> dictionaryUV = new HashMap<String, float[]>();

        ImageInformation image = null;
        float[] positionMatrix = null;
        float[] positionMatrix2 = null;
        float[] uvMatrix = null;
        float[] uvMatrix2 = null;

        float xpos = 0;
        float ypos = 0;

        Vector<Vector<float[]>> sortedPositionVector = new Vector<Vector<float[]>>();
        Vector<Vector<float[]>> sortedUVVector = new Vector<Vector<float[]>>();

        // Pick the desired outfit
        OutfitOption bodyOutfit = outfit.body;
        OutfitOption hairOutfit = outfit.hair;
        OutfitOption armOutfit = outfit.top;
        OutfitOption legOutfit = outfit.bottom;
        String baseOffsets;
        String hairOffsets;
        String avatarOffsets;
        String legOffsets;

        // Each offsets string is read as comma-separated groups of four: a name, an x offset, a y
        // offset and a skipped field. A missing outfit part gives an empty string, which matches
        // nothing, so the offset stays 0,0.
        baseOffsets = ((bodyOutfit != null) ? bodyOutfit.mAssetData : "");
        // With no hair, the hair offsets are empty, just as in the hair check of
        // onAssetUnavailable.
        hairOffsets = (hairOutfit != null
                && !hairOutfit.mName.equalsIgnoreCase("null") && !hairOutfit.mName
                    .equalsIgnoreCase("Female_null")) ? hairOutfit.mAssetData : "";
        avatarOffsets = (armOutfit != null) ? armOutfit.mAssetData : "";
        legOffsets = (legOutfit != null) ? legOutfit.mAssetData : "";

        AnimationKeyframe firstpass;
        // Only frame 0's keyframes are classified. A label first seen in a later frame gets no
        // entry and is left out of the mesh.
        int size = this.layout.frames.get(0).size();
        int i = 0;
        Iterator<AnimationKeyframe> iterator = this.layout.frames.get(0).iterator();
        
        for (; i < size; ++i) {
            firstpass = iterator.next();

            // These labels take a weapon atlas image and a fixed offset in place of a body part
            // image.
            if ((firstpass.label.equals("instance5781"))
                    || firstpass.label.equals("instance2546")
                    || firstpass.label.equals("instance5654")
                    || firstpass.label.equals("instance2585")
                    || firstpass.label.equals("instance5391")
                    || firstpass.label.equals("instance2581")
                    || firstpass.label.equals("instance4352")
                    || firstpass.label.equals("instance18659")
                    || firstpass.label.equals("instance5172")
                    || firstpass.label.equals("instance16116")
                    || firstpass.label.equals("instance5831")
                    || firstpass.label.equals("instance3687")
                    || firstpass.label.equals("instance3936")
                    || firstpass.label.equals("instance4431")) {
                image = null;
                xpos = 0.0f;
                ypos = 0.0f;

                // The first matching word wins in this order, so a name containing both "Sniper"
                // and "Rifle" takes the sniper image.
                if (animation.contains("Sniper")) {
                    image = this.weaponImages.images.get("sniper");
                    xpos = -47.6f;
                    ypos = 30.95f;
                } else if (animation.contains("RPG")) {
                    image = this.weaponImages.images.get("rpg");
                    xpos = -43.65f;
                    ypos = 23.45f;
                } else if (animation.contains("Rifle")) {
                    image = this.weaponImages.images.get("rifle");
                    xpos = -29.2f;
                    ypos = 33.9f;
                } else if (animation.contains("Knife")) {
                    image = this.weaponImages.images.get("knife");
                    xpos = -15.85f;
                    ypos = -3.65f;
                } else if (animation.contains("Shotgun")) {
                    image = this.weaponImages.images.get("shotgun");
                    xpos = -33.55f;
                    ypos = 39.2f;
                } else if (animation.contains("Pistol")) {
                    image = this.weaponImages.images.get("pistol");
                    xpos = -11.6f;
                    ypos = -8.95f;
                }

                // If no weapon word matches, or the atlas lacks the image, a new ImageInformation
                // with its default fields is used.
                if (image == null) {
                    image = new ImageInformation();
                }

                this.resourceNames.add("images/weapons/atlas/weapons.png");

                positionMatrix = computeQuad(xpos, ypos, image);
                uvMatrix = computeUvs(image, this.weaponImages);
                dictionary.put(firstpass.label, positionMatrix);
                dictionaryUV.put(firstpass.label, uvMatrix);
            } else if (!firstpass.label.equals("Hair")) {
                // Every other label except "Hair" takes its first quad from the base atlas under
                // label_variation, for example "LeftArm_2".
                image = this.baseImages.images.get(firstpass.label + "_" + variation);

                // A missing image becomes a zero-sized quad placed at its offset, so the label
                // still gets entries.
                if (image == null) {
                    image = new ImageInformation();
                    image.mWidth = 0.0f;
                    image.mHeight = 0.0f;
                    image.mX = 0.0f;
                    image.mY = 0.0f;
                }

                this.resourceNames.add(ImagePaths.bodyAtlasPath(false, outfit));

                xpos = 0.0f;
                ypos = 0.0f;

                String[] data2 = Pattern.compile(",").split(baseOffsets);

                if (data2.length > 2) {
                    // Steps four fields at a time while a full group remains. With 8 fields, a
                    // runs 0 and 4. A later matching group overwrites an earlier one, and an
                    // unparsable number throws NumberFormatException.
                    for (int a = 0, b = data2.length - 3; a < b; a += 4) {
                        String lookup = firstpass.label + "_" + variation;

                        if (data2[a].equals(lookup)) {
                            xpos = Float.parseFloat(data2[a + 1]);
                            ypos = Float.parseFloat(data2[a + 2]);
                        }
                    }
                }

                positionMatrix = computeQuad(xpos, ypos, image);
                uvMatrix = computeUvs(image, this.baseImages);
                dictionary.put(firstpass.label, positionMatrix);
                dictionaryUV.put(firstpass.label, uvMatrix);
            }

            // The second quad, stored under "C" + label, is built for every label, including
            // "Hair" and the weapon labels. This base image stays unless a branch below replaces
            // it.
            image = this.baseImages.images.get(firstpass.label + "_" + variation);

            TextureAtlas mAtlas = this.baseImages;
            String baseOffsets2 = baseOffsets;

            // Torso, shoulder, arm and hand labels, and "LeftHair", read from armImages with the
            // top's offsets.
            if (!firstpass.label.equals("Torso")
                    && !firstpass.label.equals("LeftHand")
                    && !firstpass.label.equals("LeftArm")
                    && !firstpass.label.equals("LeftHair")
                    && !firstpass.label.equals("LeftShoulder")
                    && !firstpass.label.equals("RightHand")
                    && !firstpass.label.equals("RightShoulder")
                    && !firstpass.label.equals("RightArm")) {
                // Inside this branch, Head takes the hair image and the hip, thigh, leg and foot
                // labels read from legImages with the bottom's offsets. Everything else stays on
                // the base atlas.
                if (!firstpass.label.equals("LeftFoot")
                        && !firstpass.label.equals("LeftLeg")
                        && !firstpass.label.equals("LeftThigh")
                        && !firstpass.label.equals("Hip")
                        && !firstpass.label.equals("Head")
                        && !firstpass.label.equals("RightFoot")
                        && !firstpass.label.equals("RightLeg")
                        && !firstpass.label.equals("RightThigh")) {
                    // Non-Hair labels here add the body atlas path again. A label can therefore
                    // add two names per keyframe.
                    if (!firstpass.label.equals("Hair")) {
                        this.resourceNames.add(ImagePaths.bodyAtlasPath(false, outfit));
                    }

                    image = this.baseImages.images.get(firstpass.label + "_"
                            + variation);
                    mAtlas = this.baseImages;
                    baseOffsets2 = baseOffsets;
                } else if (firstpass.label.equals("Head")) {
                    this.resourceNames.add(this.hairImages != null ? ImagePaths.hairAtlasPath(false, outfit)
                            : ImagePaths.bodyAtlasPath(false, outfit));

                    if (this.hairImages != null) {
                        image = this.hairImages.images.get("Hair" + "_" + variation);
                        mAtlas = this.hairImages;
                    }
                    baseOffsets2 = hairOffsets;
                } else {

                    this.resourceNames.add(ImagePaths.clothingAtlasPath(false,
                            outfit));

                    image = this.legImages.images.get(firstpass.label + "_"
                            + variation);
                    mAtlas = this.legImages;
                    baseOffsets2 = legOffsets;
                }
            } else {
                this.resourceNames.add(ImagePaths.avatarAtlasPath(false, outfit));
                image = this.armImages.images.get(firstpass.label + "_"
                        + variation);
                mAtlas = this.armImages;
                baseOffsets2 = avatarOffsets;
            }

            if (image == null) {
                image = new ImageInformation();
                image.mWidth = 0.0f;
                image.mHeight = 0.0f;
                image.mX = 0.0f;
                image.mY = 0.0f;
            }

            xpos = 0.0f;
            ypos = 0.0f;

            String[] data = Pattern.compile(",").split(baseOffsets2);

            if (data.length > 2) {
                for (int a = 0, b = data.length - 3; a < b; a += 4) {
                    String lookup;

                    // Head offsets are looked up under "Hair_" + variation, the same name used for
                    // the hair image.
                    if (firstpass.label.equals("Head")) {
                        lookup = CommonUtils.concatStrings("Hair_", variation);
                    } else {
                        lookup = firstpass.label + "_" + variation;
                    }

                    if (data[a].equals(lookup)) {
                        xpos = Float.parseFloat(data[a + 1]);
                        ypos = Float.parseFloat(data[a + 2]);
                    }
                }
            }

            positionMatrix2 = computeQuad(xpos, ypos, image);
            uvMatrix2 = computeUvs(image, mAtlas);

            dictionary.put(CommonUtils.newStringBuilder("C").append(firstpass.label).toString(),
                            positionMatrix2);

            dictionaryUV.put("C" + firstpass.label, uvMatrix2);
        }


        // Every frame, frame 0 included, is rebuilt from the two maps and that frame's keyframe
        // values.
        for (int f = 0, len = this.layout.frames.size(); f < len; f++) {
            Vector<float[]> frameVector = new Vector<float[]>();
            Vector<float[]> frameVectorUV = new Vector<float[]>();

            // classify new vector items and add to new vector
            Vector<AnimationKeyframe> alignedKeyframes = this.layout.frames.get(f);

            for (int g = 0, gsize = alignedKeyframes.size(); g < gsize; g++) {
                // populate vectors
                AnimationKeyframe keyFrame = alignedKeyframes.get(g);
                String theLabel = keyFrame.label;

                float[] err = dictionary.get(theLabel);
                float[] c = dictionary.get("C" + theLabel);
                float[] d = dictionaryUV.get(theLabel);
                float[] e = dictionaryUV.get("C" + theLabel);

                // A keyframe is kept only if all four entries exist. "Hair" has no first-quad
                // entry, so a Hair keyframe adds nothing.
                if ((err != null) && (c != null) && (d != null) && (e != null)) {
                    // Each frame gets its own copies of the stored arrays rather than references
                    // to the shared map entries.
                    float[] text = new float[8];
                    float[] pos = new float[12];
                    float[] errc = dictionary.get(theLabel);
                    float[] D = dictionaryUV.get(theLabel);

                    for (int h = 0; h < text.length; ++h) {
                        text[h] = D[h];
                    }

                    for (int h = 0; h < pos.length; ++h) {
                        pos[h] = errc[h];
                    }

                    float[] cc = dictionary.get("C" + theLabel);
                    float[] dd = dictionaryUV.get("C" + theLabel);
                    float[] text2 = new float[8];
                    float[] pos2 = new float[12];

                    for (int h = 0; h < text2.length; ++h) {
                        text2[h] = dd[h];
                    }

                    for (int h = 0; h < pos2.length; ++h) {
                        pos2[h] = cc[h];
                    }

                    // Both quads get the same keyframe transform. Each kept keyframe adds two
                    // elements, the first quad and then the "C" quad, so numElements is twice the
                    // number of kept keyframes in frame 0.
                    pos = transformQuad(pos, keyFrame.rotation, keyFrame.opacity, keyFrame.positionX,
                            keyFrame.positionY, keyFrame.scaleX, keyFrame.scaleY);
                    pos2 = transformQuad(pos2, keyFrame.rotation, keyFrame.opacity, keyFrame.positionX,
                            keyFrame.positionY, keyFrame.scaleX, keyFrame.scaleY);

                    frameVector.add(pos);
                    frameVectorUV.add(text);

                    frameVector.add(pos2);
                    frameVectorUV.add(text2);
                }
            }

            // A frame is added even when it is empty, so the frame count equals the layout's.
            sortedPositionVector.add(frameVector);
            sortedUVVector.add(frameVectorUV);
        }

        // If the buffer cannot be allocated, floatData keeps its earlier value. On a first build
        // that is null, and buildPlist then returns null.
        try {
            writeFloatData(sortedPositionVector, sortedUVVector);
        } catch (OutOfMemoryError e) {
            // not enough memory to build the float data
        }
    }


    /**
     * Counts the false arguments. For example, (true, false, false) gives 2, and no arguments give
     * 0.
     */
    public final int countFalse(boolean... bools) {
        int result = 0;

        for (boolean b : bools) {
            if (!b) {
                ++result;
            }
        }

        return result;
    }


    public static int countFalseFor(AniFileFactory fact, boolean[] bools) {
        return fact.countFalse(bools);
    }


    public static void classifyAssetsFor(AniFileFactory fact, String animation, String variation,
            AvatarOutfit outfit) {
        fact.classifyAssets(animation, variation, outfit);
    }


    /**
     * These are the ready flags for the six parts. The hair-less path in onAssetUnavailable calls
     * onWorkDone only when all six are true.
     */
    public boolean hairReady;
    public boolean legsReady;
    public boolean leftArmReady;
    public boolean rightArmReady;
    public boolean weaponReady;
    public boolean handsReady;


    public final float[] computeUvs(ImageInformation currentImage, TextureAtlas atlas) {
        // UVs are atlas pixel coordinates divided by the atlas size. For example, an image at (64,
        // 0) sized 32×16 in a 256×128 atlas gives 0.25/0.125, 0.375/0.125, 0.25/0 and 0.375/0. A
        // zero atlas size gives infinite or NaN values rather than an exception.
        float[] result = new float[8]; // total number of uvs for a quad

        int i = 0;

        // image pixel coordinates normalized by the atlas size

        result[i++] = (currentImage.mX / atlas.width);
        // Corner order is (x, y+h), (x+w, y+h), (x, y), (x+w, y), which is the order transformQuad
        // outputs.
        result[i++] = (currentImage.mY + currentImage.mHeight)
                / atlas.height;

        result[i++] = (currentImage.mX + currentImage.mWidth)
                / atlas.width;
        result[i++] = (currentImage.mHeight + currentImage.mY)
                / atlas.height;

        result[i++] = (currentImage.mX / atlas.width);
        result[i++] = (currentImage.mY / atlas.height);

        result[i++] = (currentImage.mX + currentImage.mWidth)
                / atlas.width;
        result[i++] = (currentImage.mY / atlas.height);

        return result;
    }


    public final float[] computeQuad(float xpos, float ypos, ImageInformation currentImage) {
        // Corners are (x,y), (x+w,y), (x,y+h) and (x+w,y+h), each with z 0. For example, offset
        // (2,3) and a 10×4 image give (2,3), (12,3), (2,7) and (12,7).
        float[] result = new float[12]; // total length for a quad

        result[0] = xpos;
        result[1] = ypos;
        result[2] = 0.0f;

        result[3] = xpos + currentImage.mWidth;
        result[4] = ypos;
        result[5] = 0.0f;

        result[6] = xpos;
        result[7] = ypos + currentImage.mHeight;
        result[8] = 0.0f;

        result[9] = xpos + currentImage.mWidth;
        result[10] = ypos + currentImage.mHeight;
        result[11] = 0.0f;

        return result;
    }


    /**
     * create a new point based on the initial point transformed by the transformation matrix
     * 
     * @param point initial point
     * @param rotation component of the transformation matrix
     * @param opacity component of the transformation matrix
     * @param positionX component of the transformation matrix
     * @param positionY component of the transformation matrix
     * @param scaleX component of the transformation matrix
     * @param scaleY component of the transformation matrix
     **/
    public final PointF transformPoint(PointF point,
            float rotation, float opacity, float positionX,
            float positionY, float scaleX, float scaleY) {

        float x = point.x;
        float y = point.y;
        // Applies an affine map: x' = positionX·x + scaleX·y + rotation and y' = positionY·x +
        // scaleY·y + opacity. For example, (10,0) with positionX 1, scaleY 1, positionY 0, scaleX
        // 0, rotation 5 and opacity -3 gives (15,-3).
        float x1 = scaleX * y + positionX * x + rotation;
        float y1 = y * scaleY + x * positionY + opacity;

        return new PointF(x1, y1);
    }


    /**
     * create a transformed quad based on the initial quad offset by the float values
     * 
     * @param quad float[] initial floating point coordinates oriented as trianglestrip
     * @param rotation component of the transformation matrix
     * @param opacity component of the transformation matrix
     * @param positionX component of the transformation matrix
     * @param positionY component of the transformation matrix
     * @param scaleX component of the transformation matrix
     * @param scaleY component of the transformation matrix
     **/
    public float[] transformQuad(float[] quad,
            float rotation, float opacity, float positionX,
            float positionY, float scaleX, float scaleY) {
        PointF transformedPoint1 = transformPoint(new PointF(quad[0], quad[1]),
                rotation, opacity, positionX, positionY, scaleX, scaleY);
        PointF transformedPoint2 = transformPoint(new PointF(quad[3], quad[4]),
                rotation, opacity, positionX, positionY, scaleX, scaleY);
        PointF transformedPoint3 = transformPoint(new PointF(quad[6], quad[7]),
                rotation, opacity, positionX, positionY, scaleX, scaleY);
        PointF transformedPoint4 = transformPoint(new PointF(quad[9], quad[10]),
                rotation, opacity, positionX, positionY, scaleX, scaleY);

        // Output order is corner 3, 4, 1, 2, so vertex i pairs with UV i from computeUvs. For
        // example, vertex 0 is (x, y+h) and UV 0 is (mX, mY+mH). Y is negated, flipping the axis.
        return new float[] {
                transformedPoint3.x,
                -transformedPoint3.y,
                0.0f,

                transformedPoint4.x,
                -transformedPoint4.y,
                0.0f,

                transformedPoint1.x,
                -transformedPoint1.y,
                0.0f,

                transformedPoint2.x,
                -transformedPoint2.y,
                0.0f,
        };
    }


    /**
     * These static accessors read and write the flags. Each setter returns the value it stored.
     */
    public static boolean isBuilt(AniFileFactory h) {
        return h.built;
    }


    public static boolean setHandsReady(AniFileFactory h, boolean handsReady2) {
        h.handsReady = handsReady2;
        return handsReady2;
    }


    public static boolean isHandsReady(AniFileFactory h) {
        return h.handsReady;
    }


    public static boolean setHairReady(AniFileFactory h, boolean hairReady2) {
        h.hairReady = hairReady2;
        return hairReady2;
    }


    public static boolean setLeftArmReady(AniFileFactory h, boolean leftArmReady2) {
        h.leftArmReady = leftArmReady2;
        return leftArmReady2;
    }


    public static boolean setRightArmReady(AniFileFactory h, boolean rightArmReady2) {
        h.rightArmReady = rightArmReady2;
        return rightArmReady2;
    }


    public static boolean setWeaponReady(AniFileFactory h, boolean weaponReady2) {
        h.weaponReady = weaponReady2;
        return weaponReady2;
    }


    public static boolean isLegsReady(AniFileFactory h) {
        return h.legsReady;
    }


    public static boolean setLegsReady(AniFileFactory h, boolean legsReady2) {
        h.legsReady = legsReady2;
        return legsReady2;
    }


    public static boolean isHairReady(AniFileFactory h) {
        return h.hairReady;
    }


    public static boolean isLeftArmReady(AniFileFactory h) {
        return h.leftArmReady;
    }


    public static boolean isRightArmReady(AniFileFactory h) {
        return h.rightArmReady;
    }


    public static boolean isWeaponReady(AniFileFactory h) {
        return h.weaponReady;
    }


    public static boolean setBuilt(AniFileFactory h, boolean built2) {
        h.built = built2;
        return built2;
    }


    /**
     * take the internal data and build an XML-like plist
     * 
     * @param fact instance of this class, which contains the plist data
     **/
    public static String buildPlist(AniFileFactory fact) {
        String base64;

        // Returns null until floatData exists, so callers must first check that a mesh was built.
        if (fact.floatData == null) {
            return null;
        }

        StringBuilder b = new StringBuilder();

        // Base64.DEFAULT wraps the output into lines.
        base64 = Base64.encodeToString(fact.floatData, Base64.DEFAULT);

        b.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        b.append(" <!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" "
                + "\"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n");
        b.append("<plist version=\"1.0\">\n");
        b.append("<dict>\n");
        CommonUtils.appendFourStrings(b, "\t<key>floatdata</key>\n", "\t<data>\n", base64,
                "\t</data>\n");
        b.append("\t<resource>\n")
                .append(fact.resourcePath)
                .append("\t</resource>\n");
        b.append("\t<key>imageindex</key>\n");
        b.append("\t<array>\n");

        // Writes resourceNames in the order classifyAssets added them, repeats included.
        for (int i = 0, x = fact.resourceNames.size(); i < x; i++) {
            b.append("\t\t<string>").append(fact.resourceNames.get(i)).append("</string>\n");
        }

        CommonUtils.appendThreeStrings(b, "\t</array>\n", "\t<key>name</key>\n", "\t<string>");
        // The name entry holds cacheKey, followed by the required atlas paths.
        CommonUtils.appendFourStrings(b, fact.cacheKey, "</string>\n",
                "\t<key>requiredimages</key>\n", "\t<array>\n");

        for (int i = 0, x = fact.requiredImageNames.size(); i < x; i++) {
            b.append("\t\t<string>").append(fact.requiredImageNames.get(i)).append("</string>\n");
        }

        b.append("\t</array>\n").append("</dict>\n").append("</plist>\n");

        return b.toString();
    }
}
